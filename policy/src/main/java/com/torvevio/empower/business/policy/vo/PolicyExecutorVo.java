/*
 * Describes a policy executor: its code, display name, expression, script service number and the
 * variables it declares. It extends UuidVo for its identifier, and PolicyTypeVo holds one as the
 * single executor a policy type points to. All state is plain fields with getters and setters, so
 * validation and evaluation happen in the code that consumes this object.
 */
package com.torvevio.empower.business.policy.vo;

import com.torvevio.platform.common.vo.UuidVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

/**
 * <p>
 * 政策类型执行器，扩展自UuidVo
 * </p>
 *
 */
@ApiModel(value = "PolicyExecutorVo", description = "政策类型执行器")
public class PolicyExecutorVo extends UuidVo {

    private static final long serialVersionUID = 2061115590058890869L;

    /**
     * Per the annotation the code is unique within a tenant. This class does not check that, so
     * uniqueness has to be kept wherever executors are stored.
     */
    @ApiModelProperty(value = "执行器编码，租户维度唯一")
    private String executorCode;

    @ApiModelProperty(value = "执行器名称")
    private String executorName;

    @ApiModelProperty(value = "表达式")
    private String expression;

    /**
     * Holds the number of a script service, not the script source text.
     */
    @ApiModelProperty(value = "由nebula支持的脚本（groovy）服务的编号")
    private String script;

    /**
     * Duplicates in this Set are judged by the element type's equals, which PolicyExecutorVarVo
     * does not define itself. Iteration order is not guaranteed. The field has no initializer, so
     * it stays null until set.
     */
    @ApiModelProperty(value = "设定的变量信息")
    private Set<PolicyExecutorVarVo> policyExecutorVars;

    public String getExecutorCode() {
        return executorCode;
    }

    public void setExecutorCode(String executorCode) {
        this.executorCode = executorCode;
    }

    public String getExecutorName() {
        return executorName;
    }

    public void setExecutorName(String executorName) {
        this.executorName = executorName;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public Set<PolicyExecutorVarVo> getPolicyExecutorVars() {
        return policyExecutorVars;
    }

    public void setPolicyExecutorVars(Set<PolicyExecutorVarVo> policyExecutorVars) {
        this.policyExecutorVars = policyExecutorVars;
    }
}

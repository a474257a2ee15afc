/*
 * Persists a policy-type executor row in policy_executor, holding a code, a display name, an
 * expression of up to 512 characters, a script reference and a lazily loaded set of
 * PolicyExecutorVar rows. PolicyExecutorVar owns the variable link through its policyExecutor
 * field. The set here therefore only reflects rows read from the database, and adding to it writes
 * nothing unless each variable's own policyExecutor is set and saved. Because the set is fetched
 * lazily, it has to be read while the persistence session is still open.
 */
package com.torvevio.empower.business.policy.entity;

import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * @className PolicyExecutor
 * @description 政策类型执行器
 */
@Entity
@ApiModel(value = "PolicyExecutor", description = "政策类型执行器")
@Table(name = "policy_executor")
@org.hibernate.annotations.Table(appliesTo = "policy_executor", comment = "政策类型执行器")
@SaturnDomain(value = "policy")
public class PolicyExecutor extends UuidEntity {

    /**
     * Changing this value makes objects serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 2061115590058890869L;

    /**
     * 执行器编码，租户维度唯一
     */
    @SaturnColumn(description = "执行器编码，租户维度唯一")
    @Column(
            name = "executor_code",
            updatable = false, nullable = false, unique = true,
            length = 64,
            columnDefinition = "VARCHAR(64) COMMENT '执行器编码，租户维度唯一'")
    @ApiModelProperty("执行器编码，租户维度唯一")
    private String executorCode;

    /**
     * 执行器名称
     */
    @Column(
            name = "executor_name",
            nullable = false,
            length = 64,
            columnDefinition = "VARCHAR(64) COMMENT '执行器名称'")
    @SaturnColumn(description = "执行器名称")
    @ApiModelProperty("执行器名称")
    private String executorName;

    /**
     * 表达式
     */
    @Column(
            name = "expression",
            nullable = false,
            length = 512,
            columnDefinition = "VARCHAR(512) COMMENT '表达式'")
    @SaturnColumn(description = "表达式")
    @ApiModelProperty("表达式")
    private String expression;

    /**
     * 由nebula支持的脚本（groovy）服务的编号
     */
    @Column(
            name = "script",
            nullable = false,
            length = 128,
            columnDefinition = "VARCHAR(128) COMMENT '由nebula支持的脚本（groovy）服务的编号'")
    @SaturnColumn(description = "由nebula支持的脚本（groovy）服务的编号")
    @ApiModelProperty("由nebula支持的脚本（groovy）服务的编号")
    private String script;

    /**
     * 设定的变量信息
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "policyExecutor")
    @SaturnColumn(description = "设定的变量信息")
    @ApiModelProperty("设定的变量信息")
    private Set<PolicyExecutorVar> policyExecutorVars;

    public String getExecutorCode() {
        return executorCode;
    }

    /**
     * The column is marked updatable=false, so a new code set on an already stored executor stays
     * in memory but is left out of UPDATE statements; the code is written only on insert.
     */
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

    /**
     * Returns the lazily loaded collection when the executor comes from JPA, and null on a newly
     * constructed instance until a set is assigned, since the field has no initializer.
     */
    public Set<PolicyExecutorVar> getPolicyExecutorVars() {
        return policyExecutorVars;
    }

    /**
     * Replacing the set changes no foreign keys, because policy_executor_id is written from each
     * PolicyExecutorVar's own reference.
     */
    public void setPolicyExecutorVars(Set<PolicyExecutorVar> policyExecutorVars) {
        this.policyExecutorVars = policyExecutorVars;
    }
}

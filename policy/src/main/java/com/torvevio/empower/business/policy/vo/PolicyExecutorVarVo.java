/*
 * Carries one variable declared for a policy executor: its name, a numeric type code and a sort
 * position. Identity is inherited from UuidVo, and instances are held in the variable set of
 * PolicyExecutorVo.
 */
package com.torvevio.empower.business.policy.vo;

import com.torvevio.platform.common.vo.UuidVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * <p>
 * 政策类型执行器下的变量信息，扩展自UuidVo
 * </p>
 *
 */
@ApiModel(value = "PolicyExecutorVo", description = "政策类型明细、政策类型执行器下的变量信息")
public class PolicyExecutorVarVo extends UuidVo {

    private static final long serialVersionUID = -3941772683050842091L;

    @ApiModelProperty(value = "变量名")
    private String variableName;

    /**
     * Type code per the annotation: 1 boolean, 2 decimal, 3 integer, 4 string. Nothing here checks
     * the value, so any Integer, including null, is stored as given.
     */
    @ApiModelProperty(value = "1：boolean、2：小数；3：整数；4：字符串；")
    private Integer variableType;

    /**
     * Lower values are meant to sort first. The owning collection is a Set with no guaranteed
     * order, so anyone who lists variables in order must sort by this field themselves.
     */
    @ApiModelProperty(value = "编号越小，排在越前面")
    private Integer indexs;

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public Integer getVariableType() {
        return variableType;
    }

    public void setVariableType(Integer variableType) {
        this.variableType = variableType;
    }

    public Integer getIndexs() {
        return indexs;
    }

    public void setIndexs(Integer indexs) {
        this.indexs = indexs;
    }
}

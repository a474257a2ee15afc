/*
 * JPA entity holding one named variable for an executor ladder. The value is stored as text, with
 * a type code that tells how to read it. Each row points to its SalePolicyExecutorLadder, which
 * sees these rows through its salePolicyExecutorVars set. The unique index on ladder and variable
 * name lets a name appear only once within a ladder. The indexs field records the order in which
 * values were set, starting at 1.
 */
package com.torvevio.empower.business.policy.entity;

import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 促销政策 执行器下的变量信息
 */
@Entity
@Table(name = "sale_policy_executor_var", indexes = {
        @Index(columnList = "sale_policy_executor_ladder_id , variable_name", unique = true)
})
@org.hibernate.annotations.Table(appliesTo = "sale_policy_executor_var", comment = "政策类型执行器下的变量信息")
@SaturnDomain("policy")
public class SalePolicyExecutorVars extends UuidEntity {

    private static final long serialVersionUID = -3941772683050842091L;

    // Owning side of the ladder relation: this field writes sale_policy_executor_ladder_id, so a
    // var is linked to a ladder only when this field is set before saving. The column is not
    // nullable, so a var cannot be saved without a ladder.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "sale_policy_executor_ladder_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '促销政策/销售策略'")
    @SaturnColumn(description = "促销政策/销售策略")
    @ApiModelProperty("促销政策/销售策略")
    private SalePolicyExecutorLadder executorLadder;

    // Limited to 32 characters and unique within its ladder. For example, a second var named the
    // same on the same ladder is rejected by the unique index on insert.
    @Column(name = "variable_name", nullable = false, length = 32, columnDefinition = "VARCHAR(32) COMMENT '变量名'")
    @SaturnColumn(description = "变量名")
    @ApiModelProperty("变量名")
    private String variableName;

    // The type code decides how variableValue is interpreted. Nothing in this class checks that
    // the text fits the type, so a value of "abc" with the integer code is accepted at this level.
    @Column(name = "variable_type", nullable = false, columnDefinition = "INT(11) COMMENT '1：boolean、2：小数；3：整数；4：字符串；'")
    @SaturnColumn(description = "1：boolean、2：小数；3：整数；4：字符串；")
    @ApiModelProperty("变量类型")
    private Integer variableType;

    // Every type shares this 64-character string column. Booleans, decimals and integers are
    // therefore kept as text and must be converted by whoever reads them.
    @Column(name = "variable_value", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT '变量值'")
    @SaturnColumn(description = "变量值")
    @ApiModelProperty("变量值")
    private String variableValue;

    // Because the owning ladder holds its vars in a Set, this number, not iteration order, gives
    // their sequence.
    @Column(name = "indexs", nullable = false, columnDefinition = "INT(11) COMMENT '设定值的顺序,按照1开始顺序排列'")
    @SaturnColumn(description = "设定值的顺序,按照1开始顺序排列")
    @ApiModelProperty("设定值的顺序,按照1开始顺序排列")
    private Integer indexs;

    public String getVariableValue() {
        return variableValue;
    }

    public void setVariableValue(String variableValue) {
        this.variableValue = variableValue;
    }

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public SalePolicyExecutorLadder getExecutorLadder() {
        return executorLadder;
    }

    public void setExecutorLadder(SalePolicyExecutorLadder executorLadder) {
        this.executorLadder = executorLadder;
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

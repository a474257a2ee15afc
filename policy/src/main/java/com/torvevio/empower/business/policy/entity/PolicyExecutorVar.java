/*
 * Stores one named, typed variable of a PolicyExecutor in policy_executor_var, together with a
 * position number used for ordering. This side owns the relation: its policy_executor_id join
 * column is what ties a variable to its executor. The unique index on that column plus
 * variable_name rejects, at the database, a second variable with the same name under one executor,
 * while the same name under different executors is allowed.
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
 * @className PolicyExecutorVar
 * @description 政策类型执行器下的变量信息
 */

@Entity
@Table(
        name = "policy_executor_var",
        indexes = {@Index(columnList = "policy_executor_id , variable_name", unique = true)})
@org.hibernate.annotations.Table(appliesTo = "policy_executor_var", comment = "政策类型执行器下的变量信息")
@SaturnDomain(value = "policy")
public class PolicyExecutorVar extends UuidEntity {

    // Changing this value makes objects serialized under the old value fail to deserialize.
    private static final long serialVersionUID = -3941772683050842091L;

    /**
     * 对应的政策执行器
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "policy_executor_id",
            nullable = false,
            columnDefinition = "VARCHAR(255) COMMENT '政策执行器变量信息'")
    @SaturnColumn(description = "政策执行器变量信息")
    @ApiModelProperty("对应的政策执行器")
    private PolicyExecutor policyExecutor;
    /**
     * 变量名
     */
    @Column(
            name = "variable_name",
            nullable = false,
            length = 32,
            columnDefinition = "VARCHAR(32) COMMENT '变量名'")
    @SaturnColumn(description = "变量名")
    @ApiModelProperty("变量名")
    private String variableName;
    /**
     * 变量类型
     * <p>
     * 1：boolean、2：小数；3：整数；4：字符串；
     */
    @Column(
            name = "variable_type",
            nullable = false,
            columnDefinition = "INT(11) COMMENT '1：boolean、2：小数；3：整数；4：字符串；'")
    @SaturnColumn(description = "1：boolean、2：小数；3：整数；4：字符串；")
    @ApiModelProperty("1：boolean、2：小数；3：整数；4：字符串；")
    private Integer variableType;
    /**
     * 编号
     */
    @Column(
            name = "indexs",
            nullable = false,
            columnDefinition = "INT(11) COMMENT '编号越小，排在越前面'")
    @SaturnColumn(description = "编号越小，排在越前面")
    @ApiModelProperty("编号越小，排在越前面")
    private Integer indexs;

    public PolicyExecutor getPolicyExecutor() {
        return policyExecutor;
    }

    // This reference becomes policy_executor_id on save, and that column is non-null, so a
    // variable saved without an executor fails at insert.
    public void setPolicyExecutor(PolicyExecutor policyExecutor) {
        this.policyExecutor = policyExecutor;
    }

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public Integer getVariableType() {
        return variableType;
    }

    // Nothing here checks the code against the values listed on the field, so any Integer is
    // stored, but null fails the non-null column.
    public void setVariableType(Integer variableType) {
        this.variableType = variableType;
    }

    public Integer getIndexs() {
        return indexs;
    }

    // Lower values come first, but the executor's variable collection is a Set with no declared
    // order, so callers must sort on this value themselves; for example, values 2, 1 and 3 may
    // come back in any order and sort to 1, 2, 3.
    public void setIndexs(Integer indexs) {
        this.indexs = indexs;
    }
}

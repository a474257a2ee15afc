/*
 * JPA entity for one ladder (tier) of a sale policy's executor settings. Each ladder belongs to
 * one SalePolicy and carries an ordering number. SalePolicyExecutorVars rows point back to a
 * ladder through their executorLadder field and hold the variable values set for that tier. This
 * table declares no unique index, so nothing here stops two ladders of one policy from sharing a
 * number.
 */
package com.torvevio.empower.business.policy.entity;

import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * 促销政策/销售策略 政策阶梯映射
 *
 */
@Entity
@Table(name = "sale_policy_executor_ladder")
@org.hibernate.annotations.Table(appliesTo = "sale_policy_executor_ladder", comment = "促销政策/销售策略 政策明细阶梯映射")
@SaturnDomain("policy")
public class SalePolicyExecutorLadder extends UuidEntity {

    private static final long serialVersionUID = -3941772683050842091L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "sale_policy_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '促销政策/销售策略'")
    @SaturnColumn(description = "促销政策/销售策略")
    @ApiModelProperty("促销政策/销售策略")
    private SalePolicy salePolicy;

    /**
     * The mapping imposes no order on ladders. Code that applies ladders by priority has to sort
     * on this value itself, so ladder 1 comes before ladder 3.
     */
    @Column(name = "indexs", nullable = false, columnDefinition = "INT(11) COMMENT '阶梯编号，阶梯编号越小，执行优先级越高'")
    @SaturnColumn(description = "阶梯编号，阶梯编号越小，执行优先级越高")
    @ApiModelProperty("阶梯编号，阶梯编号越小，执行优先级越高")
    private Integer indexs;

    /**
     * This is the inverse side of the relation, because SalePolicyExecutorVars.executorLadder owns
     * the foreign key. Adding a var to this set alone does not link it; the var's executorLadder
     * must also be set. No cascade is declared, so vars are saved and removed on their own.
     * Iterating the Set does not follow the vars' indexs order.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "executorLadder")
    @SaturnColumn(description = "对应设定的各个脚本值")
    @ApiModelProperty("对应设定的各个脚本值")
    private Set<SalePolicyExecutorVars> salePolicyExecutorVars;

    public SalePolicy getSalePolicy() {
        return salePolicy;
    }

    public void setSalePolicy(SalePolicy salePolicy) {
        this.salePolicy = salePolicy;
    }

    public Integer getIndexs() {
        return indexs;
    }

    public void setIndexs(Integer indexs) {
        this.indexs = indexs;
    }

    public Set<SalePolicyExecutorVars> getSalePolicyExecutorVars() {
        return salePolicyExecutorVars;
    }

    public void setSalePolicyExecutorVars(Set<SalePolicyExecutorVars> salePolicyExecutorVars) {
        this.salePolicyExecutorVars = salePolicyExecutorVars;
    }
}

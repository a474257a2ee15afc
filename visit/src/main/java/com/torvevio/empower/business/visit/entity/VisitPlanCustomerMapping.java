/*
 * Links a visit plan to one customer per row through the plan's code and the customer's code
 * rather than JPA associations. It extends TenantEntity instead of TenantOpEntity, and the table
 * declares no unique index, so the same plan and customer pair can be stored twice unless callers
 * check first.
 */
package com.torvevio.empower.business.visit.entity;

import com.torvevio.platform.common.entity.TenantEntity;
import com.torvevio.platform.saturn.engine.annotation.BuildCustomRepository;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 拜访计划关联客户
 */
@ApiModel(value = "VisitPlanCustomerMapping", description = "拜访计划关联客户")
@Entity
@Table(name = "visit_plan_customer_mapping")
@org.hibernate.annotations.Table(appliesTo = "visit_plan_customer_mapping", comment = "拜访计划关联客户")
@BuildCustomRepository
public class VisitPlanCustomerMapping extends TenantEntity {

    private static final long serialVersionUID = -711888139282675594L;

    @Column(name = "visit_plan_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 拜访计划编号 '")
    @SaturnColumn(description = "拜访计划编号")
    @ApiModelProperty("拜访计划编号")
    private String visitPlanCode;

    /**
     * Nullable, unlike the plan code, so a row may name a plan with no customer.
     */
    @Column(name = "customer_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 客户code '")
    @SaturnColumn(description = "客户编码")
    @ApiModelProperty("客户编码")
    private String customerCode;


    public String getVisitPlanCode() {
        return visitPlanCode;
    }

    public void setVisitPlanCode(String visitPlanCode) {
        this.visitPlanCode = visitPlanCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }
}

/*
 * JPA entity for table sale_policy_customers, where each row adds one customer code to a sale
 * policy's fixed customer scope. A row holds a required lazy many-to-one link to the owning
 * SalePolicy and the customer code. The unique index on the policy and customer code columns lets
 * a customer appear only once per policy, so inserting a second row for the same pair fails at the
 * database.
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

@Entity
@Table(name = "sale_policy_customers", indexes = {
        @Index(columnList = "sale_policy_id , customer_code", unique = true)
})
@org.hibernate.annotations.Table(appliesTo = "sale_policy_customers", comment = "优惠政策-固定的客户范围信息")
@SaturnDomain("policy")
public class SalePolicyCustomers extends UuidEntity {

    private static final long serialVersionUID = 4992957146373602228L;

    // Lazily loaded, so the SalePolicy may be a proxy until it is first read inside an open
    // persistence context. The join column is not nullable, so the policy must be set before the
    // row is saved.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "sale_policy_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '对应的优惠政策'")
    @SaturnColumn(description = "对应的优惠政策")
    @ApiModelProperty("对应的优惠政策")
    private SalePolicy salePolicy;

    // Required, and the column holds at most 64 characters.
    @Column(name = "customer_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT '客户编号 '")
    @SaturnColumn(description = "客户编号")
    @ApiModelProperty("客户编号")
    private String customerCode;

    public SalePolicy getSalePolicy() {
        return salePolicy;
    }

    public void setSalePolicy(SalePolicy salePolicy) {
        this.salePolicy = salePolicy;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }
}

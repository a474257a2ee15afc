/*
 * Records one SMS recharge for a tenant as a single quantity, with tenant fields inherited from
 * TenantOpEntity and an index on tenant_code.
 */
package com.torvevio.empower.business.marketing.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * 营销短信充值记录
 */
@ApiModel(value = "MessageRechargeRecord", description = "营销短信充值记录")
@Entity
@Table(name = "message_recharge_record", indexes = { @Index(columnList = "tenant_code") })
@org.hibernate.annotations.Table(appliesTo = "message_recharge_record", comment = "营销短信充值记录")
public class MessageRechargeRecord extends TenantOpEntity {

    // The serial version is fixed so serialized forms stay compatible across recompiles.
    private static final long serialVersionUID = -1L;

    /**
     * 充值数量
     */
    @Column(name = "recharge_quantity", nullable = false, columnDefinition = "INT(11) COMMENT ' 充值数量 '")
    @SaturnColumn(description = "充值数量")
    @ApiModelProperty(value = "充值数量")
    private Integer rechargeQuantity = 0;

    public Integer getRechargeQuantity() {
        return rechargeQuantity;
    }

    // Starts at 0 on new instances; a null set here is rejected when the row is written, since the
    // column is NOT NULL.
    public void setRechargeQuantity(Integer rechargeQuantity) {
        this.rechargeQuantity = rechargeQuantity;
    }
}

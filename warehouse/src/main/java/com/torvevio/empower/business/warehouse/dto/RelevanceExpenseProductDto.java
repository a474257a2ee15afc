/*
 * Describes one outbound line generated from a business document: the warehouse and specification,
 * the quantity to ship, the ordered quantity, the unit, a reference unit price, a subtotal and the
 * ID of the order line it came from. Every amount is an independent BigDecimal set by the caller;
 * nothing in the class derives one from another.
 */
package com.torvevio.empower.business.warehouse.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 业务单的出库清单
 *
 */
@ApiModel(value = "RelevanceExpenseProductDto", description = "业务单的出库清单")
public class RelevanceExpenseProductDto implements Serializable {

    private static final long serialVersionUID = 2251372828587762949L;

    /**
     * Each line carries its own warehouse code, so lines of one request may name different
     * warehouses; when the warehouse switch is off, the documented rule is to leave this null.
     */
    @ApiModelProperty(value = "仓库编码：仓库开关开启，必传；仓库开关未开启，不传")
    private String warehouseCode;

    @ApiModelProperty(value = "规格编号")
    private String productSpecificationCode;

    @ApiModelProperty(value = "出库数量")
    private BigDecimal quantity;

    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * The annotation documents a default of 0, but the field has no initializer, so it is null
     * until set.
     */
    @ApiModelProperty(value = " 订货数量：默认为0，千位数代表.000 ")
    private BigDecimal orderQuantity;

    @ApiModelProperty(value = "单位编号")
    private String unitCode;

    @ApiModelProperty(value = "单位名称")
    private String unitName;

    @ApiModelProperty(value = "参考货价")
    private BigDecimal unitPrice;

    /**
     * The subtotal is stored, not computed: a line with unitPrice 2.50 and quantity 4 keeps
     * whatever subtotal the caller supplies, whether 10.00 or not.
     */
    @ApiModelProperty(value = "小计金额，千位数代表.000")
    private BigDecimal subtotalAmount;

    /**
     * The ID is held as a String and is the only field linking this line back to its order line.
     */
    @ApiModelProperty(value = "订单清单 OrderProduct 的 ID")
    private String orderProductId;

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public String getProductSpecificationCode() {
        return productSpecificationCode;
    }

    public void setProductSpecificationCode(String productSpecificationCode) {
        this.productSpecificationCode = productSpecificationCode;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public BigDecimal getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(BigDecimal orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getOrderProductId() {
        return orderProductId;
    }

    public void setOrderProductId(String orderProductId) {
        this.orderProductId = orderProductId;
    }

    public BigDecimal getSubtotalAmount() {
        return subtotalAmount;
    }

    public void setSubtotalAmount(BigDecimal subtotalAmount) {
        this.subtotalAmount = subtotalAmount;
    }

}

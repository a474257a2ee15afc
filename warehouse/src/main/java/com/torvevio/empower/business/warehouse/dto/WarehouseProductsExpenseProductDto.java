/*
 * Carries one specification-level product line of an outbound (stock-out) document between callers
 * and the API, with quantities and amounts as BigDecimal and codes and names as strings. It holds
 * data only. Every field starts null, and the getters and setters pass references in and out with
 * no checks, conversion or derived values. The Swagger annotations supply the field descriptions
 * shown in the generated API docs.
 */
package com.torvevio.empower.business.warehouse.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

@ApiModel(value = "WarehouseProductsExpenseProductDto", description = "出库单明细规格商品")
public class WarehouseProductsExpenseProductDto implements Serializable {

    /**
     * Fixes the serialized form's version; changing it makes instances serialized under the
     * current value fail to deserialize into this class.
     */
    private static final long serialVersionUID = 8684063899694724069L;

    @ApiModelProperty(value = "规格编号")
    private String productSpecificationCode;

    @ApiModelProperty(value = "出库数量")
    private BigDecimal quantity;

    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * Although the description gives a default of 0, the field has no initializer, so it reads
     * null until a setter or deserializer assigns it.
     */
    @ApiModelProperty(value = " 订货数量：默认为0，千位数代表.000 ")
    private BigDecimal orderQuantity;

    /**
     * 单位编号
     */
    @ApiModelProperty(value = "单位编号")
    private String unitCode;

    /**
     * 单位名称
     */
    @ApiModelProperty(value = "单位名称")
    private String unitName;

    /**
     * 参考货价
     */
    @ApiModelProperty(value = "参考货价")
    private BigDecimal unitPrice;

    /**
     * Not computed from quantity and unitPrice here; the value is carried exactly as the caller
     * sets it.
     */
    @ApiModelProperty(value = "小计金额，千位数代表.000")
    private BigDecimal subtotalAmount;

    /**
     * Held as a string ID linking this line to an order line; the class does not check it against
     * productSpecificationCode.
     */
    @ApiModelProperty(value = "订单清单 OrderProduct 的 ID")
    private String orderProductId;

    public String getOrderProductId() {
        return orderProductId;
    }

    public void setOrderProductId(String orderProductId) {
        this.orderProductId = orderProductId;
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

    public BigDecimal getSubtotalAmount() {
        return subtotalAmount;
    }

    public void setSubtotalAmount(BigDecimal subtotalAmount) {
        this.subtotalAmount = subtotalAmount;
    }
}

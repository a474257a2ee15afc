/*
 * One order line, holding a product, specification, unit, quantity and customer, passed in as
 * input to quantity checks. The class holds plain fields only, with no logic of its own.
 */
package com.torvevio.empower.business.product.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 一行订货：规格、单位和数量，用于起订量与限定量校验。
 */
@ApiModel(value = "ProductSpecificationOrderDto", description = "规格订货数量")
public class ProductSpecificationOrderDto implements Serializable {

    private static final long serialVersionUID = 6400395224862176401L;

    @ApiModelProperty("商品编码")
    private String productCode;

    @ApiModelProperty("规格编号")
    private String productSpecificationCode;

    @ApiModelProperty("单位编号")
    private String unitCode;

    /**
     * A BigDecimal quantity allows fractional amounts and exact comparison against limits. Use
     * compareTo rather than equals, because equals also compares scale.
     */
    @ApiModelProperty("订货数量")
    private BigDecimal orderQuantity;

    /**
     * The customer code sits on each line rather than on a wrapper, so a list of lines can hold
     * more than one customer.
     */
    @ApiModelProperty("客户编码")
    private String customerCode;

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductSpecificationCode() {
        return productSpecificationCode;
    }

    public void setProductSpecificationCode(String productSpecificationCode) {
        this.productSpecificationCode = productSpecificationCode;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public BigDecimal getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(BigDecimal orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }
}

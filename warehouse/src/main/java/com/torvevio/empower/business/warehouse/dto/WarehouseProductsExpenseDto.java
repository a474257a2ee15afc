/*
 * Describes a stock-out (出库) document: warehouse, business reference, supplier or customer,
 * outbound type, date, handling agent, remark, the ordered list of
 * WarehouseProductsExpenseProductDto lines, and order and logistics details. It carries the header
 * fields of RelevanceExpenseDto plus a warehouse code, date and remark, and its type range extends
 * to car-sales and transfer outbound.
 */
package com.torvevio.empower.business.warehouse.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 库存出库单DTO
 *
 */
@ApiModel(value = "WarehouseProductsExpenseDto", description = "库存出库单DTO")
public class WarehouseProductsExpenseDto implements Serializable {

    private static final long serialVersionUID = 9156148482037899717L;

    /**
     * Unlike the stock-in DTOs, the documented rule names no virtual-warehouse default, only that
     * the code is omitted when the warehouse switch is off.
     */
    @ApiModelProperty(value = "仓库编码：仓库开关开启，必传；仓库开关未开启，不传")
    private String warehouseCode;

    @ApiModelProperty(value = "关联单据,业务编号")
    private String relevanceCode;

    @ApiModelProperty(value = "供应商/客户编码")
    private String supplierCustomerCode;

    /**
     * Documented values are 1 to 5, so each RelevanceExpenseDto type from 1 to 3 falls inside this
     * range.
     */
    @ApiModelProperty(value = "出库类型，1：订单出库 2：采购退货 3：其他出库 4:车销出库 5:调拨出库")
    private Integer type;

    /**
     * java.util.Date is mutable, and the getter and setter pass the same instance, so changing the
     * Date after setExpenseDate also changes the value held here.
     */
    @ApiModelProperty(value = "出库日期")
    private Date expenseDate;

    @ApiModelProperty(value = "经办人")
    private String agentUser;

    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * A List, so line order is kept and duplicate lines are allowed.
     */
    @ApiModelProperty(value = "出库单明细规格商品")
    private List<WarehouseProductsExpenseProductDto> expenseProducts;

    @ApiModelProperty(value = "订单信息以及物流信息")
    private OrderLogisticInfoDto orderLogisticInfo;

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public String getRelevanceCode() {
        return relevanceCode;
    }

    public void setRelevanceCode(String relevanceCode) {
        this.relevanceCode = relevanceCode;
    }

    public String getSupplierCustomerCode() {
        return supplierCustomerCode;
    }

    public void setSupplierCustomerCode(String supplierCustomerCode) {
        this.supplierCustomerCode = supplierCustomerCode;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Date getExpenseDate() {
        return expenseDate;
    }

    public void setExpenseDate(Date expenseDate) {
        this.expenseDate = expenseDate;
    }

    public String getAgentUser() {
        return agentUser;
    }

    public void setAgentUser(String agentUser) {
        this.agentUser = agentUser;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<WarehouseProductsExpenseProductDto> getExpenseProducts() {
        return expenseProducts;
    }

    public void setExpenseProducts(List<WarehouseProductsExpenseProductDto> expenseProducts) {
        this.expenseProducts = expenseProducts;
    }

    public OrderLogisticInfoDto getOrderLogisticInfo() {
        return orderLogisticInfo;
    }

    public void setOrderLogisticInfo(OrderLogisticInfoDto orderLogisticInfo) {
        this.orderLogisticInfo = orderLogisticInfo;
    }
}

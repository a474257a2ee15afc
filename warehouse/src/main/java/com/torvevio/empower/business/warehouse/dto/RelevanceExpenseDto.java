/*
 * Carries a request to generate outbound (出库) documents from a business document: the business
 * reference, supplier or customer, outbound type, handling agent, the lines in
 * RelevanceExpenseProductDto, and order and logistics details. Unlike WarehouseProductsExpenseDto
 * it has no header warehouse code, date or remark; the warehouse is given on each line instead.
 */
package com.torvevio.empower.business.warehouse.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 业务单生成出库单的DTO
 *
 */
@ApiModel(value = "RelevanceExpenseDto", description = "业务单生成出库单的DTO")
public class RelevanceExpenseDto implements Serializable {

    private static final long serialVersionUID = 8222675503933661498L;

    @ApiModelProperty(value = "关联单据,业务编号")
    private String relevanceCode;

    @ApiModelProperty(value = "供应商/客户编码")
    private String supplierCustomerCode;

    /**
     * Documented values are 1 order outbound, 2 purchase return and 3 other outbound;
     * WarehouseProductsExpenseDto adds 4 and 5, and neither class checks the range.
     */
    @ApiModelProperty(value = "出库类型，1：订单出库 2：采购退货 3：其他出库")
    private Integer type;

    @ApiModelProperty(value = "经办人")
    private String agentUser;

    /**
     * A List, so line order is preserved and duplicate lines are allowed; the setter keeps the
     * caller's list instance.
     */
    @ApiModelProperty(value = "业务单明细出库的规格商品DTO")
    private List<RelevanceExpenseProductDto> expenseProducts;

    @ApiModelProperty(value = "订单信息以及物流信息")
    private OrderLogisticInfoDto orderLogisticInfo;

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

    public String getAgentUser() {
        return agentUser;
    }

    public void setAgentUser(String agentUser) {
        this.agentUser = agentUser;
    }

    public List<RelevanceExpenseProductDto> getExpenseProducts() {
        return expenseProducts;
    }

    public void setExpenseProducts(List<RelevanceExpenseProductDto> expenseProducts) {
        this.expenseProducts = expenseProducts;
    }

    public OrderLogisticInfoDto getOrderLogisticInfo() {
        return orderLogisticInfo;
    }

    public void setOrderLogisticInfo(OrderLogisticInfoDto orderLogisticInfo) {
        this.orderLogisticInfo = orderLogisticInfo;
    }

}

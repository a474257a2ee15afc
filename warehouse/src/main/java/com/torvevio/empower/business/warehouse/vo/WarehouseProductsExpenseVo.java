/*
 * Transfers an outbound warehouse expense order with its line items through the API, described for
 * swagger by its annotations. The type and state fields hold the integer codes listed in their
 * annotations, and by those descriptions the await-ship, on-way, completed and cancelled states
 * are the ones the expense state beans move an order between. The class holds data only: no field
 * is checked or derived, and accessors pass the same Date and List objects in and out, so changing
 * them outside alters this VO.
 */
package com.torvevio.empower.business.warehouse.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@ApiModel(value = "WarehouseProductsExpenseVo", description = "出库单")
public class WarehouseProductsExpenseVo implements Serializable {

    /**
     * serialVersionUID:序列化
     */
    private static final long serialVersionUID = 3893486952580639176L;

    @ApiModelProperty(value = "仓库编码")
    private String warehouseCode;

    @ApiModelProperty(value = "出库单号")
    private String expenseCode;

    /**
     * Code of the business document this expense came from.
     */
    @ApiModelProperty(value = "关联单据,业务编号")
    private String relevanceCode;

    @ApiModelProperty(value = "供应商/客户编码")
    private String supplierCustomerCode;

    @ApiModelProperty(value = "供应商/客户名称")
    private String supplierCustomerName;

    /**
     * Codes per the annotation: 1 order, 2 purchase return, 3 other. The await-ship cancel step
     * cancels delivery records only for the order expense type.
     */
    @ApiModelProperty(value = "出库类型，1：订单出库 2：采购退货 3：其他出库")
    private Integer type;

    @ApiModelProperty(value = "状态，1：待发货 2：在途中 3：已完成 4:已取消")
    private Integer state;

    /**
     * Shipping status is tracked separately from state and uses its own code list, in which 3
     * means cancelled rather than completed.
     */
    @ApiModelProperty(value = "发货状态，1：待发货 2：已发货 3:已取消")
    private Integer expressState;

    @ApiModelProperty(value = "出库金额")
    private BigDecimal amount;

    /**
     * The planned date and the actual expense date are separate fields and nothing here ties one
     * to the other.
     */
    @ApiModelProperty(value = "预计出库日期")
    private Date estimateExpenseDate;

    @ApiModelProperty(value = "出库日期")
    private Date expenseDate;

    @ApiModelProperty(value = "经办人")
    private String agentUser;

    @ApiModelProperty(value = "备注")
    private String remark;

    @ApiModelProperty(value = "关联的退货明细 ")
    private List<WarehouseProductsExpenseProductVo> expenseProducts;

    /**
     * Hands back the stored list itself, so adding to it changes this VO's items.
     */
    public List<WarehouseProductsExpenseProductVo> getExpenseProducts() {
        return expenseProducts;
    }

    public void setExpenseProducts(List<WarehouseProductsExpenseProductVo> expenseProducts) {
        this.expenseProducts = expenseProducts;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public String getExpenseCode() {
        return expenseCode;
    }

    public void setExpenseCode(String expenseCode) {
        this.expenseCode = expenseCode;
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

    public String getSupplierCustomerName() {
        return supplierCustomerName;
    }

    public void setSupplierCustomerName(String supplierCustomerName) {
        this.supplierCustomerName = supplierCustomerName;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getExpressState() {
        return expressState;
    }

    public void setExpressState(Integer expressState) {
        this.expressState = expressState;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public Date getEstimateExpenseDate() {
        return estimateExpenseDate;
    }

    public void setEstimateExpenseDate(Date estimateExpenseDate) {
        this.estimateExpenseDate = estimateExpenseDate;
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
}

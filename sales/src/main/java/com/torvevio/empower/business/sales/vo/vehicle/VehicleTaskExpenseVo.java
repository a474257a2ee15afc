/*
 * Describes one outbound stock document linked to a vehicle task, on top of TenantVo. It holds the
 * task and document codes, the supplier or customer on the other side, a numeric type and state,
 * the amount, three dates, a plate number, a handler and a remark. It is a plain property holder:
 * setters store what they receive and getters return it unchanged, with no validation or defaults,
 * so unset fields read as null.
 */
package com.torvevio.empower.business.sales.vo.vehicle;

import com.torvevio.platform.common.vo.TenantVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;

@ApiModel(value = "VehicleTaskExpenseVo", description = "出车任务关联出库单vo")
public class VehicleTaskExpenseVo extends TenantVo {

    /**
     * Keep this value fixed so previously serialized instances stay readable; changing it makes
     * them fail to deserialize.
     */
    private static final long serialVersionUID = -1824598575884757924L;

    @ApiModelProperty("出车任务编号")
    private String vehicleTaskCode;

    @ApiModelProperty("出库单号")
    private String expenseCode;

    @ApiModelProperty("供应商/客户编码")
    private String supplierCustomerCode;

    @ApiModelProperty("供应商/客户名称")
    private String supplierCustomerName;

    /**
     * Holds one of the numeric codes listed in the annotation (1 to 3), but no range check is
     * made, so any Integer or null can be stored. Compare codes with equals or after a null check,
     * since == on Integer objects compares references.
     */
    @ApiModelProperty("出库类型，1：订单出库 2：采购退货 3：其他出库")
    private Integer type;

    /**
     * The same code handling as type applies, with codes 1 to 4.
     */
    @ApiModelProperty("状态，1：待发货 2：在途中 3：已完成 4:已取消")
    private Integer state;

    @ApiModelProperty("出库金额")
    private BigDecimal amount;

    /**
     * The three Date fields are independent: no order between the estimated date, the actual date
     * and the delivery time is enforced.
     */
    @ApiModelProperty("预计出库日期")
    private Date estimateExpenseDate;

    @ApiModelProperty("出库日期")
    private Date expenseDate;

    @ApiModelProperty("发货时间")
    private Date deliveryTime;

    @ApiModelProperty("车牌号码")
    private String licensePlate;

    @ApiModelProperty("经办人")
    private String agentUser;

    @ApiModelProperty("备注")
    private String remark;


    public String getVehicleTaskCode() {
        return vehicleTaskCode;
    }

    public void setVehicleTaskCode(String vehicleTaskCode) {
        this.vehicleTaskCode = vehicleTaskCode;
    }

    public String getExpenseCode() {
        return expenseCode;
    }

    public void setExpenseCode(String expenseCode) {
        this.expenseCode = expenseCode;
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

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    /**
     * Date is mutable and this getter returns the stored instance, so calling setTime on the
     * result changes this object too.
     */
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

    public Date getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(Date deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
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

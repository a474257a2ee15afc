/*
 * Carries one vehicle task on top of TenantOpVo. It holds how the task was created, its code,
 * status and type, the route, vehicle, warehouse and task date, load and return amounts, the order
 * count, load and return times, the settlement status, and the linked salesman entries, deliveries
 * and two product lists. It also holds a contact name and phone and an optional outward plan. It
 * is a plain property holder: apart from vehicleLoadAmount, which starts at zero, every field
 * starts null, setters store the given reference and getters return it as is.
 */
package com.torvevio.empower.business.sales.vo.vehicle;

import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@ApiModel(value = "VehicleTaskVo", description = "车辆任务vo")
public class VehicleTaskVo extends TenantOpVo {

    /**
     * Keep this value fixed so previously serialized instances still deserialize.
     */
    private static final long serialVersionUID = 97118416684067233L;

    /**
     * Code 1 or 2 per the annotation; it is stored as given, with no range check.
     */
    @ApiModelProperty("出车任务生成方式 1手动 2自动")
    private Integer vehicleTaskWay;

    @ApiModelProperty("出车任务编号")
    private String vehicleTaskCode;

    /**
     * No codes are listed here, while VehicleTaskPanelVo's field of the same name lists 1 to 7.
     * Compare Integer codes with equals, because == compares references.
     */
    @ApiModelProperty("出车任务状态")
    private Integer vehicleTaskStatus;

    @ApiModelProperty("配送路线编号")
    private String routeCode;

    @ApiModelProperty("配送路线名称")
    private String routeName;

    @ApiModelProperty("车辆编码")
    private String vehicleCode;

    @ApiModelProperty("车辆名称")
    private String vehicleName;

    @ApiModelProperty("车牌号")
    private String carNumber;

    @ApiModelProperty("仓库编码")
    private String warehouseCode;

    @ApiModelProperty("仓库名称")
    private String warehouseName;

    @ApiModelProperty("出车日期(任务日期)")
    private Date taskTime;

    /**
     * Starts at BigDecimal.ZERO so a new object reports a zero load amount instead of null, though
     * setVehicleLoadAmount(null) still stores null. vehicleReturnAmount has no such default and
     * reads null until it is set.
     */
    @ApiModelProperty("提货装车金额")
    private BigDecimal vehicleLoadAmount = BigDecimal.ZERO;

    /**
     * Compare amounts with compareTo: new BigDecimal("0").equals(new BigDecimal("0.00")) is false
     * because the scales differ, while compareTo gives 0.
     */
    @ApiModelProperty("收车退货金额")
    private BigDecimal vehicleReturnAmount;

    /**
     * A count held as BigDecimal; nothing restricts it to whole numbers.
     */
    @ApiModelProperty("销售订单数量")
    private BigDecimal saleOrderQuantity;

    @ApiModelProperty("提货时间(装车时间)")
    private Date loadTime;

    @ApiModelProperty("收车时间")
    private Date returnTime;

    @ApiModelProperty("结算状态")
    private Integer settlementStatus;

    /**
     * The four lists are stored by reference and start null. Adding to a list obtained from a
     * getter changes this object, and iterating one before its setter is called throws
     * NullPointerException.
     */
    @ApiModelProperty("关联业务员")
    private List<VehicleSaleManVo> saleManVos;

    @ApiModelProperty("关联发货单")
    private List<VehicleTaskDeliverGoodVo> vehicleTaskDeliverGoods;

    @ApiModelProperty("配送行品集合")
    private List<VehicleDistributionProductVo> vehicleDistributionProductVos;

    @ApiModelProperty("车销商品集合")
    private List<VehicleSalesProductVo> vehicleSalesProductVos;

    @ApiModelProperty("业务员名称")
    private String userName;

    @ApiModelProperty("联系电话")
    private String phone;

    @ApiModelProperty("备注")
    private String remark;

    /**
     * Per the annotation, code 3 covers both delivery and vehicle sales, so a check for either
     * kind has to accept 3 as well as 1 or 2.
     */
    @ApiModelProperty("出车任务类型 1配送 2车销 3车销+配送")
    private Integer vehicleTaskType;

    /**
     * Null for tasks not generated from a plan, as is outwardPlanName; nothing here keeps the two
     * fields consistent.
     */
    @ApiModelProperty("出车计划编号 如果是计划生成任务才有值")
    private String outwardPlanCode;

    @ApiModelProperty("出车计划编号 如果是计划生成任务才有值")
    private String outwardPlanName;


    public String getVehicleTaskCode() {
        return vehicleTaskCode;
    }

    public void setVehicleTaskCode(String vehicleTaskCode) {
        this.vehicleTaskCode = vehicleTaskCode;
    }

    public Integer getVehicleTaskStatus() {
        return vehicleTaskStatus;
    }

    public void setVehicleTaskStatus(Integer vehicleTaskStatus) {
        this.vehicleTaskStatus = vehicleTaskStatus;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    /**
     * Like the other Date getters, this returns the stored mutable instance, so modifying it
     * changes this task.
     */
    public Date getTaskTime() {
        return taskTime;
    }

    public void setTaskTime(Date taskTime) {
        this.taskTime = taskTime;
    }

    /**
     * Returns null only after an explicit setVehicleLoadAmount(null); otherwise it returns at
     * least the zero default.
     */
    public BigDecimal getVehicleLoadAmount() {
        return vehicleLoadAmount;
    }

    public void setVehicleLoadAmount(BigDecimal vehicleLoadAmount) {
        this.vehicleLoadAmount = vehicleLoadAmount;
    }

    public BigDecimal getVehicleReturnAmount() {
        return vehicleReturnAmount;
    }

    public void setVehicleReturnAmount(BigDecimal vehicleReturnAmount) {
        this.vehicleReturnAmount = vehicleReturnAmount;
    }

    public BigDecimal getSaleOrderQuantity() {
        return saleOrderQuantity;
    }

    public void setSaleOrderQuantity(BigDecimal saleOrderQuantity) {
        this.saleOrderQuantity = saleOrderQuantity;
    }

    public Date getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(Date loadTime) {
        this.loadTime = loadTime;
    }

    public Date getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(Date returnTime) {
        this.returnTime = returnTime;
    }

    public Integer getSettlementStatus() {
        return settlementStatus;
    }

    public void setSettlementStatus(Integer settlementStatus) {
        this.settlementStatus = settlementStatus;
    }

    public List<VehicleSaleManVo> getSaleManVos() {
        return saleManVos;
    }

    public void setSaleManVos(List<VehicleSaleManVo> saleManVos) {
        this.saleManVos = saleManVos;
    }

    public List<VehicleTaskDeliverGoodVo> getVehicleTaskDeliverGoods() {
        return vehicleTaskDeliverGoods;
    }

    public void setVehicleTaskDeliverGoods(List<VehicleTaskDeliverGoodVo> vehicleTaskDeliverGoods) {
        this.vehicleTaskDeliverGoods = vehicleTaskDeliverGoods;
    }

    public List<VehicleDistributionProductVo> getVehicleDistributionProductVos() {
        return vehicleDistributionProductVos;
    }

    public void setVehicleDistributionProductVos(List<VehicleDistributionProductVo> vehicleDistributionProductVos) {
        this.vehicleDistributionProductVos = vehicleDistributionProductVos;
    }

    public List<VehicleSalesProductVo> getVehicleSalesProductVos() {
        return vehicleSalesProductVos;
    }

    public void setVehicleSalesProductVos(List<VehicleSalesProductVo> vehicleSalesProductVos) {
        this.vehicleSalesProductVos = vehicleSalesProductVos;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getVehicleTaskWay() {
        return vehicleTaskWay;
    }

    public void setVehicleTaskWay(Integer vehicleTaskWay) {
        this.vehicleTaskWay = vehicleTaskWay;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOutwardPlanCode() {
        return outwardPlanCode;
    }

    public void setOutwardPlanCode(String outwardPlanCode) {
        this.outwardPlanCode = outwardPlanCode;
    }

    public String getOutwardPlanName() {
        return outwardPlanName;
    }

    public void setOutwardPlanName(String outwardPlanName) {
        this.outwardPlanName = outwardPlanName;
    }

    /**
     * Returns the raw code with no mapping; an unset type reads null.
     */
    public Integer getVehicleTaskType() {
        return vehicleTaskType;
    }

    public void setVehicleTaskType(Integer vehicleTaskType) {
        this.vehicleTaskType = vehicleTaskType;
    }
}

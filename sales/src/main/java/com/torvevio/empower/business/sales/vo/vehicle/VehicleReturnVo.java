/*
 * Describes one vehicle return: the dispatch task it closes, its status and codes, the vehicle,
 * warehouse and salesperson, and the load and return times. The returned goods are split into
 * three lists: distribution products, vehicle-sales products and products that cannot be sold. It
 * extends TenantVo for tenant fields and only holds data; each list is null until its setter is
 * called.
 */
package com.torvevio.empower.business.sales.vo.vehicle;

import com.torvevio.platform.common.vo.TenantVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

/**
 * 收车退货vo
 */
@ApiModel(value = "VehicleReturnVo", description = "收车退货vo")
public class VehicleReturnVo extends TenantVo {

    /**
     * Fixed so serialized instances stay compatible while the field set is unchanged.
     */
    private static final long serialVersionUID = -9191396337277471157L;

    /**
     * Links this return back to the dispatch task whose load is being brought back.
     */
    @ApiModelProperty("出车任务编号")
    private String vehicleTaskCode;

    /**
     * Integer code whose meanings are not defined here; boxed, so null means unknown.
     */
    @ApiModelProperty("收车退货状态")
    private Integer vehicleReturnStatus;

    /**
     * The code of this return document, distinct from the transfer order code below.
     */
    @ApiModelProperty("收车退货编码")
    private String vehicleReturnCode;

    /**
     * The annotation marks this as the document code of the linked transfer order.
     */
    @ApiModelProperty("调拨单编码（单据编码）")
    private String transferOrderCode;

    @ApiModelProperty("车辆编码")
    private String vehicleCode;

    @ApiModelProperty("车辆名称")
    private String vehicleName;

    /**
     * Warehouse the goods go back to; the name below is kept beside the code, and nothing here
     * keeps the two in step.
     */
    @ApiModelProperty("仓库编码")
    private String warehouseCode;

    @ApiModelProperty("仓库名称")
    private String warehouseName;

    /**
     * The salesperson's account, with the display name kept separately below.
     */
    @ApiModelProperty("业务员编号(账号)")
    private String saleManAccount;

    @ApiModelProperty("业务员名称")
    private String saleManName;

    /**
     * java.util.Date is mutable and the getter returns the stored object, so a caller that changes
     * it changes this object too.
     */
    @ApiModelProperty("提货时间(装车时间)")
    private Date loadTime;

    /**
     * Set on its own; nothing here checks that it falls after loadTime.
     */
    @ApiModelProperty("收车时间")
    private Date returnTime;

    @ApiModelProperty("备注")
    private String remark;

    /**配送商品集合*/
    @ApiModelProperty("配送商品集合")
    private List<VehicleReturnProductVo> vehicleDistributionProductVos;

    /**车销商品集合*/
    @ApiModelProperty("车销商品集合")
    private List<VehicleReturnProductVo> vehicleSalesProductVos;

    /**不可用商品集合*/
    @ApiModelProperty("不可用商品集合")
    private List<VehicleReturnProductVo> vehicleNotSalesProductVos;

    public String getVehicleTaskCode() {
        return vehicleTaskCode;
    }

    public void setVehicleTaskCode(String vehicleTaskCode) {
        this.vehicleTaskCode = vehicleTaskCode;
    }

    public Integer getVehicleReturnStatus() {
        return vehicleReturnStatus;
    }

    public void setVehicleReturnStatus(Integer vehicleReturnStatus) {
        this.vehicleReturnStatus = vehicleReturnStatus;
    }

    public String getVehicleReturnCode() {
        return vehicleReturnCode;
    }

    public void setVehicleReturnCode(String vehicleReturnCode) {
        this.vehicleReturnCode = vehicleReturnCode;
    }

    public String getTransferOrderCode() {
        return transferOrderCode;
    }

    public void setTransferOrderCode(String transferOrderCode) {
        this.transferOrderCode = transferOrderCode;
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

    public String getSaleManAccount() {
        return saleManAccount;
    }

    public void setSaleManAccount(String saleManAccount) {
        this.saleManAccount = saleManAccount;
    }

    public String getSaleManName() {
        return saleManName;
    }

    public void setSaleManName(String saleManName) {
        this.saleManName = saleManName;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Each of the three lists uses VehicleReturnProductVo, so a category is known only by which
     * list holds an item.
     */
    public List<VehicleReturnProductVo> getVehicleDistributionProductVos() {
        return vehicleDistributionProductVos;
    }

    public void setVehicleDistributionProductVos(List<VehicleReturnProductVo> vehicleDistributionProductVos) {
        this.vehicleDistributionProductVos = vehicleDistributionProductVos;
    }

    /**
     * Vehicle-sales lines, kept apart from distribution lines.
     */
    public List<VehicleReturnProductVo> getVehicleSalesProductVos() {
        return vehicleSalesProductVos;
    }

    public void setVehicleSalesProductVos(List<VehicleReturnProductVo> vehicleSalesProductVos) {
        this.vehicleSalesProductVos = vehicleSalesProductVos;
    }

    /**
     * Lines that cannot be sold, kept apart so they are not counted as saleable stock.
     */
    public List<VehicleReturnProductVo> getVehicleNotSalesProductVos() {
        return vehicleNotSalesProductVos;
    }

    public void setVehicleNotSalesProductVos(List<VehicleReturnProductVo> vehicleNotSalesProductVos) {
        this.vehicleNotSalesProductVos = vehicleNotSalesProductVos;
    }
}

/*
 * Carries a stock transfer between two warehouses through the API, extending the tenant base VO.
 * It names the source warehouse with the out fields and the destination with the enter fields,
 * each with a time, and lists the moved goods as transfer product entities rather than separate
 * VOs. Status and type are plain integers whose codes are not defined here, and nothing in the
 * class validates or links its fields.
 */
package com.torvevio.empower.business.warehouse.vo;

import com.torvevio.empower.business.warehouse.entity.WarehouseTransferProduct;
import com.torvevio.platform.common.vo.TenantVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

/**
 * 库存调拨单vo
 */
@ApiModel(value = "WarehouseTransferVo", description = "库存调拨单vo")
public class WarehouseTransferVo extends TenantVo {

    /**
     * Fixed serialization version; changing it breaks loading forms serialized with the current
     * value.
     */
    private static final long serialVersionUID = 4061312081114169069L;

    @ApiModelProperty(value = "调拨单号")
    private String transferCode;

    @ApiModelProperty(value = "调拨状态")
    private Integer transferStatus;

    /**
     * Source warehouse: code and name are stored apart, so callers must keep both for the same
     * warehouse.
     */
    @ApiModelProperty(value = "调出仓库编码")
    private String outWarehouseCode;

    @ApiModelProperty(value = "调出仓库名称")
    private String outWarehouseName;

    /**
     * Destination warehouse, paired with enterWarehouseName the same way.
     */
    @ApiModelProperty(value = "调入仓库编码")
    private String enterWarehouseCode;

    @ApiModelProperty(value = "enterWarehouseName")
    private String enterWarehouseName;

    @ApiModelProperty(value = "调拨类型")
    private Integer transferType;

    /**
     * Time goods left the source warehouse; enterTime records their arrival at the destination,
     * and nothing orders the two.
     */
    @ApiModelProperty(value = "调出时间")
    private Date outTime;

    @ApiModelProperty(value = "调入时间")
    private Date enterTime;

    /**
     * Handler's account and display name, kept as two independent strings.
     */
    @ApiModelProperty(value = "经办人账号")
    private String userAccount;

    @ApiModelProperty(value = "经办人名称")
    private String userName;

    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * Holds entity objects directly rather than VOs, and the getter and setter pass the list
     * itself, not a copy.
     */
    @ApiModelProperty(value = "调拨单商品")
    private List<WarehouseTransferProduct> warehouseTransferProducts;

    public String getTransferCode() {
        return transferCode;
    }

    public void setTransferCode(String transferCode) {
        this.transferCode = transferCode;
    }

    public Integer getTransferStatus() {
        return transferStatus;
    }

    public void setTransferStatus(Integer transferStatus) {
        this.transferStatus = transferStatus;
    }

    public String getOutWarehouseCode() {
        return outWarehouseCode;
    }

    public void setOutWarehouseCode(String outWarehouseCode) {
        this.outWarehouseCode = outWarehouseCode;
    }

    public String getOutWarehouseName() {
        return outWarehouseName;
    }

    public void setOutWarehouseName(String outWarehouseName) {
        this.outWarehouseName = outWarehouseName;
    }

    public String getEnterWarehouseCode() {
        return enterWarehouseCode;
    }

    public void setEnterWarehouseCode(String enterWarehouseCode) {
        this.enterWarehouseCode = enterWarehouseCode;
    }

    public String getEnterWarehouseName() {
        return enterWarehouseName;
    }

    public void setEnterWarehouseName(String enterWarehouseName) {
        this.enterWarehouseName = enterWarehouseName;
    }

    public Integer getTransferType() {
        return transferType;
    }

    public void setTransferType(Integer transferType) {
        this.transferType = transferType;
    }

    public Date getOutTime() {
        return outTime;
    }

    public void setOutTime(Date outTime) {
        this.outTime = outTime;
    }

    public Date getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(Date enterTime) {
        this.enterTime = enterTime;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the stored list, null until a caller sets one.
     */
    public List<WarehouseTransferProduct> getWarehouseTransferProducts() {
        return warehouseTransferProducts;
    }

    public void setWarehouseTransferProducts(List<WarehouseTransferProduct> warehouseTransferProducts) {
        this.warehouseTransferProducts = warehouseTransferProducts;
    }
}

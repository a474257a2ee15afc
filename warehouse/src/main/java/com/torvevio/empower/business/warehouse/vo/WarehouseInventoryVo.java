/*
 * Carries a stock-count sheet between layers and into the Swagger-generated API model: the sheet's
 * header fields plus its list of counted product lines. It holds plain state only. Every getter
 * returns the stored field and every setter overwrites it, with no validation or defaults, so each
 * field stays null until set. It extends TenantVo and so also carries whatever that base class
 * defines.
 */
package com.torvevio.empower.business.warehouse.vo;

import com.torvevio.platform.common.vo.TenantVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

/**
 * 库存盘点单vo
 */
@ApiModel(value = "WarehouseInventoryVo", description = "库存盘点单vo")
public class WarehouseInventoryVo extends TenantVo {

    /**
     * Java serialization compares this constant when reading a serialized form, so changing it
     * makes earlier serialized instances unreadable if the class is serialized.
     */
    private static final long serialVersionUID = 3128573904521126730L;

    @ApiModelProperty(value = "盘点单号")
    private String inventoryCode;

    @ApiModelProperty(value = "盘点名称")
    private String inventoryName;

    /**
     * Codes per the annotation are 1 to 4. The setter accepts any Integer, including null or 7, so
     * out-of-range values must be rejected by whoever fills this VO.
     */
    @ApiModelProperty(value = "盘点类型(盘点清单)1:指定商品 2:全部商品 3:库存不为0商品 4:近30天入库商品")
    private Integer inventoryType;

    /**
     * Only 1 (post differences as stock in or out automatically) and 2 (leave unhandled) are
     * described, and nothing here enforces them.
     */
    @ApiModelProperty(value = "盘点结果处理 1:自动出入库 2:不处理")
    private Integer handleType;

    @ApiModelProperty(value = "盘点仓库编码")
    private String warehouseCode;

    @ApiModelProperty(value = "盘点仓库名称")
    private String warehouseName;

    @ApiModelProperty(value = "盘点人账号")
    private String userAccount;

    @ApiModelProperty(value = "盘点人名称")
    private String userName;

    /**
     * java.util.Date is mutable, and the getter hands out the same object, so a caller that
     * changes it also changes this VO.
     */
    @ApiModelProperty(value = "盘点时间")
    private Date inventoryTime;

    @ApiModelProperty(value = "备注信息")
    private String remark;

    /**
     * Null until set, not an empty list, so readers must null-check before iterating.
     */
    @ApiModelProperty(value = "盘点单商品")
    private List<WarehouseInventoryProductVo> warehouseInventoryProducts;

    public String getInventoryCode() {
        return inventoryCode;
    }

    public void setInventoryCode(String inventoryCode) {
        this.inventoryCode = inventoryCode;
    }

    public String getInventoryName() {
        return inventoryName;
    }

    public void setInventoryName(String inventoryName) {
        this.inventoryName = inventoryName;
    }

    public Integer getInventoryType() {
        return inventoryType;
    }

    public void setInventoryType(Integer inventoryType) {
        this.inventoryType = inventoryType;
    }

    public Integer getHandleType() {
        return handleType;
    }

    public void setHandleType(Integer handleType) {
        this.handleType = handleType;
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

    public Date getInventoryTime() {
        return inventoryTime;
    }

    public void setInventoryTime(Date inventoryTime) {
        this.inventoryTime = inventoryTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<WarehouseInventoryProductVo> getWarehouseInventoryProducts() {
        return warehouseInventoryProducts;
    }

    /**
     * Stores the caller's list reference without copying, so later additions to that list appear
     * here too.
     */
    public void setWarehouseInventoryProducts(List<WarehouseInventoryProductVo> warehouseInventoryProducts) {
        this.warehouseInventoryProducts = warehouseInventoryProducts;
    }

}

/*
 * Holds the attributes of a stock count (盘点): tenant, count number and name, count type, how
 * results are handled, warehouse, and a creation-time range given as start and end strings. No
 * field is required at this level; the class has only the default constructor and no validation or
 * defaults, so every field stays null until set.
 */
package com.torvevio.empower.business.warehouse.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 库存盘点的DTO
 *
 */
@ApiModel(value = "WarehouseInventoryDto", description = "库存盘点DTO")
public class WarehouseInventoryDto implements Serializable {

    /**
     * The negative value is as valid as any other long; only its stability matters for
     * serialization compatibility.
     */
    private static final long serialVersionUID = -8656625006334272573L;

    @ApiModelProperty(value = "租户编码")
    private String tenantCode;

    @ApiModelProperty(value = "盘点单号")
    private String inventoryCode;

    @ApiModelProperty(value = "盘点名称")
    private String inventoryName;

    @ApiModelProperty(value = "盘点类型(盘点清单)")
    private Integer inventoryType;

    /**
     * Documented values are 1 automatic stock-in and 2 no handling; null or other values are
     * stored as given.
     */
    @ApiModelProperty(value = "盘点结果处理 1:自动入库 2:不处理")
    private Integer handleType;

    @ApiModelProperty(value = "仓库编码")
    private String warehouseCode;

    /**
     * Both bounds are plain Strings, so no date format is enforced and nothing checks that the
     * start precedes the end; parsing and ordering are left to whoever reads them.
     */
    @ApiModelProperty(value = "创建时间(起始)")
    private String createTimeStart;

    @ApiModelProperty(value = "创建时间(截止)")
    private String createTimeEnd;

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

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

    public String getCreateTimeStart() {
        return createTimeStart;
    }

    public void setCreateTimeStart(String createTimeStart) {
        this.createTimeStart = createTimeStart;
    }

    public String getCreateTimeEnd() {
        return createTimeEnd;
    }

    public void setCreateTimeEnd(String createTimeEnd) {
        this.createTimeEnd = createTimeEnd;
    }

}

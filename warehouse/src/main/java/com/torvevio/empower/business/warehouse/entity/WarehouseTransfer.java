/*
 * Maps one stock transfer order to the warehouse_transfer table. Each row records the source and
 * destination warehouses, the handler, the timing, the status and the type of a movement of goods
 * between warehouses. Warehouse and handler names are stored next to their codes, so a saved row
 * keeps the names it was written with. Its line items live in WarehouseTransferProduct rows that
 * point back here, and that side owns the link, so items are attached by setting each item's
 * transfer rather than by editing this list. Every accessor is a plain getter or setter with no
 * checks.
 */
package com.torvevio.empower.business.warehouse.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.BuildCustomRepository;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * The unique index pairs the tenant_code column with transfer_code, so a transfer code can exist
 * only once per tenant, and inserting an existing pair fails at the database.
 */
@ApiModel(value="WarehouseTransfer", description="库存调拨")
@Entity
@Table(name="warehouse_transfer", indexes={
	@Index(columnList = "tenant_code,transfer_code", unique = true)
})
@org.hibernate.annotations.Table(appliesTo="warehouse_transfer", comment="库存调拨")
@BuildCustomRepository
public class WarehouseTransfer extends TenantOpEntity {

    // Changing this value makes previously serialized instances fail to deserialize.
    private static final long serialVersionUID = 5905928975925268648L;
	
	@Column(name = "transfer_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 调拨单号 '")
    @SaturnColumn(description = "调拨单号")
    @ApiModelProperty("调拨单号")
    private String transferCode;
	
    // Status and type are stored as bare integers whose meanings are given only in the column
    // definitions; nothing in this class restricts which numbers are set.
    @Column(name = "transfer_status", nullable = false, columnDefinition = "INT(11) COMMENT ' 调拨状态，1：在途中 2：已调拨 3：已取消 '")
    @SaturnColumn(description = "调拨状态 1：在途中 2：已调拨 3：已取消")
    @ApiModelProperty("调拨状态 1：在途中 2：已调拨 3：已取消")
    private Integer transferStatus;
    
    // The non-nullable mappings here are declarations only: the setters accept null, and a null
    // value conflicts with the required column only when the row is written.
    @Column(name = "out_warehouse_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 调出仓库编码 '")
    @SaturnColumn(description = "调出仓库编码")
    @ApiModelProperty("调出仓库编码")
    private String outWarehouseCode;
    
    @Column(name = "out_warehouse_name", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 调出仓库名称 '")
    @SaturnColumn(description = "调出仓库名称")
    @ApiModelProperty("调出仓库名称")
    private String outWarehouseName;

    @Column(name = "enter_warehouse_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 调入仓库编码 '")
    @SaturnColumn(description = "调入仓库编码")
    @ApiModelProperty("调入仓库编码")
    private String enterWarehouseCode;
    
    @Column(name = "enter_warehouse_name", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 调入仓库名称 '")
    @SaturnColumn(description = "调入仓库名称")
    @ApiModelProperty("enterWarehouseName")
    private String enterWarehouseName;
    
    @Column(name = "transfer_type", nullable = false, columnDefinition = "INT(11) COMMENT ' 调拨类型 1：普通调拨 '")
    @SaturnColumn(description = "调拨类型")
    @ApiModelProperty("调拨类型")
    private Integer transferType;
    
    // Both times are optional, so a transfer can be saved before goods leave or arrive and have
    // these filled in later.
    @Column(name = "out_time", nullable = true, columnDefinition = "datetime COMMENT ' 调出时间 '")
    @SaturnColumn(description = "调出时间")
    @ApiModelProperty("调出时间")
    private Date outTime;
    
    @Column(name = "enter_time", nullable = true, columnDefinition = "datetime COMMENT ' 调出时间 '")
    @SaturnColumn(description = "调入时间")
    @ApiModelProperty("调入时间")
    private Date enterTime;
    
    @Column(name = "user_account", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 经办人账号 '")
    @SaturnColumn(description = "经办人账号")
    @ApiModelProperty("经办人账号")
    private String userAccount;
    
    @Column(name = "user_name", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 经办人名称 '")
    @SaturnColumn(description = "经办人名称")
    @ApiModelProperty("经办人名称")
    private String userName;
    
    @Column(name = "remark", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 备注 '")
    @SaturnColumn(description = "备注")
    @ApiModelProperty("备注")
    private String remark;
    
    // mappedBy makes WarehouseTransferProduct.warehouseTransfer the owning side, and no cascade is
    // declared, so products are persisted and removed on their own. Being lazy, the list is loaded
    // on first access, and reading it after the persistence session has closed can fail.
    @OneToMany(mappedBy = "warehouseTransfer", fetch = FetchType.LAZY)
    @SaturnColumn(description = "调拨单商品")
    @ApiModelProperty("调拨单商品")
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

	// Null on a newly constructed instance until set; on a loaded entity, adding or removing
	// elements here does not write any product's foreign key.
	public List<WarehouseTransferProduct> getWarehouseTransferProducts() {
		return warehouseTransferProducts;
	}

	// Replacing the list only changes the in-memory view; each product still needs
	// setWarehouseTransfer for its link to be stored.
	public void setWarehouseTransferProducts(
			List<WarehouseTransferProduct> warehouseTransferProducts) {
		this.warehouseTransferProducts = warehouseTransferProducts;
	}

    
}

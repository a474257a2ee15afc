/*
 * Groups the fields of a stock transfer between an outgoing and an incoming warehouse, plus a
 * creation-time range, as a plain serializable carrier for API calls. Fields are set and read
 * through unchecked accessors, and nothing here relates the two warehouse codes or orders the time
 * bounds.
 */
package com.torvevio.empower.business.warehouse.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(value = "WarehouseTransferDto", description = "库存调拨单DTO")
public class WarehouseTransferDto implements Serializable{
	
	/**
	 * Changing this value breaks deserialization of instances serialized under the current one.
	 */
	private static final long serialVersionUID = -3076312311164553130L;

	@ApiModelProperty(value = "租户编码")
	private String tenantCode;
	
	@ApiModelProperty(value = "调拨单号")
	private String transferCode;
	
	/**
	 * Per the annotation text, 1 means in transit, 2 transferred and 3 cancelled; the Integer
	 * field itself accepts any value or null.
	 */
	@ApiModelProperty(value = "调拨状态 1：在途中 2：已调拨 3：已取消")
	private Integer transferStatus;
	/**
	 * 调出仓库编码
	 */
	@ApiModelProperty(value = "调出仓库编码")
	private String outWarehouseCode;
	/**
	 * 调入仓库编码
	 */
	@ApiModelProperty(value = "调入仓库编码")
	private String enterWarehouseCode;
	
	@ApiModelProperty(value = "调拨类型")
	private Integer transferType;
	
	/**
	 * Both bounds are plain strings, so their date format and the start-before-end order are
	 * neither parsed nor checked in this class.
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

	public String getEnterWarehouseCode() {
		return enterWarehouseCode;
	}

	public void setEnterWarehouseCode(String enterWarehouseCode) {
		this.enterWarehouseCode = enterWarehouseCode;
	}

	public Integer getTransferType() {
		return transferType;
	}

	public void setTransferType(Integer transferType) {
		this.transferType = transferType;
	}

	public String getTransferCode() {
		return transferCode;
	}

	public void setTransferCode(String transferCode) {
		this.transferCode = transferCode;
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

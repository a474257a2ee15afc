/*
 * Describes one file attached to a receipt. It links the file to its receipt and records the
 * file's relative path, its original file name and its renamed file name. All four fields are
 * plain values set and read through accessors, with no checks on paths or names.
 */
package com.torvevio.empower.business.payment.vo;

import com.torvevio.platform.common.vo.UuidVo;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @ClassName ReceiptAttachmentVo
 * @Description 收款单信息Vo
 **/
@SaturnEntity(name = "ReceiptInfoVo", description = "收款单信息Vo")
@ApiModel(value = "ReceiptInfoVo", description = "收款单信息Vo")
public class ReceiptAttachmentVo extends UuidVo {

	private static final long serialVersionUID = -2754577592046916332L;

	/**
	 * Although it is described as the receipt number, this field holds the whole ReceiptInfoVo
	 * object. The getter returns that same reference, so changes made through it are visible to
	 * every holder of this object.
	 */
	@ApiModelProperty(value = "收款单编号")
	@SaturnColumn(description = "收款单编号")
	private ReceiptInfoVo receiptInfo;
	@SaturnColumn(description = "相对路径")
	@ApiModelProperty(value = "相对路径")
	private String relativePath;
	@SaturnColumn(description = "原始文件名")
	@ApiModelProperty(value = "原始文件名")
	private String fileName;
	@SaturnColumn(description = "重命名后的文件名")
	@ApiModelProperty(value = "重命名后的文件名")
	private String reFileName;

	public ReceiptInfoVo getReceiptInfo() {
		return receiptInfo;
	}

	public void setReceiptInfo(ReceiptInfoVo receiptInfo) {
		this.receiptInfo = receiptInfo;
	}

	public String getRelativePath() {
		return relativePath;
	}

	public void setRelativePath(String relativePath) {
		this.relativePath = relativePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getReFileName() {
		return reFileName;
	}

	public void setReFileName(String reFileName) {
		this.reFileName = reFileName;
	}


}

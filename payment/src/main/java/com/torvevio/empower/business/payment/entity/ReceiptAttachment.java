/*
 * JPA entity for the `receipt_attachment` table: one uploaded file belonging to a receipt. It owns
 * the receipt_id foreign key that ReceiptInfo.receiptAttachments maps by, and records the file's
 * relative path together with its original and renamed file names. Every column is declared
 * non-nullable.
 */
package com.torvevio.empower.business.payment.entity;

import com.torvevio.platform.common.entity.UuidOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 收款单附件
 */
@SuppressWarnings({"unused"})
@Entity
@Table(name = "`receipt_attachment`")
@ApiModel(value = "ReceiptAttachment", description = "收款单附件")
@org.hibernate.annotations.Table(appliesTo = "`receipt_attachment`", comment = "收款单附件")
public class ReceiptAttachment extends UuidOpEntity {

	private static final long serialVersionUID = 3324626911544069140L;

	/**
	 * 收款单
	 */
	@ApiModelProperty("收款单")
	@SaturnColumn(description = "收款单")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "receipt_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '收款单'")
	private ReceiptInfo receiptInfo;

	/**
	 * 相对路径
	 */
	@ApiModelProperty("相对路径")
	@SaturnColumn(description = "相对路径")
	@Column(name = "relative_path", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT '相对路径'")
	private String relativePath;

	/**
	 * 原始文件名
	 */
	@ApiModelProperty("原始文件名")
	@SaturnColumn(description = "原始文件名")
	@Column(name = "file_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT '原始文件名'")
	private String fileName;

	/**
	 * 重命名后的文件名
	 */
	@ApiModelProperty("重命名后的文件名")
	@SaturnColumn(description = "重命名后的文件名")
	@Column(name = "re_file_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT '重命名后的文件名'")
	private String reFileName;

	// Owning side of the link, lazily fetched. Outside a session this may return an uninitialised
	// proxy.
	public ReceiptInfo getReceiptInfo() {
		return receiptInfo;
	}

	// Setting this is what actually writes receipt_id. It must be non-null before saving, and
	// adding the attachment to the receipt's set alone is not enough.
	public void setReceiptInfo(ReceiptInfo receiptInfo) {
		this.receiptInfo = receiptInfo;
	}

	public String getRelativePath() {
		return relativePath;
	}

	// Path stored as a string up to 255 characters, with no check that the file exists.
	public void setRelativePath(String relativePath) {
		this.relativePath = relativePath;
	}

	public String getFileName() {
		return fileName;
	}

	// The original name is kept apart from the renamed one, so both can be shown or resolved
	// later.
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

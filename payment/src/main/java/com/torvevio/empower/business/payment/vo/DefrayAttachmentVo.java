/*
 * Describes a file attached to a payment document. It links the nested receipt VO with the stored
 * relative path, the original file name and the renamed file name. Identity comes from UuidVo, and
 * the accessors get and set the fields directly.
 */
package com.torvevio.empower.business.payment.vo;

import com.torvevio.platform.common.vo.UuidVo;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 付款单附件Vo
 */
@SaturnEntity(name = "DefrayAttachmentVo", description = "付款单附件Vo")
@ApiModel(value = "DefrayAttachmentVo", description = "付款单附件Vo")
public class DefrayAttachmentVo extends UuidVo {

  /**
   * A fixed id, so serialized instances stay compatible while the fields stay compatible.
   */
  private static final long serialVersionUID = -1213355225784523174L;

  /**
   * Holds the whole related ReceiptInfoVo object, not just a code string, so callers can read more
   * than the receipt number.
   */
  @ApiModelProperty(value = "收款单编号")
  @SaturnColumn(description = "收款单编号")
  private ReceiptInfoVo receiptInfo;

  @SaturnColumn(description = "相对路径")
  @ApiModelProperty(value = "相对路径")
  private String relativePath;

  /**
   * The uploaded name is kept apart from reFileName, so the name shown to users can differ from
   * the stored one.
   */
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

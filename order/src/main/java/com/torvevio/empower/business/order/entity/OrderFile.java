/*
 * JPA entity for table order_file. Each row stores one attachment for an order: the order link, a
 * relative path, the file name as uploaded and the renamed file name. All four columns are
 * non-null, so each value must be set before saving. The table index is on create_time, a column
 * this class does not declare itself.
 */
package com.torvevio.empower.business.order.entity;

import com.torvevio.platform.common.entity.UuidOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 订单附件
 */
@ApiModel(value = "OrderFile", description = "订单文件")
@Entity
@Table(name = "order_file", indexes = {@Index(columnList = "create_time")})
@org.hibernate.annotations.Table(appliesTo = "order_file", comment = "订单文件")
public class OrderFile extends UuidOpEntity {
  private static final long serialVersionUID = 2938600835673212159L;

  /** 订单信息 */
  @ManyToOne(fetch = FetchType.LAZY, targetEntity = OrderInfo.class)
  @JoinColumn(name = "order_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 订单编号 '")
  @SaturnColumn(description = "订单技术编号")
  private OrderInfo orderInfo;
  /** 相对路径 */
  @Column(name = "relative_path", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 相对路径 '")
  @SaturnColumn(description = "相对路径")
  @ApiModelProperty("相对路径")
  private String relativePath;
  /** 原始文件名 */
  @Column(name = "file_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT '原始文件名 '")
  @SaturnColumn(description = "原始文件名")
  @ApiModelProperty("原始文件名")
  private String fileName;
  /** 重命名后的文件名 */
  @Column(name = "refile_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT '重命名后的文件名 '")
  @SaturnColumn(description = "重命名后的文件名")
  @ApiModelProperty("重命名后的文件名")
  private String reFileName;

  // Returns a lazy ManyToOne association. Many files can belong to one order.
  public OrderInfo getOrderInfo() {
    return orderInfo;
  }

  public void setOrderInfo(OrderInfo orderInfo) {
    this.orderInfo = orderInfo;
  }

  // Location text of up to 255 characters. This class only stores it and never resolves it against
  // any file system.
  public String getRelativePath() {
    return relativePath;
  }

  public void setRelativePath(String relativePath) {
    this.relativePath = relativePath;
  }

  // The name as uploaded, limited to 128 characters by the column.
  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  // The renamed file name, also limited to 128 characters.
  public String getReFileName() {
    return reFileName;
  }

  public void setReFileName(String reFileName) {
    this.reFileName = reFileName;
  }
}

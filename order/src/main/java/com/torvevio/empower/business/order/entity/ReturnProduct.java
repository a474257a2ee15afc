/*
 * Maps one line item of a return order to the return_product table as a JPA entity. Each row
 * points to its owning ReturnInfo through a lazily loaded, non-null return_id foreign key. It
 * stores the product code and name, barcode, unit, quantity, old and current unit price, subtotal,
 * gift type, a related document code and a remark. Nothing here derives or checks a value, so
 * callers set every field through the setters before the entity is persisted.
 */
package com.torvevio.empower.business.order.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 退货单商品清单
 */
@ApiModel(value = "ReturnProduct", description = "退货商品清单")
@Entity
@Table(name = "return_product", indexes = { @Index(columnList = "product_specification_code , unit_code"),
    @Index(columnList = "create_time") })
@org.hibernate.annotations.Table(appliesTo = "return_product", comment = "退货商品清单")
public class ReturnProduct extends TenantOpEntity {

  // Fixed so that serialized instances stay readable across rebuilds; changing it makes previously
  // serialized forms fail to deserialize.
  private static final long serialVersionUID = -2033407849526383755L;

  /** 字段说明：退货单技术编号 */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "return_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '退货单技术编号'")
  @SaturnColumn(description = "退货单编号")
  private ReturnInfo returnInfo;

  /**
   * 字段说明：商品（规格）编码
   */
  @Column(name = "product_specification_code", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 商品（规格）编码 '")
  @SaturnColumn(description = "商品（规格）编码")
  @ApiModelProperty("商品（规格）编码")
  private String productSpecificationCode;

  /**
   * 字段说明：商品（规格）名称
   */
  @Column(name = "product_specification_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 商品（规格）名称 '")
  @SaturnColumn(description = "商品（规格）名称")
  @ApiModelProperty("商品（规格）名称")
  private String productSpecificationName;

  /**
   * 字段说明：国际条码
   */
  @Column(name = "international_barcode", nullable = true, columnDefinition = "VARCHAR(128) COMMENT ' 国际条码 '")
  @SaturnColumn(description = "国际条码")
  @ApiModelProperty("国际条码")
  private String internationalBarcode;

  /**
   * 字段说明：单位
   */
  @Column(name = "unit_code", nullable = false, columnDefinition = "VARCHAR(64) COMMENT ' 单位 '")
  @SaturnColumn(description = "单位")
  @ApiModelProperty("单位")
  private String unitCode;

  /**
   * 字段说明：退货数量：默认为0，千位数代表.000
   */
  @Column(name = "return_quantity", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT ' 退货数量：默认为0，千位数代表.000 '")
  @SaturnColumn(description = "订货数量")
  @ApiModelProperty(" 退货数量：默认为0，千位数代表.000 ")
  private BigDecimal returnQuantity;

  /**
   * 字段说明：原始商品单价
   */
  @Column(name = "old_unit_price", nullable = true, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '原始商品单价 '")
  @SaturnColumn(description = "原始商品单价 ")
  @ApiModelProperty("原始商品单价 ")
  private BigDecimal oldUnitPrice;

  /**
   * 字段说明：退货商品单价
   */
  @Column(name = "unit_price", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '退货商品单价 '")
  @SaturnColumn(description = "退货商品单价 ")
  @ApiModelProperty("退货商品单价 ")
  private BigDecimal unitPrice;

  /**
   * 字段说明：小计金额
   */
  @Column(name = "subtotal_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT ' 小计金额 '")
  @SaturnColumn(description = "小计金额")
  @ApiModelProperty("小计金额")
  private BigDecimal subtotalAmount;

  /**
   * 字段说明：赠品性质：0：本品；1：赠品：2：返利品
   */
  @Column(name = "is_giveaway", nullable = false, columnDefinition = "INT(11) COMMENT '赠品性质：0：本品；1：赠品：2：返利品'")
  @SaturnColumn(description = "赠品性质：0：本品；1：赠品：2：返利品")
  @ApiModelProperty("赠品性质：0：本品；1：赠品：2：返利品")
  private Integer gift;

  /** 字段说明：关联的业务单据编码(如：发货单编码) */
  @Column(name = "relevance_code", nullable = true, columnDefinition = "VARCHAR(64) COMMENT ' 关联的业务单据编码(如：发货单编码) '")
  @SaturnColumn(description = "关联的业务单据编码(如：发货单编码)")
  @ApiModelProperty("关联的业务单据编码(如：发货单编码)")
  private String relevanceCode;

  /**
   * 字段说明：备注
   */
  @Column(name = "remark", nullable = true, columnDefinition = "VARCHAR(512) COMMENT ' 备注 '")
  @SaturnColumn(description = "备注")
  @ApiModelProperty("备注")
  private String remark;

  // Together with the unit code this forms the indexed pair, so lookups by product and unit can
  // use that index.
  public String getProductSpecificationCode() {
    return productSpecificationCode;
  }

  // The column is declared not nullable and 128 characters long, so a null or longer value is
  // refused by a schema built from this mapping.
  public void setProductSpecificationCode(String productSpecificationCode) {
    this.productSpecificationCode = productSpecificationCode;
  }

  public String getProductSpecificationName() {
    return productSpecificationName;
  }

  // Same limits as the product code: not nullable, 128 characters.
  public void setProductSpecificationName(String productSpecificationName) {
    this.productSpecificationName = productSpecificationName;
  }

  public String getInternationalBarcode() {
    return internationalBarcode;
  }

  // Optional; a null barcode is stored as a null column.
  public void setInternationalBarcode(String internationalBarcode) {
    this.internationalBarcode = internationalBarcode;
  }

  public String getUnitCode() {
    return unitCode;
  }

  // Not nullable, 64 characters, and the second part of the indexed (product code, unit code)
  // pair.
  public void setUnitCode(String unitCode) {
    this.unitCode = unitCode;
  }

  public String getRemark() {
    return remark;
  }

  // Optional free text, declared up to 512 characters.
  public void setRemark(String remark) {
    this.remark = remark;
  }

  public Integer getGift() {
    return gift;
  }

  // Stored as given with no range check; per the column comment 0 is the regular product, 1 a gift
  // and 2 a rebate item.
  public void setGift(Integer gift) {
    this.gift = gift;
  }

  // The association is fetched lazily, so this can return an uninitialized proxy whose fields load
  // only while the persistence session is still open.
  public ReturnInfo getReturnInfo() {
    return returnInfo;
  }

  // Required because return_id is not nullable, so an item must be attached to a ReturnInfo before
  // it is flushed.
  public void setReturnInfo(ReturnInfo returnInfo) {
    this.returnInfo = returnInfo;
  }

  public BigDecimal getReturnQuantity() {
    return returnQuantity;
  }

  // DECIMAL(20,4) holds up to 16 digits before the point and 4 after, so a value such as 2.12345
  // keeps only four decimals once stored.
  public void setReturnQuantity(BigDecimal returnQuantity) {
    this.returnQuantity = returnQuantity;
  }

  public BigDecimal getUnitPrice() {
    return unitPrice;
  }

  // Required price applied to the return, kept apart from oldUnitPrice, with the same
  // DECIMAL(20,4) range.
  public void setUnitPrice(BigDecimal unitPrice) {
    this.unitPrice = unitPrice;
  }

  public BigDecimal getSubtotalAmount() {
    return subtotalAmount;
  }

  // Stored as given; nothing in this class computes it from the quantity and unit price.
  public void setSubtotalAmount(BigDecimal subtotalAmount) {
    this.subtotalAmount = subtotalAmount;
  }

  public BigDecimal getOldUnitPrice() {
    return oldUnitPrice;
  }

  // Optional; may stay null when only the return unit price is known.
  public void setOldUnitPrice(BigDecimal oldUnitPrice) {
    this.oldUnitPrice = oldUnitPrice;
  }

  public String getRelevanceCode() {
    return relevanceCode;
  }

  // Optional code of a related business document, such as a delivery note, up to 64 characters.
  public void setRelevanceCode(String relevanceCode) {
    this.relevanceCode = relevanceCode;
  }

}

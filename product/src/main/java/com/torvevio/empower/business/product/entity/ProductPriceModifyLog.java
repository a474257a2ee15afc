/*
 * A JPA entity that records one price change per row, scoped per tenant. Product, specification,
 * unit and customer are copied in as code and name strings rather than relations, so a row does
 * not change when those records change later. Amounts use DECIMAL(20,4). The type codes match
 * those in the batch price request.
 */
package com.torvevio.empower.business.product.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * 一次价格修改的记录：修改前后的金额、调整方式和调整值。
 */
@ApiModel(value = "ProductPriceModifyLog", description = "商品价格修改日志")
@Entity
@Table(name = "`product_price_modify_log`",
        indexes = {
                @Index(columnList = "tenant_code"),
                @Index(columnList = "create_time")
        }
)
@org.hibernate.annotations.Table(appliesTo = "`product_price_modify_log`", comment = "商品价格修改日志")
public class ProductPriceModifyLog extends TenantOpEntity {

    private static final long serialVersionUID = 8763896597282193841L;

    // This is a plain string, and like every column in this log it is nullable, so a row can omit
    // any detail.
    @Column(name = "product_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 商品编码 '")
    @SaturnColumn(description = "商品编码")
    @ApiModelProperty(value = "商品编码")
    private String productCode;

    @Column(name = "product_name", nullable = true, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 商品名称 '")
    @SaturnColumn(description = "商品名称")
    @ApiModelProperty(value = "商品名称")
    private String productName;

    // The specification code and name are both copied, so the row still shows a name even if no
    // specification record is looked up.
    @Column(name = "product_specification_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 规格编号 '")
    @SaturnColumn(description = "规格编号")
    @ApiModelProperty(value = "规格编号")
    private String productSpecificationCode;

    @Column(name = "product_specification_name", nullable = true, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 规格名称 '")
    @SaturnColumn(description = "规格名称")
    @ApiModelProperty(value = "规格名称")
    private String productSpecificationName;

    @Column(name = "unit_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 单位编号 '")
    @SaturnColumn(description = "单位编号")
    @ApiModelProperty(value = "单位编号")
    private String unitCode;

    @Column(name = "unit_name", nullable = true, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 单位名称 '")
    @SaturnColumn(description = "单位名称")
    @ApiModelProperty(value = "单位名称")
    private String unitName;

    // This allows 255 characters, wider than the product code's 64. A customer-specific price
    // change fills it, and other changes can leave it null.
    @Column(name = "customer_code", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 客户编码 '")
    @SaturnColumn(description = "客户编码")
    @ApiModelProperty(value = "客户编码")
    private String customerCode;

    @Column(name = "customer_name", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 客户名称 '")
    @SaturnColumn(description = "客户名称")
    @ApiModelProperty(value = "客户名称")
    private String customerName;

    // 1 is the selling price and 2 is the reference purchase price, the same codes as the
    // priceType in the batch price request.
    @Column(name = "price_type", nullable = true, columnDefinition = "INT COMMENT ' 价格类型（1：销售价，2：参考进货价） '")
    @SaturnColumn(description = "价格类型（1：销售价，2：参考进货价）")
    @ApiModelProperty(value = "价格类型（1：销售价，2：参考进货价）")
    private Integer priceType;

    // The codes 1 to 4 mean add an amount, add a ratio, subtract an amount and subtract a ratio.
    // They decide whether adjustMoney is money or a fraction.
    @Column(name = "adjust_type", nullable = true, columnDefinition = "INT COMMENT ' 调整方式（1：按金额增加，2：按比例增加，3：按金额减少，4：按比例减少） '")
    @SaturnColumn(description = "调整方式（1：按金额增加，2：按比例增加，3：按金额减少，4：按比例减少）")
    @ApiModelProperty(value = "调整方式（1：按金额增加，2：按比例增加，3：按金额减少，4：按比例减少）")
    private Integer adjustType;

    // DECIMAL(20,4) holds up to 16 digits before the point and 4 after it. A ratio of 0.1 is
    // stored as 0.1000.
    @Column(name = "adjust_money", nullable = true, columnDefinition = "DECIMAL(20,4) COMMENT ' 调整值 '")
    @SaturnColumn(description = "调整值")
    @ApiModelProperty(value = "调整值")
    private BigDecimal adjustMoney;

    // This is stored next to afterMoney, so a row can be read on its own without recomputing
    // anything. Both use the DECIMAL(20,4) type.
    @Column(name = "old_money", nullable = true, columnDefinition = "DECIMAL(20,4) COMMENT ' 修改前金额 '")
    @SaturnColumn(description = "修改前金额")
    @ApiModelProperty(value = "修改前金额")
    private BigDecimal oldMoney;

    // This has the same scale of four decimals as oldMoney. A value with more decimal places
    // cannot be kept exactly in this column.
    @Column(name = "after_money", nullable = true, columnDefinition = "DECIMAL(20,4) COMMENT ' 修改后金额 '")
    @SaturnColumn(description = "修改后金额")
    @ApiModelProperty(value = "修改后金额")
    private BigDecimal afterMoney;

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductSpecificationCode() {
        return productSpecificationCode;
    }

    public void setProductSpecificationCode(String productSpecificationCode) {
        this.productSpecificationCode = productSpecificationCode;
    }

    public String getProductSpecificationName() {
        return productSpecificationName;
    }

    public void setProductSpecificationName(String productSpecificationName) {
        this.productSpecificationName = productSpecificationName;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public Integer getPriceType() {
        return priceType;
    }

    public void setPriceType(Integer priceType) {
        this.priceType = priceType;
    }

    public Integer getAdjustType() {
        return adjustType;
    }

    public void setAdjustType(Integer adjustType) {
        this.adjustType = adjustType;
    }

    public BigDecimal getAdjustMoney() {
        return adjustMoney;
    }

    public void setAdjustMoney(BigDecimal adjustMoney) {
        this.adjustMoney = adjustMoney;
    }

    public BigDecimal getOldMoney() {
        return oldMoney;
    }

    public void setOldMoney(BigDecimal oldMoney) {
        this.oldMoney = oldMoney;
    }

    public BigDecimal getAfterMoney() {
        return afterMoney;
    }

    public void setAfterMoney(BigDecimal afterMoney) {
        this.afterMoney = afterMoney;
    }
}

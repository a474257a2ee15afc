/*
 * JPA entity for one row of table sale_policy_product: a single product specification enrolled in
 * a sale policy, with its optional order threshold, special price, gift and purchase limits. Each
 * row points to its owning SalePolicy through a lazy many-to-one link stored in sale_policy_id.
 * The accessors only read and write fields, with no validation, defaults or derived values. The
 * nullable=false rules and the unique index are enforced by the database when the row is flushed,
 * not when a setter is called.
 */
package com.torvevio.empower.business.policy.entity;

import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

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
 * The unique index on (sale_policy_id, product_specification_code) means one policy can list a
 * given specification only once, and a second such row fails on insert. product_code is not in the
 * index, so one product can appear several times under a policy with different specifications.
 * Each columnDefinition supplies the full SQL type for generated DDL, so the length and precision
 * attributes beside it should be kept in step with it.
 */
@Entity
@Table(
        name = "sale_policy_product",
        indexes = {
                @Index(columnList = "sale_policy_id , product_specification_code", unique = true)
        }
)
@org.hibernate.annotations.Table(appliesTo = "sale_policy_product", comment = "优惠政策-促销商品-本品详情")
@SaturnDomain(value = "policy")
public class SalePolicyProducts extends UuidEntity {

    // Fixed serialization id; changing it makes earlier serialized instances of this class
    // unreadable.
    private static final long serialVersionUID = 4992957146373602228L;

    /**
     * 非空
     * 关联优惠政策
     */
    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name="sale_policy_id", nullable=false, columnDefinition="VARCHAR(255) COMMENT '对应的优惠政策'")
    @SaturnColumn(description = "对应的优惠政策")
    @ApiModelProperty("对应的优惠政策")
    private SalePolicy salePolicy;

    /**
     * 非空
     * 促销商品编号
     */
    @Column(
            name = "product_code",
            nullable = false,
            length = 128,
            columnDefinition = "VARCHAR(128) COMMENT '商品编码'"
    )
    @SaturnColumn(description = "商品编码")
    @ApiModelProperty("商品编码")
    private String productCode;

    /**
     * 非空
     * 促销商品名称
     */
    @Column(
            name = "product_name",
            nullable = false,
            length = 128,
            columnDefinition = "VARCHAR(128) COMMENT '商品名称'"
    )
    @SaturnColumn(description = "商品名称")
    @ApiModelProperty("商品名称")
    private String productName;

    /**
     * 非空
     * 促销商品规格编号
     */
    @Column(
            name = "product_specification_code",
            nullable = false,
            length = 128,
            columnDefinition = "VARCHAR(128) COMMENT '商品（规格）编码 '"
    )
    @SaturnColumn(description = "商品（规格）编码")
    @ApiModelProperty("商品（规格）编码")
    private String productSpecificationCode;

    /**
     * 非空
     * 促销商品规格名称
     */
    @Column(
            name = "product_specification_name",
            nullable = false,
            length = 128,
            columnDefinition = "VARCHAR(128) COMMENT '商品（规格）名称'"
    )
    @SaturnColumn(description = "商品（规格）名称")
    @ApiModelProperty("商品（规格）名称")
    private String productSpecificationName;

    /**
     * 非空
     * 促销商品单位编码
     */
    @Column(
            name = "unit_code",
            nullable = false,
            length = 64,
            columnDefinition = "VARCHAR(64) COMMENT '单位编号 '"
    )
    @SaturnColumn(description = "单位编号")
    @ApiModelProperty("单位编号")
    private String unitCode;

    /**
     * 非空
     * 促销商品单位名称
     */
    @Column(
            name = "unit_name",
            nullable = false,
            length = 64,
            columnDefinition = "VARCHAR(64) COMMENT '单位名称'"
    )
    @SaturnColumn(description = "单位名称")
    @ApiModelProperty("单位名称")
    private String unitName;

    /**
     * 可能的起订数类型
     */
    @Column(
            name = "threshold_type",
            nullable = true,
            columnDefinition = "INT(11) COMMENT '可能的起订量类型（1：单价金额；2：总金额；3：数量）'"
    )
    @SaturnColumn(description = "可能的起订数量类型（1：单价金额；2：总金额；3：数量）")
    @ApiModelProperty("可能的起订数量类型（1：单价金额；2：总金额；3：数量）")
    private Integer thresholdType;

    /**
     * 可能的起订数
     */
    @Column(
            name = "threshold",
            nullable = true,
            precision = 20,
            scale = 4,
            columnDefinition = "DECIMAL(20,4)  COMMENT '可能的起订量（包含）'"
    )
    @SaturnColumn(description = "可能的起订量（包含）")
    @ApiModelProperty("可能的起订量（包含）")
    private BigDecimal threshold;

    /**
     * 指定的价格
     */
    @Column(
            name = "specific_price",
            nullable = true,
            precision = 20,
            scale = 4,
            columnDefinition = "DECIMAL(20,4)  COMMENT '在“特价”营销活动时设定的指定价格'"
    )
    @SaturnColumn(description = "在“特价”营销活动时设定的指定价格")
    @ApiModelProperty("在“特价”营销活动时设定的指定价格")
    private BigDecimal specificPrice;

    /**
     * 赠品编号
     */
    @Column(
            name = "gift_code",
            length = 255,
            nullable = true,
            columnDefinition = "VARCHAR(255) COMMENT '可能的赠品编号'"
    )
    @SaturnColumn(description = "可能的赠品编号")
    @ApiModelProperty("可能的赠品编号")
    private String giftCode;


    /**
     * 赠品名称
     */
    @Column(
            name = "gift_name",
            length = 255,
            nullable = true,
            columnDefinition = "VARCHAR(255) COMMENT '可能的赠品名称'"
    )
    @SaturnColumn(description = "可能的赠品名称")
    @ApiModelProperty("可能的赠品名称")
    private String giftName;

    /**
     * 赠品规格编号
     */
    @Column(
            name = "gift_specification_code",
            length = 255,
            nullable = true,
            columnDefinition = "VARCHAR(255) COMMENT '可能的赠品规格编号（只有要求商品和赠品对应时，才会有值）'"
    )
    @SaturnColumn(description = "可能的赠品规格编号（只有要求商品和赠品对应时，才会有值）")
    @ApiModelProperty("可能的赠品规格编号（只有要求商品和赠品对应时，才会有值）")
    private String giftSpecificationCode;

    /**
     * 赠品规格名称
     */
    @Column(
            name = "gift_specification_name",
            length = 255,
            nullable = true,
            columnDefinition = "VARCHAR(255) COMMENT '可能的赠品规格名称（只有要求商品和赠品对应时，才会有值）'"
    )
    @SaturnColumn(description = "可能的赠品规格名称（只有要求商品和赠品对应时，才会有值）")
    @ApiModelProperty("可能的赠品规格名称（只有要求商品和赠品对应时，才会有值）")
    private String giftSpecificationName;

    /**
     * 赠品单位编号
     */
    @Column(
            name = "gift_unit_code",
            nullable = true,
            length = 64,
            columnDefinition = "VARCHAR(64) COMMENT '赠品单位编号'"
    )
    @SaturnColumn(description = "赠品单位编号")
    @ApiModelProperty("可能的赠品单位编号")
    private String giftUnitCode;

    /**
     * 赠品单位名称
     */
    @Column(
            name = "gift_unit_name",
            nullable = true,
            length = 64,
            columnDefinition = "VARCHAR(64) COMMENT '赠品单位名称'"
    )
    @SaturnColumn(description = "赠品单位名称")
    @ApiModelProperty("赠品单位名称")
    private String giftUnitName;


    /**
     * 赠品数量。只能为整数
     */
    @Column(
            name = "gift_quantity",
            nullable = true,
            length = 11,
            columnDefinition = "INT(11) COMMENT '赠品数量，只能为整数'"
    )
    @SaturnColumn(description = "赠品数量，只能为整数")
    @ApiModelProperty("赠品数量，只能为整数")
    private Integer giftQuantity;

    /**
     * 总活动限购量
     */
    @Column(
            name = "limited_total",
            nullable = true,
            precision = 20,
            scale = 4,
            columnDefinition = "DECIMAL(20,4) COMMENT '总活动限购量'"
    )
    @SaturnColumn(description = "总活动限购量")
    @ApiModelProperty("总活动限购量")
    private BigDecimal limitedTotal;

    /**
     * 每客限购量
     */
    @Column(
            name = "limited_per_customer",
            nullable = true,
            precision = 20,
            scale = 4,
            columnDefinition = "DECIMAL(20,4) COMMENT '每客限购量'"
    )
    @SaturnColumn(description = "每客限购量")
    @ApiModelProperty("每客限购量")
    private BigDecimal limitedPerCustomer;

    // The association is lazy, so this may return an uninitialised proxy. Reading its fields after
    // the persistence session has closed can throw instead of returning data.
    public SalePolicy getSalePolicy() {
        return salePolicy;
    }

    // Non-null column of at most 128 characters. It identifies the product, while
    // getProductSpecificationCode identifies the variant that the unique index checks.
    public String getProductCode() {
        return productCode;
    }

    // No check here; null or overlong values are only rejected when the row is written.
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    // Required display name, also limited to 128 characters in the column.
    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    // Optional gift code. Null means this row carries no gift.
    public String getGiftCode() {
        return giftCode;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    // Optional gift name, up to 255 characters, stored independently of giftCode with no
    // consistency check.
    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    // Required before flush because sale_policy_id is not nullable. Moving the row to a policy
    // that already lists the same specification code breaks the unique index.
    public void setSalePolicy(SalePolicy salePolicy) {
        this.salePolicy = salePolicy;
    }

    // Required specification name, up to 128 characters.
    public String getProductSpecificationName() {
        return productSpecificationName;
    }

    public void setProductSpecificationName(String productSpecificationName) {
        this.productSpecificationName = productSpecificationName;
    }

    // Required unit name, up to 64 characters, paired with getUnitCode.
    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    // Per its column comment, only filled when product and gift must correspond one to one.
    public String getGiftSpecificationName() {
        return giftSpecificationName;
    }

    public void setGiftSpecificationName(String giftSpecificationName) {
        this.giftSpecificationName = giftSpecificationName;
    }

    // Optional gift unit name, up to 64 characters.
    public String getGiftUnitName() {
        return giftUnitName;
    }

    public void setGiftUnitName(String giftUnitName) {
        this.giftUnitName = giftUnitName;
    }

    // Inclusive minimum that an order must reach for this row to apply. How it is read depends on
    // getThresholdType. The DECIMAL(20,4) column holds four fractional digits.
    public BigDecimal getThreshold() {
        return threshold;
    }

    public void setThreshold(BigDecimal threshold) {
        this.threshold = threshold;
    }

    // Code from the column comment: 1 means unit-price amount, 2 total amount, 3 quantity. For
    // example, type 3 with threshold 10 means at least 10 units. The value is not range-checked,
    // and null leaves no threshold kind.
    public Integer getThresholdType() {
        return thresholdType;
    }

    public void setThresholdType(Integer thresholdType) {
        this.thresholdType = thresholdType;
    }

    // Required variant code, up to 128 characters, and part of the unique index with the policy
    // id.
    public String getProductSpecificationCode() {
        return productSpecificationCode;
    }

    // Changing this on a persisted row can collide with another row of the same policy at flush.
    public void setProductSpecificationCode(String productSpecificationCode) {
        this.productSpecificationCode = productSpecificationCode;
    }

    // Required unit code, up to 64 characters.
    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    // Like the gift specification name, only set when product and gift correspond one to one.
    // Otherwise it is null.
    public String getGiftSpecificationCode() {
        return giftSpecificationCode;
    }

    public void setGiftSpecificationCode(String giftSpecificationCode) {
        this.giftSpecificationCode = giftSpecificationCode;
    }

    // Optional gift unit code, up to 64 characters.
    public String getGiftUnitCode() {
        return giftUnitCode;
    }

    public void setGiftUnitCode(String giftUnitCode) {
        this.giftUnitCode = giftUnitCode;
    }

    // Whole-number gift count stored as INT. The length attribute on its column has no effect on
    // an integer type.
    public Integer getGiftQuantity() {
        return giftQuantity;
    }

    // Accepts null and any integer, including zero or negative values, without checking.
    public void setGiftQuantity(Integer giftQuantity) {
        this.giftQuantity = giftQuantity;
    }

    // Set price used in a special-price activity, DECIMAL(20,4). Null when the policy sets no
    // price.
    public BigDecimal getSpecificPrice() {
        return specificPrice;
    }

    public void setSpecificPrice(BigDecimal specificPrice) {
        this.specificPrice = specificPrice;
    }

    // Cap on quantity across the whole activity, DECIMAL(20,4). Null means no cap is stored; this
    // class never compares it with per-customer limits.
    public BigDecimal getLimitedTotal() {
        return limitedTotal;
    }

    public void setLimitedTotal(BigDecimal limitedTotal) {
        this.limitedTotal = limitedTotal;
    }

    // Cap per customer, stored separately from the overall cap. Nothing here checks that it does
    // not exceed limitedTotal.
    public BigDecimal getLimitedPerCustomer() {
        return limitedPerCustomer;
    }

    // Plain assignment. Any ordering between the two limits must be enforced by the caller.
    public void setLimitedPerCustomer(BigDecimal limitedPerCustomer) {
        this.limitedPerCustomer = limitedPerCustomer;
    }
}

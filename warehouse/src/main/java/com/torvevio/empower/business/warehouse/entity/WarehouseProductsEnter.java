/*
 * Maps one row of the warehouse_products_enter table, the header of a stock-in document, as a JPA
 * entity that also carries Swagger and Saturn field descriptions. Each header belongs to exactly
 * one WarehouseInfo and lists its goods through the products set, whose link is owned by the child
 * rows. The class only holds values through plain getters and setters; it checks no codes, states
 * or amounts itself.
 */
package com.torvevio.empower.business.warehouse.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

/**
 * @Description 商品入库单信息
 */
@Entity
@Table(name = "`warehouse_products_enter`", indexes = {
        @Index(columnList = "tenant_code , enter_code", unique = true),
        @Index(columnList = "tenant_code , relevance_code"),
        @Index(columnList = "create_time")
})
@ApiModel(value = "WarehouseProductsEnter", description = "商品入库单信息")
@org.hibernate.annotations.Table(appliesTo = "`warehouse_products_enter`", comment = "商品入库单信息")
public class WarehouseProductsEnter extends TenantOpEntity {
    // Fixed serialization id; changing it makes instances serialized under the old value
    // unreadable.
    private static final long serialVersionUID = 3428412207793974035L;

    // Required lazy link to the warehouse through warehouse_info_id; touching it after the
    // persistence context closes can raise Hibernate's lazy-initialization error.
    @ApiModelProperty("对应的仓库信息")
    @ManyToOne(fetch = FetchType.LAZY)
    @SaturnColumn(description = "对应的仓库信息")
    @JoinColumn(name = "warehouse_info_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 对应的仓库信息编码 '")
    private WarehouseInfo warehouseInfo;
    // Required, at most 64 characters, and unique only together with tenant_code, so two tenants
    // may reuse the same enter code but one tenant may not.
    @Column(name = "enter_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 入库单号 '")
    @SaturnColumn(description = "入库单号")
    @ApiModelProperty("入库单号")
    private String enterCode;
    // Optional code of the related business document, indexed with tenant_code so lookups by
    // related document stay within one tenant.
    @Column(name = "relevance_code", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 关联单据,业务编号 '")
    @SaturnColumn(description = "关联单据,业务编号")
    @ApiModelProperty("关联单据,业务编号")
    private String relevanceCode;
    // Both supplier/customer fields are nullable, since not every stock-in type involves an
    // outside party.
    @Column(name = "supplier_customer_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 供应商/客户编码 '")
    @SaturnColumn(description = "供应商/客户编码")
    @ApiModelProperty("供应商/客户编码")
    private String supplierCustomerCode;

    @Column(name = "supplier_customer_name", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 供应商/客户名称 '")
    @SaturnColumn(description = "供应商/客户名称")
    @ApiModelProperty("供应商/客户名称")
    private String supplierCustomerName;
    // Required integer code for the entry type: 0 opening stock, 1 purchase, 2 sales return, 3
    // other, 4 vehicle sales, 5 transfer; nothing here rejects other values.
    @Column(name = "type", nullable = false, columnDefinition = "INT(11) COMMENT ' 入库类型，0:期初入库 1：采购入库 2：销售退货 3：其他入库  4:车销入库 5:调拨入库'")
    @SaturnColumn(description = "入库类型，0:期初入库 1：采购入库 2：销售退货 3：其他入库  4:车销入库 5:调拨入库")
    @ApiModelProperty("入库类型，0:期初入库 1：采购入库 2：销售退货 3：其他入库  4:车销入库 5:调拨入库")
    private Integer type;
    // Required integer code for the state: 1 pending, 2 entered, 3 cancelled; transitions are not
    // enforced by this class.
    @Column(name = "state", nullable = false, columnDefinition = "INT(11) COMMENT '状态，1：待入库 2：已入库 3:已取消'")
    @SaturnColumn(description = "状态，1：待入库 2：已入库 3:已取消")
    @ApiModelProperty("状态，1：待入库 2：已入库 3:已取消")
    private Integer state;
    // DECIMAL(20,4) leaves at most 16 digits before the point and 4 after, e.g. 1234.5678 fits
    // exactly.
    @Column(name = "amount", nullable = false, columnDefinition = "DECIMAL(20,4) COMMENT ' 入库金额 '")
    @SaturnColumn(description = "入库金额")
    @ApiModelProperty("入库金额")
    private BigDecimal amount;
    // Required; JSON reads and writes it as yyyy-MM-dd and the column stores a date only, so any
    // time of day is not kept.
    @JsonFormat(pattern = "yyyy-MM-dd")
    @Column(name = "estimate_enter_date", nullable = false, columnDefinition = "date COMMENT ' 预计入库日期 '")
    @SaturnColumn(description = "预计入库日期")
    @ApiModelProperty("预计入库日期")
    private Date estimateEnterDate;
    // Nullable datetime, presumably filled when goods are actually entered; it has no JsonFormat,
    // so Jackson uses its default date form.
    @Column(name = "enter_date", columnDefinition = "datetime COMMENT ' 入库日期 '")
    @SaturnColumn(description = "入库日期")
    @ApiModelProperty("入库日期")
    private Date enterDate;
    @Column(name = "agent_user", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 经办人 '")
    @SaturnColumn(description = "经办人")
    @ApiModelProperty("经办人")
    private String agentUser;
    @Column(name = "remark", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 备注 '")
    @SaturnColumn(description = "备注")
    @ApiModelProperty("备注")
    private String remark;
    // Inverse side: mappedBy makes the child's warehouseProductsEnter field own the foreign key,
    // and no cascade is declared, so each child must set that field and be saved itself. Loaded
    // rows come sorted by productSpecificationCode ascending.
    @ApiModelProperty("入库商品")
    @SaturnColumn(description = "入库商品")
    @OrderBy("productSpecificationCode asc")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "warehouseProductsEnter")
    private Set<WarehouseProductsEnterProduct> products;

    public WarehouseInfo getWarehouseInfo() {
        return warehouseInfo;
    }

    public void setWarehouseInfo(WarehouseInfo warehouseInfo) {
        this.warehouseInfo = warehouseInfo;
    }

    public String getEnterCode() {
        return enterCode;
    }

    public void setEnterCode(String enterCode) {
        this.enterCode = enterCode;
    }

    public String getRelevanceCode() {
        return relevanceCode;
    }

    public void setRelevanceCode(String relevanceCode) {
        this.relevanceCode = relevanceCode;
    }

    public String getSupplierCustomerCode() {
        return supplierCustomerCode;
    }

    public void setSupplierCustomerCode(String supplierCustomerCode) {
        this.supplierCustomerCode = supplierCustomerCode;
    }

    public String getSupplierCustomerName() {
        return supplierCustomerName;
    }

    public void setSupplierCustomerName(String supplierCustomerName) {
        this.supplierCustomerName = supplierCustomerName;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public Date getEstimateEnterDate() {
        return estimateEnterDate;
    }

    public void setEstimateEnterDate(Date estimateEnterDate) {
        this.estimateEnterDate = estimateEnterDate;
    }

    public Date getEnterDate() {
        return enterDate;
    }

    public void setEnterDate(Date enterDate) {
        this.enterDate = enterDate;
    }

    public String getAgentUser() {
        return agentUser;
    }

    public void setAgentUser(String agentUser) {
        this.agentUser = agentUser;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    // Returns the held set itself, which may be null on a new instance or an uninitialized lazy
    // collection on a loaded one.
    public Set<WarehouseProductsEnterProduct> getProducts() {
        return products;
    }

    // Only swaps the reference held here; the children's back links are not touched, so the
    // database link does not change through this call alone.
    public void setProducts(Set<WarehouseProductsEnterProduct> products) {
        this.products = products;
    }
}

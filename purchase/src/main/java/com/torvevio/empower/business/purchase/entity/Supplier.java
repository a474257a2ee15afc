/*
 * JPA entity for a supplier row in the supplier table, holding identity and contact data, bank and
 * invoicing details, an enable flag and a remark, with the tenant code and other base fields
 * inherited from TenantOpEntity. Its products set is the inverse side of SupplierProduct.supplier.
 * The supplier_id foreign key lives on the product row, the set is fetched lazily, and removing a
 * Supplier through the EntityManager cascades the removal to its products. Accessors read and
 * write fields with no validation, so required values are enforced only by the column mappings.
 */
package com.torvevio.empower.business.purchase.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * 供应商
 */
@Entity
@Table(name = "`supplier`")
@ApiModel(value = "Supplier", description = "供应商")
@org.hibernate.annotations.Table(appliesTo = "`supplier`", comment = "供应商")
public class Supplier extends TenantOpEntity {
    private static final long serialVersionUID = 1L;

    /** 供应商编码 */
    @Column(name = "supplier_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 供应商编码 '")
    @SaturnColumn(description = "供应商编码")
    @ApiModelProperty("供应商编码")
    private String supplierCode;

    /** 供应商名称 */
    @Column(name = "supplier_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 供应商名称 '")
    @SaturnColumn(description = "供应商名称")
    @ApiModelProperty("供应商名称")
    private String supplierName;

    /** 联系人 */
    @Column(name = "contanct", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 联系人 '")
    @SaturnColumn(description = "联系人")
    @ApiModelProperty("联系人")
    private String contanct;

    /** 手机号 */
    @Column(name = "mobile", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 手机号 '")
    @SaturnColumn(description = "手机号")
    @ApiModelProperty("手机号")
    private String mobile;

    /** 供应商地址 */
    @Column(name = "supplier_address", length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 供应商地址 '")
    @SaturnColumn(description = "供应商地址")
    @ApiModelProperty("供应商地址")
    private String supplierAddress;

    /** 开户名称 */
    @Column(name = "account_name", length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 开户名称 '")
    @SaturnColumn(description = "开户名称")
    @ApiModelProperty("开户名称")
    private String accountName;

    /** 开户银行 */
    @Column(name = "bank_name", length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 开户银行 '")
    @SaturnColumn(description = "开户银行")
    @ApiModelProperty("开户银行")
    private String bankName;

    /** 银行账号 */
    @Column(name = "bank_code", length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 银行账号 '")
    @SaturnColumn(description = "银行账号")
    @ApiModelProperty("银行账号")
    private String bankCode;

    /** 开票抬头 */
    @Column(name = "invoice_title", length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 开票抬头 '")
    @SaturnColumn(description = "开票抬头")
    @ApiModelProperty("开票抬头")
    private String invoiceTitle;

    /** 纳税人识别号 */
    @Column(name = "taxpayer_number", length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 纳税人识别号 '")
    @SaturnColumn(description = "纳税人识别号")
    @ApiModelProperty("纳税人识别号")
    private String taxpayerNumber;

    /** 状态(0:禁用,1:启用) */
    @Column(name = "tstatus", nullable = false, columnDefinition = "INT(11) COMMENT ' 状态(0:禁用,1:启用) '")
    @SaturnColumn(description = "状态(0:禁用,1:启用)")
    @ApiModelProperty("状态(0:禁用,1:启用)")
    private Integer tstatus;

    /** 备注信息 */
    @Column(name = "remark", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 备注信息 '")
    @SaturnColumn(description = "备注信息")
    @ApiModelProperty("备注信息")
    private String remark;

    /** 供应商商品 */
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.REMOVE, mappedBy = "supplier")
    @SaturnColumn(description = "供应商商品")
    @ApiModelProperty("供应商商品")
    private Set<SupplierProduct> products;

    public String getSupplierCode() {
        return supplierCode;
    }

    /**
     * Supplier code is mapped non-null with length 64. SupplierProduct keeps its own copy of this
     * code, so changing it here leaves existing product rows unchanged, and
     * SupplierProductRepository.findBySupplierCodeAndTenantCode looks products up by that copy.
     */
    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getContanct() {
        return contanct;
    }

    public void setContanct(String contanct) {
        this.contanct = contanct;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Like code, name and contact, the mobile number is mapped nullable = false, and no setter
     * checks for null, so a missing value surfaces only when the row is written.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSupplierAddress() {
        return supplierAddress;
    }

    public void setSupplierAddress(String supplierAddress) {
        this.supplierAddress = supplierAddress;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getTaxpayerNumber() {
        return taxpayerNumber;
    }

    public void setTaxpayerNumber(String taxpayerNumber) {
        this.taxpayerNumber = taxpayerNumber;
    }

    public Integer getTstatus() {
        return tstatus;
    }

    /**
     * The column comment defines 0 as disabled and 1 as enabled, but the setter accepts any
     * Integer, including null, which the non-null mapping rejects only on write.
     */
    public void setTstatus(Integer tstatus) {
        this.tstatus = tstatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * This is null on a newly constructed Supplier until it is set. Reading an uninitialized lazy
     * set on a detached instance may fail in Hibernate.
     */
    public Set<SupplierProduct> getProducts() {
        return products;
    }

    /**
     * Replacing this set changes no supplier_id, because the mapping is mappedBy supplier. Each
     * SupplierProduct needs setSupplier called for the link to be stored.
     */
    public void setProducts(Set<SupplierProduct> products) {
        this.products = products;
    }
}

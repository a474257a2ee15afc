/*
 * Holds one supplier's master data for API use: code and name, contact person and mobile number,
 * address, bank account details, invoice title, taxpayer number, an enabled flag and a remark.
 * Tenant and operation fields come from TenantOpVo. Every getter and setter passes its value
 * straight through, so the formats of the mobile number, bank account and taxpayer number are not
 * checked here.
 */
package com.torvevio.empower.business.purchase.vo;

import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 供应商Vo
 */
@ApiModel(value = "SupplierVo", description = "供应商Vo")
public class SupplierVo extends TenantOpVo {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("供应商编码")
    private String supplierCode;

    @ApiModelProperty("供应商名称")
    private String supplierName;

    /**
     * The field and its accessors are spelled contanct. With bean-style serialization the property
     * name follows getContanct, so renaming the field or its accessors changes the name clients
     * see.
     */
    @ApiModelProperty("联系人")
    private String contanct;

    @ApiModelProperty("手机号")
    private String mobile;

    @ApiModelProperty("供应商地址")
    private String supplierAddress;

    @ApiModelProperty("开户名称")
    private String accountName;

    @ApiModelProperty("开户银行")
    private String bankName;

    /**
     * Per its label this holds the bank account number. It is kept as a String, so leading zeros
     * and long digit runs survive.
     */
    @ApiModelProperty("银行账号")
    private String bankCode;

    @ApiModelProperty("开票抬头")
    private String invoiceTitle;

    /**
     * The taxpayer identification number is stored as text, with no length or format validation.
     */
    @ApiModelProperty("纳税人识别号")
    private String taxpayerNumber;

    /**
     * Per the API label, 0 means disabled and 1 means enabled; any other integer or null is stored
     * unchanged.
     */
    @ApiModelProperty("状态(0:禁用,1:启用)")
    private Integer tstatus;

    @ApiModelProperty("备注信息")
    private String remark;

    public String getSupplierCode() {
        return supplierCode;
    }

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

    public void setTstatus(Integer tstatus) {
        this.tstatus = tstatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

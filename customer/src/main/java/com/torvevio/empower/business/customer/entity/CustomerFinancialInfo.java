/*
 * Maps the customer_financial_info table, which holds a customer's invoicing, tax, address, bank
 * and business-licence details as optional text columns. The entity links one-to-one to its
 * Customer and one-to-many to CustomerFinancialInfoPicture rows. This side owns the customer link.
 * The picture side owns the join column for the pictures. The Swagger and SaturnColumn annotations
 * only describe each field to the API and the platform; persistence comes from the JPA
 * annotations.
 */
package com.torvevio.empower.business.customer.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

@ApiModel(value = "CustomerFinancialInfo", description = "客户财务信息")
@Entity
@Table(name = "`customer_financial_info`")
@org.hibernate.annotations.Table(appliesTo = "`customer_financial_info`", comment = "客户财务信息")
public class CustomerFinancialInfo extends TenantOpEntity {

	private static final long serialVersionUID = -4950239683017019354L;

	/**
	 * Every text column in this class is nullable, so a row may be saved with any subset of the
	 * details filled in. Schema generation emits the columnDefinition text, so a change to length
	 * must be made there too.
	 */
	@ApiModelProperty("发票抬头")
	@SaturnColumn(description = "发票抬头")
	@Column(name = "invoice_lookup", length = 255, nullable = true, columnDefinition = "VARCHAR(255) COMMENT ' 发票抬头 '")
	private String invoiceLookup;

	@ApiModelProperty("纳税人识别号")
	@SaturnColumn(description = "纳税人识别号")
	@Column(name = "taxpayer_identification_number", length = 255, nullable = true, columnDefinition = "VARCHAR(255) COMMENT ' 纳税人识别号 '")
	private String taxpayerIdentificationNumber;

	@ApiModelProperty("地址")
	@SaturnColumn(description = "地址")
	@Column(name = "address", length = 255, nullable = true, columnDefinition = "VARCHAR(255) COMMENT ' 地址 '")
	private String address;

	/**
	 * Phone is capped at 64 characters, unlike the 255 allowed for the address and invoice fields,
	 * so a longer value does not fit the column.
	 */
	@ApiModelProperty("电话")
	@SaturnColumn(description = "电话")
	@Column(name = "phone", length = 64, nullable = true, columnDefinition = "VARCHAR(64) COMMENT ' 电话 '")
	private String phone;

	@ApiModelProperty("开户名称")
	@SaturnColumn(description = "开户名称")
	@Column(name = "account_name", length = 255, nullable = true, columnDefinition = "VARCHAR(255) COMMENT ' 开户名称 '")
	private String accountName;

	@ApiModelProperty("开户银行")
	@SaturnColumn(description = "开户银行")
	@Column(name = "bank_name", length = 128, nullable = true, columnDefinition = "VARCHAR(128) COMMENT ' 开户银行 '")
	private String bankName;

	@ApiModelProperty("银行卡账号")
	@SaturnColumn(description = "银行卡账号")
	@Column(name = "bank_card_account", length = 128, nullable = true, columnDefinition = "VARCHAR(128) COMMENT ' 银行卡账号 '")
	private String bankCardAccount;

	@ApiModelProperty("公司法人")
	@SaturnColumn(description = "公司法人")
	@Column(name = "legal_person", length = 128, nullable = true, columnDefinition = "VARCHAR(128) COMMENT ' 公司法人 '")
	private String legalPerson;

	@ApiModelProperty("企业类型")
	@SaturnColumn(description = "企业类型")
	@Column(name = "enterprise_type", length = 128, nullable = true, columnDefinition = "VARCHAR(128) COMMENT ' 企业类型 '")
	private String enterpriseType;

	/**
	 * The licence photo path allows only 128 characters, while picture URLs in
	 * CustomerFinancialInfoPicture allow 255; keep this in mind when storing long storage paths.
	 */
	@ApiModelProperty("营业执照照片路径")
	@SaturnColumn(description = "营业执照照片路径")
	@Column(name = "business_license_photo_url", length = 128, nullable = true, columnDefinition = "VARCHAR(128) COMMENT ' 营业执照照片路径 '")
	private String businessLicensePhotoUrl;

	@ApiModelProperty("营业执照照片名称")
	@SaturnColumn(description = "营业执照照片名称")
	@Column(name = "business_license_photo_name", length = 128, nullable = true, columnDefinition = "VARCHAR(128) COMMENT ' 营业执照照片名称 '")
	private String businessLicensePhotoName;

	/**
	 * With no mappedBy, this side owns the one-to-one, so its table holds the join column under
	 * JPA's default naming. JPA fetches a one-to-one eagerly by default, so loading this entity
	 * also loads its Customer.
	 */
	@ApiModelProperty("客户信息")
	@SaturnColumn(description = "客户信息")
	@OneToOne
	private Customer customer;

	/**
	 * The inverse side of the picture link: the customerFinancialInfo_id column lives on the
	 * picture table and is written only from each picture's own reference.
	 */
	@ApiModelProperty("客户其他图片")
	@SaturnColumn(description = "客户其他图片")
	@OneToMany(mappedBy = "customerFinancialInfo")
	private Set<CustomerFinancialInfoPicture> customerFinancialInfoPicture;

	public Customer getCustomer() {
		return customer;
	}

	public Set<CustomerFinancialInfoPicture> getCustomerFinancialInfoPicture() {
		return customerFinancialInfoPicture;
	}

	/**
	 * Replacing this set does not move or detach any picture in the database, because each
	 * picture's customerFinancialInfo field decides its row; set that field on every picture as
	 * well.
	 */
	public void setCustomerFinancialInfoPicture(Set<CustomerFinancialInfoPicture> customerFinancialInfoPicture) {
		this.customerFinancialInfoPicture = customerFinancialInfoPicture;
	}

	/**
	 * This setter writes the owning side of the link, so the change is saved on the next flush of
	 * this entity.
	 */
	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public String getInvoiceLookup() {
		return invoiceLookup;
	}

	public void setInvoiceLookup(String invoiceLookup) {
		this.invoiceLookup = invoiceLookup;
	}

	public String getTaxpayerIdentificationNumber() {
		return taxpayerIdentificationNumber;
	}

	public void setTaxpayerIdentificationNumber(String taxpayerIdentificationNumber) {
		this.taxpayerIdentificationNumber = taxpayerIdentificationNumber;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	public String getBankCardAccount() {
		return bankCardAccount;
	}

	public void setBankCardAccount(String bankCardAccount) {
		this.bankCardAccount = bankCardAccount;
	}

	public String getLegalPerson() {
		return legalPerson;
	}

	public void setLegalPerson(String legalPerson) {
		this.legalPerson = legalPerson;
	}

	public String getEnterpriseType() {
		return enterpriseType;
	}

	public void setEnterpriseType(String enterpriseType) {
		this.enterpriseType = enterpriseType;
	}

	public String getBusinessLicensePhotoUrl() {
		return businessLicensePhotoUrl;
	}

	public void setBusinessLicensePhotoUrl(String businessLicensePhotoUrl) {
		this.businessLicensePhotoUrl = businessLicensePhotoUrl;
	}

	public String getBusinessLicensePhotoName() {
		return businessLicensePhotoName;
	}

	public void setBusinessLicensePhotoName(String businessLicensePhotoName) {
		this.businessLicensePhotoName = businessLicensePhotoName;
	}

}

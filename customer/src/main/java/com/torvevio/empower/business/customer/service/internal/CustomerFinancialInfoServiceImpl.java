/*
 * Creates, updates, looks up and deletes customer financial records through a Spring Data
 * repository, and hands an optional attached picture to a separate picture service. Create and
 * update each stamp audit fields from the current user account, check per-field length limits,
 * persist the entity, and then pass any picture to the picture service during the same call.
 * Update loads the stored row by id and copies only the editable business fields onto it, so
 * creation data and the tenant code keep their stored values. Lookups return null on blank input
 * instead of querying.
 */
package com.torvevio.empower.business.customer.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.entity.CustomerFinancialInfo;
import com.torvevio.empower.business.customer.repository.CustomerFinancialInfoRepository;
import com.torvevio.empower.business.customer.service.CustomerFinancialInfoPictureService;
import com.torvevio.empower.business.customer.service.CustomerFinancialInfoService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.util.Date;
import java.util.Optional;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered under an explicit bean name, so any injection by name must use exactly this string.
 */
@Service("CustomerFinancialInfoServiceImpl")
public class CustomerFinancialInfoServiceImpl implements CustomerFinancialInfoService {

	/**
	 * Repository for the financial entity; every read, save and delete in this class goes through
	 * it.
	 */
	@Autowired
	private CustomerFinancialInfoRepository customerFinancialInfoRepository;

	/**
	 * Receives the picture attached to a financial record after that record has been saved.
	 */
	@Autowired
	private CustomerFinancialInfoPictureService customerFinancialInfoPictureService;

	@Transactional
	@Override
	public CustomerFinancialInfo create(CustomerFinancialInfo customerFinancialInfo) {
		// Has no logic of its own, so any change to creation behaviour belongs in createForm.
		return this.createForm(customerFinancialInfo);
	}

	@Transactional
	@Override
	public CustomerFinancialInfo createForm(CustomerFinancialInfo customerFinancialInfo) {
		// One timestamp is shared, so a new record's create time and modify time are equal.
		Date now = new Date();
		customerFinancialInfo.setCreateAccount(SecurityUtils.getUserAccount());
		customerFinancialInfo.setCreateTime(now);
		customerFinancialInfo.setModifyAccount(SecurityUtils.getUserAccount());
		customerFinancialInfo.setModifyTime(now);
		// The tenant code comes from the current tenant context and overwrites any value the
		// caller supplied.
		customerFinancialInfo.setTenantCode(TenantUtils.getTenantCode());

		// A failed check throws IllegalArgumentException from Validate before save is reached, so
		// nothing is written.
		this.createValidation(customerFinancialInfo);
		this.customerFinancialInfoRepository.save(customerFinancialInfo);

		// The picture is saved only when one is attached, and only after the financial record
		// itself has been saved.
		if (customerFinancialInfo.getCustomerFinancialInfoPicture() != null) {
			this.customerFinancialInfoPictureService.save(customerFinancialInfo,
					customerFinancialInfo.getCustomerFinancialInfoPicture());
		}

		return customerFinancialInfo;
	}

	private void createValidation(CustomerFinancialInfo customerFinancialInfo) {
		// After the blank check, a whitespace-only id such as " " passes, and the next line clears
		// it to null so it is not persisted as a key.
		Validate.notNull(customerFinancialInfo, "进行当前操作时，信息对象必须传入!!");
		Validate.isTrue(StringUtils.isBlank(customerFinancialInfo.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
		customerFinancialInfo.setId(null);
		// Each limit uses a strict less-than. A 255-limit field therefore accepts at most 254
		// characters, and a 255-character invoice lookup is rejected. Phone allows at most 63
		// characters, and the 128-limit fields allow at most 127.
		Validate.isTrue(customerFinancialInfo.getInvoiceLookup() == null
				|| customerFinancialInfo.getInvoiceLookup().length() < 255, "发票抬头,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(customerFinancialInfo.getTaxpayerIdentificationNumber() == null
				|| customerFinancialInfo.getTaxpayerIdentificationNumber().length() < 255, "纳税人识别号,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(customerFinancialInfo.getAddress() == null
				|| customerFinancialInfo.getAddress().length() < 255, "地址,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(customerFinancialInfo.getPhone() == null
				|| customerFinancialInfo.getPhone().length() < 64, "电话,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(customerFinancialInfo.getAccountName() == null
				|| customerFinancialInfo.getAccountName().length() < 255, "开户名称,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(customerFinancialInfo.getBankName() == null
				|| customerFinancialInfo.getBankName().length() < 128, "开户银行,在进行添加时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(customerFinancialInfo.getBankCardAccount() == null
				|| customerFinancialInfo.getBankCardAccount().length() < 128, "银行卡账号,在进行添加时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(customerFinancialInfo.getLegalPerson() == null
				|| customerFinancialInfo.getLegalPerson().length() < 128, "公司法人,在进行添加时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(customerFinancialInfo.getEnterpriseType() == null
				|| customerFinancialInfo.getEnterpriseType().length() < 128, "企业类型,在进行添加时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(customerFinancialInfo.getBusinessLicensePhotoUrl() == null
				|| customerFinancialInfo.getBusinessLicensePhotoUrl().length() < 128, "营业执照照片路径,在进行添加时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(customerFinancialInfo.getBusinessLicensePhotoName() == null
				|| customerFinancialInfo.getBusinessLicensePhotoName().length() < 128, "营业执照照片名称,在进行添加时填入值超过了限定长度(128)，请检查!");
	}

	@Transactional
	@Override
	public CustomerFinancialInfo update(CustomerFinancialInfo customerFinancialInfo) {
		return this.updateForm(customerFinancialInfo);
	}

	@Transactional
	@Override
	public CustomerFinancialInfo updateForm(CustomerFinancialInfo customerFinancialInfo) {
		// Unlike creation, the id must be present here; the length limits are the same.
		this.updateValidation(customerFinancialInfo);

		String currentId = customerFinancialInfo.getId();
		// An unknown id becomes null through orElse, and the notNull check then throws, so an
		// update never inserts a new row.
		Optional<CustomerFinancialInfo> currentOptional = this.customerFinancialInfoRepository.findById(currentId);
		CustomerFinancialInfo currentCustomerFinancialInfo = currentOptional.orElse(null);
		currentCustomerFinancialInfo = Validate.notNull(currentCustomerFinancialInfo, "未发现指定的原始模型对象信");

		// Only the modify account and modify time are restamped; the create account, create time
		// and tenant code keep their stored values.
		Date now = new Date();
		currentCustomerFinancialInfo.setModifyAccount(SecurityUtils.getUserAccount());
		currentCustomerFinancialInfo.setModifyTime(now);
		// Every field below is copied unconditionally, so a null in the input clears the stored
		// value rather than keeping it.
		currentCustomerFinancialInfo.setInvoiceLookup(customerFinancialInfo.getInvoiceLookup());
		currentCustomerFinancialInfo
				.setTaxpayerIdentificationNumber(customerFinancialInfo.getTaxpayerIdentificationNumber());
		currentCustomerFinancialInfo.setAddress(customerFinancialInfo.getAddress());
		currentCustomerFinancialInfo.setPhone(customerFinancialInfo.getPhone());
		currentCustomerFinancialInfo.setAccountName(customerFinancialInfo.getAccountName());
		currentCustomerFinancialInfo.setBankName(customerFinancialInfo.getBankName());
		currentCustomerFinancialInfo.setBankCardAccount(customerFinancialInfo.getBankCardAccount());
		currentCustomerFinancialInfo.setLegalPerson(customerFinancialInfo.getLegalPerson());
		currentCustomerFinancialInfo.setEnterpriseType(customerFinancialInfo.getEnterpriseType());
		currentCustomerFinancialInfo.setBusinessLicensePhotoUrl(customerFinancialInfo.getBusinessLicensePhotoUrl());
		currentCustomerFinancialInfo.setBusinessLicensePhotoName(customerFinancialInfo.getBusinessLicensePhotoName());
		// saveAndFlush writes the changes to the database immediately instead of waiting for the
		// commit.
		this.customerFinancialInfoRepository.saveAndFlush(currentCustomerFinancialInfo);

		if (customerFinancialInfo.getCustomerFinancialInfoPicture() != null) {
			// The picture service receives the incoming argument, not the loaded entity that was
			// just saved.
			this.customerFinancialInfoPictureService.save(customerFinancialInfo,
					customerFinancialInfo.getCustomerFinancialInfoPicture());
		}

		// Returns the managed entity that was read from the repository and then changed, not the
		// argument that was passed in.
		return currentCustomerFinancialInfo;
	}

	private void updateValidation(CustomerFinancialInfo customerFinancialInfo) {

		// A null or whitespace-only id fails here, before any repository lookup happens.
		Validate.isTrue(!StringUtils.isBlank(customerFinancialInfo.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
		Validate.isTrue(customerFinancialInfo.getInvoiceLookup() == null
				|| customerFinancialInfo.getInvoiceLookup().length() < 255, "发票抬头,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(customerFinancialInfo.getTaxpayerIdentificationNumber() == null
				|| customerFinancialInfo.getTaxpayerIdentificationNumber().length() < 255, "纳税人识别号,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(customerFinancialInfo.getAddress() == null
				|| customerFinancialInfo.getAddress().length() < 255, "地址,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(customerFinancialInfo.getPhone() == null
				|| customerFinancialInfo.getPhone().length() < 64, "电话,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(customerFinancialInfo.getAccountName() == null
				|| customerFinancialInfo.getAccountName().length() < 255, "开户名称,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(customerFinancialInfo.getBankName() == null
				|| customerFinancialInfo.getBankName().length() < 128, "开户银行,在进行修改时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(customerFinancialInfo.getBankCardAccount() == null
				|| customerFinancialInfo.getBankCardAccount().length() < 128, "银行卡账号,在进行修改时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(customerFinancialInfo.getLegalPerson() == null
				|| customerFinancialInfo.getLegalPerson().length() < 128, "公司法人,在进行修改时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(customerFinancialInfo.getEnterpriseType() == null
				|| customerFinancialInfo.getEnterpriseType().length() < 128, "企业类型,在进行修改时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(customerFinancialInfo.getBusinessLicensePhotoUrl() == null
				|| customerFinancialInfo.getBusinessLicensePhotoUrl().length() < 128, "营业执照照片路径,在进行添加时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(customerFinancialInfo.getBusinessLicensePhotoName() == null
				|| customerFinancialInfo.getBusinessLicensePhotoName().length() < 128, "营业执照照片名称,在进行添加时填入值超过了限定长度(128)，请检查!");

	}

	@Override
	public CustomerFinancialInfo findDetailsByCustomer(String customer) {
		// A null or blank customer returns null without touching the repository.
		if (StringUtils.isBlank(customer)) {
			return null;
		}
		return this.customerFinancialInfoRepository.findDetailsByCustomer(customer);
	}

	@Override
	public CustomerFinancialInfo findDetailsById(String id) {
		// Same guard as above: blank ids short-circuit to null.
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return this.customerFinancialInfoRepository.findDetailsById(id);
	}

	@Override
	public CustomerFinancialInfo findById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		// An id with no stored row maps to null instead of an empty Optional.
		return this.customerFinancialInfoRepository.findById(id).orElse(null);
	}

	@Transactional
	@Override
	public void deleteById(String id) {
		// A null or blank id throws. An id with no stored row does nothing, because findById
		// returns null and the delete is skipped.
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
		CustomerFinancialInfo current = this.findById(id);
		if (current != null) {
			this.customerFinancialInfoRepository.delete(current);
		}
	}

}

/*
 * Validates electronic account info records and persists them through the repository, for both
 * creation and update. create and update delegate to createForm and updateForm, which run a
 * validation method before touching the repository. createValidation and updateValidation differ
 * only in the id rule, and both finish in basicsValidation. basicsValidation checks region fields
 * and length limits, then branches on the linked account's type to individualValidation or
 * companyValidation. Any failed check throws a runtime exception before a save is reached, so
 * nothing is written for invalid input.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.torvevio.empower.business.payment.common.enums.ElectronicAccountType;
import com.torvevio.empower.business.payment.entity.ElectronicAccount;
import com.torvevio.empower.business.payment.entity.ElectronicAccountInfo;
import com.torvevio.empower.business.payment.repository.ElectronicAccountInfoRepository;
import com.torvevio.empower.business.payment.service.ElectronicAccountInfoService;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 电子账户信息服务接口实现类
 * 
 */
@Service("ElectronicAccountInfoServiceImpl")
public class ElectronicAccountInfoServiceImpl implements ElectronicAccountInfoService {

	/**
	 * The repository is the only persistence dependency: save for creation, findById for the
	 * update lookup, and saveAndFlush for the update write.
	 */
	@Autowired
	private ElectronicAccountInfoRepository electronicAccountInfoRepository;
	
	/**
	 * Adds nothing over createForm; both entry points share one validation and save path.
	 */
	@Override
	@Transactional
	public ElectronicAccountInfo create(ElectronicAccountInfo electronicAccountInfo) {
		return this.createForm(electronicAccountInfo);
	}

	@Override
	@Transactional
	public ElectronicAccountInfo createForm(ElectronicAccountInfo electronicAccountInfo) {
		// Validation must come first: it clears the id and rejects bad input, and the save below
		// assumes both have happened.
		this.createValidation(electronicAccountInfo);
		
		// Saves the caller's own instance, so the object returned is the same reference that was
		// passed in.
		electronicAccountInfoRepository.save(electronicAccountInfo);
		
		return electronicAccountInfo;
	}
	
	
	/**
	 * 添加操作验证数据
	 * 
	 * @param electronicAccountInfo
	 */
	private void createValidation(ElectronicAccountInfo electronicAccountInfo) {
		// Commons Validate.notNull throws NullPointerException with this message, ending the call
		// before any other check.
		Validate.notNull(electronicAccountInfo, "进行当前操作时，信息对象必须传入!!");
		
		//验证当期数据编号（主键）是否为空
		Validate.isTrue(StringUtils.isBlank(electronicAccountInfo.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
		// isBlank also accepts "" or whitespace, so this normalises such an id to null, so the
		// entity is saved with no id at all.
		electronicAccountInfo.setId(null);
		
		// Creation and update share the content rules; only the id rule differs.
		basicsValidation(electronicAccountInfo);
	}
	
	
	/**
	 * Adds nothing over updateForm; both entry points share one validation and merge path.
	 */
	@Override
	@Transactional
	public ElectronicAccountInfo update(ElectronicAccountInfo electronicAccountInfo) {
		return this.updateForm(electronicAccountInfo);
	}

	@Override
	@Transactional
	public ElectronicAccountInfo updateForm(ElectronicAccountInfo electronicAccountInfo) {
		// Validates the incoming object, including its linked account type, before the stored
		// record is loaded.
		this.updateValidation(electronicAccountInfo);
		
		String currentId = electronicAccountInfo.getId();
		// A missing record becomes null here so the next line can report it with a message instead
		// of NoSuchElementException.
		ElectronicAccountInfo currentElectronicAccountInfo = electronicAccountInfoRepository.findById(currentId).orElse(null);
		// Validate.notNull returns its argument, so the reassignment keeps the same object once it
		// is known to be non-null.
		currentElectronicAccountInfo = Validate.notNull(currentElectronicAccountInfo, "未发现指定的原始模型对象信");
		
		// 经营者姓名
		currentElectronicAccountInfo.setManagementName(electronicAccountInfo.getManagementName());
		// 企业名称
		currentElectronicAccountInfo.setCompanyName(electronicAccountInfo.getCompanyName());
		// 企业简称
		currentElectronicAccountInfo.setCompanyShortName(electronicAccountInfo.getCompanyShortName());
		// 分类类别
		currentElectronicAccountInfo.setCategory(electronicAccountInfo.getCategory());
		// 邮箱
		currentElectronicAccountInfo.setEmail(electronicAccountInfo.getEmail());
		// 详细地址
		currentElectronicAccountInfo.setAddress(electronicAccountInfo.getAddress());
		// 行业
		currentElectronicAccountInfo.setIndustry(electronicAccountInfo.getIndustry());
		// 通用行业
		currentElectronicAccountInfo.setGeneralIndustry(electronicAccountInfo.getGeneralIndustry());
		// 规模
		currentElectronicAccountInfo.setScale(electronicAccountInfo.getScale());
		// 开户许可证核准号
		currentElectronicAccountInfo.setApprovalNo(electronicAccountInfo.getApprovalNo());
		// 手机号
		currentElectronicAccountInfo.setMobile(electronicAccountInfo.getMobile());
		// 省编码
		currentElectronicAccountInfo.setProvinceCode(electronicAccountInfo.getProvinceCode());
		// 省名称
		currentElectronicAccountInfo.setProvinceName(electronicAccountInfo.getProvinceName());
		// 市编码
		currentElectronicAccountInfo.setCityCode(electronicAccountInfo.getCityCode());
		// 市名称
		currentElectronicAccountInfo.setCityName(electronicAccountInfo.getCityName());
		// 区编码
		currentElectronicAccountInfo.setDistrictCode(electronicAccountInfo.getDistrictCode());
		// 区名称
		currentElectronicAccountInfo.setDistrictName(electronicAccountInfo.getDistrictName());
		
		// Only the fields copied above change on the stored entity; its id and electronic account
		// link keep their stored values. The flush writes the change inside this transaction
		// instead of waiting for commit.
		electronicAccountInfoRepository.saveAndFlush(currentElectronicAccountInfo);
		// Returns the loaded, managed entity, not the argument, so callers see stored values for
		// fields not copied.
		return currentElectronicAccountInfo;
	}
	
	/**
	 * 修改操作验证数据
	 * 
	 * @param electronicAccountInfo
	 */
	private void updateValidation(ElectronicAccountInfo electronicAccountInfo) {
		// Same null check as creation, but here the id rule is reversed: the id must be non-blank
		// to find the record to update.
		Validate.notNull(electronicAccountInfo, "进行当前操作时，信息对象必须传入!!");
		
		//验证当期对象数据编号是否为空
		Validate.isTrue(!StringUtils.isBlank(electronicAccountInfo.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
		
		basicsValidation(electronicAccountInfo);
	}


	/**
	 * Region fields are always required. Every length check uses a strict "<", so the allowed
	 * maximum is one below the number in the message: a 31-character name passes and a
	 * 32-character one fails. Null optional fields pass the length checks; whether they are
	 * required is decided by the type-specific checks afterwards.
	 */
	private void basicsValidation(ElectronicAccountInfo accountInfo) {
		// 省编码
		Validate.notBlank(accountInfo.getProvinceCode(), "省编码不能为空！");
		// 省名称
		Validate.notBlank(accountInfo.getProvinceName(), "省名称不能为空！");
		// 市编码
		Validate.notBlank(accountInfo.getCityCode(), "市编码不能为空！");
		// 市名称
		Validate.notBlank(accountInfo.getCityName(), "市名称不能为空！");
		// 区编码
		Validate.notBlank(accountInfo.getDistrictCode(), "区编码不能为空！");
		// 区名称
		Validate.notBlank(accountInfo.getDistrictName(), "区名称不能为空！");

		// 经营者姓名
		Validate.isTrue(accountInfo.getManagementName() == null || accountInfo.getManagementName().length() < 32, "经营者姓名填入值超过了限定长度(32)，请检查!");
		// 企业名称
		Validate.isTrue(accountInfo.getCompanyName() == null || accountInfo.getCompanyName().length() < 64, "企业名称填入值超过了限定长度(64)，请检查!");
		// 企业简称
		Validate.isTrue(accountInfo.getCompanyShortName() == null || accountInfo.getCompanyShortName().length() < 32, "企业简称填入值超过了限定长度(32)，请检查!");
		// 分类类别
		Validate.isTrue(accountInfo.getCategory() == null || accountInfo.getCategory().length() < 32, "分类类别填入值超过了限定长度(32)，请检查!");
		// 邮箱
		Validate.isTrue(accountInfo.getEmail() == null || accountInfo.getEmail().length() < 64, "邮箱填入值超过了限定长度(64)，请检查!");
		// 详细地址
		Validate.isTrue(accountInfo.getAddress() == null || accountInfo.getAddress().length() < 128, "详细地址填入值超过了限定长度(128)，请检查!");
		// 行业
		Validate.isTrue(accountInfo.getIndustry() == null || accountInfo.getIndustry().length() < 32, "行业填入值超过了限定长度(32)，请检查!");
		// 通用行业
		Validate.isTrue(accountInfo.getGeneralIndustry() == null || accountInfo.getGeneralIndustry().length() < 32, "通用行业填入值超过了限定长度(32)，请检查!");
		// 规模
		Validate.isTrue(accountInfo.getScale() == null || accountInfo.getScale().length() < 32, "规模填入值超过了限定长度(32)，请检查!");
		// 开户许可证核准号
		Validate.isTrue(accountInfo.getApprovalNo() == null || accountInfo.getApprovalNo().length() < 64, "开户许可证核准号填入值超过了限定长度(64)，请检查!");
		// 手机号
		Validate.isTrue(accountInfo.getMobile() == null || accountInfo.getMobile().length() < 32, "手机号填入值超过了限定长度(32)，请检查!");
		// 省编码
		Validate.isTrue(accountInfo.getProvinceCode() == null || accountInfo.getProvinceCode().length() < 32, "省编码填入值超过了限定长度(32)，请检查!");
		// 省名称
		Validate.isTrue(accountInfo.getProvinceName() == null || accountInfo.getProvinceName().length() < 32, "省名称填入值超过了限定长度(32)，请检查!");
		// 市编码
		Validate.isTrue(accountInfo.getCityCode() == null || accountInfo.getCityCode().length() < 32, "市编码填入值超过了限定长度(32)，请检查!");
		// 市名称
		Validate.isTrue(accountInfo.getCityName() == null || accountInfo.getCityName().length() < 32, "市名称填入值超过了限定长度(32)，请检查!");
		// 区编码
		Validate.isTrue(accountInfo.getDistrictCode() == null || accountInfo.getDistrictCode().length() < 32, "区编码填入值超过了限定长度(32)，请检查!");
		// 区名称
		Validate.isTrue(accountInfo.getDistrictName() == null || accountInfo.getDistrictName().length() < 32, "区名称填入值超过了限定长度(32)，请检查!");
		
		// The account link is required even on update, though updateForm never copies it onto the
		// stored entity.
		ElectronicAccount account = accountInfo.getElectronicAccount();
		Validate.notNull(account, "电子账户不能为空");
		Validate.notNull(account.getType(), "电子账户类型不能为空");
		// valueOfType may yield null for an unknown type code, which the next line turns into an
		// exception naming the code.
		ElectronicAccountType accountType = ElectronicAccountType.valueOfType(account.getType());
		Validate.notNull(accountType, "不支持的电子账户类型：%s", account.getType());
		
		// Only INDIVIDUAL and COMPANY add required fields; any other type that valueOfType
		// resolves passes with just the checks above.
		if (ElectronicAccountType.INDIVIDUAL.equals(accountType)) {
			//个人账户
			this.individualValidation(accountInfo);
		} else if (ElectronicAccountType.COMPANY.equals(accountType)) {
			//企业账户
			this.companyValidation(accountInfo);
		} 
	}
	
	/**
	 * An individual account needs only a management name and a mobile number; a null value throws
	 * NullPointerException and a blank one IllegalArgumentException.
	 */
	private void individualValidation(ElectronicAccountInfo accountInfo) {
		// 经营者姓名
		Validate.notBlank(accountInfo.getManagementName(), "经营者姓名不能为空");
		// 手机号
		Validate.notBlank(accountInfo.getMobile(), "手机号不能为空");
	}

	/**
	 * A company account requires every company descriptor field to be non-blank; the length limits
	 * for these fields were already enforced in basicsValidation.
	 */
	private void companyValidation(ElectronicAccountInfo accountInfo) {
		// 企业名称
		Validate.notBlank(accountInfo.getCompanyName(), "企业名称不能为空");
		// 企业简称
		Validate.notBlank(accountInfo.getCompanyShortName(), "企业简称不能为空");
		// 分类类别
		Validate.notBlank(accountInfo.getCategory(), "分类类别不能为空");
		// 邮箱
		Validate.notBlank(accountInfo.getEmail(), "邮箱不能为空");
		// 详细地址
		Validate.notBlank(accountInfo.getAddress(), "企业地址不能为空");
		// 行业
		Validate.notBlank(accountInfo.getIndustry(), "行业不能为空");
		// 通用行业
		Validate.notBlank(accountInfo.getGeneralIndustry(), "通用行业不能为空");
		// 规模
		Validate.notBlank(accountInfo.getScale(), "企业规模不能为空");
		// 开户许可证核准号
		Validate.notBlank(accountInfo.getApprovalNo(), "开户许可证核准号不能为空");
	}
}

package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.entity.ElectronicAccount;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 电子账户-基本信息 Service 接口
 *
 */
public interface ElectronicAccountService {

	/**
	 * 创建电子账户-基本信息实体
	 *
	 * @param dto 电子账户-基本信息实体
	 * @return 返回创建后的实体
	 */
	ElectronicAccount create(ElectronicAccount dto);

	/**
	 * 创建电子账户-基本信息实体(from form)
	 *
	 * @param dto 电子账户-基本信息实体
	 * @return 返回创建后的实体
	 */
	ElectronicAccount createForm(ElectronicAccount dto);

	/**
	 * 修改 电子账户-基本信息实体
	 *
	 * @param dto 电子账户-基本信息实体
	 * @return 返回修改后的实体
	 */
	ElectronicAccount update(ElectronicAccount dto);

	/**
	 * 修改 电子账户-基本信息实体(from form)
	 *
	 * @param dto 电子账户-基本信息实体
	 * @return 返回修改后的实体
	 */
	ElectronicAccount updateForm(ElectronicAccount dto);

	/**
	 * 根据id更新银行卡绑定状态
	 *
	 * @param dto 电子账户id
	 * @param status 绑定状态
	 */
	void updateTiedCardStatusById(String dto, Integer status);

    /**
	 * 根据id更新申请的状态
	 *
	 * @param dto 电子账户id
	 * @param status 绑定状态
	 * @param code 错误编码
	 */
	void updateApplyStateById(String dto, Integer status, String code);

	/**
	 * 根据id更新状态
	 *
	 * @param dto 电子账户id
	 * @param status 绑定状态
	 */
	void updateStateById(String dto, Integer status);

	/**
	 * 更新相关的时间信息
	 *
	 * @param id 电子账户id
	 * @param createTime 创建信息
	 * @param modifyTime 修改时间
	 * @param applyTime 申请时间
	 * @param openTime 申请通过时间
	 * @param bindTime 签约时间
	 */
	void updateTimesById(String id, Date createTime, Date modifyTime, Date applyTime, Date openTime, Date bindTime);

	/**
	 * 更新电子账户是否显示余额
	 *
	 * @param showBalance 是否显示余额
	 */
	void updateShowBalance(Boolean showBalance);

    /**
     * 修改电子账户信息
     *
     * @param billId 账单id
     * @param merchantCode 商户编码
     * @param tenantCode 租户编码
     * @param customerCode 客户编码
     */
	void updateMerchantInfoById(String billId, String merchantCode, String tenantCode, String customerCode);

	/**
	 * 更新用户-用户信息id
	 *
	 * @param billId 账单id
	 * @param userId 用户编号
	 */
	void updateUserIdById(String billId, String userId);

	/**
	 * 电子账户的加钱
	 *
	 * @param chargeRate 收款费率
	 * @param chargeAmount 手续费
	 * @param amount 金额
	 * @param realAmount 客户钱包加钱
	 * @param businessType 业务类型
	 * @param businessNo 单据编号
	 * @param remark 备注
	 */
	void receipt(BigDecimal chargeRate, BigDecimal chargeAmount, BigDecimal amount, BigDecimal realAmount, String businessType, String businessNo, String remark);

	/**
	 * 提现金额操作
	 *
	 * @param amount 金额
	 * @param businessNo 编号
	 */
	void withdraw(BigDecimal amount, String businessNo);

	/**
	 * 根据电子账户编码更新余额
	 *
	 * @param totalAmount 入账金额
	 * @param accountId 账户id
	 */
	void addBalanceByAccountId(String accountId, BigDecimal totalAmount);

	/**
	 * 签约发送验证码
	 *
	 * @param mobile      手机号
	 * @param serviceType 短信业务类型
	 */
	void sendValidCode(String mobile, Integer serviceType);

	/**
	 * 验证验证码
	 *
	 * @param mobile    手机号
	 * @param validCode 验证码
	 * @param type      验证码类型
	 */
	void verifyValidCode(String mobile, String validCode, Integer type);

	/**
	 * 绑定安全手机号
	 *
	 * @param id       电子账户id
	 * @param mobileNo 手机号
	 */
	void bindSecurityMobile(String id, String mobileNo);

	/**
	 * 修改安全手机号
	 *
	 * @param elId  电子账户id
	 * @param mobileNoOld 手机号
	 * @param mobileNoNew 修改后的手机号
	 */
	void rebindSecurityMobile(String elId, String mobileNoOld, String mobileNoNew);

	/**
	 * 重发签约验证码
	 *
	 * @param createElectronicAccount 是否创建电子账户
	 * @param elId 电子账户id
	 * @param mobileNo 手机号
	 * @param companyName 公司名称
	 */
	void sendSignValidCode(Boolean createElectronicAccount, String elId, String mobileNo, String companyName);

	/**
	 * 根据当前租户获取电子签约的地址
	 *
	 * @param companyName 公司名称
	 * @return 返回csp签约地址
	 */
	public String getSignUrlByTenant(String companyName);

	/**
	 * 根据电子账户Id查询获取电子账户基本信息
	 *
	 * @param id 电子账户基本信息实体ID
	 * @return 返回查询而来的数据
	 */
	ElectronicAccount findDetailsById(String id);

	/**
	 * 根据电子账户Id查询获取电子账户基本信息
	 *
	 * @param id 电子账户基本信息实体ID
	 * @return 返回查询而来的数据
	 */
	ElectronicAccount findById(String id);

	/**
	 * 根据当前租户查询获取电子账户基本信息
	 *
	 * @return 返回查询而来的数据
	 */
	ElectronicAccount findDetailsByTenant();

	/**
	 * 根据当前租户查询获取电子账户基本信息
	 *
	 * @return 返回查询而来的数据
	 */
	ElectronicAccount findByTenant();

	/**
	 * 根据租户编码查询获取电子账户基本信息
	 *
	 * @param tenantCode 租户编码
	 * @return 返回查询而来的数据
	 */
	ElectronicAccount findByTenantCode(String tenantCode);

	/**
	 * 查询所有的电子账号
	 *
	 * @return 返回集合信息
	 */
	List<ElectronicAccount> findAll();

	/**
	 * 根据商户编码查询获取电子账户基本信息
	 *
	 * @param merchantCode 商户编码
	 * @return 返回查询而来的数据
	 */
	ElectronicAccount findByMerchantCode(String merchantCode);
}

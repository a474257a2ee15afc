package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.entity.CustomerWallet;

import java.math.BigDecimal;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 客户-钱包信息 Service 接口
 *
 */
public interface CustomerWalletService {

    /**
     * @param customerCode 客户编码
     * @return 返回创建的实体
     */
    CustomerWallet init(String customerCode);

    /**
     * 调整客户账户信息(增加金额)
     *
     * @param customerCode 客户
     * @param amount 金额
     * @param type 业务类型
     * @param businessNo 业务单号
     * @param remark 备注
     * @return 返回交易成功后的客户账户信息
     */
    CustomerWallet receipt(String customerCode, BigDecimal amount, Integer type, String businessNo, String remark);

	/**
	 * 调整客户账户信息(增加金额)
	 *
	 * @param customerCode 客户
	 * @param amount 金额
	 * @param type 业务类型
	 * @param businessNo 业务单号
	 * @param remark 备注
	 * @param startTime 统计开始时间
	 * @return 返回交易成功后的客户账户信息
	 */
	CustomerWallet receipt(String customerCode, BigDecimal amount, Integer type, String businessNo, String remark, String startTime);


	/**
     * 调整客户账户信息(减少金额)
     *
     * @param customerCode 客户
     * @param amount 金额
     * @param businessType 业务类型
     * @param businessNo 业务单号
     * @param remark 备注
     * @return 返回交易成功后的客户账户信息
     */
    CustomerWallet recover(String customerCode, BigDecimal amount, Integer businessType, String businessNo, String remark);

    /**
     * 指令提现
     *
     * @param amount 金额
     * @param remark 备注
     * @return 返回提现生成的凭证
     */
    CustomerWallet withdraw(String customerCode, BigDecimal amount, String remark);

	/**
	 * 验证入帐金额以及状态
	 *
	 * @param totalAmount 金额
	 * @param customerCode 顾客编码
	 * @return 返回验证结果
	 */
    boolean validReceipt(String customerCode, BigDecimal totalAmount);

    /**
     * 根据id查找钱包
     *
     * @param id id
     * @return 返回钱包
     */
    CustomerWallet findById(String id);

    /**
     * 根据客户获取钱包信息
     *
     * @param customerCode 客户编码
     * @return
     */
    CustomerWallet findByCustomerCode(String customerCode);

    /**
     * 查询
     *
     * @param params   部分参数
     * @param pageable 分页信息
     * @return 返回查询后的数据
     */
    Page<CustomerWallet> findByConditions(Map<String, Object> params, Pageable pageable);
    
    /**
     * 统计所有的客户钱包的总和
     *
     * @return 所有客户钱包的总和
     */
    BigDecimal sumBalance();
}

package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.common.enums.WalletBillBusinessType;
import com.torvevio.empower.business.payment.entity.CustomerWallet;
import com.torvevio.empower.business.payment.entity.CustomerWalletBill;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 客户-钱包账单 Service 接口
 *
 */
public interface CustomerWalletBillService {

	/**
	 * 获取流水
	 *
	 * @param customerWallet 客户钱包
	 * @param amount         金额
	 * @param type           类型
	 * @param businessNo     业务单号
	 * @param remark         备注
	 * @return 返回流水信息
	 */
	CustomerWalletBill create(CustomerWallet customerWallet, BigDecimal amount, WalletBillBusinessType type, String businessNo, String remark);

	/**
	 * 根据客户获取钱包流水
	 *
	 * @param customerCode 客户编码
	 * @param pageable     分页信息
	 * @param params       查询参数
	 */
	public Page<CustomerWalletBill> findByCustomerCodeAndConditions(String customerCode, Pageable pageable, Map<String, Object> params);

	/**
	 * 客户的账户账单金额
	 *
	 * @param incomeType 收入类型
	 * @param start 开始时间
	 * @param end 结束时间
	 *
	 * @return 总共的金额
	 */
	public BigDecimal sumAmountByTypeAndTimeBetween(Integer incomeType, Date start, Date end);
}

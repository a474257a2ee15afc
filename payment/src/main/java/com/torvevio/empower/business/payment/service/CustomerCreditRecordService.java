package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.entity.CustomerCredit;
import com.torvevio.empower.business.payment.entity.CustomerCreditRecord;

import java.math.BigDecimal;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 客户-额度明细 Service 接口
 *
 */
public interface CustomerCreditRecordService {
	/**
	 * 创建
	 *
	 * @param customerCredit 客户授信
	 * @param amount         交易金额
	 * @param balance        后额度
	 * @param frozenAmount   后冻结额度
	 * @param businessNo     业务单号
	 * @return 返回客户额度明细
	 */
	CustomerCreditRecord create(CustomerCredit customerCredit, BigDecimal amount, BigDecimal balance, BigDecimal frozenAmount, String businessNo);

	/**
	 * 根据客户编码获取明细
	 *
	 * @param pageable     分页
	 * @param customerCode 客户编码
	 * @return 返回结果
	 */
	public Page<CustomerCreditRecord> findByCustomerCode(Pageable pageable, String customerCode);
}

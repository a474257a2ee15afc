package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.common.enums.CustomerCreditBillType;
import com.torvevio.empower.business.payment.entity.CustomerCredit;
import com.torvevio.empower.business.payment.entity.CustomerCreditBill;

import java.math.BigDecimal;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 客户-授信流水 Service 接口
 *
 */
public interface CustomerCreditBillService {

	/**
	 * 创建
	 *
	 * @param customerCredit 客户授信
	 * @param customerCode 客户
	 * @param amount 金额
	 * @param frozenAmount 冻结金额
	 * @param type 类型
	 * @param businessNo 对应业务单号
	 * @return 返回创建的实体
	 */
	CustomerCreditBill create(CustomerCredit customerCredit, String customerCode, BigDecimal amount, BigDecimal frozenAmount, CustomerCreditBillType type, String businessNo);

	/**
	 * 获取账单
	 *
	 * @param customerCode 客户编码
	 * @param page          分页
	 * @return 订单
	 */
	Page<CustomerCreditBill> findByCustomerCode(String customerCode, Pageable page);
}

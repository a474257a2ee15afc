package com.torvevio.empower.business.payment.repository.internal;

import com.torvevio.empower.business.payment.entity.CustomerWalletBill;

import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 客户-钱包账单 Repository 封装接口
 */
public interface CustomerWalletBillRepositoryCustom {
	/**
	 * 根据客户获取钱包流水
	 *
	 * @param customerCode 客户编码
	 * @param pageable 分页信息
	 * @param params   查询参数
	 */
	Page<CustomerWalletBill> findByCustomerCodeAndConditions(String customerCode, Pageable pageable, Map<String, Object> params);
}

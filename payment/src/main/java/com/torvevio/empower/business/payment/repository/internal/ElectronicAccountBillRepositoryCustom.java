package com.torvevio.empower.business.payment.repository.internal;

import com.torvevio.empower.business.payment.entity.ElectronicAccountBill;

import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 电子账户-账单明细 Repository 封装接口
 *
 */
public interface ElectronicAccountBillRepositoryCustom {
	/**
	 * 根据条件获取电子账户账单明细
	 *
	 * @param params   参数
	 * @param pageable 分页信息
	 * @return          返回结果
	 */
	Page<ElectronicAccountBill> findByConditions(Map<String, Object> params, Pageable pageable);
}

package com.torvevio.empower.business.payment.repository.internal;

import com.torvevio.empower.business.payment.entity.ElectronicAccountBillDayStatistics;

import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 电子账户账单_天级别_流水统计 Repository 封装接口
 *
 */
public interface ElectronicAccountBillDayStatisticsRepositoryCustom {
	/**
	 * 根据条件获取电子账户账单天级别统计信息
	 *
	 * @param params   参数
	 * @param pageable 分页信息
	 * @return          返回结果
	 */
	Page<ElectronicAccountBillDayStatistics> findByConditions(Map<String, Object> params, Pageable pageable);
}

package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.entity.ElectronicAccountBillDayStatistics;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 电子账户账单_天级别_流水统计 Service 接口
 *
 */
public interface ElectronicAccountBillDayStatisticsService {

	/**
	 * 查询
	 *
	 * @param params   部分参数
	 * @param pageable 分页信息
	 * @return 返回查询后的数据
	 */
	Page<ElectronicAccountBillDayStatistics> findByConditions(Map<String, Object> params, Pageable pageable);

	/**
	 * 统计昨天的数据
	 */
	void sumYesterdayAmount();

	/**
	 * 统计昨天的数据_基于第三方应用
	 */
	void sumYesterdayAmountByApp();


	/**
	 * 近N天的统计
	 *
	 * @param days 天数
	 * @return 返回结果
	 */
	List<ElectronicAccountBillDayStatistics> findByDays(Integer days);
}

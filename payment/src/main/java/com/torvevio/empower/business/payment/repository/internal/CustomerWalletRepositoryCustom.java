package com.torvevio.empower.business.payment.repository.internal;

import com.torvevio.empower.business.payment.entity.CustomerWallet;

import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 客户-钱包信息 Repository 封装接口
 *
 */
public interface CustomerWalletRepositoryCustom {
	/**
	 * 根据条件获取钱包信息
	 *
	 * @param params   参数
	 * @param pageable 分页信息
	 * @return          返回结果
	 */
	Page<CustomerWallet> findByConditions(Map<String, Object> params, Pageable pageable);
}

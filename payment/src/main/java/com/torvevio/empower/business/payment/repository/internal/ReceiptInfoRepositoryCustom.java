package com.torvevio.empower.business.payment.repository.internal;

import com.torvevio.platform.script.context.InvokeParams;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 进帐单基本信息 Repository 封装接口
 *
 */
public interface ReceiptInfoRepositoryCustom {
	
	/**
	 * 分页查询
	 * 
	 * @param pageable
	 * @param invokeParams
	 * @return
	 */
	public Page<Object> queryPage(Pageable pageable, InvokeParams invokeParams);
}

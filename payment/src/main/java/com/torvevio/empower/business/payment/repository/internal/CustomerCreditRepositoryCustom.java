package com.torvevio.empower.business.payment.repository.internal;

import com.torvevio.platform.script.context.InvokeParams;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 客户-授信信息 Repository 封装接口
 *
 */
public interface CustomerCreditRepositoryCustom {
	/**
     * 高级查询
     *
     * @param pageable 分页参数
     * @param params   查询条件
     * @return 领域模型
     */
    Page<Object[]> queryPage(Pageable pageable, InvokeParams params);
}

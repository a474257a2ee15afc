package com.torvevio.empower.business.payment.repository.internal;

import com.torvevio.platform.script.context.InvokeParams;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 出款-基本信息 Repository 封装接口
 *
 */
public interface DefrayInfoRepositoryCustom {

    /**
     * 分页查询出款单
     * @param pageable 分页对象
     * @param invokeParams 查询参数
     * @return 结果集
     */
    Page<Object> queryPage(Pageable pageable, InvokeParams invokeParams);
}

package com.torvevio.empower.business.tenant.repository.internal;

import com.torvevio.empower.business.tenant.entity.TenantInfo;
import com.torvevio.platform.script.context.InvokeParams;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 公司或组织表的个性化自定义仓储接口
 *
 */
public interface TenantInfoRepositoryCustom {
    /**
     * 对分页搜索的定制化接口
     * @param pageable 分页参数
     * @param invokeParams 请求参数
     * @return 分页数据
     */
    Page<TenantInfo> queryPage(Pageable pageable, InvokeParams invokeParams);
}

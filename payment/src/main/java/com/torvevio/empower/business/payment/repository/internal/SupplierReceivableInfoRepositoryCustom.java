package com.torvevio.empower.business.payment.repository.internal;

import com.torvevio.empower.business.payment.vo.SupplierReceivableInfoVo;
import com.torvevio.platform.script.context.InvokeParams;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 应收-基本信息 Repository 封装接口
 *
 */
public interface SupplierReceivableInfoRepositoryCustom {

    /**
     * 客户关联查询应收款单
     *
     * @param pageable 分页对象
     * @param params 查询参数
     * @return 结果集
     */
    Page<SupplierReceivableInfoVo> queryPageForAssociated(Pageable pageable, InvokeParams params);
}

package com.torvevio.empower.business.payment.repository.internal;

import com.torvevio.empower.business.payment.vo.SupplierPaymentInfoVo;
import com.torvevio.platform.script.context.InvokeParams;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 出款基本信息 Repository 封装接口
 *
 */
public interface SupplierPaymentInfoRepositoryCustom {

    /**
     * 关联查询出款单
     *
     * @param pageable 分页对象
     * @param params 查询参数
     * @return 结果集
     */
    Page<SupplierPaymentInfoVo> queryPageForAssociated(Pageable pageable, InvokeParams params);
}

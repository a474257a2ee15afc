package com.torvevio.empower.business.purchase.repository.internal;

import com.torvevio.empower.business.purchase.entity.PurchaseReturnOrderProduct;
import com.torvevio.platform.script.context.InvokeParams;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
  * 仓储接口
 */
@SuppressWarnings("unused")
public interface PurchaseReturnOrderProductRepositoryCustom {
    /**
     * 根据查询条件进行分页
     *
     * @param pageable 分页条件
     * @param params   查询条件的容器对象
     * @return 符合条件的分页对象
     */
    Page<PurchaseReturnOrderProduct> queryPage(Pageable pageable, InvokeParams params);
}

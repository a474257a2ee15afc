package com.torvevio.empower.business.purchase.repository.internal;

import com.torvevio.empower.business.purchase.dto.PurchaseOrderConditionDto;
import com.torvevio.empower.business.purchase.entity.PurchaseOrder;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
  * 仓储接口
  */
@SuppressWarnings("unused")
public interface PurchaseOrderRepositoryCustom {
    /**
     * 根据了解决额进行分页
     *
     * @param pageable 分页条件
     * @param conditionDto 分页相关查询条件
     * @return 符合条件的订单采购前端分页对象信息
     */
    Page<PurchaseOrder> queryPage(Pageable pageable, PurchaseOrderConditionDto conditionDto);
}

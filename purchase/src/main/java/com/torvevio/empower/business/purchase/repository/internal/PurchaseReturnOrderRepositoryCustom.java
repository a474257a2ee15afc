package com.torvevio.empower.business.purchase.repository.internal;

import com.torvevio.empower.business.purchase.dto.PurchaseReturnOrderConditionDto;
import com.torvevio.empower.business.purchase.entity.PurchaseReturnOrder;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
  * 仓储接口
  */
@SuppressWarnings("unused")
public interface PurchaseReturnOrderRepositoryCustom {
    /**
     * 根据了解决额进行分页
     *
     * @param pageable 分页条件
     * @param conditionDto 分页相关查询条件
     * @return 符合条件的采购退货订单分页对象信息
     */
    Page<PurchaseReturnOrder> queryPage(Pageable pageable, PurchaseReturnOrderConditionDto conditionDto);
}

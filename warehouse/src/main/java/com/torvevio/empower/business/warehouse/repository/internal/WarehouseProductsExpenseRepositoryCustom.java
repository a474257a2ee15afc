package com.torvevio.empower.business.warehouse.repository.internal;

import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpense;
import com.torvevio.platform.script.context.InvokeParams;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * All values are read from invokeParams; type and state arrive as numeric strings.
 * expenseCodesNot, relevanceCodes (List) and supplierCustomerCodes (Set) are also accepted.
 */
public interface WarehouseProductsExpenseRepositoryCustom {

    /**
     * 出仓搜索的分页查询
     *
     * @param pageable   分页信息
     * @param conditions 查询条件,数据存放于conditions.invokeParams中 包括
     *                   tenantCode                  租户编码
     *                   warehouseInfoId       仓库信息ID
     *                   warehouseCode             仓库编码
     *                   type                      出入库类型
     *                   state                     状态
     *                   expenseDateLeft           出库日期左区间
     *                   expenseDateRight          出库日期右区间
     *                   expenseCode               出库单号
     */
    public Page<WarehouseProductsExpense> queryPage(Pageable pageable, InvokeParams conditions);

}

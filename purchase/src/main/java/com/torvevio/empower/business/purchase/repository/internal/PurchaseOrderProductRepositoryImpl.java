/*
 * Builds a paged JPQL query for PurchaseOrderProduct rows from an untyped parameter map, adding a
 * tenant filter and an order filter only when each value is non-blank. The same condition text is
 * appended to both the select and the count query, and queryByConditions from PageRepositoryImpl
 * runs both queries with the collected named parameters.
 */
package com.torvevio.empower.business.purchase.repository.internal;

import com.torvevio.empower.business.purchase.entity.PurchaseOrderProduct;
import com.torvevio.platform.common.repository.PageRepositoryImpl;
import com.torvevio.platform.script.context.InvokeParams;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 采购单商品分页查询
 */
public class PurchaseOrderProductRepositoryImpl implements PurchaseOrderProductRepositoryCustom, PageRepositoryImpl {

    @Autowired
    @PersistenceContext
    private EntityManager entityManager;

    /**
     * 条件：tenantCode（租户编码），purchaseOrderId（采购单主键）
     */
    @Override
    public Page<PurchaseOrderProduct> queryPage(Pageable pageable, InvokeParams params) {
        StringBuilder hql = new StringBuilder("select p from PurchaseOrderProduct p where 1=1 ");
        StringBuilder countHql = new StringBuilder("select count(p) from PurchaseOrderProduct p where 1=1 ");
        StringBuilder condition = new StringBuilder();
        Map<String, Object> parameters = new HashMap<>();
        // A null params object becomes an empty map, so no filter is added. Each value read below
        // is cast to String, so a non-String value throws ClassCastException.
        Map<String, Object> conditions = params == null ? new HashMap<>() : params.getInvokeParams();
        if (StringUtils.isNotBlank((String) conditions.get("tenantCode"))) {
            condition.append(" and p.tenantCode = :tenantCode ");
            parameters.put("tenantCode", conditions.get("tenantCode"));
        }
        if (StringUtils.isNotBlank((String) conditions.get("purchaseOrderId"))) {
            condition.append(" and p.purchaseOrder.id = :purchaseOrderId ");
            parameters.put("purchaseOrderId", conditions.get("purchaseOrderId"));
        }
        // Ordering by specification code goes only on the select, while the count query gets just
        // the conditions.
        hql.append(condition).append(" order by p.productSpecificationCode ");
        countHql.append(condition);
        return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, null);
    }
}

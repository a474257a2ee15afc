/*
 * Builds and runs a filtered, paged HQL query over purchase return orders. queryPage turns each
 * filled field of the condition DTO into an extra "and" clause and a named parameter. It appends
 * the same clause text to a row query and to a count query. It then passes both strings, the
 * parameter map, the pageable and the injected entity manager to the inherited queryByConditions
 * helper. A null DTO adds no clauses, so every return order is paged, newest first.
 */
package com.torvevio.empower.business.purchase.repository.internal;

import com.torvevio.empower.business.purchase.dto.PurchaseReturnOrderConditionDto;
import com.torvevio.empower.business.purchase.entity.PurchaseReturnOrder;
import com.torvevio.platform.common.repository.PageRepositoryImpl;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Repository;

/**
 * 采购退货单分页查询
 */
@Repository("_PurchaseReturnOrderRepositoryImpl")
public class PurchaseReturnOrderRepositoryImpl implements PurchaseReturnOrderRepositoryCustom, PageRepositoryImpl {

    /**
     * Persistence context injected by the container and passed to the paging helper on every call.
     */
    @Autowired
    @PersistenceContext
    private EntityManager entityManager;

    @Override
    public Page<PurchaseReturnOrder> queryPage(Pageable pageable, PurchaseReturnOrderConditionDto conditionDto) {
        // The "where 1=1" lets every optional filter below start with "and", whether or not an
        // earlier filter was added.
        StringBuilder hql = new StringBuilder("select p from PurchaseReturnOrder p where 1=1 ");
        StringBuilder countHql = new StringBuilder("select count(p) from PurchaseReturnOrder p where 1=1 ");
        StringBuilder condition = new StringBuilder();
        Map<String, Object> parameters = new HashMap<>();
        if (conditionDto != null) {
            // Blank strings count as absent, so a value made only of spaces adds no tenant filter
            // at all.
            if (StringUtils.isNotBlank(conditionDto.getTenantCode())) {
                condition.append(" and p.tenantCode = :tenantCode ");
                parameters.put("tenantCode", conditionDto.getTenantCode());
            }
            if (StringUtils.isNotBlank(conditionDto.getPurchaseReturnOrderCode())) {
                // Substring match: a fragment such as "R01" matches any order code that contains
                // it. The value is bound as a named parameter and is never spliced into the query
                // text.
                condition.append(" and p.purchaseReturnOrderCode like CONCAT('%',:purchaseReturnOrderCode,'%') ");
                parameters.put("purchaseReturnOrderCode", conditionDto.getPurchaseReturnOrderCode());
            }
            if (StringUtils.isNotBlank(conditionDto.getSupplierCode())) {
                condition.append(" and p.supplierCode = :supplierCode ");
                parameters.put("supplierCode", conditionDto.getSupplierCode());
            }
            if (StringUtils.isNotBlank(conditionDto.getSupplierName())) {
                condition.append(" and p.supplierName like CONCAT('%',:supplierName,'%') ");
                parameters.put("supplierName", conditionDto.getSupplierName());
            }
            // The two statuses are only null-checked because they are not strings, so the blank
            // rule does not apply to them.
            if (conditionDto.getPurchaseReturnOrderStatus() != null) {
                condition.append(" and p.purchaseReturnOrderStatus = :purchaseReturnOrderStatus ");
                parameters.put("purchaseReturnOrderStatus", conditionDto.getPurchaseReturnOrderStatus());
            }
            if (conditionDto.getRefundStatus() != null) {
                condition.append(" and p.refundStatus = :refundStatus ");
                parameters.put("refundStatus", conditionDto.getRefundStatus());
            }
        }
        // Ordering is added only to the row query. The count query gets the identical condition
        // text, so its total covers exactly the rows being paged.
        hql.append(condition).append(" order by p.createTime desc ");
        countHql.append(condition);
        return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, null);
    }
}

/*
 * Builds the paged purchase-order list query from a PurchaseOrderConditionDto, appending one
 * clause and one named parameter per filled-in field, so the select and count queries share
 * identical conditions. String fields count as filled when not blank and the two status filters
 * when not null, and a null DTO adds no filter at all. Results are newest first and are run
 * through queryByConditions from PageRepositoryImpl.
 */
package com.torvevio.empower.business.purchase.repository.internal;

import com.torvevio.empower.business.purchase.dto.PurchaseOrderConditionDto;
import com.torvevio.empower.business.purchase.entity.PurchaseOrder;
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
 * 采购单分页查询
 */
@Repository("_PurchaseOrderRepositoryImpl")
public class PurchaseOrderRepositoryImpl implements PurchaseOrderRepositoryCustom, PageRepositoryImpl {

    @Autowired
    @PersistenceContext
    private EntityManager entityManager;

    @Override
    public Page<PurchaseOrder> queryPage(Pageable pageable, PurchaseOrderConditionDto conditionDto) {
        // The 1=1 lets every optional clause begin with " and ", whatever subset of filters is
        // present.
        StringBuilder hql = new StringBuilder("select p from PurchaseOrder p where 1=1 ");
        StringBuilder countHql = new StringBuilder("select count(p) from PurchaseOrder p where 1=1 ");
        StringBuilder condition = new StringBuilder();
        Map<String, Object> parameters = new HashMap<>();
        if (conditionDto != null) {
            if (StringUtils.isNotBlank(conditionDto.getTenantCode())) {
                condition.append(" and p.tenantCode = :tenantCode ");
                parameters.put("tenantCode", conditionDto.getTenantCode());
            }
            if (StringUtils.isNotBlank(conditionDto.getPurchaseOrderCode())) {
                // Order code and supplier name are substring matches, so an input of "PO1" matches
                // both "PO1" and "XPO12", while supplier code and warehouse code must match
                // exactly.
                condition.append(" and p.purchaseOrderCode like CONCAT('%',:purchaseOrderCode,'%') ");
                parameters.put("purchaseOrderCode", conditionDto.getPurchaseOrderCode());
            }
            if (StringUtils.isNotBlank(conditionDto.getSupplierCode())) {
                condition.append(" and p.supplierCode = :supplierCode ");
                parameters.put("supplierCode", conditionDto.getSupplierCode());
            }
            if (StringUtils.isNotBlank(conditionDto.getSupplierName())) {
                condition.append(" and p.supplierName like CONCAT('%',:supplierName,'%') ");
                parameters.put("supplierName", conditionDto.getSupplierName());
            }
            // Status filters test for null rather than blankness, so a value of 0 still restricts
            // the results.
            if (conditionDto.getPurchaseOrderStatus() != null) {
                condition.append(" and p.purchaseOrderStatus = :purchaseOrderStatus ");
                parameters.put("purchaseOrderStatus", conditionDto.getPurchaseOrderStatus());
            }
            if (conditionDto.getPayStatus() != null) {
                condition.append(" and p.payStatus = :payStatus ");
                parameters.put("payStatus", conditionDto.getPayStatus());
            }
            if (StringUtils.isNotBlank(conditionDto.getWarehouseCode())) {
                condition.append(" and p.warehouseCode = :warehouseCode ");
                parameters.put("warehouseCode", conditionDto.getWarehouseCode());
            }
        }
        // Only the select is ordered, since the count needs the conditions alone, and the one
        // parameters map serves both queries.
        hql.append(condition).append(" order by p.createTime desc ");
        countHql.append(condition);
        return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, null);
    }
}

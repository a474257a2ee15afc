/*
 * Pages supplier products, filtering both on the supplier product itself and on the product it
 * refers to. queryPage joins SupplierProduct to Product by product code and tenant, then reads
 * optional filters from the invoke-parameter map. Each filter adds an "and" clause and a named
 * parameter. The same condition text is appended to a row query and a count query, which go to the
 * inherited queryByConditions helper.
 */
package com.torvevio.empower.business.purchase.repository.internal;

import com.torvevio.empower.business.purchase.entity.SupplierProduct;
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
 * 供应商商品分页查询（关联商品信息进行过滤）
 */
public class SupplierProductRepositoryImpl implements SupplierProductRepositoryCustom, PageRepositoryImpl {

    @Autowired
    @PersistenceContext
    private EntityManager entityManager;

    /**
     * 条件：tenantCode，supplierCode（供应商编码），shelfStatus（1 上架 2 下架），productCode（商品编码/商品名称，模糊），
     * brandCode（品牌编码），categoryCode（分类编码）
     */
    @Override
    public Page<SupplierProduct> queryPage(Pageable pageable, InvokeParams params) {
        // Theta join: a supplier product pairs with the product that has the same code and the
        // same tenant. The left joins keep products that have no brand or category, unless a brand
        // or category filter is applied.
        String from = " from SupplierProduct sp, Product t left join t.productBrand pb left join t.productCategory pc "
                + " where t.productCode = sp.productCode and t.tenantCode = sp.tenantCode ";
        StringBuilder hql = new StringBuilder("select sp").append(from);
        StringBuilder countHql = new StringBuilder("select count(sp)").append(from);
        StringBuilder condition = new StringBuilder();
        Map<String, Object> parameters = new HashMap<>();
        // A null params object behaves like an empty map, so no filter is added and all joined
        // rows are paged.
        Map<String, Object> conditions = params == null ? new HashMap<>() : params.getInvokeParams();
        // Every value is cast to String, so a non-string value under any of these keys fails with
        // ClassCastException.
        String tenantCode = (String) conditions.get("tenantCode");
        if (StringUtils.isNotBlank(tenantCode)) {
            condition.append(" and sp.tenantCode = :tenantCode ");
            parameters.put("tenantCode", tenantCode);
        }
        String supplierCode = (String) conditions.get("supplierCode");
        if (StringUtils.isNotBlank(supplierCode)) {
            condition.append(" and sp.supplierCode = :supplierCode ");
            parameters.put("supplierCode", supplierCode);
        }
        String shelfStatus = (String) conditions.get("shelfStatus");
        if (StringUtils.isNotBlank(shelfStatus)) {
            condition.append(" and sp.shelfStatus = :shelfStatus ");
            // The status arrives as text and is parsed to Integer before binding. Non-numeric text
            // such as "on" throws NumberFormatException.
            parameters.put("shelfStatus", Integer.valueOf(shelfStatus));
        }
        String productCode = (String) conditions.get("productCode");
        if (StringUtils.isNotBlank(productCode)) {
            // One parameter feeds both sides of the OR, so the text matches either the product
            // code or the product name as a substring.
            condition.append(" and (t.productCode like CONCAT('%',:productCode,'%') or t.productName like CONCAT('%',:productCode,'%')) ");
            parameters.put("productCode", productCode);
        }
        String brandCode = (String) conditions.get("brandCode");
        if (StringUtils.isNotBlank(brandCode)) {
            condition.append(" and pb.brandCode = :brandCode ");
            parameters.put("brandCode", brandCode);
        }
        String categoryCode = (String) conditions.get("categoryCode");
        if (StringUtils.isNotBlank(categoryCode)) {
            condition.append(" and pc.code = :categoryCode ");
            parameters.put("categoryCode", categoryCode);
        }
        // Rows are sorted by product code, then by specification code. The count query shares the
        // conditions but has no ordering.
        hql.append(condition).append(" order by sp.productCode, sp.productSpecificationCode ");
        countHql.append(condition);
        return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, null);
    }
}

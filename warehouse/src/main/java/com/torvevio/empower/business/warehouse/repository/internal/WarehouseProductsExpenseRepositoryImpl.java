/*
 * Runs a paged search over WarehouseProductsExpense records with their warehouse fetched.
 * queryPage reads filters from the InvokeParams map, appends each to a shared condition string and
 * parameter map, then adds an order clause built from the Pageable sort to the row query only,
 * before passing row and count queries to queryByConditions. Dates and numbers arrive as strings
 * and are converted here.
 */
package com.torvevio.empower.business.warehouse.repository.internal;

import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpense;
import com.torvevio.platform.common.repository.PageRepositoryImpl;
import com.torvevio.platform.script.context.InvokeParams;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public class WarehouseProductsExpenseRepositoryImpl implements WarehouseProductsExpenseRepositoryCustom, PageRepositoryImpl {

    @PersistenceContext
    @Autowired
    private EntityManager entityManager;


    /**
     * The row HQL has no select clause, so it returns the root entity; the fetch join loads each
     * record's warehouse, while the count HQL uses a plain join because a fetch join cannot feed a
     * count projection.
     */
    static final String SELECT_HQL = "from WarehouseProductsExpense t join fetch t.warehouseInfo wInfo where 1=1 ";
    static final String SELECT_COUNT_HQL = "select count(*) FROM WarehouseProductsExpense t join t.warehouseInfo wInfo where 1=1";

    @Override
    public Page<WarehouseProductsExpense> queryPage(Pageable pageable, InvokeParams conditions) {
        StringBuilder hql = new StringBuilder(SELECT_HQL);
        StringBuilder countHql = new StringBuilder(SELECT_COUNT_HQL);
        StringBuilder condition = new StringBuilder();
        Map<String, Object> parameters = new HashMap<>();
        if (conditions != null) {

            // A non-null conditions object must carry a non-null map, since every lookup below
            // reads from it directly.
            Map<String, Object> params = conditions.getInvokeParams();

            String tenantCode = (String) params.get("tenantCode");
            // The tenant filter is appended without a blank check, so whenever conditions is
            // present tenantCode is bound, even as null.
            condition.append(" and t.tenantCode =:tenantCode ");
            parameters.put("tenantCode", tenantCode);

            String warehouseInfoId = (String) params.get("warehouseInfoId");
            if (StringUtils.isNotBlank(warehouseInfoId)) {
                condition.append(" and  wInfo.id =:warehouseInfoId ");
                parameters.put("warehouseInfoId", warehouseInfoId);
            }

            String warehouseCode = (String) params.get("warehouseCode");
            if (StringUtils.isNotBlank(warehouseCode)) {
                condition.append(" and  wInfo.warehouseCode =:warehouseCode ");
                parameters.put("warehouseCode", warehouseCode);
            }

            String type = (String) params.get("type");
            if (StringUtils.isNotBlank(type)) {
                condition.append(" and t.type =:type ");
                // type and state come in as strings and are bound as Integer; a non-numeric value
                // makes Integer.valueOf throw NumberFormatException.
                parameters.put("type", Integer.valueOf(type));
            }

            String state = (String) params.get("state");
            if (StringUtils.isNotBlank(state)) {
                condition.append(" and t.state =:state ");
                parameters.put("state", Integer.valueOf(state));
            }

            String expenseDateLeft = (String) params.get("expenseDateLeft");
            String expenseDateRight = (String) params.get("expenseDateRight");
            // At most one branch runs for each mix of bounds: both, left only, or right only. The
            // left bound is exclusive and the right inclusive; each string is tried as date-time
            // first, then as date only, which gives midnight, so a right bound of day D given
            // without a time excludes entries later on D.
            try {
                if (StringUtils.isNotBlank(expenseDateLeft) && StringUtils.isNotBlank(expenseDateRight)) {
                    Date left = DateUtils.parseDate(expenseDateLeft, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"), right = DateUtils.parseDate(expenseDateRight, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                    condition.append(" and (t.expenseDate >:left and t.expenseDate <=:right )");
                    parameters.put("left", left);
                    parameters.put("right", right);
                } else if (StringUtils.isNotBlank(expenseDateLeft) && StringUtils.isBlank(expenseDateRight)) {
                    Date left = DateUtils.parseDate(expenseDateLeft, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                    condition.append(" and (t.expenseDate >:left )");
                    parameters.put("left", left);
                }
                if (StringUtils.isBlank(expenseDateLeft) && StringUtils.isNotBlank(expenseDateRight)) {
                    Date right = DateUtils.parseDate(expenseDateRight, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                    condition.append(" and (t.expenseDate <=:right )");
                    parameters.put("right", right);
                }
            } catch (ParseException e) {
                throw new RuntimeException("分页查询时，出库日期条件查询异常", e);
            }

            String expenseCode = (String) params.get("expenseCode");
            if (StringUtils.isNotBlank(expenseCode)) {
                // Substring match: expenseCode 'EX1' matches both 'EX100' and 'AEX1'.
                condition.append(" and t.expenseCode like concat('%',:expenseCode,'%') ");
                parameters.put("expenseCode", expenseCode);
            }

            List<String> expenseCodesNot = (List<String>) params.get("expenseCodesNot");
            // Null or empty collections leave these list filters off; supplierCustomerCodes must
            // be a Set, as it is cast to one.
            if (!CollectionUtils.isEmpty(expenseCodesNot)) {
                condition.append(" and t.expenseCode not in :expenseCodesNot ");
                parameters.put("expenseCodesNot", expenseCodesNot);
            }

            List<String> relevanceCodes = (List<String>) params.get("relevanceCodes");
            if (!CollectionUtils.isEmpty(relevanceCodes)) {
                condition.append(" and t.relevanceCode in :relevanceCodes ");
                parameters.put("relevanceCodes", relevanceCodes);
            }

            Set<String> supplierCustomerCodes = (Set<String>)params.get("supplierCustomerCodes");
            if(!CollectionUtils.isEmpty(supplierCustomerCodes)){
                condition.append(" and t.supplierCustomerCode in :supplierCustomerCodes ");
                parameters.put("supplierCustomerCodes", supplierCustomerCodes);
            }
        }

        hql.append(condition);
        Sort sort = pageable.getSort();
        // 排序字段直接拼入HQL，只接受合法的属性名
        List<Sort.Order> orders = sort.get()
                .filter(order -> order.getProperty() != null && order.getProperty().matches("[A-Za-z_][A-Za-z0-9_.]*"))
                .collect(Collectors.toList());
        // Each kept order becomes ' t.<property> <ASC|DESC>', joined by commas, so a sort on
        // createTime descending then id ascending gives ' order by  t.createTime DESC, t.id ASC'.
        // Properties that fail the pattern, such as one containing a space, are dropped, and when
        // none remain the default createTime descending applies.
        if (CollectionUtils.isNotEmpty(orders)) {
            hql.append(" order by ");
            for (int i = 0; i < orders.size(); i++) {
                Sort.Order order = orders.get(i);
                if (i > 0) {
                    hql.append(",");
                }
                hql.append(" t." + order.getProperty() + " ");
                hql.append(order.getDirection().toString());
            }

        } else {
            hql.append(" order by t.createTime desc");
        }
        // The count query gets only the conditions, with no order clause.
        countHql.append(condition);
        return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, null);
    }
}

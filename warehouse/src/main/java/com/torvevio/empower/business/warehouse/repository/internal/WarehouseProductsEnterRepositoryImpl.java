/*
 * Runs a paged search over WarehouseProductsEnter records fetched together with their warehouse.
 * Filters read from a condition map by fixed keys are appended to one condition string that feeds
 * both the row query and its count query; the row query alone is ordered by createTime descending
 * before both go to queryByConditions.
 */
package com.torvevio.empower.business.warehouse.repository.internal;

import com.torvevio.empower.business.warehouse.entity.WarehouseProductsEnter;
import com.torvevio.platform.common.repository.PageRepositoryImpl;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Repository;

@Repository("WarehouseProductsEnterRepositoryImpl")
public class WarehouseProductsEnterRepositoryImpl implements WarehouseProductsEnterRepositoryCustom, PageRepositoryImpl {
    @PersistenceContext
    @Autowired
    private EntityManager entityManager;

    @Override
    public Page<WarehouseProductsEnter> findByConditions(Pageable pageable, Map<String, Object> conditions) {

		// The fetch join on the row query loads each record's warehouse in the same statement; the
		// count query joins without fetch so it can return a plain count.
		StringBuilder hql = new StringBuilder(
				"select wpe from WarehouseProductsEnter wpe inner join fetch wpe.warehouseInfo w where 1=1 ");
		StringBuilder countHql = new StringBuilder(
				"select count(*) FROM WarehouseProductsEnter wpe inner join wpe.warehouseInfo w where 1=1 ");


        StringBuilder condition = new StringBuilder();
        Map<String, Object> parameters = new HashMap<>();
        if (conditions != null) {
            // Values are cast to the type each filter expects: String for codes, Integer for type
            // and state, Date for the two bounds; an entry of another type throws
            // ClassCastException.
            String warehouseCode = conditions.get("warehouseCode") == null ? null : (String) conditions.get("warehouseCode");
            Integer type = conditions.get("type") == null ? null : (Integer) conditions.get("type");
            Integer state = conditions.get("state") == null ? null : (Integer) conditions.get("state");
            String enterCode = conditions.get("enterCode") == null ? null : (String) conditions.get("enterCode");
            Date enterDateStart = conditions.get("enterDateStart") == null ? null : (Date) conditions.get("enterDateStart");
            Date enterDateEnd = conditions.get("enterDateEnd") == null ? null : (Date) conditions.get("enterDateEnd");
            String tenantCode =  conditions.get("tenantCode") == null ? null : (String)conditions.get("tenantCode");

            if (StringUtils.isNotBlank(tenantCode)) {
                condition.append(" and wpe.tenantCode = :tenantCode ");
                parameters.put("tenantCode", tenantCode);
            }

			// warehouseCode filters on the joined warehouse, while tenantCode and enterCode filter
			// on the entry record itself.
			if (StringUtils.isNotBlank(warehouseCode)) {
				condition.append(" and w.warehouseCode = :warehouseCode ");
				parameters.put("warehouseCode", warehouseCode);
			}
			if (StringUtils.isNotBlank(enterCode)) {
				condition.append(" and wpe.enterCode = :enterCode ");
				parameters.put("enterCode", enterCode);
			}
			if (type != null) {
				condition.append(" and wpe.type = :type ");
				parameters.put("type", type);
            }
            if (state != null) {
				condition.append(" and wpe.state = :state ");
				parameters.put("state", state);
            }
            // The start bound is inclusive and uses the given Date unchanged, including any time
            // part.
            if (enterDateStart != null) {
				condition.append(" and wpe.enterDate >= :enterDateStart ");
                parameters.put("enterDateStart", enterDateStart);
            }
            // The end date is moved forward one day and compared with <, so an end of day D at
            // 00:00 includes every entry on D and none at D+1 00:00.
            if (enterDateEnd != null) {
				// Calendar.add rolls over month and year ends, so an end date on the last day of a
				// month yields the first day of the next month; it works in the default time zone.
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(enterDateEnd);
				calendar.add(Calendar.DATE, 1);
				condition.append(" and wpe.enterDate < :enterDateEnd ");
                parameters.put("enterDateEnd", calendar.getTime());
            }
        }

		hql.append(condition).append(" order by wpe.createTime desc ");
		countHql.append(condition);
        return queryByConditions(entityManager, hql.toString(), countHql.toString(),
                parameters, pageable, false, null);
    }
}

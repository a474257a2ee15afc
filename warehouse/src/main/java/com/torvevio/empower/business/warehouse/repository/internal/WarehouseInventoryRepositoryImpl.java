/*
 * Builds and runs a filtered, paged HQL search over WarehouseInventory. findByConditions grows one
 * shared condition string and parameter map from the DTO, appends that same text to both a row
 * query and a count query, and hands both to queryByConditions from PageRepositoryImpl with the
 * injected EntityManager. Only the row query gets an ordering, newest createTime first.
 */
package com.torvevio.empower.business.warehouse.repository.internal;

import com.torvevio.empower.business.warehouse.dto.WarehouseInventoryDto;
import com.torvevio.empower.business.warehouse.entity.WarehouseInventory;
import com.torvevio.platform.common.repository.PageRepositoryImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * 仓库库存对象数据访问实现
 */
@Service("_WarehouseInventoryRepositoryImpl")
public class WarehouseInventoryRepositoryImpl implements WarehouseInventoryRepositoryCustom, PageRepositoryImpl {

    /**
     * Injected JPA EntityManager, used only as the first argument to queryByConditions.
     */
    @PersistenceContext
    @Autowired
    private EntityManager entityManager;

    @Override
    public Page<WarehouseInventory> findByConditions(Pageable pageable, WarehouseInventoryDto conditions) {
        // The constant 1=1 lets every optional filter start with ' and ' whether or not an earlier
        // one was added; with no filters both queries cover the whole table.
        StringBuilder hql = new StringBuilder("select w from WarehouseInventory w where 1=1");
        StringBuilder countHql = new StringBuilder("select count(*) FROM WarehouseInventory w where 1=1");

        StringBuilder condition = new StringBuilder();
        Map<String, Object> parameters = new HashMap<String, Object>();

        // One formatter per call; a date string must match the full pattern, so a value with only
        // a date part fails to parse and surfaces as IllegalArgumentException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (conditions != null) {
            String tenantCode = conditions.getTenantCode();//租户编码
            // Text filters are skipped when null, empty or whitespace only; the two type fields
            // below are skipped only when null.
            if (StringUtils.isNotBlank(tenantCode)) {
                condition.append(" and w.tenantCode = :tenantCode ");
                parameters.put("tenantCode", tenantCode);
            }
          if (StringUtils.isNotBlank(conditions.getInventoryCode())) {
              condition.append(" and w.inventoryCode = :inventoryCode ");
              parameters.put("inventoryCode", conditions.getInventoryCode());
          }
          if (StringUtils.isNotBlank(conditions.getInventoryName())){
              condition.append(" and w.inventoryName = :inventoryName ");
              parameters.put("inventoryName",conditions.getInventoryName());
          }
          if (StringUtils.isNotBlank(conditions.getWarehouseCode())){
              condition.append(" and w.warehouseCode = :warehouseCode ");
              parameters.put("warehouseCode",conditions.getWarehouseCode());
          }
            if (null != conditions.getInventoryType()) {
                condition.append(" and w.inventoryType = :inventoryType ");
                parameters.put("inventoryType", conditions.getInventoryType());
            }
            if (null != conditions.getHandleType()) {
                condition.append(" and w.handleType = :handleType ");
                parameters.put("handleType", conditions.getHandleType());
            }

            // The start bound is inclusive and the end bound exclusive, so a start and an end one
            // day apart, both at 00:00:00, select exactly that one day.
            if (StringUtils.isNotBlank(conditions.getCreateTimeStart())) {
                try {
                    Date date = simpleDateFormat.parse(conditions.getCreateTimeStart());
                    condition.append(" and w.createTime >= :createTimeStart ");
                    parameters.put("createTimeStart", date);
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            if (StringUtils.isNotBlank(conditions.getCreateTimeEnd())) {
                try {
                    Date date = simpleDateFormat.parse(conditions.getCreateTimeEnd());
                    condition.append(" and w.createTime < :createTimeEnd ");
                    parameters.put("createTimeEnd", date);
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }

        // The order clause goes only on the row query; the count query reuses the same condition
        // text and parameter map so its total matches the filtered rows.
        hql.append(condition).append(" order by w.createTime desc");
        countHql.append(condition);
        return queryByConditions(entityManager, hql.toString(), countHql.toString(),
                parameters, pageable, false, WarehouseInventory.class);
    }
}

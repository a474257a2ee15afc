/*
 * Builds HQL for paged VehicleTask queries and hands them to the inherited queryByConditions
 * together with the injected EntityManager. queryPage pages over every task. findByConditions
 * turns each non-empty field of a VehicleTaskDto into an AND clause with a named parameter. Each
 * method builds a data query and a count query side by side and appends the same condition text to
 * both, so the reported total is counted over the same rows as the page content.
 */
package com.torvevio.empower.business.sales.repository.vehicle.internal;

import com.torvevio.empower.business.sales.dto.VehicleTaskDto;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleTask;
import com.torvevio.platform.common.repository.PageRepositoryImpl;
import com.torvevio.platform.script.context.InvokeParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Repository;
import org.springframework.util.CollectionUtils;

/**
 * VehicleTask分页查询repository实现类
 */
@Repository("_VehicleTaskRepositoryImpl")
public class VehicleTaskRepositoryImpl implements VehicleTaskRepositoryCustom, PageRepositoryImpl {

    /**
     * Persistence context passed into every queryByConditions call; the class keeps no other
     * state, so the two query methods share nothing between calls.
     */
    @Autowired
    @PersistenceContext
    private EntityManager entityManager;

    @Override
    public Page<VehicleTask> queryPage(Pageable pageable, InvokeParams conditions) {
        // The where 1=1 lets every appended condition start with " and" whether or not an earlier
        // clause was added.
        StringBuilder hql = new StringBuilder("from VehicleTask c where 1=1");

        StringBuilder countHql = new StringBuilder("select count(*) FROM VehicleTask c where 1=1");

        // No filter is added here, so condition and parameters stay empty and both queries match
        // every VehicleTask.
        StringBuilder condition = new StringBuilder();
        Map<String, Object> parameters = new HashMap<String, Object>();

        hql.append(condition);
        countHql.append(condition);

        // 开始分页查询
        return this.<VehicleTask>queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, null);
    }

    @Override
    public Page<VehicleTask> findByConditions(Pageable pageable, VehicleTaskDto dto) {
        // The inner join on saleMans drops tasks that have no salesman and yields one row per
        // salesman; distinct collapses a task linked to three salesmen back to one result.
        StringBuilder hql = new StringBuilder("select distinct v from VehicleTask v inner join v.saleMans sm where 1=1");

        // count(distinct v) mirrors the distinct select; a plain count over the join would count
        // that three-salesman task three times.
        StringBuilder countHql = new StringBuilder("select count(distinct v) FROM VehicleTask v inner join v.saleMans sm where 1=1");

        StringBuilder condition = new StringBuilder();
        Map<String, Object> parameters = new HashMap<String, Object>();

        // With a null dto no clause is added, and the page covers every task that has at least one
        // salesman.
        if (dto != null) {
            // 任务状态
            Integer vehicleTaskStatus = dto.getVehicleTaskStatus();
            // 租户编码
            String tenantCode = dto.getTenantCode();
            // 开始时间
            String startTime = dto.getStartTime();
            // 结束时间
            String endTime = dto.getEndTime();
            // 仓库编码
            String warehouseCode = dto.getWarehouseCode();
            // 路线编码集合
            List<String> routeCodes = dto.getRouteCodes();
            // 当前车牌号
            String carNumber = dto.getCarNumber();
            // 路线编码
            String routeCode = dto.getRouteCode();
            // 当前业务员账号（查询用）
            String saleManAccount = dto.getSaleManAccount();
            // 配送类型
            Integer vehicleTaskType = dto.getVehicleTaskType();

            // 定义日期格式工具类
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            if (null != vehicleTaskStatus) {
                condition.append(" and v.vehicleTaskStatus = :vehicleTaskStatus ");
                parameters.put("vehicleTaskStatus", vehicleTaskStatus);
            }
            if (null != vehicleTaskType) {
                condition.append(" and v.vehicleTaskType = :vehicleTaskType ");
                parameters.put("vehicleTaskType", vehicleTaskType);
            }
            if (StringUtils.isNotBlank(tenantCode)) {
                condition.append(" and v.tenantCode = :tenantCode ");
                parameters.put("tenantCode", tenantCode);
            }
            if (StringUtils.isNotBlank(warehouseCode)) {
                condition.append(" and v.warehouseCode = :warehouseCode ");
                parameters.put("warehouseCode", warehouseCode);
            }
            if (!CollectionUtils.isEmpty(routeCodes)) {
                condition.append(" and v.routeCode in :routeCodes ");
                parameters.put("routeCodes", routeCodes);
            }
            // routeCodes and routeCode may both be set and are ANDed, so a task must have a route
            // in the list that also equals routeCode.
            if (StringUtils.isNotBlank(routeCode)) {
                condition.append(" and v.routeCode = :routeCode ");
                parameters.put("routeCode", routeCode);
            }
            if (StringUtils.isNotBlank(carNumber)) {
                // Substring match: a carNumber of 123 matches any plate containing 123 anywhere.
                condition.append(" and v.carNumber like CONCAT('%',:carNumber,'%')");
                parameters.put("carNumber", carNumber);
            }
            // Filters on the joined salesman row, so a task is returned when any one of its
            // salesmen has this account.
            if (StringUtils.isNotBlank(saleManAccount)) {
                condition.append(" and sm.userAccount = :saleManAccount ");
                parameters.put("saleManAccount", saleManAccount);
            }
            // Both bounds must be in the yyyy-MM-dd HH:mm:ss form; text that fails to parse is
            // rethrown as IllegalArgumentException and no query runs.
            if (StringUtils.isNotBlank(startTime)) {
                try {
                    Date date = simpleDateFormat.parse(startTime);
                    // startTime is inclusive and endTime below is exclusive, so a task whose
                    // taskTime equals endTime is left out.
                    condition.append(" and v.taskTime >= :startTime ");
                    parameters.put("startTime", date);
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            if (StringUtils.isNotBlank(endTime)) {
                try {
                    Date date = simpleDateFormat.parse(endTime);
                    condition.append(" and v.taskTime < :endTime ");
                    parameters.put("endTime", date);
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        // The order by goes only on the data query; the count query takes just the conditions.
        hql.append(condition).append(" order by v.createTime desc");
        countHql.append(condition);

        // 开始分页查询
        return this.queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, VehicleTask.class);
    }
}

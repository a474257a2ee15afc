/*
 * Builds paged queries over vehicle return records for the inherited queryByConditions, which runs
 * them and assembles the page. findByConditions joins each return to its vehicle task and to that
 * task's sale men, and turns every filled DTO field into one named filter. It appends the same
 * filter text to both the data query and the count query, so the total matches the rows paged.
 * queryPage counts and pages all returns without a filter.
 */
package com.torvevio.empower.business.sales.repository.vehicle.internal;

import com.torvevio.empower.business.sales.dto.VehicleReturnDto;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleReturn;
import com.torvevio.platform.common.repository.PageRepositoryImpl;
import com.torvevio.platform.script.context.InvokeParams;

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
import org.springframework.stereotype.Repository;

/**
 * Holds no state beyond the injected EntityManager, which every query here shares.
 */
@Repository("_VehicleReturnRepositoryImpl")
public class VehicleReturnRepositoryImpl implements VehicleReturnRepositoryCustom, PageRepositoryImpl {

	@Autowired
	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public Page<VehicleReturn> queryPage(Pageable page, InvokeParams conditions) {
		// With no clause appended, the 1=1 base matches every VehicleReturn. It exists so that
		// filters can follow as ' and ...'.
		StringBuilder hql = new StringBuilder("from VehicleReturn c where 1=1");
		StringBuilder countHql = new StringBuilder("select count(*) FROM VehicleReturn c where 1=1");
		StringBuilder condition = new StringBuilder();
		Map<String, Object> parameters = new HashMap<String, Object>();
		hql.append(condition);
		countHql.append(condition);
		return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, page, false, null);
	}

	@Override
	public Page<VehicleReturn> findByConditions(Pageable page, VehicleReturnDto dto) {
		// A task that joins to more than one sale man repeats the return row. Using distinct and
		// count(distinct v.id) undoes this, so each return appears and is counted once.
		StringBuilder hql = new StringBuilder(
				"select  distinct v.id, v.create_account createAccount,v.create_time createTime,v.modify_account modifyAccount,v.modify_time modifyTime,"
						+ " v.tenant_code tenantCode,v.load_time loadTime,v.remark,v.return_time returnTime,v.sale_man_account saleManAccount,v.sale_man_name saleManName,"
						+ " v.transfer_order_code transferOrderCode,v.vehicle_code vehicleCode,v.vehicle_name vehicleName,v.vehicle_return_code vehicleReturnCode, "
						+ "v.vehicle_return_status vehicleReturnStatus,v.vehicle_task_code vehicleTaskCode,v.warehouse_code warehouseCode,v.warehouse_name warehouseName from  vehicle_return v left join "
						+ "vehicle_task vt on vt.vehicle_task_code = v.vehicle_task_code left join vehicle_sale_man vsm on vsm.vehicle_task_id = vt.id where 1=1");
		StringBuilder countHql = new StringBuilder(
				"select count( distinct v.id) from  vehicle_return v left join "
						+ "vehicle_task vt on vt.vehicle_task_code = v.vehicle_task_code left join vehicle_sale_man vsm on vsm.vehicle_task_id = vt.id where 1=1");
		StringBuilder condition = new StringBuilder();
		Map<String, Object> parameters = new HashMap<String, Object>();
		// A null DTO adds no filter, so all returns come back with the newest created first.
		if (dto != null) {
			// A new formatter is made per call because SimpleDateFormat is not safe to share. It
			// reads day precision, giving midnight in the default time zone.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String vehicleTaskCode = dto.getVehicleTaskCode();
			String vehicleReturnCode = dto.getVehicleReturnCode();
			String tenantCode = dto.getTenantCode();
			String warehouseCode = dto.getWarehouseCode();
			Integer vehicleReturnStatus = dto.getVehicleReturnStatus();
			String vehicleCode = dto.getVehicleCode();
			String startTime = dto.getStartTime();
			String endTime = dto.getEndTime();
			String userAccount = dto.getUserAccount();
			// A field counts only if it is non-blank. Null, empty and whitespace-only strings add
			// no clause and no parameter.
			if (StringUtils.isNotBlank(tenantCode)) {
				condition.append(" and v.tenant_code = :tenantCode ");
				parameters.put("tenantCode", tenantCode);
			}
			if (StringUtils.isNotBlank(vehicleTaskCode)) {
				condition.append(" and v.vehicle_task_code = :vehicleTaskCode ");
				parameters.put("vehicleTaskCode", vehicleTaskCode);
			}

			if (StringUtils.isNotBlank(vehicleReturnCode)) {
				// Partial match: a fragment such as 07 finds every return code that contains it.
				condition.append(" and v.vehicle_return_code like concat('%',:vehicleReturnCode,'%') ");
				parameters.put("vehicleReturnCode", vehicleReturnCode);
			}

			if (null != vehicleReturnStatus) {
				condition.append(" and v.vehicle_return_status = :vehicleReturnStatus ");
				parameters.put("vehicleReturnStatus", vehicleReturnStatus);
			}
			if (StringUtils.isNotBlank(warehouseCode)) {
				condition.append(" and v.warehouse_code = :warehouseCode ");
				parameters.put("warehouseCode", warehouseCode);
			}
			if (StringUtils.isNotBlank(vehicleCode)) {
				condition.append(" and v.vehicle_code = :vehicleCode ");
				parameters.put("vehicleCode", vehicleCode);
			}

			// Because the condition is on vsm, returns whose task has no sale man are excluded
			// whenever an account is given.
			if (StringUtils.isNotBlank(userAccount)) {
				condition.append(" and vsm.user_account = :userAccount ");
				parameters.put("userAccount", userAccount);
			}

			// The filtered column is return time, not load time. The start day counts from its
			// midnight and the end day's midnight is excluded, so a start and end on the same day
			// yield no rows. A malformed date stops the call with IllegalArgumentException.
			if (StringUtils.isNotBlank(startTime)) {
				try {
					Date date = simpleDateFormat.parse(startTime);
					condition.append(" and v.return_time >= :startTime ");
					parameters.put("startTime", date);
				} catch (ParseException e) {
					throw new IllegalArgumentException(e);
				}
			}
			if (StringUtils.isNotBlank(endTime)) {
				try {
					Date date = simpleDateFormat.parse(endTime);
					condition.append(" and v.return_time < :endTime ");
					parameters.put("endTime", date);
				} catch (ParseException e) {
					throw new IllegalArgumentException(e);
				}
			}
		}
		// order by is appended to the data query alone; the count query needs only the filters.
		hql.append(condition).append(" order by v.create_time desc");
		countHql.append(condition);
		return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, page, true,
				VehicleReturn.class);
	}
}

/*
 * Builds paged queries over pick-up-and-load records and hands them to the inherited
 * queryByConditions, which runs them and builds the page. Each method builds a data query and a
 * count query that share one filter fragment and one parameter map, so a page and its total cover
 * the same rows. findByConditions queries tables and columns directly, joins tasks and sale men,
 * and turns each filled DTO field into one bound filter; queryPage adds no filter.
 */
package com.torvevio.empower.business.sales.repository.vehicle.internal;

import com.torvevio.empower.business.sales.dto.VehiclePickUpLoadDto;
import com.torvevio.empower.business.sales.entity.vehicle.VehiclePickUpLoad;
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

/*提货装车*/
@Repository("_VehiclePickUpLoadRepositoryImpl")
public class VehiclePickUpLoadRepositoryImpl implements VehiclePickUpLoadRepositoryCustom, PageRepositoryImpl {

	/**
	 * Container-managed EntityManager passed to queryByConditions on every call.
	 */
	@Autowired
	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public Page<VehiclePickUpLoad> queryPage(Pageable page, InvokeParams conditions) {
		// The 1=1 seed lets every clause be appended as ' and ...'. Nothing is appended here, so
		// both queries cover all VehiclePickUpLoad rows.
		StringBuilder hql = new StringBuilder("from VehiclePickUpLoad c where 1=1");
		StringBuilder countHql = new StringBuilder("select count(*) FROM VehiclePickUpLoad c where 1=1");
		StringBuilder condition = new StringBuilder();
		Map<String, Object> parameters = new HashMap<String, Object>();
		hql.append(condition);
		countHql.append(condition);
		return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, page, false, null);
	}

	@Override
	public Page<VehiclePickUpLoad> findByConditions(Pageable page, VehiclePickUpLoadDto dto) {
		// A task with several sale men repeats the load row through the left joins. Using distinct
		// here and count(distinct v.id) below keeps one row per load. The camelCase aliases go
		// with the VehiclePickUpLoad.class argument.
		StringBuilder hql = new StringBuilder(
				"select distinct v.id,v.create_account createAccount,v.create_time createTime,v.modify_account modifyAccount,"
						+ " v.modify_time modifyTime,v.tenant_code tenantCode,v.load_time loadTime,v.remark,v.sale_man_account saleManAccount,"
						+ "v.sale_man_name saleManName,"
						+ " v.transfer_order_code transferOrderCode,v.vehicle_code vehicleCode,"
						+ "v.vehicle_pick_up_load_status vehiclePickUpLoadStatus, v.vehicle_name vehicleName,v.vehicle_task_code vehicleTaskCode,"
						+ "v.warehouse_code warehouseCode,v.warehouse_name warehouseName "
						+ " from  vehicle_pick_up_load v left join vehicle_task vt on vt.vehicle_task_code = v.vehicle_task_code left join "
						+ "vehicle_sale_man vsm on vsm.vehicle_task_id = vt.id where 1=1");
		StringBuilder countHql = new StringBuilder(
				"select count( distinct v.id) from  vehicle_pick_up_load v left join vehicle_task vt on vt.vehicle_task_code = v.vehicle_task_code left join "
						+ "vehicle_sale_man vsm on vsm.vehicle_task_id = vt.id where 1=1");
		StringBuilder condition = new StringBuilder();
		Map<String, Object> parameters = new HashMap<String, Object>();
		if (dto != null) {
			// The formatter is local because SimpleDateFormat keeps mutable parse state. It reads
			// only year, month and day, so a parsed value is midnight of that day in the default
			// time zone.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

			String vehicleTaskCode = dto.getVehicleTaskCode();
			String transferOrderCode = dto.getTransferOrderCode();
			String warehouseCode = dto.getWarehouseCode();
			Integer vehiclePickUpLoadStatus = dto.getVehiclePickUpLoadStatus();
			String vehicleCode = dto.getVehicleCode();
			String startTime = dto.getStartTime();
			String endTime = dto.getEndTime();
			String userAccount = dto.getUserAccount();
			String tenantCode = dto.getTenantCode();
			// Each filter is added only for a non-blank value. Its fragment and its parameter are
			// added together, so every placeholder is bound.
			if (StringUtils.isNotBlank(tenantCode)) {
				condition.append(" and v.tenant_code = :tenantCode ");
				parameters.put("tenantCode", tenantCode);
			}
			if (StringUtils.isNotBlank(vehicleTaskCode)) {
				condition.append(" and v.vehicle_task_code = :vehicleTaskCode ");
				parameters.put("vehicleTaskCode", vehicleTaskCode);
			}
			if (StringUtils.isNotBlank(transferOrderCode)) {
				// Substring match: 12 matches any transfer order code that contains 12.
				condition.append(" and v.transfer_order_code like concat('%',:transferOrderCode,'%') ");
				parameters.put("transferOrderCode", transferOrderCode);
			}

			if (null != vehiclePickUpLoadStatus) {
				condition.append(" and v.vehicle_pick_up_load_status = :vehiclePickUpLoadStatus ");
				parameters.put("vehiclePickUpLoadStatus", vehiclePickUpLoadStatus);
			}
			if (StringUtils.isNotBlank(warehouseCode)) {
				condition.append(" and v.warehouse_code = :warehouseCode ");
				parameters.put("warehouseCode", warehouseCode);
			}
			if (StringUtils.isNotBlank(vehicleCode)) {
				condition.append(" and v.vehicle_code = :vehicleCode ");
				parameters.put("vehicleCode", vehicleCode);
			}

			// Filtering on the left-joined sale-man table drops loads whose task has no sale man,
			// because their vsm.user_account is null.
			if (StringUtils.isNotBlank(userAccount)) {
				condition.append(" and vsm.user_account = :userAccount ");
				parameters.put("userAccount", userAccount);
			}

			// startTime is inclusive and endTime is exclusive, both at midnight. Loads during the
			// endTime day are left out, and equal start and end days match nothing. An unparseable
			// value throws IllegalArgumentException before any query runs.
			if (StringUtils.isNotBlank(startTime)) {
				try {
					Date date = simpleDateFormat.parse(startTime);
					condition.append(" and v.load_time >= :startTime ");
					parameters.put("startTime", date);
				} catch (ParseException e) {
					throw new IllegalArgumentException(e);
				}
			}
			if (StringUtils.isNotBlank(endTime)) {
				try {
					Date date = simpleDateFormat.parse(endTime);
					condition.append(" and v.load_time < :endTime ");
					parameters.put("endTime", date);
				} catch (ParseException e) {
					throw new IllegalArgumentException(e);
				}
			}
		}
		// Only the data query is ordered; the count query gets the same filters without order by.
		hql.append(condition).append(" order by v.create_time desc");
		countHql.append(condition);
		return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, page, true,
				VehiclePickUpLoad.class);
	}
}

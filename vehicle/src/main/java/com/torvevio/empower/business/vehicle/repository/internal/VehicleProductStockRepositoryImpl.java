/*
 * Builds JPQL strings for paged vehicle-stock queries. A shared helper turns the optional vehicle
 * and the DTO's tenant code into ' and …' clauses and fills the matching named parameters. Each
 * public method appends that text to a select query and to a count query, then passes both to
 * queryByConditions from PageRepositoryImpl. The parameter map and the condition text are built in
 * the same pass, so they stay consistent.
 */
package com.torvevio.empower.business.vehicle.repository.internal;

import com.torvevio.empower.business.vehicle.dto.VehicleProductStockDto;
import com.torvevio.empower.business.vehicle.entity.Vehicle;
import com.torvevio.empower.business.vehicle.entity.VehicleProductStock;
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

@Repository("_VehicleProductStockRepositoryImpl")
public class VehicleProductStockRepositoryImpl implements VehicleProductStockRepositoryCustom, PageRepositoryImpl {

	@Autowired
	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public Page<VehicleProductStock> findByConditions(Pageable pageable, VehicleProductStockDto dto, Vehicle vehicle) {
		// buildCondition fills this map in step with the clause text, so every named placeholder
		// in both queries has a value.
		Map<String, Object> parameters = new HashMap<>();
		String condition = this.buildCondition(dto, vehicle, parameters);
		// The '1=1' lets each optional clause start with ' and '. With neither a vehicle nor a
		// tenant code, the query has no filter at all. Ordering by specification and then product
		// type keeps each specification's rows together.
		String hql = "select s from VehicleProductStock s where 1=1" + condition + " order by s.productSpecificationCode, s.vehicleProductType";
		// The count query reuses the same condition without an order by, so its total matches the
		// rows the page query can return.
		String countHql = "select count(s) from VehicleProductStock s where 1=1" + condition;
		return queryByConditions(entityManager, hql, countHql, parameters, pageable, false, VehicleProductStock.class);
	}

	@Override
	public Page<String> findProductSpecificationCodeByConditions(Pageable pageable, VehicleProductStockDto dto, Vehicle vehicle) {
		Map<String, Object> parameters = new HashMap<>();
		String condition = this.buildCondition(dto, vehicle, parameters);
		// distinct returns each specification once, even when it is stocked under several product
		// types. The count uses count(distinct) so the totals agree, e.g. rows (A,1), (A,2), (B,2)
		// give 2.
		String hql = "select distinct s.productSpecificationCode from VehicleProductStock s where 1=1" + condition + " order by s.productSpecificationCode";
		String countHql = "select count(distinct s.productSpecificationCode) from VehicleProductStock s where 1=1" + condition;
		return queryByConditions(entityManager, hql, countHql, parameters, pageable, false, String.class);
	}

	/**
	 * 车辆和租户条件，两个查询共用
	 */
	private String buildCondition(VehicleProductStockDto dto, Vehicle vehicle, Map<String, Object> parameters) {
		// Clauses are appended in a fixed order: vehicle first, then tenant.
		StringBuilder condition = new StringBuilder();
		if (vehicle != null) {
			// Filters by the vehicle's primary key, not its vehicle code.
			condition.append(" and s.vehicle.id = :vehicleId ");
			parameters.put("vehicleId", vehicle.getId());
		}
		// A null DTO or a blank tenant code adds no tenant condition, rather than one that matches
		// nothing.
		if (dto != null && StringUtils.isNotBlank(dto.getTenantCode())) {
			condition.append(" and s.tenantCode = :tenantCode ");
			parameters.put("tenantCode", dto.getTenantCode());
		}
		return condition.toString();
	}
}

/*
 * Pages VehicleTaskExpenseMapping records through the inherited queryByConditions.
 * findByConditions writes an entity query on property names and adds one bound filter for each
 * filled DTO field. It shares that filter text between the data query and the count query, so the
 * total matches the paged rows.
 */
package com.torvevio.empower.business.sales.repository.vehicle.internal;

import com.torvevio.empower.business.sales.dto.DistributionTaskDto;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleTaskExpenseMapping;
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

/*车配任务配送费用计算单据对应关系*/
@Repository("_VehicleTaskExpenseMappingRepositoryImpl")
public class VehicleTaskExpenseMappingRepositoryImpl implements VehicleTaskExpenseMappingRepositoryCustom, PageRepositoryImpl {

	/**
	 * Injected EntityManager used by the query below.
	 */
	@Autowired
	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public Page<VehicleTaskExpenseMapping> findByConditions(Pageable page, DistributionTaskDto dto) {
		// This queries a single entity with no joins, so no row repeats and a plain count(*)
		// matches the rows. The 1=1 seed lets each filter follow as ' and ...'.
		StringBuilder hql = new StringBuilder("select v from VehicleTaskExpenseMapping v where 1=1");
		StringBuilder countHql = new StringBuilder("select count(*) FROM VehicleTaskExpenseMapping v where 1=1");
		StringBuilder condition = new StringBuilder();
		Map<String, Object> parameters = new HashMap<String, Object>();
		// A null DTO yields all mappings. Otherwise, only non-blank strings and a non-null status
		// add a clause and its parameter.
		if (dto != null) {
			String vehicleTaskCode = dto.getVehicleTaskCode();
			String distributionTaskCode = dto.getDistributionTaskCode();
			String deliverGoodCode = dto.getDeliverGoodCode();
			String createAccount = dto.getCreateAccount();
			Integer distributionStatus = dto.getDistributionStatus();
			String customerName = dto.getCustomerName();
			String tenantCode = dto.getTenantCode();
			if (StringUtils.isNotBlank(tenantCode)) {
				condition.append(" and v.tenantCode = :tenantCode ");
				parameters.put("tenantCode", tenantCode);
			}
			if (StringUtils.isNotBlank(vehicleTaskCode)) {
				condition.append(" and v.vehicleTaskCode = :vehicleTaskCode ");
				parameters.put("vehicleTaskCode", vehicleTaskCode);
			}
			if (StringUtils.isNotBlank(customerName)) {
				// Customer name is the one substring filter; every other field must match exactly.
				condition.append(" and v.customerName like concat('%',:customerName,'%') ");
				parameters.put("customerName", customerName);
			}

			if (StringUtils.isNotBlank(distributionTaskCode)) {
				condition.append(" and v.distributionTaskCode = :distributionTaskCode ");
				parameters.put("distributionTaskCode", distributionTaskCode);
			}

			if (StringUtils.isNotBlank(deliverGoodCode)) {
				condition.append(" and v.deliverGoodCode = :deliverGoodCode ");
				parameters.put("deliverGoodCode", deliverGoodCode);
			}
			if (StringUtils.isNotBlank(createAccount)) {
				condition.append(" and v.createAccount = :createAccount ");
				parameters.put("createAccount", createAccount);
			}
			if (null != distributionStatus) {
				condition.append(" and v.distributionStatus = :distributionStatus ");
				parameters.put("distributionStatus", distributionStatus);
			}
		}
		// Results come newest created first; the count query carries the filters but no ordering.
		hql.append(condition).append(" order by v.createTime desc");
		countHql.append(condition);
		return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, page, false,
				VehicleTaskExpenseMapping.class);
	}
}

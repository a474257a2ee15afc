/*
 * Builds a JPQL page query and a matching count query for DeliverGood from whichever
 * DeliverGoodDto fields are set. It passes both strings and one shared map of named parameters to
 * queryByConditions from PageRepositoryImpl. Each filter appends its clause to a single condition
 * buffer, so the page and the count always filter alike. Blank strings, null values and empty
 * lists add no clause.
 */
package com.torvevio.empower.business.distribution.repository.internal;

import com.torvevio.empower.business.distribution.dto.DeliverGoodDto;
import com.torvevio.empower.business.distribution.entity.DeliverGood;
import com.torvevio.platform.common.repository.PageRepositoryImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Repository;

@Repository("_DeliverGoodRepositoryImpl")
public class DeliverGoodRepositoryImpl implements DeliverGoodRepositoryCustom,PageRepositoryImpl{
	
	@Autowired
	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public Page<DeliverGood> findByConditions(Pageable pageable, DeliverGoodDto dto) {
		// The 1=1 seed lets every filter start with " and ", whatever subset of filters applies.
		StringBuilder hql = new StringBuilder("select d from DeliverGood d where 1=1");
		StringBuilder countHql = new StringBuilder("select count(*) FROM DeliverGood d where 1=1");
		StringBuilder condition = new StringBuilder();

		// Every clause that appends a :name placeholder also puts that name here, and a name is
		// added only together with its placeholder.
		Map<String, Object> parameters = new HashMap<>();
		// With a null dto no filter applies, and the result is every DeliverGood, newest
		// createTime first.
		if (dto != null) {
			String deliverGoodCode = dto.getDeliverGoodCode();
			String createAccount = dto.getCreateAccount();
			String customerName = dto.getCustomerName();
			Integer deliverStatus = dto.getDeliverStatus();
			String tenantCode = dto.getTenantCode();
			List<String> orderCodes = dto.getOrderCodes();
			String warehouseCode = dto.getWarehouseCode();
			Integer deliverWay = dto.getDeliverWay();
			Integer notDeliverWay = dto.getNotDeliverWay();
			String startTime = dto.getStartTime();
			String endTime = dto.getEndTime();
			Boolean plan = dto.getPlan();
			Boolean approval = dto.getApproval();
			// Start and end times must follow this pattern and are parsed in the JVM default time
			// zone. A new formatter per call avoids sharing SimpleDateFormat, which is not
			// thread-safe.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			if (StringUtils.isNotBlank(tenantCode)) {
				condition.append(" and d.tenantCode = :tenantCode ");
				parameters.put("tenantCode", tenantCode);
			}
			if(StringUtils.isNotBlank(deliverGoodCode)){
				condition.append(" and d.deliverGoodCode = :deliverGoodCode ");
				parameters.put("deliverGoodCode", deliverGoodCode);
			}
			if(StringUtils.isNotBlank(customerName)){
				// Substring match: the name abc becomes like '%abc%'. Any % or _ inside the input
				// also acts as a wildcard.
				condition.append(" and d.customerName like concat('%',:customerName,'%') ");
				parameters.put("customerName", customerName);
			}
			if(StringUtils.isNotBlank(createAccount)){
				condition.append(" and d.createAccount = :createAccount ");
				parameters.put("createAccount", createAccount);
			}
			if(null != deliverStatus){
				condition.append(" and d.deliverStatus = :deliverStatus ");
				parameters.put("deliverStatus", deliverStatus);
			}
			if(null != deliverWay){
				condition.append(" and d.deliverWay = :deliverWay ");
				parameters.put("deliverWay", deliverWay);
			}
			// This filter can combine with deliverWay; setting both to the same value yields no
			// rows.
			if(null != notDeliverWay){
				condition.append(" and d.deliverWay != :notDeliverWay ");
				parameters.put("notDeliverWay", notDeliverWay);
			}
			if(StringUtils.isNotBlank(warehouseCode)){
				condition.append(" and d.warehouseCode = :warehouseCode ");
				parameters.put("warehouseCode", warehouseCode);
			}
			// Skipped when the list is null or empty, so the query never contains an empty IN
			// list.
			if(!CollectionUtils.isEmpty(orderCodes)){
				condition.append(" and d.orderCode in :orderCodes ");
				parameters.put("orderCodes", orderCodes);
			}
			if(null != plan){
				condition.append(" and d.plan = :plan ");
				parameters.put("plan", plan);
			}
			if(null != approval){
				// False selects goods whose approval is still null, not ones stored as false. It
				// adds no parameter because that clause has no placeholder. True matches approval
				// = true.
				if(approval == Boolean.FALSE){
					condition.append(" and d.approval is null ");
				}else {
					condition.append(" and d.approval = :approval ");
					parameters.put("approval", approval);
				}
			}
			// startTime is inclusive and endTime exclusive, giving a half-open range on
			// createTime. Text that fails to parse surfaces as an IllegalArgumentException
			// wrapping the ParseException.
			if (StringUtils.isNotBlank(startTime)) {
				try {
					Date date = simpleDateFormat.parse(startTime);
					condition.append(" and d.createTime >= :startTime ");
					parameters.put("startTime", date);
				} catch (ParseException e) {
					throw new IllegalArgumentException(e);
				}
			}
			if (StringUtils.isNotBlank(endTime)) {
				try {
					Date date = simpleDateFormat.parse(endTime);
					condition.append(" and d.createTime < :endTime ");
					parameters.put("endTime", date);
				} catch (ParseException e) {
					throw new IllegalArgumentException(e);
				}
			}
		}
		// Ordering is added only to the page query; the count query takes the conditions alone.
		hql.append(condition).append(" order by d.createTime desc");
		countHql.append(condition);
		return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false,
				DeliverGood.class);
	}

}

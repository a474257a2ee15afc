/*
 * Builds HQL for VisitTask queries by appending optional filters to a fixed base query, binding
 * their values by name and running them through the EntityManager. setParams turns a VisitTaskDto
 * into a condition string and a matching parameter map. findByConditions appends that condition to
 * both a listing query and a count query and hands them to the inherited queryByConditions, while
 * countByConditions runs only the count query itself. Conditions and parameters are added in
 * pairs, so every :name in the HQL has a bound value.
 */
package com.torvevio.empower.business.visit.repository.internal;

import com.torvevio.empower.business.visit.dto.VisitTaskDto;
import com.torvevio.empower.business.visit.entity.VisitTask;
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
import javax.persistence.Query;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Repository;
import org.springframework.util.CollectionUtils;

/**
 * 拜访任务(VisitTask)自定义Repository实现类
 *
 */
@Repository("_VisitTaskRepositoryImpl")
public class VisitTaskRepositoryImpl implements VisitTaskRepositoryCustom, PageRepositoryImpl {

	@Autowired
	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Appends an empty condition and binds no parameters, so both queries select from VisitTask
	 * with only the 1=1 clause.
	 */
	@Override
	public Page<VisitTask> queryPage(Pageable pageable, InvokeParams queryForm) {
		// The 1=1 clause lets every appended filter start with " and " without checking whether it
		// is the first.
		StringBuilder hql = new StringBuilder("from VisitTask c where 1=1");
		StringBuilder countHql = new StringBuilder("select count(*) FROM VisitTask c where 1=1");

		StringBuilder condition = new StringBuilder();
		Map<String, Object> parameters = new HashMap<>();

		// The listing query and the count query get the same condition, so the total matches the
		// rows being paged.
		hql.append(condition);
		countHql.append(condition);
		return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, null);
	}

	/**
	 * A null dto applies no filters and uses the default ordering.
	 */
	@Override
	public Page<VisitTask> findByConditions(Pageable pageable, VisitTaskDto dto) {
		// Selecting v keeps each row typed as VisitTask, which matches the VisitTask.class passed
		// to queryByConditions.
		StringBuilder hql = new StringBuilder("select v from VisitTask v where 1=1");
		StringBuilder countHql = new StringBuilder("select count(*) FROM VisitTask v where 1=1");
		StringBuilder condition = new StringBuilder();
		Map<String, Object> parameters = new HashMap<>();
		if (dto != null) {
			setParams(dto, condition, parameters);
		}

		// A sort of null or 1 orders by createTime and then visitTaskTime, both newest first. A
		// sort of 2 orders by visitTaskTime alone, and any other value, such as 3, adds no order
		// by. The null dto test comes first, so getSort is never called on null.
		if (dto == null || null == dto.getSort() || dto.getSort().equals(1)) {
			hql.append(condition).append(" order by v.createTime desc,v.visitTaskTime desc");
		} else if (dto.getSort().equals(2)) {
			hql.append(condition).append(" order by v.visitTaskTime desc");
		} else {
			hql.append(condition);
		}
		// The count gets the filters but no order by, because ordering does not change a count.
		countHql.append(condition);
		return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false,
				VisitTask.class);
	}

	/**
	 * Runs the count query directly instead of through queryByConditions, binding each collected
	 * parameter by its name.
	 */
	@Override
	public Integer countByConditions(VisitTaskDto dto) {
		StringBuilder countHql = new StringBuilder("select count(*) FROM VisitTask v where 1=1");
		StringBuilder condition = new StringBuilder();
		Map<String, Object> parameters = new HashMap<>();
		if (dto != null) {
			setParams(dto, condition, parameters);
		}

		countHql.append(condition);
		Query query = entityManager.createQuery(countHql.toString());
		parameters.forEach((k, v) -> query.setParameter(k, v));
		List<?> resultList = query.getResultList();
		// count(*) yields a single row, and its value goes through toString, so a Long such as 42
		// becomes Integer 42.
		return Integer.valueOf(resultList.get(0).toString());
	}

	/**
	 * 分析条件参数
	 * 
	 * @param dto
	 * @param condition
	 * @param parameters
	 */
	private void setParams(VisitTaskDto dto, StringBuilder condition, Map<String, Object> parameters) {
		String createAccount = dto.getCreateAccount();
		Integer visitTaskStatus = dto.getVisitTaskStatus();
		String startTime = dto.getStartTime();
		String endTime = dto.getEndTime();
		String tenantCode = dto.getTenantCode();
		String saleManAccount = dto.getSaleManAccount();
		String customerCode = dto.getCustomerCode();
		List<Integer> visitTaskStatusNots = dto.getVisitTaskStatusNots();
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe and
		// this repository is a shared bean. Inputs must follow yyyy-MM-dd HH:mm:ss, so a value
		// without the time part fails to parse.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Blank strings count as absent, so an empty or whitespace-only tenant code adds no
		// filter; the other string fields below follow the same rule.
		if (StringUtils.isNotBlank(tenantCode)) {
			condition.append(" and v.tenantCode = :tenantCode ");
			parameters.put("tenantCode", tenantCode);
		}
		if (StringUtils.isNotBlank(customerCode)) {
			condition.append(" and v.customerCode = :customerCode ");
			parameters.put("customerCode", customerCode);
		}
		if (StringUtils.isNotBlank(createAccount)) {
			condition.append(" and v.createAccount = :createAccount ");
			parameters.put("createAccount", createAccount);
		}
		if (StringUtils.isNotBlank(saleManAccount)) {
			condition.append(" and v.saleManAccount = :saleManAccount ");
			parameters.put("saleManAccount", saleManAccount);
		}
		// The status filter uses a null check, since 0 or any other integer is a real filter
		// value.
		if (null != visitTaskStatus) {
			condition.append(" and v.visitTaskStatus = :visitTaskStatus ");
			parameters.put("visitTaskStatus", visitTaskStatus);
		}
		// A null or empty list adds no exclusion. Both status filters can apply at once, for
		// example status 1 together with the exclusions [2, 3].
		if (!CollectionUtils.isEmpty(visitTaskStatusNots)) {
			condition.append(" and v.visitTaskStatus not in :visitTaskStatusNots ");
			parameters.put("visitTaskStatusNots", visitTaskStatusNots);
		}
		// startTime is inclusive and endTime is exclusive, giving a half-open range on
		// visitTaskTime. An unparseable value is rethrown as IllegalArgumentException wrapping the
		// ParseException, so no query runs.
		if (StringUtils.isNotBlank(startTime)) {
			try {
				Date date = simpleDateFormat.parse(startTime);
				condition.append(" and v.visitTaskTime >= :startTime ");
				parameters.put("startTime", date);
			} catch (ParseException e) {
				throw new IllegalArgumentException(e);
			}
		}
		if (StringUtils.isNotBlank(endTime)) {
			try {
				Date date = simpleDateFormat.parse(endTime);
				condition.append(" and v.visitTaskTime < :endTime ");
				parameters.put("endTime", date);
			} catch (ParseException e) {
				throw new IllegalArgumentException(e);
			}
		}
	}
}

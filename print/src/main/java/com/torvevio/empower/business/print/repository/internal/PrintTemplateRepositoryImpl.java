/*
 * Builds JPQL for PrintTemplate from an optional condition map. One helper writes the where and
 * order-by text and a parallel helper builds the named parameters, and both apply the same blank
 * or null tests so every placeholder gets a value. queryPage appends the clause to a select and a
 * count query and hands both to the inherited queryByConditions, while findAllByConditions runs
 * its query directly through the EntityManager.
 */
package com.torvevio.empower.business.print.repository.internal;

import com.torvevio.empower.business.print.entity.PrintTemplate;
import com.torvevio.platform.common.repository.PageRepositoryImpl;
import com.torvevio.platform.script.context.InvokeParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Repository;
import org.springframework.util.CollectionUtils;

@Repository("PrintTemplateRepositoryImpl")
public class PrintTemplateRepositoryImpl implements PrintTemplateRepositoryCustom, PageRepositoryImpl{

	@Autowired
	@PersistenceContext
	private EntityManager entityManager;
	
	/**
	 * With null or empty params only the deleteFlag filter and the ordering apply.
	 */
	@Override
    public Page<PrintTemplate> queryPage(Pageable pageable, InvokeParams conditions) {
        StringBuilder hql = new StringBuilder("from PrintTemplate c ");
        StringBuilder countHql = new StringBuilder("select count(*) FROM PrintTemplate c ");
        // Default clause used when conditions or its invokeParams map are null or empty;
        // parameters stays an empty map to match it.
        StringBuilder condition = assemblyHqlQueryConditionsStr(null);
        Map<String, Object> parameters = new HashMap<>();

        if(conditions != null) {
            Map<String, Object> invokeParams = conditions.getInvokeParams();

            if(!CollectionUtils.isEmpty(invokeParams)) {
                condition = assemblyHqlQueryConditionsStr(invokeParams);
                parameters = assemblyHqlQueryConditionsParams(invokeParams);
            }
        }
        hql.append(condition);
        // The same clause is appended to the count query so the total counts exactly the rows the
        // page query filters.
        countHql.append(condition);
        return queryByConditions(entityManager, hql.toString(),countHql.toString(),parameters,pageable,false,null);
    }

	@Override
	public List<PrintTemplate> findAllByConditions(Map<String, Object> conditions) {
		// conditions may be null here; both helpers treat null like an empty map.
		StringBuilder hql = new StringBuilder("select distinct c from PrintTemplate c");
		hql.append(assemblyHqlQueryConditionsStr(conditions));
		TypedQuery<PrintTemplate> query = entityManager.createQuery(hql.toString(),PrintTemplate.class);
		// Each map entry binds to the placeholder of the same name written by
		// assemblyHqlQueryConditionsStr.
		assemblyHqlQueryConditionsParams(conditions).forEach(query::setParameter);
		return query.getResultList();
	}

	/**
	 * Example: {tenantCode="t1", disableFlag=1} yields " where deleteFlag = 0  and c.tenantCode =
	 * :tenantCode  and c.disableFlag = :disableFlag  order by c.createTime desc", newest first.
	 */
	private StringBuilder assemblyHqlQueryConditionsStr(Map<String, Object> conditions) {

		StringBuilder conditionsHql = new StringBuilder(" where deleteFlag = 0 ");
		if (!CollectionUtils.isEmpty(conditions)) {
			// Values are cast directly, so an id, tenantCode or templateValue that is not a
			// String, or a disableFlag that is not an Integer, throws ClassCastException.
			String id = (String) conditions.get("id");
			if (StringUtils.isNotBlank(id)) {
				conditionsHql.append(" and c.id = :id ");
			}
			String tenantCode = (String) conditions.get("tenantCode");
			if (StringUtils.isNotBlank(tenantCode)) {
				conditionsHql.append(" and c.tenantCode = :tenantCode ");
			}
			String templateValue = (String) conditions.get("templateValue");
			if (StringUtils.isNotBlank(templateValue)) {
				conditionsHql.append(" and c.templateValue = :templateValue ");
			}
			// Tested for null rather than blankness, so disableFlag 0 is a real filter, not
			// ignored.
			Integer disableFlag = (Integer) conditions.get("disableFlag");
			if (Objects.nonNull(disableFlag)) {
				conditionsHql.append(" and c.disableFlag = :disableFlag ");
			}
		}
		return conditionsHql.append(" order by c.createTime desc");
	}

	private Map<String, Object> assemblyHqlQueryConditionsParams(Map<String, Object> conditions) {
		// The capacity 3 is only a sizing hint; up to four entries can be added and the map grows
		// as needed.
		Map<String, Object> queryParameters = new HashMap<>(3);
		if (!CollectionUtils.isEmpty(conditions)) {
			String id = (String) conditions.get("id");
			if (StringUtils.isNotBlank(id)) {
				queryParameters.put("id", id);
			}
			String tenantCode = (String) conditions.get("tenantCode");
			if (StringUtils.isNotBlank(tenantCode)) {
				queryParameters.put("tenantCode", tenantCode);
			}
			String templateValue = (String) conditions.get("templateValue");
			if (StringUtils.isNotBlank(templateValue)) {
				queryParameters.put("templateValue", templateValue);
			}
			Integer disableFlag = (Integer) conditions.get("disableFlag");
			if (Objects.nonNull(disableFlag)) {
				queryParameters.put("disableFlag", disableFlag);
			}
		}
		return queryParameters;
	}
}

/*
 * Builds JPQL over marketing messages from optional filters and runs it with the injected
 * EntityManager. The paged methods append one shared condition string to both a select and a count
 * query. They then pass both, with a named-parameter map, to the inherited queryByConditions
 * helper, so the page and its total use the same filter. The list method builds only the select,
 * binds its parameters itself and returns every matching row.
 */
package com.torvevio.empower.business.marketing.repository.internal;

import com.torvevio.empower.business.marketing.entity.MarketingMessage;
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

public class MarketingMessageRepositoryImpl implements MarketingMessageRepositoryCustom, PageRepositoryImpl {

  /**
   * Persistence context used by all three queries; it is the only state the class holds.
   */
  @Autowired
  @PersistenceContext
  private EntityManager entityManager;

  @Override
  public Page<MarketingMessage> queryPage(Pageable pageable, InvokeParams invokeParams) {

    // The condition stays empty, so both queries cover every MarketingMessage row and the
    // parameter map carries no bindings.
    StringBuilder hql = new StringBuilder("select t from MarketingMessage t where 1=1");
    StringBuilder countHql = new StringBuilder("select count(*) FROM MarketingMessage c where 1=1");
    StringBuilder condition = new StringBuilder();
    Map<String, Object> parameters = new HashMap<String, Object>();

    hql.append(condition);
    countHql.append(condition);

    return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, null);
  }

  @Override
  public Page<MarketingMessage> findByConditions(Pageable pageable, Map<String, Object> map) {
    // The where 1=1 lets each filter below start with ' and ' whether or not an earlier one was
    // added.
    StringBuilder hql = new StringBuilder("select mm from MarketingMessage mm where 1=1");
    StringBuilder countHql = new StringBuilder("select count(*) FROM MarketingMessage mm where 1=1");
    StringBuilder condition = new StringBuilder();
    Map<String, Object> parameters = new HashMap<String, Object>();

    if (map != null) {
      // Values are cast directly, so a map holding, for example, a Long under sendType fails with
      // ClassCastException before any query runs.
      Integer sendType = (Integer) map.get("sendType");
      Integer sendStatus = (Integer) map.get("sendStatus");
      String messageName = (String) map.get("messageName");
      String tenantCode = (String) map.get("tenantCode");
      String startTime = (String) map.get("startTime");
      String endTime = (String) map.get("endTime");

      // A fresh formatter is made per call because SimpleDateFormat keeps mutable parse state;
      // both bounds must follow this pattern, or an IllegalArgumentException wrapping the
      // ParseException is thrown.
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

      if (null != sendType) {
        condition.append(" and mm.sendType = :sendType ");
        parameters.put("sendType", sendType);
      }
      if (null != sendStatus) {
        condition.append(" and mm.sendStatus = :sendStatus ");
        parameters.put("sendStatus", sendStatus);
      }
      if (StringUtils.isNotBlank(messageName)) {
        // Substring match: messageName 'sale' matches stored names such as 'spring sale 2'.
        condition.append(" and mm.messageName like CONCAT('%',:messageName,'%')");
        parameters.put("messageName", messageName);
      }
      if (StringUtils.isNotBlank(tenantCode)) {
        condition.append(" and mm.tenantCode = :tenantCode ");
        parameters.put("tenantCode", tenantCode);
      }
      if (StringUtils.isNotBlank(startTime)) {
        try {
          Date date = simpleDateFormat.parse(startTime);
          // Both bounds are inclusive and filter on planTime, while the ordering below uses
          // createTime.
          condition.append(" and mm.planTime >= :startTime ");
          parameters.put("startTime", date);
        } catch (ParseException e) {
          throw new IllegalArgumentException(e);
        }
      }
      if (StringUtils.isNotBlank(endTime)) {
        try {
          Date date = simpleDateFormat.parse(endTime);
          condition.append(" and mm.planTime <= :endTime ");
          parameters.put("endTime", date);
        } catch (ParseException e) {
          throw new IllegalArgumentException(e);
        }
      }

    }
    // Only the select gets the ordering; the count query gets the same condition so its total
    // matches the filtered rows.
    hql.append(condition).append(" order by mm.createTime desc");
    countHql.append(condition);
    return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, null);
  }

  
  @Override
  public List<MarketingMessage> findByConditions(Map<String, Object> conditions) {
    // Unpaged and unordered; with a null or empty map it returns every MarketingMessage.
    StringBuilder sql = new StringBuilder("select mm from MarketingMessage mm where 1=1");

    Map<String, Object> parameters = new HashMap<String, Object>();

    if (conditions != null) {
      Integer sendStatus = (Integer) conditions.get("sendStatus");
      Date startTime = (Date) conditions.get("startTime");
      Date endTime = (Date) conditions.get("endTime");
      
      if (null != sendStatus) {
        sql.append(" and mm.sendStatus = :sendStatus ");
        parameters.put("sendStatus", sendStatus);
      }
      if (startTime != null) {
        sql.append(" and mm.planTime >= :startTime ");
        parameters.put("startTime", startTime);
      }
      if (endTime != null) {
        sql.append(" and mm.planTime <= :endTime ");
        parameters.put("endTime", endTime);
      }
    }
    Query query = entityManager.createQuery(sql.toString());
    // Each placeholder appended above has its value put under the same key, so appends and puts
    // must stay paired for every name to be bound.
    parameters.forEach((k, v) -> {
      query.setParameter(k, v);
    });

    return query.getResultList();
  }

}

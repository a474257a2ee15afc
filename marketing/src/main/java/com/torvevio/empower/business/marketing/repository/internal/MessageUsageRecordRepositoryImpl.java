/*
 * Builds JPQL over MessageUsageRecord and runs it with the injected EntityManager. The paged
 * methods share one condition string between a select and a count query. They pass both, with
 * named parameters, to the inherited queryByConditions helper, while the sum method builds and
 * binds its own single query. Time filters here apply to createTime, which is also the sort key.
 */
package com.torvevio.empower.business.marketing.repository.internal;

import com.torvevio.empower.business.marketing.entity.MessageUsageRecord;
import com.torvevio.platform.common.repository.PageRepositoryImpl;
import com.torvevio.platform.script.context.InvokeParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public class MessageUsageRecordRepositoryImpl implements MessageUsageRecordRepositoryCustom, PageRepositoryImpl {

  /**
   * Persistence context used by all three methods; no other state is kept.
   */
  @Autowired
  @PersistenceContext
  private EntityManager entityManager;

  @Override
  public Page<MessageUsageRecord> queryPage(Pageable pageable, InvokeParams invokeParams) {

    // The condition stays empty, so both queries cover every usage record with no bindings.
    StringBuilder hql = new StringBuilder("select t from MessageUsageRecord t where 1=1");
    StringBuilder countHql = new StringBuilder("select count(*) FROM MessageUsageRecord c where 1=1");
    StringBuilder condition = new StringBuilder();
    Map<String, Object> parameters = new HashMap<String, Object>();

    hql.append(condition);
    countHql.append(condition);

    return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, null);
  }

  @Override
  public Page<MessageUsageRecord> findByConditions(Pageable pageable, Map<String, Object> map) {
    StringBuilder hql = new StringBuilder("select m from MessageUsageRecord m where 1=1");
    StringBuilder countHql = new StringBuilder("select count(*) FROM MessageUsageRecord m where 1=1");
    StringBuilder condition = new StringBuilder();
    Map<String, Object> parameters = new HashMap<String, Object>();

    if (map != null) {
      // Direct casts: recordType must be an Integer and the text keys Strings, or
      // ClassCastException is thrown.
      Integer recordType = (Integer) map.get("recordType");
      String messageName = (String) map.get("messageName");
      String tenantCode = (String) map.get("tenantCode");
      String startTime = (String) map.get("startTime");
      String endTime = (String) map.get("endTime");

      // A new instance is made per call because SimpleDateFormat holds mutable parse state;
      // unparseable bounds become IllegalArgumentException.
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

      if (null != recordType) {
        condition.append(" and m.recordType = :recordType ");
        parameters.put("recordType", recordType);
      }
      if (StringUtils.isNotBlank(messageName)) {
        // A whitespace-only name is skipped by isNotBlank, so it adds no filter.
        condition.append(" and m.messageName like CONCAT('%',:messageName,'%')");
        parameters.put("messageName", messageName);
      }

      if (StringUtils.isNotBlank(tenantCode)) {
        condition.append(" and m.tenantCode = :tenantCode ");
        parameters.put("tenantCode", tenantCode);
      }
      if (StringUtils.isNotBlank(startTime)) {
        try {
          Date date = simpleDateFormat.parse(startTime);
          // Inclusive range on createTime, the same field used for ordering, so results inside the
          // window come newest first.
          condition.append(" and m.createTime >= :startTime ");
          parameters.put("startTime", date);
        } catch (ParseException e) {
          throw new IllegalArgumentException(e);
        }
      }
      if (StringUtils.isNotBlank(endTime)) {
        try {
          Date date = simpleDateFormat.parse(endTime);
          condition.append(" and m.createTime <= :endTime ");
          parameters.put("endTime", date);
        } catch (ParseException e) {
          throw new IllegalArgumentException(e);
        }
      }

    }
    // The count query takes the condition without ordering so its total matches the filtered rows.
    hql.append(condition).append(" order by m.createTime desc");
    countHql.append(condition);
    return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, null);
  }

  @Override
  public Long findUsageSmsCount(Map<String, Object> map) {
    // Returns null rather than 0 when no usage record matches, since JPQL SUM over no rows is
    // null.
    StringBuilder countHql = new StringBuilder("select sum(m.quantity) FROM MessageUsageRecord m where 1=1");
    StringBuilder condition = new StringBuilder();
    Map<String, Object> parameters = new HashMap<String, Object>();

    if (map != null) {
      // Only tenantCode is read; other keys in the map, including time bounds, do not affect the
      // total.
      String tenantCode = (String) map.get("tenantCode");
      if (StringUtils.isNotBlank(tenantCode)) {
        condition.append(" and m.tenantCode = :tenantCode ");
        parameters.put("tenantCode", tenantCode);
      }
    }
    countHql.append(condition);
    Query query = entityManager.createQuery(countHql.toString());
    // Binds the single optional tenant parameter; with no tenant the query runs with no bindings
    // and sums quantity over every record.
    parameters.forEach((k, v) -> {
      query.setParameter(k, v);
    });

    return (Long) query.getSingleResult();
  }

}

/*
 * Builds JPQL over MessageSendRecord from optional filters and runs it with the injected
 * EntityManager. The paged methods append one shared condition string to both a select and a count
 * query. They pass both, with a named-parameter map, to the inherited queryByConditions helper, so
 * the page and its total use the same filter. The two aggregate methods read the same sendStatus,
 * messageName and tenantCode keys and build a single query. They bind the map themselves and
 * return its single result, one a sum of smsCount and one a row count.
 */
package com.torvevio.empower.business.marketing.repository.internal;

import com.torvevio.empower.business.marketing.dto.MessageSendRecordDto;
import com.torvevio.empower.business.marketing.entity.MessageSendRecord;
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

public class MessageSendRecordRepositoryImpl implements MessageSendRecordRepositoryCustom, PageRepositoryImpl {

  /**
   * Persistence context shared by every query method; the class keeps no other state.
   */
  @Autowired
  @PersistenceContext
  private EntityManager entityManager;

  @Override
  public Page<MessageSendRecord> queryPage(Pageable pageable, InvokeParams invokeParams) {

    // Both queries start with an empty condition, so they span every send record and bind no
    // parameters.
    StringBuilder hql = new StringBuilder("select t from MessageSendRecord t where 1=1");
    StringBuilder countHql = new StringBuilder("select count(*) FROM MessageSendRecord c where 1=1");
    StringBuilder condition = new StringBuilder();
    Map<String, Object> parameters = new HashMap<String, Object>();

    hql.append(condition);
    countHql.append(condition);

    return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, null);
  }

  @Override
  public Page<MessageSendRecord> findByConditions(Pageable pageable, MessageSendRecordDto messageSendRecordDto) {
    // Filters come from the DTO's getters; a null DTO leaves only 'where 1=1', so all records are
    // paged.
    StringBuilder hql = new StringBuilder("select m from MessageSendRecord m where 1=1");
    StringBuilder countHql = new StringBuilder("select count(*) FROM MessageSendRecord m where 1=1");
    StringBuilder condition = new StringBuilder();
    Map<String, Object> parameters = new HashMap<String, Object>();

    if (messageSendRecordDto != null) {
      Integer sendStatus = messageSendRecordDto.getSendStatus();
      String messageName = messageSendRecordDto.getMessageName();
      String messageCode = messageSendRecordDto.getMessageCode();
      String tenantCode = messageSendRecordDto.getTenantCode();
      String startTime = messageSendRecordDto.getStartTime();
      String endTime = messageSendRecordDto.getEndTime();
      Boolean click = messageSendRecordDto.getClick();

      // Created per call because SimpleDateFormat holds mutable parse state; time strings must
      // match this pattern, and a mismatch surfaces as an IllegalArgumentException wrapping the
      // ParseException.
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

      if (null != sendStatus) {
        condition.append(" and m.sendStatus = :sendStatus ");
        parameters.put("sendStatus", sendStatus);
      }
      if (StringUtils.isNotBlank(messageName)) {
        condition.append(" and m.messageName like CONCAT('%',:messageName,'%')");
        parameters.put("messageName", messageName);
      }

      if (StringUtils.isNotBlank(messageCode)) {
        condition.append(" and m.messageCode = :messageCode ");
        parameters.put("messageCode", messageCode);
      }
      // Being a Boolean, click has three states: null skips the filter, while true or false
      // restricts records to that value.
      if (null != click) {
        condition.append(" and m.click = :click ");
        parameters.put("click", click);
      }
      if (StringUtils.isNotBlank(tenantCode)) {
        condition.append(" and m.tenantCode = :tenantCode ");
        parameters.put("tenantCode", tenantCode);
      }
      if (StringUtils.isNotBlank(startTime)) {
        try {
          Date date = simpleDateFormat.parse(startTime);
          // Inclusive bounds on sendTime, while the ordering below uses createTime.
          condition.append(" and m.sendTime >= :startTime ");
          parameters.put("startTime", date);
        } catch (ParseException e) {
          throw new IllegalArgumentException(e);
        }
      }
      if (StringUtils.isNotBlank(endTime)) {
        try {
          Date date = simpleDateFormat.parse(endTime);
          condition.append(" and m.sendTime <= :endTime ");
          parameters.put("endTime", date);
        } catch (ParseException e) {
          throw new IllegalArgumentException(e);
        }
      }

    }
    // Only the select gets the ordering; both queries share the condition so the count equals the
    // filtered row total.
    hql.append(condition).append(" order by m.createTime desc");
    countHql.append(condition);
    return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, null);
  }

  @Override
  public Long findSendSmsCountByConditions(Map<String, Object> conditions) {
    // SUM over zero matching rows yields null in JPQL, so callers can receive null rather than 0.
    StringBuilder countHql = new StringBuilder("select sum(m.smsCount) FROM MessageSendRecord m where 1=1");
    Map<String, Object> parameters = new HashMap<String, Object>();
    if (conditions != null) {
      // Unlike the paged query, no time bounds are read here; the casts throw ClassCastException
      // if a value has a different type.
      Integer sendStatus = (Integer) conditions.get("sendStatus");
      String messageName = (String) conditions.get("messageName");
      String tenantCode = (String) conditions.get("tenantCode");

      if (null != sendStatus) {
        countHql.append(" and m.sendStatus = :sendStatus ");
        parameters.put("sendStatus", sendStatus);
      }
      if (StringUtils.isNotBlank(messageName)) {
        countHql.append(" and m.messageName like CONCAT('%',:messageName,'%')");
        parameters.put("messageName", messageName);
      }
      if (StringUtils.isNotBlank(tenantCode)) {
        countHql.append(" and m.tenantCode = :tenantCode ");
        parameters.put("tenantCode", tenantCode);
      }
    }

    Query query = entityManager.createQuery(countHql.toString());

    // Every name put into the map matches a placeholder appended above; an unmatched name would
    // make setParameter throw IllegalArgumentException.
    parameters.forEach((k, v) -> {
      query.setParameter(k, v);
    });

    return (Long) query.getSingleResult();
  }

  @Override
  public Long findSendCustomerCountByConditions(Map<String, Object> conditions) {
    // Counts matching send rows; it applies the same three filters as the sum above, so both
    // figures cover the same record set.
    StringBuilder countHql = new StringBuilder("select count(*) FROM MessageSendRecord m where 1=1");
    Map<String, Object> parameters = new HashMap<String, Object>();
    if (conditions != null) {
      Integer sendStatus = (Integer) conditions.get("sendStatus");
      String messageName = (String) conditions.get("messageName");
      String tenantCode = (String) conditions.get("tenantCode");

      if (null != sendStatus) {
        countHql.append(" and m.sendStatus = :sendStatus ");
        parameters.put("sendStatus", sendStatus);
      }
      if (StringUtils.isNotBlank(messageName)) {
        countHql.append(" and m.messageName like CONCAT('%',:messageName,'%')");
        parameters.put("messageName", messageName);
      }
      if (StringUtils.isNotBlank(tenantCode)) {
        countHql.append(" and m.tenantCode = :tenantCode ");
        parameters.put("tenantCode", tenantCode);
      }
    }
    Query query = entityManager.createQuery(countHql.toString());
    parameters.forEach((k, v) -> {
      query.setParameter(k, v);
    });

    return (Long) query.getSingleResult();
  }

}

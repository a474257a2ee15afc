/*
 * Declares custom queries over message usage records: an unfiltered page, a page filtered by a
 * condition map, and a total of consumed quantity that only the tenant key narrows.
 */
package com.torvevio.empower.business.marketing.repository.internal;

import com.torvevio.empower.business.marketing.entity.MessageUsageRecord;
import com.torvevio.platform.script.context.InvokeParams;

import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface MessageUsageRecordRepositoryCustom {

  public Page<MessageUsageRecord> queryPage(Pageable pageable, InvokeParams invokeParams);

  /**
   * 根据条件查询
   *
   * @param pageable
   * @param map
   * @return
   */
  public Page<MessageUsageRecord> findByConditions(Pageable pageable, Map<String, Object> map);

  /**
   * 统计消费的短信条数
   *
   * @param map
   * @return
   */
  public Long findUsageSmsCount(Map<String, Object> map);
}

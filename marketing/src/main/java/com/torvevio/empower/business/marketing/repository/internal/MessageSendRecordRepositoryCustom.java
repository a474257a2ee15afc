/*
 * Declares custom queries over message send records: a plain page, a page filtered by a DTO's
 * fields, and two aggregates filtered by a condition map.
 */
package com.torvevio.empower.business.marketing.repository.internal;

import com.torvevio.empower.business.marketing.dto.MessageSendRecordDto;
import com.torvevio.empower.business.marketing.entity.MessageSendRecord;
import com.torvevio.platform.script.context.InvokeParams;

import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Each aggregate returns a Long taken from a single-row query result.
 */
public interface MessageSendRecordRepositoryCustom {

  public Page<MessageSendRecord> queryPage(Pageable pageable, InvokeParams invokeParams);

  /**
   * 根据条件查询
   *
   * @param pageable
   * @param messageSendRecordDto
   * @return
   */
  public Page<MessageSendRecord> findByConditions(Pageable pageable, MessageSendRecordDto messageSendRecordDto);

  /**
   * 计算发送的总短信数量
   *
   * @param conditions
   * @return
   */
  public Long findSendSmsCountByConditions(Map<String, Object> conditions);

  /**
   * 计算发送短信的总人数
   *
   * @param conditions
   * @return
   */
  public Long findSendCustomerCountByConditions(Map<String, Object> conditions);
}

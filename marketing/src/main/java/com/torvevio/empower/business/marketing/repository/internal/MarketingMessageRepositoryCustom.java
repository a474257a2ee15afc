/*
 * Declares custom marketing-message queries: a plain page, a map-filtered page and a map-filtered
 * unpaged list.
 */
package com.torvevio.empower.business.marketing.repository.internal;

import com.torvevio.empower.business.marketing.entity.MarketingMessage;
import com.torvevio.platform.script.context.InvokeParams;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface MarketingMessageRepositoryCustom {

  public Page<MarketingMessage> queryPage(Pageable pageable, InvokeParams invokeParams);

  /**
   * 根据条件查询
   *
   * @return
   */
  public Page<MarketingMessage> findByConditions(Pageable pageable, Map<String, Object> map);
  
  
  /**
   * Unlike the paged overload, its time bounds arrive as Date values, not strings.
   */
  public List<MarketingMessage> findByConditions(Map<String, Object> map);
  
}

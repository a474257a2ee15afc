package com.torvevio.empower.business.customer.repository.internal;

import com.torvevio.empower.business.customer.entity.CustomerLevel;

import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 客户级别的自定义查询
 */
public interface CustomerLevelRepositoryCustom {

  /**
   * 多条件分页查询客户级别
   *
   * @param pageable 分页信息
   * @param conditions 查询条件
   * @return 客户级别分页
   */
  Page<CustomerLevel> findByConditions(Pageable pageable, Map<String, Object> conditions);
}

package com.torvevio.empower.business.customer.repository.internal;

import com.torvevio.empower.business.customer.entity.SalesArea;

import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 销售区域的自定义查询
 */
public interface SalesAreaRepositoryCustom {

  /**
   * 多条件分页查询销售区域
   *
   * @param pageable 分页信息
   * @param conditions 查询条件
   * @return 销售区域分页
   */
  Page<SalesArea> findByConditions(Pageable pageable, Map<String, Object> conditions);
}

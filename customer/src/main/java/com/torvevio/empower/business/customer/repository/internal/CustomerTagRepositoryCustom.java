package com.torvevio.empower.business.customer.repository.internal;

import com.torvevio.empower.business.customer.entity.CustomerTag;
import com.torvevio.platform.script.context.InvokeParams;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 客户标签的自定义查询
 */
public interface CustomerTagRepositoryCustom {

  /**
   * 多条件分页查询客户标签
   *
   * @param pageable 分页信息
   * @param params 查询条件
   * @return 客户标签分页
   */
  Page<CustomerTag> findByConditions(Pageable pageable, InvokeParams params);
}

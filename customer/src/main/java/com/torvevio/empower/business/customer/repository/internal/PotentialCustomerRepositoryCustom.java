package com.torvevio.empower.business.customer.repository.internal;

import com.torvevio.empower.business.customer.dto.PotentialCustomerConditionDto;
import com.torvevio.empower.business.customer.entity.PotentialCustomer;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 潜在客户的自定义查询
 */
public interface PotentialCustomerRepositoryCustom {

  /**
   * 多条件分页查询潜在客户
   *
   * @param pageable 分页信息
   * @param conditions 查询条件
   * @return 潜在客户分页
   */
  Page<PotentialCustomer> findByConditions(Pageable pageable, PotentialCustomerConditionDto conditions);
}

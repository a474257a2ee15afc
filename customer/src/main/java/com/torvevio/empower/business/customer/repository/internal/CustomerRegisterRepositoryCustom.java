package com.torvevio.empower.business.customer.repository.internal;

import com.torvevio.empower.business.customer.entity.CustomerRegister;
import com.torvevio.platform.script.context.InvokeParams;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 客户开户申请的自定义查询
 */
public interface CustomerRegisterRepositoryCustom {

  /**
   * 多条件分页查询客户开户申请
   *
   * @param pageable 分页信息
   * @param params 查询条件
   * @return 客户开户申请分页
   */
  Page<CustomerRegister> findByConditions(Pageable pageable, InvokeParams params);
}

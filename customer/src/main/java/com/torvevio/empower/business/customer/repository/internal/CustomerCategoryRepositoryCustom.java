package com.torvevio.empower.business.customer.repository.internal;

import com.torvevio.empower.business.customer.entity.CustomerCategory;

import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 客户分类的自定义查询
 */
public interface CustomerCategoryRepositoryCustom {

  /**
   * 多条件分页查询客户分类
   *
   * @param pageable 分页信息
   * @param conditions 查询条件
   * @return 客户分类分页
   */
  Page<CustomerCategory> findByConditions(Pageable pageable, Map<String, Object> conditions);
}

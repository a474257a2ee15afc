package com.torvevio.empower.business.customer.repository.internal;

import com.torvevio.empower.business.customer.dto.CustomerConditionDto;
import com.torvevio.empower.business.customer.entity.Customer;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 客户信息的自定义查询
 */
public interface CustomerRepositoryCustom {

  /**
   * 多条件分页查询客户（带客户分类、级别、销售区域）
   *
   * @param pageable 分页信息
   * @param customerConditionDto 查询条件
   * @return 客户分页
   */
  Page<Customer> findByConditions(Pageable pageable, CustomerConditionDto customerConditionDto);

  /**
   * 多条件分页查询客户（带客户分类、级别、销售区域），条件键与CustomerConditionDto的属性同名
   *
   * @param pageable 分页信息
   * @param conditions 查询条件
   * @return 客户分页
   */
  Page<Customer> findByConditions(Pageable pageable, Map<String, Object> conditions);

  /**
   * 多条件查询客户的基本信息
   *
   * @param customerConditionDto 查询条件
   * @return 客户列表
   */
  List<Customer> findBasicByConditions(CustomerConditionDto customerConditionDto);

  /**
   * 多条件查询全部客户（带客户分类、级别、销售区域），条件键与CustomerConditionDto的属性同名
   *
   * @param conditions 查询条件
   * @return 客户列表
   */
  List<Customer> findAllByConditions(Map<String, Object> conditions);
}

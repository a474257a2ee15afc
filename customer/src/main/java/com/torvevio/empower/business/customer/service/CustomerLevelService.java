package com.torvevio.empower.business.customer.service;

import com.torvevio.empower.business.customer.entity.CustomerLevel;
import java.util.List;
import java.util.Map;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 客户级别服务
 */
public interface CustomerLevelService {

    /**
     * 新增
     */
    CustomerLevel create(CustomerLevel customerLevel);

    /**
     * 页面保存（新增）
     */
    CustomerLevel createForm(CustomerLevel customerLevel);

    /**
     * 更新
     */
    CustomerLevel update(CustomerLevel customerLevel);

    /**
     * 页面更新
     */
    CustomerLevel updateForm(CustomerLevel customerLevel);

    /**
     * 初始化经销商的默认客户级别（普通级别）
     */
    CustomerLevel initByTenantCode(String tenantCode);

    /**
     * 按主键查询明细（含关联信息）
     */
    CustomerLevel findDetailsById(String id);

    /**
     * 按主键查询
     */
    CustomerLevel findById(String id);

    /**
     * 按主键删除
     */
    void deleteById(String id);

    /**
     * 查询当前租户的全部记录
     */
    List<CustomerLevel> findAll();

    /**
     * 按租户和级别编码查询
     */
    CustomerLevel findByTenantCodeAndLevelCode(String tenantCode, String levelCode);

    /**
     * 多条件分页查询
     */
    Page<CustomerLevel> findByConditions(Pageable pageable, Map<String, Object> conditions);

    /**
     * 查询当前租户的全部级别编码
     */
    List<String> findAllLevelByTenantCode();

    /**
     * 按级别编码查询级别名称
     */
    String findLevelNameByLevelCode(String levelCode);
}

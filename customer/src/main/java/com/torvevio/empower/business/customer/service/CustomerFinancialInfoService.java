package com.torvevio.empower.business.customer.service;

import com.torvevio.empower.business.customer.entity.CustomerFinancialInfo;

/**
 * 客户财务信息服务
 */
public interface CustomerFinancialInfoService {

    /**
     * 新增
     */
    CustomerFinancialInfo create(CustomerFinancialInfo customerFinancialInfo);

    /**
     * 页面保存（新增）
     */
    CustomerFinancialInfo createForm(CustomerFinancialInfo customerFinancialInfo);

    /**
     * 更新
     */
    CustomerFinancialInfo update(CustomerFinancialInfo customerFinancialInfo);

    /**
     * 页面更新
     */
    CustomerFinancialInfo updateForm(CustomerFinancialInfo customerFinancialInfo);

    /**
     * 按客户查询明细
     */
    CustomerFinancialInfo findDetailsByCustomer(String customer);

    /**
     * 按主键查询明细（含关联信息）
     */
    CustomerFinancialInfo findDetailsById(String id);

    /**
     * 按主键查询
     */
    CustomerFinancialInfo findById(String id);

    /**
     * 按主键删除
     */
    void deleteById(String id);
}

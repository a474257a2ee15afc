package com.torvevio.empower.business.customer.service;

import com.torvevio.empower.business.customer.entity.CustomerFinancialInfo;
import com.torvevio.empower.business.customer.entity.CustomerFinancialInfoPicture;
import java.util.Set;

/**
 * 客户财务信息图片服务
 */
public interface CustomerFinancialInfoPictureService {

    /**
     * 新增
     */
    CustomerFinancialInfoPicture create(CustomerFinancialInfoPicture customerFinancialInfoPicture);

    /**
     * 页面保存（新增）
     */
    CustomerFinancialInfoPicture createForm(CustomerFinancialInfoPicture customerFinancialInfoPicture);

    /**
     * 更新
     */
    CustomerFinancialInfoPicture update(CustomerFinancialInfoPicture customerFinancialInfoPicture);

    /**
     * 页面更新
     */
    CustomerFinancialInfoPicture updateForm(CustomerFinancialInfoPicture customerFinancialInfoPicture);

    /**
     * 按客户财务信息查询图片明细
     */
    Set<CustomerFinancialInfoPicture> findDetailsByCustomerFinancialInfo(String customerFinancialInfo);

    /**
     * 按主键查询明细（含关联信息）
     */
    CustomerFinancialInfoPicture findDetailsById(String id);

    /**
     * 按主键查询
     */
    CustomerFinancialInfoPicture findById(String id);

    /**
     * 按主键删除
     */
    void deleteById(String id);

    /**
     * 保存（新增、修改、删除）关联明细
     */
    Set<CustomerFinancialInfoPicture> save(CustomerFinancialInfo customerFinancialInfo, Set<CustomerFinancialInfoPicture> customerFinancialInfoPictures);
}

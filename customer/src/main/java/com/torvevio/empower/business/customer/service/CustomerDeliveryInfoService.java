package com.torvevio.empower.business.customer.service;

import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.entity.CustomerDeliveryInfo;
import java.util.List;
import java.util.Set;

/**
 * 客户收货地址服务
 */
public interface CustomerDeliveryInfoService {

    /**
     * 新增
     */
    CustomerDeliveryInfo create(CustomerDeliveryInfo customerDeliveryInfo);

    /**
     * 页面保存（新增）
     */
    CustomerDeliveryInfo createForm(CustomerDeliveryInfo customerDeliveryInfo);

    /**
     * 更新
     */
    CustomerDeliveryInfo update(CustomerDeliveryInfo customerDeliveryInfo);

    /**
     * 页面更新
     */
    CustomerDeliveryInfo updateForm(CustomerDeliveryInfo customerDeliveryInfo);

    /**
     * 按主键查询明细（含关联信息）
     */
    CustomerDeliveryInfo findDetailsById(String id);

    /**
     * 按主键查询
     */
    CustomerDeliveryInfo findById(String id);

    /**
     * 按主键删除
     */
    void deleteById(String id);

    /**
     * 删除客户的全部收货地址
     */
    void deleteByCustomerCode(String customerCode);

    /**
     * 保存（新增、修改、删除）关联明细
     */
    Set<CustomerDeliveryInfo> save(Customer customer, Set<CustomerDeliveryInfo> deliveryInfos);

    /**
     * 按客户编码查询
     */
    Set<CustomerDeliveryInfo> findByCustomerCode(String customerCode);

    /**
     * 按客户编码查询默认记录
     */
    CustomerDeliveryInfo findDefaultByCustomerCode(String customerCode);

    /**
     * 保存导入客户的收货地址
     */
    List<CustomerDeliveryInfo> saveImportCustomerDeliveryInfo(Customer customer, Set<CustomerDeliveryInfo> customerDeliveryInfo);

    /**
     * 修改客户的默认收货地址
     */
    CustomerDeliveryInfo updateCustomerDefaultDeliveryInfo(Customer customer, CustomerDeliveryInfo customerDeliveryInfo);
}

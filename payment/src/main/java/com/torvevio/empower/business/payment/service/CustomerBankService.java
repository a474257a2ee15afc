package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.entity.CustomerBank;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 客户-纳税企业银行卡信息 Service 接口
 *
 */
public interface CustomerBankService {

    /**
     * 创建客户-纳税企业银行卡信息
     *
     * @param customerBank 客户-纳税企业银行卡信息
     * @return 返回操作后的客户-纳税企业银行卡信息
     */
    CustomerBank create(CustomerBank customerBank);

    /**
     * 根据ID删除客户-纳税企业银行卡信息
     *
     * @param id 客户-纳税企业银行卡信息ID
     */
    void deleteById(String id);

    /**
     * 根据客户编码分页查找客户-纳税企业银行卡信息列表
     *
     * @param customerCode 客户编码
     * @param type 卡类型
     * @param pageable 分页信息
     * @return 返回客户-纳税企业银行卡信息列表
     */
    Page<CustomerBank> findByCustomerCode(String customerCode, Integer type, Pageable pageable);

    /**
     * 根据银行卡惟一编号以及租户编码查找客户-纳税企业银行卡信息
     *
     * @param cardNum 银行卡惟一编号
     * @param tenantCode 租户编码
     * @return 返回客户-纳税企业银行卡信息
     */
    CustomerBank findByCardNumAndTenantCode(String cardNum, String tenantCode);
}

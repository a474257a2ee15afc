package com.torvevio.empower.business.customer.service;

import com.torvevio.empower.business.customer.entity.CustomerDynamic;
import com.torvevio.empower.business.customer.vo.CustomerVo;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 客户动态服务
 */
public interface CustomerDynamicService {

    /**
     * 记录客户下单的动态，并更新上次下单信息
     */
    void customerOrder(String orderCode, String customerCode, String tenantCode);

    /**
     * 记录客户退货的动态
     */
    void customerReturn(String returnCode, String customerCode, String tenantCode);

    /**
     * 记录客户被拜访的动态，并更新上次拜访信息
     */
    void customerVisited(String visitedCode, String customerCode, String tenantCode);

    /**
     * 记录客户创建的动态
     */
    void customerCreated(CustomerVo customerVo);

    /**
     * 记录客户禁用的动态
     */
    void customerDisable(CustomerVo customerVo);

    /**
     * 记录客户启用的动态
     */
    void customerEnable(CustomerVo customerVo);

    /**
     * 分页查询客户动态
     */
    Page<CustomerDynamic> findByCustomerCodeAndTenantCode(Pageable pageable, String customerCode, String tenantCode);

    /**
     * 查询客户最近一条指定类型的动态
     */
    CustomerDynamic findFirstByTenantCodeAndCustomerCodeAndEventTypeOrderByCreateTimeDesc(String tenantCode, String customerCode, Integer eventType);
}

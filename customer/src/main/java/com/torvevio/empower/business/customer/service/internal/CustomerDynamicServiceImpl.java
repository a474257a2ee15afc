/*
 * Records customer timeline events as CustomerDynamic rows and reads them back. Each event method
 * builds a row with an event type from CustomerEventType, the customer code and the tenant code,
 * then hands it to create, which stamps audit fields and saves it. Order and visit events also
 * update the customer's last order or last visit details through CustomerService before the row is
 * saved. The query methods return an empty page or null for blank input, and otherwise read events
 * newest first.
 */
package com.torvevio.empower.business.customer.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.common.enums.CustomerEventType;
import com.torvevio.empower.business.customer.entity.CustomerDynamic;
import com.torvevio.empower.business.customer.repository.CustomerDynamicRepository;
import com.torvevio.empower.business.customer.service.CustomerDynamicService;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.customer.vo.CustomerVo;

import java.util.Date;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service("CustomerDynamicServiceImpl")
public class CustomerDynamicServiceImpl implements CustomerDynamicService {

    @Autowired
    private CustomerDynamicRepository customerDynamicRepository;

    @Autowired
    private CustomerService customerService;

    /**
     * Only the audit fields are set here, so the event type, customer, tenant and associated
     * number must already be filled in. The event methods call this through "this", so it runs
     * inside the caller's transaction.
     */
    @Transactional
    public CustomerDynamic create(CustomerDynamic customerDynamic) {
        Date now = new Date();
        customerDynamic.setCreateAccount(SecurityUtils.getUserAccount());
        customerDynamic.setCreateTime(now);
        customerDynamic.setModifyAccount(SecurityUtils.getUserAccount());
        customerDynamic.setModifyTime(now);
        customerDynamicRepository.save(customerDynamic);
        return customerDynamic;
    }

    @Transactional
    @Override
    public void customerOrder(String orderCode, String customerCode, String tenantCode) {
        CustomerDynamic customerDynamic = new CustomerDynamic();
        // The associated number links the event to the order that caused it.
        customerDynamic.setAssociatedNumber(orderCode);
        customerDynamic.setEventType(CustomerEventType.ORDER.getType());
        customerDynamic.setCustomerCode(customerCode);
        customerDynamic.setTenantCode(tenantCode);
        // The customer summary is updated before the event is saved, so an exception from this
        // call leaves no event row.
        customerService.updateCustomerLastOrderInfo(customerCode, orderCode);
        this.create(customerDynamic);
    }

    @Transactional
    @Override
    public void customerReturn(String returnCode, String customerCode, String tenantCode) {
        // A return only writes the event, unlike order and visit, which also update the customer's
        // summary.
        CustomerDynamic customerDynamic = new CustomerDynamic();
        customerDynamic.setAssociatedNumber(returnCode);
        customerDynamic.setEventType(CustomerEventType.RETURN.getType());
        customerDynamic.setCustomerCode(customerCode);
        customerDynamic.setTenantCode(tenantCode);
        this.create(customerDynamic);
    }

    @Transactional
    @Override
    public void customerVisited(String visitedCode, String customerCode, String tenantCode) {
        CustomerDynamic customerDynamic = new CustomerDynamic();
        customerDynamic.setAssociatedNumber(visitedCode);
        customerDynamic.setEventType(CustomerEventType.VISIT.getType());
        customerDynamic.setCustomerCode(customerCode);
        customerDynamic.setTenantCode(tenantCode);
        // As with orders, the customer's last visit details are updated first, and a failure there
        // stops the event from being saved.
        customerService.updateCustomerLastVisitInfo(customerCode, visitedCode);
        this.create(customerDynamic);
    }

    @Transactional
    @Override
    public void customerCreated(CustomerVo customerVo) {
        // Created, disable and enable events carry no associated number, and their customer and
        // tenant codes are taken from the VO.
        CustomerDynamic customerDynamic = new CustomerDynamic();
        customerDynamic.setEventType(CustomerEventType.CREATED.getType());
        customerDynamic.setCustomerCode(customerVo.getCustomerCode());
        customerDynamic.setTenantCode(customerVo.getTenantCode());
        this.create(customerDynamic);
    }

    @Transactional
    @Override
    public void customerDisable(CustomerVo customerVo) {
        CustomerDynamic customerDynamic = new CustomerDynamic();
        customerDynamic.setEventType(CustomerEventType.DISABLE.getType());
        customerDynamic.setCustomerCode(customerVo.getCustomerCode());
        customerDynamic.setTenantCode(customerVo.getTenantCode());
        this.create(customerDynamic);
    }

    @Transactional
    @Override
    public void customerEnable(CustomerVo customerVo) {
        CustomerDynamic customerDynamic = new CustomerDynamic();
        customerDynamic.setEventType(CustomerEventType.ENABLE.getType());
        customerDynamic.setCustomerCode(customerVo.getCustomerCode());
        customerDynamic.setTenantCode(customerVo.getTenantCode());
        this.create(customerDynamic);
    }

    @Override
    public Page<CustomerDynamic> findByCustomerCodeAndTenantCode(Pageable pageable, String customerCode, String tenantCode) {
        // If either code is blank, an empty page is returned without a query. Otherwise results
        // come newest first by create time.
        if (StringUtils.isAnyBlank(customerCode, tenantCode)) {
            return Page.empty();
        }
        return customerDynamicRepository.findByCustomerCodeAndTenantCodeOrderByCreateTimeDesc(pageable, customerCode, tenantCode);
    }

    @Override
    public CustomerDynamic findFirstByTenantCodeAndCustomerCodeAndEventTypeOrderByCreateTimeDesc(String tenantCode, String customerCode, Integer eventType) {
        // Returns null when either code is blank or no event type is given. Otherwise it returns
        // the most recent event of that type for the customer.
        if(StringUtils.isAnyBlank(customerCode, tenantCode) || eventType == null){
            return null;
        }
        return customerDynamicRepository.findFirstByTenantCodeAndCustomerCodeAndEventTypeOrderByCreateTimeDesc(tenantCode, customerCode, eventType);
    }
}

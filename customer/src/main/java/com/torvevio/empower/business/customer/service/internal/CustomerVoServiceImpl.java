/*
 * Converts customer VOs to Customer entities and passes them to CustomerService for the create,
 * update or binding. The saved entity is then converted back to a VO for the caller and for event
 * listeners. Creation fires onCreated, and both update paths fire onUpdated on every registered
 * CustomerEventListener inside the same transaction as the save. Batch binding converts each VO
 * but sends no events.
 */
package com.torvevio.empower.business.customer.service.internal;

import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.customer.service.CustomerVoService;
import com.torvevio.empower.business.customer.service.notifier.CustomerEventListener;
import com.torvevio.empower.business.customer.vo.CustomerVo;
import com.torvevio.platform.common.service.NebulaToolkitService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 客户信息（VO）服务实现：VO与实体之间的转换交给CustomerService完成业务，之后通知客户事件监听者
 */
@Service("CustomerVoServiceImpl")
public class CustomerVoServiceImpl implements CustomerVoService {

    @Autowired
    private CustomerService customerService;

    @Autowired
    private NebulaToolkitService nebulaToolkitService;

    /**
     * Optional injection leaves this field null when no listener bean exists. That is why each
     * notification loop uses isEmpty, which treats null as empty.
     */
    @Autowired(required = false)
    private List<CustomerEventListener> customerEventListeners;

    @Override
    @Transactional
    public CustomerVo create(CustomerVo customerVo) {
        // A null VO is rejected here with this message, before the toolkit copy runs.
        Validate.notNull(customerVo, "进行当前操作时，信息对象必须传入!!");
        Customer customer = customerService.create(toEntity(customerVo));
        CustomerVo current = toVo(customer, customerVo);
        // Listeners receive the VO built from what CustomerService returned, not the caller's
        // input. A runtime exception from a listener leaves the transactional method, which rolls
        // back by default for unchecked exceptions.
        if (!CollectionUtils.isEmpty(customerEventListeners)) {
            for (CustomerEventListener listener : customerEventListeners) {
                listener.onCreated(current);
            }
        }
        return current;
    }

    @Override
    @Transactional
    public CustomerVo update(CustomerVo customerVo) {
        Validate.notNull(customerVo, "修改信息时，信息对象必须传入!!");
        Customer customer = customerService.update(toEntity(customerVo));
        return publishUpdated(toVo(customer, customerVo));
    }

    @Override
    @Transactional
    public CustomerVo updateTerminalStaff(CustomerVo customerVo) {
        Validate.notNull(customerVo, "修改信息时，信息对象必须传入!!");
        Customer customer = customerService.updateTerminalStaff(toEntity(customerVo));
        return publishUpdated(toVo(customer, customerVo));
    }

    @Override
    @Transactional
    public void batchBindRelevanceUserAccount(Set<CustomerVo> customerVos, String relevanceUserAccount, Boolean rebind) {
        Set<Customer> customers = new HashSet<>();
        // A null or empty set still reaches CustomerService as an empty set, and the account and
        // rebind flag are passed through unchanged.
        if (!CollectionUtils.isEmpty(customerVos)) {
            for (CustomerVo customerVo : customerVos) {
                customers.add(toEntity(customerVo));
            }
        }
        customerService.batchBindRelevanceUserAccount(relevanceUserAccount, customers, rebind);
    }

    private CustomerVo publishUpdated(CustomerVo current) {
        if (!CollectionUtils.isEmpty(customerEventListeners)) {
            for (CustomerEventListener listener : customerEventListeners) {
                listener.onUpdated(current);
            }
        }
        return current;
    }

    private Customer toEntity(CustomerVo customerVo) {
        // Both conversions use the toolkit with HashSet and ArrayList as the collection classes.
        // The entity-to-VO copy additionally names customerCategory, customerLevel and salesArea
        // as its white list.
        return nebulaToolkitService.copyObjectByBlankList(customerVo, Customer.class, HashSet.class, ArrayList.class);
    }

    /**
     * 保存后的客户转为VO，可购清单等只在VO上的信息取自传入的VO
     */
    private CustomerVo toVo(Customer customer, CustomerVo customerVo) {
        CustomerVo current = nebulaToolkitService.copyObjectByWhiteList(customer, CustomerVo.class, HashSet.class,
                ArrayList.class, "customerCategory", "customerLevel", "salesArea");
        current.setCustomerBuyable(customerVo.getCustomerBuyable());
        current.setSendInitMessage(customerVo.getSendInitMessage());
        return current;
    }
}

/*
 * Turns each row of an uploaded sheet into a customer with one default delivery address, imports
 * the rows in sheet order and returns the imported customer codes in that order. Category, level
 * and sales area are matched by code or name against lists loaded once per call. Optional
 * warehouse listeners may rewrite each row's warehouse code. Optional import listeners hear about
 * each customer after it is saved. A failing row raises an exception that carries its 1-based
 * position and customer name, and that exception leaves the transactional method as a runtime
 * exception.
 */
package com.torvevio.empower.business.customer.service.process;

import com.torvevio.empower.business.customer.dto.CustomerImportSheetDto;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.entity.CustomerCategory;
import com.torvevio.empower.business.customer.entity.CustomerDeliveryInfo;
import com.torvevio.empower.business.customer.entity.CustomerLevel;
import com.torvevio.empower.business.customer.entity.SalesArea;
import com.torvevio.empower.business.customer.service.CustomerCategoryService;
import com.torvevio.empower.business.customer.service.CustomerLevelService;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.customer.service.SalesAreaService;
import com.torvevio.empower.business.customer.service.notifier.CustomerImportEventListener;
import com.torvevio.empower.business.customer.service.notifier.CustomerWarehouseEventListener;
import com.torvevio.platform.imports.local.dto.ImportDto;
import com.torvevio.platform.imports.local.service.process.AbstractValidationProcess;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.transaction.Transactional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 客户导入：按客户导出的各列（其后为发货仓库和默认收货地址）为当前经销商逐行导入客户，
 * 客户分类、级别、销售区域和仓库按编码或名称查找；任一行不通过时整表不导入
 */
@Component("CustomerImportProcess")
public class CustomerImportProcess extends AbstractValidationProcess {

    @Autowired
    private CustomerService customerService;

    @Autowired
    private CustomerLevelService customerLevelService;

    @Autowired
    private CustomerCategoryService customerCategoryService;

    @Autowired
    private SalesAreaService salesAreaService;

    /**
     * Optional list of listeners that is null when no such beans exist, which is why each loop
     * wraps it in CollectionUtils.emptyIfNull.
     */
    @Autowired(required = false)
    private List<CustomerWarehouseEventListener> customerWarehouseEventListeners;

    @Autowired(required = false)
    private List<CustomerImportEventListener> customerImportEventListeners;

    /**
     * 导入表中的客户，返回导入的客户编码
     */
    @Override
    @Transactional
    public Object validationHandle(ImportDto importDto, Map<String, Object> params) {
        // The rows are cast to CustomerImportSheetDto below, which matches the bean type returned
        // by getValidationBean.
        List<Object> rows = super.handlExcel(importDto);
        // The reference lists are read once before the loop, so every row is matched in memory
        // instead of querying once per row.
        List<CustomerLevel> levels = customerLevelService.findAll();
        List<CustomerCategory> categories = customerCategoryService.findAll();
        List<SalesArea> salesAreas = salesAreaService.findAll();
        List<String> customerCodes = Lists.newArrayList();
        for (int i = 0; i < rows.size(); i++) {
            CustomerImportSheetDto row = (CustomerImportSheetDto) rows.get(i);
            Customer customer = new Customer();
            customer.setCustomerName(row.getCustomerName());
            // 填写了却找不到的分类、级别、区域为没有主键的对象，由客户校验以其自身的提示拒绝
            customer.setCustomerCategory(find(categories, row.getCategory(), CustomerCategory::getCode, CustomerCategory::getName, CustomerCategory::new));
            customer.setCustomerLevel(find(levels, row.getLevel(), CustomerLevel::getLevelCode, CustomerLevel::getLevelName, CustomerLevel::new));
            customer.setSalesArea(find(salesAreas, row.getSalesArea(), SalesArea::getSalesAreaCode, SalesArea::getSalesAreaName, SalesArea::new));
            customer.setContactPerson(row.getContactPerson());
            customer.setPhone(row.getPhone());
            customer.setRemark(row.getRemark());
            // 表中没有客户位置，经纬度不可为null，留空待定位后更新
            customer.setLongitude("");
            customer.setLatitude("");
            // The raw sheet value is the default. Each warehouse listener then overwrites the
            // previous result, so with two listeners the second one's answer is kept, and with
            // none the sheet text stays as it is.
            customer.setWarehouseCode(row.getWarehouse());
            for (CustomerWarehouseEventListener listener : CollectionUtils.emptyIfNull(customerWarehouseEventListeners)) {
                customer.setWarehouseCode(listener.findWarehouseCode(row.getWarehouse()));
            }
            CustomerDeliveryInfo deliveryInfo = new CustomerDeliveryInfo();
            // The single address is marked as the default and reuses the customer's contact person
            // and phone as receiver and receiver phone.
            deliveryInfo.setDefaultUse(true);
            deliveryInfo.setReceiver(row.getContactPerson());
            deliveryInfo.setPhone(row.getPhone());
            deliveryInfo.setDeliveryMethod(row.getDeliveryMethod());
            deliveryInfo.setProvince(row.getProvince());
            deliveryInfo.setProvinceName(row.getProvinceName());
            deliveryInfo.setCity(row.getCity());
            deliveryInfo.setCityName(row.getCityName());
            deliveryInfo.setDistrict(row.getDistrict());
            deliveryInfo.setDistrictName(row.getDistrictName());
            deliveryInfo.setAddress(row.getAddress());
            // A new one-element set, so each customer starts with exactly this one delivery
            // address.
            customer.setDeliveryInfos(Sets.newHashSet(deliveryInfo));
            try {
                customer = customerService.importCustomer(customer);
            } catch (RuntimeException e) {
                // Wraps any runtime failure with the row's 1-based position, so a failure on the
                // third row reads 第3个客户（name）：cause. A null name becomes an empty string, and the
                // cause is kept for the stack trace.
                throw new IllegalArgumentException(String.format("第%d个客户（%s）：%s", i + 1, StringUtils.defaultString(row.getCustomerName()), e.getMessage()), e);
            }
            // Import listeners run only after importCustomer has returned, and they receive the
            // object it returned, not the one built here.
            for (CustomerImportEventListener listener : CollectionUtils.emptyIfNull(customerImportEventListeners)) {
                listener.onImported(customer);
            }
            customerCodes.add(customer.getCustomerCode());
        }
        return customerCodes;
    }

    /**
     * Returns null for blank text, which leaves the field unset. Otherwise it returns the first
     * element whose code or name equals the text exactly and case-sensitively. When nothing
     * matches it returns a fresh object from the supplier. Example: with categories {code A01,
     * name 华东}, both "A01" and "华东" return that category, while "X" returns new
     * CustomerCategory().
     */
    private static <T> T find(List<T> all, String codeOrName, Function<T, String> code, Function<T, String> name, Supplier<T> unknown) {
        if (StringUtils.isBlank(codeOrName)) {
            return null;
        }
        return all.stream().filter(t -> codeOrName.equals(code.apply(t)) || codeOrName.equals(name.apply(t))).findFirst().orElseGet(unknown);
    }

    /**
     * Tells the base import process which bean type each sheet row maps to.
     */
    @Override
    public Class<?> getValidationBean() {
        return CustomerImportSheetDto.class;
    }

    /**
     * Returns the fixed key customerImport that identifies this process.
     */
    @Override
    public String getProcessCode() {
        return "customerImport";
    }
}

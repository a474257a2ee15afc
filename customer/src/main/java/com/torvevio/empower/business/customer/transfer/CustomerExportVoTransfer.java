/*
 * Turns a Customer entity into a flat export row. Related category, level and sales area objects
 * are reduced to their names, and the enabled flag becomes a text label.
 */
package com.torvevio.empower.business.customer.transfer;

import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.entity.CustomerCategory;
import com.torvevio.empower.business.customer.entity.CustomerLevel;
import com.torvevio.empower.business.customer.entity.SalesArea;
import com.torvevio.empower.business.customer.vo.CustomerExportVo;
import com.torvevio.platform.common.util.transfer.Transfer;

/**
 * 客户导出实体转换
 */
public class CustomerExportVoTransfer implements Transfer<Customer, CustomerExportVo> {

    @Override
    public CustomerExportVo transfer(Customer customer) {
        CustomerExportVo exportVo = new CustomerExportVo();
        exportVo.setCustomerCode(customer.getCustomerCode());
        exportVo.setCustomerName(customer.getCustomerName());
        // Each related object is optional: when category, level or area is null, its column stays
        // unset instead of failing.
        CustomerCategory customerCategory = customer.getCustomerCategory();
        if(customerCategory!=null){
            exportVo.setCategory(customerCategory.getName());
        }
        CustomerLevel customerLevel = customer.getCustomerLevel();
        if(customerLevel!=null){
            exportVo.setLevel(customerLevel.getLevelName());
        }
        SalesArea salesArea = customer.getSalesArea();
        if(salesArea!=null){
            exportVo.setSalesArea(salesArea.getSalesAreaName());
        }
        exportVo.setContactPerson(customer.getContactPerson());
        exportVo.setPhone(customer.getPhone());
        // A true enabled state is written as "启用" and false as "禁用", so the export shows a label
        // rather than a boolean.
        exportVo.setEnabledState(customer.getEnabledState()?"启用":"禁用");
        exportVo.setRemark(customer.getRemark());
        return exportVo;
    }
}

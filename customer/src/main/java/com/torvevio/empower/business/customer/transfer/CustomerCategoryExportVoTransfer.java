/*
 * Maps a CustomerCategory entity to an export row holding only its code and name.
 */
package com.torvevio.empower.business.customer.transfer;

import com.torvevio.empower.business.customer.entity.CustomerCategory;
import com.torvevio.empower.business.customer.vo.CustomerCategoryExportVo;
import com.torvevio.platform.common.util.transfer.Transfer;

/**
 * 客户分类导出实体转换
 */
public class CustomerCategoryExportVoTransfer implements Transfer<CustomerCategory, CustomerCategoryExportVo> {

    @Override
    public CustomerCategoryExportVo transfer(CustomerCategory customerCategory) {
        // No other category fields are copied, so every other column of the row keeps its default.
        CustomerCategoryExportVo exportVo =  new CustomerCategoryExportVo();
        exportVo.setCode(customerCategory.getCode());
        exportVo.setName(customerCategory.getName());
        return exportVo;
    }
}

/*
 * Maps a CustomerLevel entity to an export row holding its level code, level name and rebate.
 */
package com.torvevio.empower.business.customer.transfer;

import com.torvevio.empower.business.customer.entity.CustomerLevel;
import com.torvevio.empower.business.customer.vo.CustomerLevelExportVo;
import com.torvevio.platform.common.util.transfer.Transfer;

/**
 * 客户级别导出实体转换
 */
public class CustomerLevelExportVoTransfer implements Transfer<CustomerLevel, CustomerLevelExportVo> {

    @Override
    public CustomerLevelExportVo transfer(CustomerLevel customerLevel) {
        CustomerLevelExportVo exportVo =  new CustomerLevelExportVo();
        exportVo.setLevelCode(customerLevel.getLevelCode());
        exportVo.setLevelName(customerLevel.getLevelName());
        // The rebate is copied as returned by the entity, with no formatting or rounding here.
        exportVo.setRebate(customerLevel.getRebate());
        return exportVo;
    }
}

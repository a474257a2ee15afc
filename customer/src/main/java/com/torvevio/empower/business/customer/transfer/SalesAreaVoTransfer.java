/*
 * Converts a SalesArea entity into an export row containing only its sales area code and name.
 */
package com.torvevio.empower.business.customer.transfer;

import com.torvevio.empower.business.customer.entity.SalesArea;
import com.torvevio.empower.business.customer.vo.SalesAreaExportVo;
import com.torvevio.platform.common.util.transfer.Transfer;

/**
 * 销售区域导出实体转换
 */
public class SalesAreaVoTransfer implements Transfer<SalesArea, SalesAreaExportVo> {

    @Override
    public SalesAreaExportVo transfer(SalesArea salesArea) {
        SalesAreaExportVo exportVo =  new SalesAreaExportVo();
        exportVo.setSalesAreaCode(salesArea.getSalesAreaCode());
        exportVo.setSalesAreaName(salesArea.getSalesAreaName());
        return exportVo;
    }
}

/*
 * Delivers sales area export rows to the asynchronous export framework one page at a time.
 * dataHandle fills in the tenant code from the current user, pages SalesArea entities via
 * SalesAreaService and converts them with SalesAreaVoTransfer into rows carrying only the code and
 * name. getExportBean returns SalesAreaExportVo as the row class, and getProcessCode returns
 * "salesAreaExport".
 */
package com.torvevio.empower.business.customer.service.process;

import com.torvevio.empower.business.customer.entity.SalesArea;
import com.torvevio.empower.business.customer.service.SalesAreaService;
import com.torvevio.empower.business.customer.transfer.SalesAreaVoTransfer;
import com.torvevio.empower.business.customer.vo.SalesAreaExportVo;
import com.torvevio.platform.common.util.transfer.CollectionTransferUtils;
import com.torvevio.platform.imports.local.instances.ExportAsyncProcess;
import com.torvevio.platform.user2.sdk.vo.UserVo;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;

/**
 * 销售区域导出
 */
@Component("SalesAreaExportProcess")
public class SalesAreaExportProcess implements ExportAsyncProcess {

    @Autowired
    private SalesAreaService salesAreaService;

    /**
     * NOT_SUPPORTED keeps the query and conversion free of any transaction by suspending one that
     * is already active.
     */
    @Transactional(Transactional.TxType.NOT_SUPPORTED)
    @Override
    public Page<SalesAreaExportVo> dataHandle(Pageable pageable, Map<String, Object> params) {
        // Only a non-null user causes "tenantCode" to be put into the caller's parameter map.
        // Otherwise the map is used as received.
        UserVo userVo = (UserVo) params.get("_currentUser");
        if(userVo!=null){
            String tenantCode = userVo.getTenantCode();
            params.put("tenantCode",tenantCode);
        }
        Page<SalesArea> page = this.salesAreaService.findByConditions(pageable, params);
        // An empty entity page ends the call early with an empty page for the same request.
        if (page.isEmpty()) {
            return Page.empty(pageable);
        }

        Collection<SalesAreaExportVo> exportSalesAreaVos = CollectionTransferUtils
                .transfer(page.getContent(), new SalesAreaVoTransfer(), HashSet.class,
                        ArrayList.class);
        // The returned page carries the converted rows, with the request pageable and the entity
        // total, so the page count reflects all matching areas.
        return new PageImpl(Lists.newArrayList(exportSalesAreaVos), pageable, page.getTotalElements());
    }

    @Override
    public Class<?> getExportBean() {
        return SalesAreaExportVo.class;
    }

    @Override
    public String getProcessCode() {
        return "salesAreaExport";
    }
}

/*
 * Supplies customer level export data page by page to the asynchronous export framework.
 * dataHandle takes the tenant code from the user stored under "_currentUser", adds it to the
 * parameters and queries CustomerLevelService for one page of CustomerLevel entities. The entities
 * then pass through CustomerLevelExportVoTransfer to become CustomerLevelExportVo rows with code,
 * name and rebate. getExportBean and getProcessCode name the row class and the code
 * "customerLevelExport".
 */
package com.torvevio.empower.business.customer.service.process;

import com.torvevio.empower.business.customer.entity.CustomerLevel;
import com.torvevio.empower.business.customer.service.CustomerLevelService;
import com.torvevio.empower.business.customer.transfer.CustomerLevelExportVoTransfer;
import com.torvevio.empower.business.customer.vo.CustomerLevelExportVo;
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
 * 客户级别导出
 */
@Component("CustomerLevelExportProcess")
public class CustomerLevelExportProcess implements ExportAsyncProcess {

    @Autowired
    private CustomerLevelService customerLevelService;

    /**
     * The level query runs outside any transaction, because NOT_SUPPORTED suspends an active one
     * for the length of the call.
     */
    @Transactional(Transactional.TxType.NOT_SUPPORTED)
    @Override
    public Page<CustomerLevelExportVo> dataHandle(Pageable pageable, Map<String, Object> params) {
        // A missing user leaves the parameters untouched. A present user overwrites "tenantCode"
        // in the caller's map, so the change remains after the call.
        UserVo userVo = (UserVo) params.get("_currentUser");
        if(userVo!=null){
            String tenantCode = userVo.getTenantCode();
            params.put("tenantCode",tenantCode);
        }
        Page<CustomerLevel> page = this.customerLevelService.findByConditions(pageable, params);
        // No matching levels yields Page.empty(pageable): the same page request, no content and a
        // total of zero.
        if (page.isEmpty()) {
            return Page.empty(pageable);
        }

        Collection<CustomerLevelExportVo> exportCustomerLevelVos = CollectionTransferUtils
                .transfer(page.getContent(),
                        new CustomerLevelExportVoTransfer(), HashSet.class,
                        ArrayList.class);
        // The new page reuses the request pageable and the entity page's total. With 7 levels and
        // size 5, page index 1 holds 2 rows and still reports a total of 7.
        return new PageImpl(Lists.newArrayList(exportCustomerLevelVos), pageable, page.getTotalElements());
    }

    @Override
    public Class<?> getExportBean() {
        return CustomerLevelExportVo.class;
    }

    @Override
    public String getProcessCode() {
        return "customerLevelExport";
    }
}

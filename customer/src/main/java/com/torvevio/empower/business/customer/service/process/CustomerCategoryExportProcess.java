/*
 * Serves customer category export data one page at a time for the asynchronous export framework.
 * dataHandle adds the current user's tenant code to the query parameters, pages CustomerCategory
 * entities through CustomerCategoryService and maps each page to CustomerCategoryExportVo rows
 * with CustomerCategoryExportVoTransfer. getExportBean and getProcessCode report the row class and
 * this process's code through ExportAsyncProcess.
 */
package com.torvevio.empower.business.customer.service.process;

import com.torvevio.empower.business.customer.entity.CustomerCategory;
import com.torvevio.empower.business.customer.service.CustomerCategoryService;
import com.torvevio.empower.business.customer.transfer.CustomerCategoryExportVoTransfer;
import com.torvevio.empower.business.customer.vo.CustomerCategoryExportVo;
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
 * 客户分类 导出
 */
@Component("CustomerCategoryExportProcess")
public class CustomerCategoryExportProcess implements ExportAsyncProcess {

    @Autowired
    private CustomerCategoryService customerCategoryService;

    /**
     * NOT_SUPPORTED runs the paged query with no active transaction, and any caller's transaction
     * is suspended for the call.
     */
    @Transactional(Transactional.TxType.NOT_SUPPORTED)
    @Override
    public Page<CustomerCategoryExportVo> dataHandle(Pageable pageable, Map<String, Object> params) {
        // The user under "_currentUser" is optional; without one, the map goes to the query
        // unchanged. With one, "tenantCode" is written into the caller's own map, replacing any
        // value already there.
        UserVo userVo = (UserVo) params.get("_currentUser");
        if(userVo!=null){
            String tenantCode = userVo.getTenantCode();
            params.put("tenantCode",tenantCode);
        }
        Page<CustomerCategory> page = this.customerCategoryService.findByConditions(pageable, params);
        // An empty result returns Page.empty, which keeps the requested pageable with a zero total
        // and skips the conversion.
        if (page.isEmpty()) {
            return Page.empty(pageable);
        }

        Collection<CustomerCategoryExportVo> exportCustomerCategoryVos = CollectionTransferUtils
                .transfer(page.getContent(), new CustomerCategoryExportVoTransfer(), HashSet.class,
                        ArrayList.class);
        // The total comes from the entity query, not from the converted list. For example, page
        // index 2 of size 50 over 120 categories gives 20 rows and a total of 120.
        return new PageImpl(Lists.newArrayList(exportCustomerCategoryVos), pageable, page.getTotalElements());
    }

    @Override
    public Class<?> getExportBean() {
       return CustomerCategoryExportVo.class;
    }

    @Override
    public String getProcessCode() {
        return "customerCategoryExport";
    }
}

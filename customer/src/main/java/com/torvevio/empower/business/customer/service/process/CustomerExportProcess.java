/*
 * Produces paged customer export rows for the asynchronous export framework. Each dataHandle call
 * scopes the parameters to the current user's tenant and loads one page of Customer entities from
 * CustomerService. It then maps those entities with CustomerExportVoTransfer, which flattens
 * category, level and sales area into their names. getExportBean and getProcessCode identify the
 * row type and the process code "customerExport".
 */
package com.torvevio.empower.business.customer.service.process;

import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.customer.transfer.CustomerExportVoTransfer;
import com.torvevio.empower.business.customer.vo.CustomerExportVo;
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
 * 客户导出
 */
@Component("CustomerExportProcess")
public class CustomerExportProcess implements ExportAsyncProcess {

    @Autowired
    private CustomerService customerService;

    /**
     * With NOT_SUPPORTED, this method always runs without a transaction, and any surrounding
     * transaction is paused until it returns.
     */
    @Transactional(Transactional.TxType.NOT_SUPPORTED)
    @Override
    public Page<CustomerExportVo> dataHandle(Pageable pageable, Map<String, Object> params) {
        // The "tenantCode" entry is set only when a current user is present. The entry is added to
        // the map the caller passed in.
        UserVo userVo = (UserVo) params.get("_currentUser");
        if(userVo!=null){
            String tenantCode = userVo.getTenantCode();
            params.put("tenantCode",tenantCode);
        }
        Page<Customer> page = this.customerService.findByConditions(pageable, params);
        // If no customers match, an empty page with the same pageable is returned and no transfer
        // object is built.
        if (page.isEmpty()) {
            return Page.empty(pageable);
        }

        Collection<CustomerExportVo> exportCustomerVos = CollectionTransferUtils
                .transfer(page.getContent(),
                        new CustomerExportVoTransfer(), HashSet.class, ArrayList.class);
        // Rows are converted page by page, but the total element count is copied from the entity
        // page so paging metadata covers every match.
        return new PageImpl<>(Lists.newArrayList(exportCustomerVos), pageable, page.getTotalElements());
    }

    @Override
    public Class<?> getExportBean() {
        return CustomerExportVo.class;
    }

    @Override
    public String getProcessCode() {
        return "customerExport";
    }
}

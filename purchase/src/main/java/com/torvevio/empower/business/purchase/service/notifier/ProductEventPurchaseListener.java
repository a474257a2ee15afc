/*
 * Keeps purchase-side supplier product data in step with product events. Only shelf-status changes
 * are acted on, through a repository update keyed by product code, new shelf status and the
 * current tenant code. Delete and update events do nothing and return null.
 */
package com.torvevio.empower.business.purchase.service.notifier;

import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.service.notifier.ProductEventListener;
import com.torvevio.empower.business.purchase.repository.SupplierProductRepository;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 商品信息更新事件的监听处理器
 * 
 *
 */
@Service
public class ProductEventPurchaseListener implements ProductEventListener {

    @Autowired
    private SupplierProductRepository supplierProductRepository;

    @Override
    public String onDelete(Product product) {
        return null;
    }

    @Override
    public String onUpdate(Product product) {
        return null;
    }

    @Override
    public void onUpdateShelfStatus(String productCode, Integer shelfStatus) {
        // The tenant code comes from TenantUtils for the calling context, so only that tenant's
        // rows are targeted.
        supplierProductRepository.updateShelfStatusByProductCodeAndTenantCode(productCode, shelfStatus, TenantUtils.getTenantCode());
    }

}

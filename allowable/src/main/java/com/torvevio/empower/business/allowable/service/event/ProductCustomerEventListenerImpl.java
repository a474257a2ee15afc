/*
 * Fills in each pricing entry of a product that names a customer code with the sales area and
 * customer category of that customer in the current tenant. The customer is looked up through
 * CustomerService, and each related entity is copied into its view object with
 * NebulaToolkitService before being set on the entry. The ProductVo passed in is changed in place;
 * nothing is returned or saved.
 */
package com.torvevio.empower.business.allowable.service.event;

import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.entity.CustomerCategory;
import com.torvevio.empower.business.customer.entity.SalesArea;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.customer.vo.CustomerCategoryVo;
import com.torvevio.empower.business.customer.vo.SalesAreaVo;
import com.torvevio.empower.business.product.service.notifier.ProductCustomerEventListener;
import com.torvevio.empower.business.product.vo.ProductPricingVo;
import com.torvevio.empower.business.product.vo.ProductVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 商品信息与客户数据中心
 * 事件监听器接口实现
 */
@Component
public class ProductCustomerEventListenerImpl implements ProductCustomerEventListener {

    @Autowired
    private CustomerService customerService;

    @Autowired
    private NebulaToolkitService nebulaToolkitService;

    @Override
    public void setCustomerCategoryAndSalesArea(ProductVo productVo) {
        // A null product fails with NullPointerException from Validate, while a product without
        // pricing entries is returned from unchanged.
        Validate.notNull(productVo, "商品Vo不能为空");
        Set<ProductPricingVo> productPricings = productVo.getProductPricings();
        if (CollectionUtils.isEmpty(productPricings)) {
            return;
        }

        for (ProductPricingVo productPricing : productPricings) {
            String customerCode = productPricing.getCustomerCode();
            // Entries without a customer code, or whose code matches no customer in the current
            // tenant, are skipped and keep whatever sales area and category they had.
            if (StringUtils.isBlank(customerCode)) {
                continue;
            }

            // One lookup is made per pricing entry, so a customer code repeated across entries is
            // fetched each time.
            Customer customer = customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), customerCode);
            if (customer == null) {
                continue;
            }

            SalesArea salesArea = customer.getSalesArea();
            // A customer with no sales area leaves the entry's existing sales area in place rather
            // than clearing it; the category below works the same way.
            if (salesArea != null) {
                SalesAreaVo salesAreaVo = nebulaToolkitService.copyObjectByWhiteList(salesArea, SalesAreaVo.class, HashSet.class, ArrayList.class);
                productPricing.setSalesArea(salesAreaVo);
            }

            CustomerCategory customerCategory = customer.getCustomerCategory();
            if (customerCategory != null) {
                CustomerCategoryVo customerCategoryVo = nebulaToolkitService.copyObjectByWhiteList(customerCategory, CustomerCategoryVo.class, HashSet.class, ArrayList.class);
                productPricing.setCustomerCategory(customerCategoryVo);
            }
        }
    }
}

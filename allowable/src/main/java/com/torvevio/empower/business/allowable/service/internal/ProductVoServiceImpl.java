/*
 * Pages the product view objects a customer may buy, delegating the query to the product module's
 * ProductVoService. When a customer code is given, it takes that customer's buyable specification
 * codes and intersects them with the warehouse listener's codes when that optional bean exists.
 * The remaining codes go into the query as a comma-joined "productCodeList" condition, next to
 * "customerCode". Without a code, the logged-in account decides: an anonymous or phone-registered
 * caller gets the unfiltered query, and anyone else gets an empty page.
 */
package com.torvevio.empower.business.allowable.service.internal;

import com.torvevio.empower.business.allowable.service.CustomerBuyableProductService;
import com.torvevio.empower.business.allowable.service.ProductVoService;
import com.torvevio.empower.business.customer.entity.CustomerRegister;
import com.torvevio.empower.business.customer.service.CustomerRegisterService;
import com.torvevio.empower.business.product.service.notifier.ProductWarehouseEventListener;
import com.torvevio.empower.business.product.vo.ProductVo;
import com.torvevio.platform.common.constant.Constants;
import com.torvevio.platform.script.context.InvokeParams;

import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

@Service("allowable_ProductVoServiceImpl")
public class ProductVoServiceImpl implements ProductVoService {

    @Autowired
    private CustomerBuyableProductService customerBuyableProductService;
    @Autowired
    private CustomerRegisterService customerRegisterService;
    @Autowired
    private com.torvevio.empower.business.product.service.ProductVoService productVoService;
    @Autowired(required = false)
    private ProductWarehouseEventListener productWarehouseEventListener;

    @Override
    public Page<ProductVo> findByCustomerCodeAndConditions(final Pageable pageable, final String customerCode, final InvokeParams conditions) {
        // A blank code means no customer filter, so access depends only on who is logged in.
        if (StringUtils.isBlank(customerCode)) {
            Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
            if (authentication == null) {
                // Without authentication there is nobody to check, so the result is an empty page
                // rather than an error.
                return Page.empty(pageable);
            }
            String account = authentication.getName();
            Validate.notBlank(account, "当前系统未登录用户！");
            // Spring's anonymous principal name gets the full, unrestricted product query.
            if ("anonymousUser".equals(account)) {
                return productVoService.findByConditions(pageable, conditions);
            }
            // The account name is looked up as a phone number, and any matching registration
            // unlocks the unfiltered query.
            List<CustomerRegister> customerRegisters = customerRegisterService.findByPhone(account);
            if (CollectionUtils.isNotEmpty(customerRegisters)) {
                return productVoService.findByConditions(pageable, conditions);
            }
            return Page.empty(pageable);
        }
        // Null pageable and conditions are defaulted only on this branch, so the query below never
        // receives null arguments.
        Pageable pageableProps = ObjectUtils.defaultIfNull(pageable, Constants.DEFAULT_PAGEABLE);
        InvokeParams conditionsProps = ObjectUtils.defaultIfNull(conditions, new InvokeParams());
        // A non-null conditions object from the caller is modified in place, so the caller sees
        // the added keys afterwards.
        conditionsProps.putInvokeParam("customerCode", customerCode);
        // Without any buyable codes there is nothing to show, so the query is skipped.
        Set<String> productCodes = this.customerBuyableProductService.findSpecificationsByCustomerCode(customerCode);
        if (CollectionUtils.isEmpty(productCodes)) {
            return Page.empty(pageableProps);
        }

        List<String> productSpecificationCodes = Lists.newArrayList();
        // 仓库模块未安装时，该监听器为空
        if (this.productWarehouseEventListener != null) {
            productSpecificationCodes = this.productWarehouseEventListener.findProductSpecificationCodesByCustomerCode(customerCode);
        }

        // retainAll modifies the set returned by the buyable-product service. For example, buyable
        // {A,B,C} and warehouse {B,C,D} leave {B,C}, which is passed on as "B,C".
        if (this.productWarehouseEventListener != null) {
            productCodes.retainAll(productSpecificationCodes);
        }
        if (CollectionUtils.isEmpty(productCodes)) {
            return Page.empty(pageableProps);
        }
        // 将保留后得到的规格信息，拼接到模板参数之中
        conditionsProps.putInvokeParam("productCodeList", StringUtils.join(productCodes, ","));
        // Both the customer code and the joined code list travel through conditionsProps to the
        // product module's query.
        return this.productVoService.findByConditions(pageableProps, conditionsProps);
    }

}

/*
 * Pages through the product specifications a customer may buy. It resolves the allowed
 * specification codes with CustomerBuyableProductService, then passes them joined by commas,
 * together with the customer code and any caller conditions, to the product module's
 * findByConditions.
 */
package com.torvevio.empower.business.allowable.service.internal;

import com.torvevio.empower.business.allowable.service.CustomerBuyableProductService;
import com.torvevio.empower.business.allowable.service.ProductSpecificationVoService;
import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.platform.common.constant.Constants;
import com.torvevio.platform.script.context.InvokeParams;

import java.util.Set;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 产品规格明细VO
 */
@Service("allowable_ProductSpecificationVoServiceImpl")
public class ProductSpecificationVoServiceImpl implements ProductSpecificationVoService {

    @Autowired
    private CustomerBuyableProductService customerBuyableProductService;

    /**
     * The class is written fully qualified because this class implements an interface with the
     * same simple name from the allowable package.
     */
    @Autowired
    private com.torvevio.empower.business.product.service.ProductSpecificationVoService productSpecificationVoService;

    @Override
    public Page<ProductSpecificationVo> findByCustomerCodeAndConditions(Pageable pageable, String customerCode, InvokeParams conditions) {
        // A blank customer code returns an empty page built from the given pageable, checked
        // before any default is applied.
        if (StringUtils.isBlank(customerCode)) {
            return Page.empty(pageable);
        }
        // 设置分页与查询条件，缺省时使用 Constants 常量类中提供的默认分页
        pageable = ObjectUtils.defaultIfNull(pageable, Constants.DEFAULT_PAGEABLE);
        // Caller conditions are changed in place by the putInvokeParam calls below, and a null
        // value is replaced by a fresh InvokeParams.
        conditions = ObjectUtils.defaultIfNull(conditions, new InvokeParams());

        // 设置查询过程中需要的基础的查询参数
        conditions.putInvokeParam("customerCode", customerCode);

        // 获取可购的产品规格编码集合
        Set<String> productCodes = this.customerBuyableProductService.findSpecificationsByCustomerCode(customerCode);
        // When nothing is allowed the result is an empty page, and the product query is never
        // called.
        if (CollectionUtils.isEmpty(productCodes)) {
            return Page.empty(pageable);
        }
        // 设置基础商品所需要使用的基础数据内容
        conditions.putInvokeParam("productCodeList", StringUtils.join(productCodes, ","));

        // 调用基础产品规格查询所需要的接口
        return this.productSpecificationVoService.findByConditions(pageable, conditions);
    }
}

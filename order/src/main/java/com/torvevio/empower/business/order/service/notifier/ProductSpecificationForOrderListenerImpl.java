/*
 * Guards product specification changes against existing order lines by throwing
 * IllegalArgumentException through Validate. A deletion is refused if any order product uses one
 * of the specification codes. An update is refused if a code already used by orders would get a
 * different name. A null or empty set is rejected first in both handlers.
 */
package com.torvevio.empower.business.order.service.notifier;

import com.torvevio.empower.business.order.service.OrderProductService;
import com.torvevio.empower.business.product.entity.ProductSpecification;
import com.torvevio.empower.business.product.service.notifier.ProductSpecificationEventListener;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 商品规格信息通知
 */
@Component
public class ProductSpecificationForOrderListenerImpl implements ProductSpecificationEventListener {

    @Autowired
    private OrderProductService orderProductService;

    @Override
    public void onDelete(Set<ProductSpecification> productSpecifications) {
        Validate.notEmpty(productSpecifications, "商品规格信息不能为空");
        // All codes are checked in one batch call, so a single code in use blocks deletion of the
        // whole set.
        Set<String> productSpecificationCodes = productSpecifications.stream().map(ProductSpecification::getProductSpecificationCode).collect(Collectors.toSet());
        boolean isExist = orderProductService.existBySpecificationCodes(productSpecificationCodes);
        Validate.isTrue(!isExist, "该商品已有订单正在使用，不能进行删除操作");
    }

    @Override
    public void onUpdate(Set<ProductSpecification> productSpecifications) {
        Validate.notEmpty(productSpecifications, "商品规格信息不能为空");
        // toMap throws IllegalStateException if two specifications share a code, and
        // NullPointerException if a name is null.
        Map<String, String> productSpecificationMaps = productSpecifications.stream().collect(Collectors.toMap(ProductSpecification::getProductSpecificationCode, ProductSpecification::getProductSpecificationName));

        for (Map.Entry<String, String> entry : productSpecificationMaps.entrySet()) {
            boolean isSpecificationCodeExist = orderProductService.existBySpecificationCode(entry.getKey());
            if(isSpecificationCodeExist){
                // Example: a code used by orders under the name Red is updated to Crimson. No
                // order row has that code with that name, so isExist is false and the update
                // throws. Codes not used by any order may be renamed freely.
                boolean isExist = orderProductService.existBySpecificationCodeAndSpecificationName(entry.getKey(), entry.getValue());
                Validate.isTrue(isExist, "该商品已有订单正在使用，商品规格名称不能进行变动");
            }

        }
    }
}

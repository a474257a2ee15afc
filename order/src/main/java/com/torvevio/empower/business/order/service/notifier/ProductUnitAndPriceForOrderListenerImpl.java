/*
 * Guards product unit-and-price changes against units that order lines already reference. Both
 * handlers take the product of the first element in the set, and its specification codes stand for
 * every element. They then ask OrderProductService whether any order product combines those codes
 * with the affected unit codes. If one does, they throw IllegalArgumentException through Validate,
 * which vetoes the delete or update.
 */
package com.torvevio.empower.business.order.service.notifier;

import com.torvevio.empower.business.order.service.OrderProductService;
import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductSpecification;
import com.torvevio.empower.business.product.entity.ProductUnit;
import com.torvevio.empower.business.product.entity.ProductUnitAndPrice;
import com.torvevio.empower.business.product.service.notifier.ProductUnitAndPriceEventListener;
import com.google.common.collect.Sets;

import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 *
 * @desc 商品单位通知
 */
@Component
public class ProductUnitAndPriceForOrderListenerImpl implements ProductUnitAndPriceEventListener {

    @Autowired
    private OrderProductService orderProductService;

    @Override
    public void onDelete(Set<ProductUnitAndPrice> productUnitAndPrices) {
        Validate.notEmpty(productUnitAndPrices, "商品单位与价格信息不能为空");
        // Only the first element's product is read. Its specification codes are paired with the
        // unit codes gathered from every element in the loop below.
        Product product = productUnitAndPrices.iterator().next().getProduct();
        Validate.notNull(product, "商品数据不能为空");
        Set<ProductSpecification> productSpecifications = product.getProductSpecifications();
        Validate.notEmpty(productSpecifications, "商品规格数据不能为空");
        Set<String> productSpecificationCodes = productSpecifications.stream().map(ProductSpecification::getProductSpecificationCode).collect(Collectors.toSet());
        Set<String> unitCodes = Sets.newHashSet();
        for (ProductUnitAndPrice productUnitAndPrice : productUnitAndPrices) {
            ProductUnit productUnit = productUnitAndPrice.getProductUnit();
            Validate.notNull(productUnit, "商品单位信息不能为空");
            unitCodes.add(productUnit.getUnitCode());
        }
        // This is a single cross-check: if any order product has one of the specification codes
        // together with one of the unit codes, the whole deletion is refused.
        boolean isExist = orderProductService.existByProductSpecificationCodesAndUnitCodes(productSpecificationCodes, unitCodes);
        Validate.isTrue(!isExist, "该商品单位已有订单正在使用，不能进行删除操作");
    }

    @Override
    public void onUpdate(Set<Pair<ProductUnitAndPrice, ProductUnitAndPrice>> productUnitAndPrices) {
        Validate.notEmpty(productUnitAndPrices, "商品单位与价格信息不能为空");
        // The old product of the first pair supplies the specification codes used to check every
        // pair.
        Product oldProduct = productUnitAndPrices.iterator().next().getLeft().getProduct();
        Validate.notNull(oldProduct, "商品旧数据不能为空");
        Set<ProductSpecification> oldProductSpecifications = oldProduct.getProductSpecifications();
        Validate.notEmpty(oldProductSpecifications, "商品规格旧数据不能为空");
        Set<String> oldProductSpecificationCodes = oldProductSpecifications.stream().map(ProductSpecification::getProductSpecificationCode).collect(Collectors.toSet());
        for (Pair<ProductUnitAndPrice, ProductUnitAndPrice> pair : productUnitAndPrices) {
            ProductUnitAndPrice oldData = pair.getLeft();
            ProductUnitAndPrice newData = pair.getRight();
            Validate.notNull(oldData, "商品单位与价格旧数据不能为空");
            Validate.notNull(newData, "商品单位与价格新数据不能为空");
            Validate.notNull(oldData.getProductUnit(), "旧数据单位信息不能为空");
            Validate.notNull(newData.getProductUnit(), "新数据单位信息不能为空");
            // StringUtils.equals is null-safe, so two null unit ids count as unchanged. A pair
            // that keeps its unit id passes without a lookup, whatever else changed in it.
            if (!StringUtils.equals(oldData.getProductUnit().getId(), newData.getProductUnit().getId())) {
                // The old unit code is looked up together with the old specification codes; if any
                // order product matches, the update throws.
                boolean isProductExistExist = orderProductService.existByProductSpecificationCodesAndUnitCode(oldProductSpecificationCodes, oldData.getProductUnit().getUnitCode());
                Validate.isTrue(!isProductExistExist, "该商品已有订单正在使用，商品单位名称不能进行变更");
            }
        }
    }
}

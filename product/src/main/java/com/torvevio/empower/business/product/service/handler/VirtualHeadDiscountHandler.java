/*
 * Produces one base price row for each unit-specification-price entry of a product. Each row
 * carries the customer's order price when a pricing exists for that specification and unit, and
 * the entry's selling price otherwise. basedOnOriginalPrice loads the product with its price
 * entries for the current tenant, builds a lookup of the customer's order prices, then walks the
 * entries and fills one result for each. addUpDiscountResult keeps any earlier non-empty result,
 * and isOver always reports false.
 */
package com.torvevio.empower.business.product.service.handler;

import com.torvevio.empower.business.product.dto.DiscountResultDto;
import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductPricingUnitSpecification;
import com.torvevio.empower.business.product.entity.ProductUnitSpecificationAndPrice;
import com.torvevio.empower.business.product.repository.ProductPricingUnitSpecificationRepository;
import com.torvevio.empower.business.product.repository.ProductRepository;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 折扣链的头节点（虚拟头）：给出客户对商品每个规格、每个单位的基础价格，
 * 有该客户的订货定价时取订货价，否则取销售价；后续折扣算子在此基础上叠加。
 * </p>
 */
@Component("VirtualHeadDiscountHandler")
public class VirtualHeadDiscountHandler extends DiscountHandler {

    @Autowired
    private ProductRepository productRepository;
    @Autowired
    private ProductPricingUnitSpecificationRepository productPricingUnitSpecificationRepository;

    @Override
    public List<DiscountResultDto> basedOnOriginalPrice(String customerCode, String productCode) {
        List<DiscountResultDto> results = new ArrayList<>();
        // A blank product code returns an empty mutable list, not null. So does a product that is
        // missing or has no price entries.
        if (StringUtils.isBlank(productCode)) {
            return results;
        }
        String tenantCode = TenantUtils.getTenantCode();
        Product product = this.productRepository.findWithUnitSpecificationAndPricesByProductCode(productCode, tenantCode);
        if (product == null || CollectionUtils.isEmpty(product.getProductUnitSpecificationAndPrices())) {
            return results;
        }
        // 客户订货价：规格编号+单位编号 -> 订货价
        Map<String, BigDecimal> orderPrices = new HashMap<>();
        // Without a customer code the map stays empty, so every row falls back to the selling
        // price.
        if (StringUtils.isNotBlank(customerCode)) {
            List<ProductPricingUnitSpecification> pricings = this.productPricingUnitSpecificationRepository.findByCustomerCodeAndProductCode(customerCode, productCode, tenantCode);
            for (ProductPricingUnitSpecification pricing : pricings) {
                // The key is the specification code and the unit code joined with no separator, so
                // S01 and U02 give "S01U02"; the lookup below builds its key the same way. A later
                // pricing with the same key overwrites an earlier one.
                orderPrices.put(StringUtils.join(pricing.getProductSpecificationCode(), pricing.getUnitCode()), pricing.getOrderPrice());
            }
        }
        for (ProductUnitSpecificationAndPrice unitAndPrice : product.getProductUnitSpecificationAndPrices()) {
            // Each result carries the customer and product codes passed in, even when customerCode
            // is blank.
            DiscountResultDto dto = new DiscountResultDto(customerCode, productCode);
            String specificationCode = unitAndPrice.getProductSpecification().getProductSpecificationCode();
            String unitCode = unitAndPrice.getProductUnit().getUnitCode();
            dto.setProductSpecificationCode(specificationCode);
            dto.setUnitCode(unitCode);
            BigDecimal orderPrice = orderPrices.get(StringUtils.join(specificationCode, unitCode));
            // get returns null both for a missing key and for a stored null order price; in either
            // case the selling price is used.
            dto.setAfterDiscountPrice(orderPrice != null ? orderPrice : unitAndPrice.getSellingPrice());
            results.add(dto);
        }
        return results;
    }

    /**
     * 头节点之前没有结果，直接采用本节点的结果
     */
    @Override
    public List<DiscountResultDto> addUpDiscountResult(List<DiscountResultDto> prevResult, List<DiscountResultDto> currentResult) {
        // A non-empty prevResult is returned unchanged and currentResult is dropped. This node's
        // list becomes the result only when prevResult is null or empty.
        return CollectionUtils.isEmpty(prevResult) ? currentResult : prevResult;
    }

    @Override
    public Boolean isOver() {
        return false;
    }
}

package com.torvevio.empower.business.product.service;

import com.torvevio.empower.business.product.entity.ProductPricing;
import com.torvevio.empower.business.product.entity.ProductPricingUnitSpecification;
import com.torvevio.empower.business.product.entity.ProductSpecification;

import java.util.List;
import java.util.Set;

/**
 * <p>
 * 商品价格规格与单位信息服务
 * Action 参数开头带有 productCode，表明此接口需要根据 productCode 来操作
 * 等等..., 
 * 以此类推
 * </p>
 * 
 *
 */
public interface ProductPricingUnitSpecificationService {

    /**
     * <p>
     * 根据商品规格编码查询价格规格和单位信息
     * </p>
     * 
     * @param productSpecificationCode
     * @return
     */
    Set<ProductPricingUnitSpecification> findByProductSpecificationCode(String productSpecificationCode);

    /**
     * <p>
     * 根据商品规格编码List查询价格规格和单位信息
     * </p>
     * 
     * @param productSpecificationCodes
     * @return
     */
    Set<ProductPricingUnitSpecification> findByProductSpecificationCodes(List<String> productSpecificationCodes);

    /**
     * <p>
     * 可创建的集合对象，集合数据保存到数据库中
     * </p>
     * 
     * @param productPricingUnitSpecifications
     * @param productPricing
     * @param productSpecification
     */
    public void createInsertAbleEntitySet(Set<ProductPricingUnitSpecification> productPricingUnitSpecifications,
            ProductPricing productPricing, ProductSpecification productSpecification);

    /**
     * <p>
     * 根据集合对象执行批量删除
     * </p>
     * 
     * @param normalProductPricingUnitSpecifications
     */
    public void deleteByBatch(Set<ProductPricingUnitSpecification> normalProductPricingUnitSpecifications);

    /**
     * <p>
     * 根据集合对象更新定价商品单位信息
     * </p>
     * 
     * @param productPricingUnitSpecifications
     * @param productPricing
     * @param productSpecification
     * @return Set<ProductPricingUnitSpecification>
     */
    public Set<ProductPricingUnitSpecification> updateFormBatch(
            Set<ProductPricingUnitSpecification> productPricingUnitSpecifications, ProductPricing productPricing,
            ProductSpecification productSpecification);

    /**
     * <p>
     * 批量保存商品规格与单位价格信息
     * </p>
     * 
     * @param pricingUnitSpecifications
     */
    void saveBatch(Set<ProductPricingUnitSpecification> pricingUnitSpecifications);
}

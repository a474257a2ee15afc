package com.torvevio.empower.business.product.service;

import com.torvevio.empower.business.product.entity.ProductPricing;
import com.torvevio.empower.business.product.entity.ProductPricingUnit;

import java.util.Set;

/**
 * <p>
 * 定价商品单位信息服务
 * Action 参数开头带有 productCode，表明此接口需要根据 productCode 来操作
 * 等等..., 
 * 以此类推
 * </p>
 * 
 *
 */
public interface ProductPricingUnitService {

	/**
	 * <p>
	 * 可创建的集合对象，集合数据保存到数据库中
	 * </p>
	 * 
	 * @param productPricingUnits
	 * @param productPricing
	 */
	public void createInsertAbleEntitySet(Set<ProductPricingUnit> productPricingUnits, ProductPricing productPricing);

	/**
	 * <p>
	 * 根据集合对象执行批量删除
	 * </p>
	 * 
	 * @param normalProductPricingUnits
	 */
	public void deleteByBatch(Set<ProductPricingUnit> normalProductPricingUnits);

	/**
	 * <p>
	 * 根据集合对象更新定价商品单位信息
	 * </p>
	 * 
	 * @param productPricingUnits
	 * @param productPricing
	 */
	public Set<ProductPricingUnit> updateFormBatch(Set<ProductPricingUnit> productPricingUnits, ProductPricing productPricing);
}

package com.torvevio.empower.business.product.service;

import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductPricing;
import com.torvevio.empower.business.product.entity.ProductSpecification;

import java.util.List;
import java.util.Set;

/**
 * <p>
 * 定价商品信息服务
 * Action 参数开头带有 productCode，表明此接口需要根据 productCode 来操作
 * Action 参数开头带有 customerCode，表明此接口需要根据 customerCode 来操作
 * 等等..., 
 * 以此类推
 * </p>
 * 
 *
 */
public interface ProductPricingService {

	/**
	 * <p>
	 * 创建定价商品信息
	 * </p>
	 * 
	 * @param productPricing
	 * @return
	 */
	public ProductPricing create(ProductPricing productPricing);

	/**
	 * <p>
	 * 表单创建定价商品信息
	 * </p>
	 * 
	 * @param productPricing
	 * @return
	 */
	public ProductPricing createForm(ProductPricing productPricing);

	/**
	 * <p>
	 * 更新定价商品信息
	 * </p>
	 * 
	 * @param productPricing
	 * @return
	 */
	public ProductPricing update(ProductPricing productPricing);

	/**
	 * <p>
	 * 表单更新定价商品信息
	 * </p>
	 * 
	 * @param productPricing
	 * @return
	 */
	public ProductPricing updateForm(ProductPricing productPricing);

	/**
	 * <p>
	 * 根据 productCode 查询定价商品信息
	 * </p>
	 * 
	 * @param productCode
	 * @return
	 */
	public Set<ProductPricing> findDetailsByProduct(String productCode);

	/**
	 * <p>
	 * 根据主键查询定价商品信息
	 * </p>
	 * 
	 * @param id
	 * @return
	 */
	public ProductPricing findDetailsById(String id);

	/**
	 * <p>
	 * 根据主键查询定价商品信息
	 * </p>
	 * 
	 * @param id
	 * @return
	 */
	public ProductPricing findById(String id);

	/**
	 * <p>
	 * 根据主键删除定价商品信息
	 * </p>
	 * 
	 * @param id
	 */
	public void deleteById(String id);

	/**
	 * <p>
	 * 可创建的集合对象，集合数据保存到数据库中
	 * </p>
	 * 
	 * @param productPricings
	 * @param product
	 * @param specification
	 */
	public void createInsertAbleEntitySet(Set<ProductPricing> productPricings, Product product,
			ProductSpecification specification);

	/**
	 * <p>
	 * 根据集合对象执行批量删除
	 * </p>
	 * 
	 * @param productPricings
	 */
	public void deleteByBatch(Set<ProductPricing> productPricings);

	/**
	 * <p>
	 * 根据集合对象更新定价商品信息
	 * </p>
	 * 
	 * @param productPricings
	 * @param product
	 * @param specification
	 */
	public void updateFormBatch(Set<ProductPricing> productPricings, Product product,
			ProductSpecification specification);

	/**
	 * <p>
	 * 根据customerCode查询定价商品信息
	 * </p>
	 * 
	 * @param customerCode String 客户编码
	 * @return
	 */
	public List<ProductPricing> findDetailsByCustomerCode(String customerCode);
}

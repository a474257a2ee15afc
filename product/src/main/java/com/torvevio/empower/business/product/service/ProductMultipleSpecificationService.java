package com.torvevio.empower.business.product.service;

import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductMultipleSpecification;

import java.util.Set;

/**
 * <p>
 * 商品规格信息服务
 * Action 参数开头带有 productCode，表明此接口需要根据 productCode 来操作
 * 等等..., 
 * 以此类推
 * </p>
 * 
 *
 */
public interface ProductMultipleSpecificationService {

	/**
	 * <p>
	 * 创建商品规格信息
	 * </p>
	 * 
	 * @param productMultipleSpecification
	 * @return
	 */
	public ProductMultipleSpecification create(ProductMultipleSpecification productMultipleSpecification);

	/**
	 * <p>
	 * 表单创建商品规格信息
	 * </p>
	 * 
	 * @param productMultipleSpecification
	 * @return
	 */
	public ProductMultipleSpecification createForm(ProductMultipleSpecification productMultipleSpecification);

	/**
	 * <p>
	 * 更新商品规格信息
	 * </p>
	 * 
	 * @param productMultipleSpecification
	 * @return
	 */
	public ProductMultipleSpecification update(ProductMultipleSpecification productMultipleSpecification);

	/**
	 * <p>
	 * 表单更新商品规格信息
	 * </p>
	 * 
	 * @param productMultipleSpecification
	 * @return
	 */
	public ProductMultipleSpecification updateForm(ProductMultipleSpecification productMultipleSpecification);

	/**
	 * <p>
	 * 根据 productCode 查询商品规格信息
	 * </p>
	 * 
	 * @param productCode String 商品编码
	 * @return
	 */
	public Set<ProductMultipleSpecification> findDetailsByProduct(String productCode);

	/**
	 * <p>
	 * 根据主键查询商品规格信息
	 * </p>
	 * 
	 * @param id
	 * @return
	 */
	public ProductMultipleSpecification findDetailsById(String id);

	/**
	 * <p>
	 * 根据主键查询商品规格信息
	 * </p>
	 * 
	 * @param id
	 * @return
	 */
	public ProductMultipleSpecification findById(String id);

	/**
	 * <p>
	 * 根据主键删除商品规格信息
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
	 * @param productMultipleSpecifications
	 * @param product
	 */
	public void createInsertAbleEntitySet(Set<ProductMultipleSpecification> productMultipleSpecifications, Product product);

	/**
	 * <p>
	 * 根据集合对象执行批量删除
	 * </p>
	 * 
	 * @param productMultipleSpecifications
	 */
	public void deleteByBatch(Set<ProductMultipleSpecification> productMultipleSpecifications);

	/**
	 * <p>
	 * 根据集合对象更新商品规格信息
	 * </p>
	 * 
	 * @param productMultipleSpecifications
	 * @param product
	 */
	public void updateFormBatch(Set<ProductMultipleSpecification> productMultipleSpecifications, Product product);
}

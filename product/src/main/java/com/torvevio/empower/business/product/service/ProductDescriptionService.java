package com.torvevio.empower.business.product.service;

import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductDescription;

/**
 * <p>
 * 商品描述信息服务
 * Action 参数开头带有 productCode，表明此接口需要根据 productCode 来操作
 * 等等..., 
 * 以此类推
 * </p>
 * 
 *
 */
public interface ProductDescriptionService {

	/**
	 * <p>
	 * 创建商品描述信息
	 * </p>
	 * 
	 * @param productDescription
	 * @return
	 */
	public ProductDescription create(ProductDescription productDescription);

	/**
	 * <p>
	 * 表单创建商品描述信息
	 * </p>
	 * 
	 * @param productDescription
	 * @return
	 */
	public ProductDescription createForm(ProductDescription productDescription);

	/**
	 * <p>
	 * 更新商品描述信息
	 * </p>
	 * 
	 * @param productDescription
	 * @return
	 */
	public ProductDescription update(ProductDescription productDescription);

	/**
	 * <p>
	 * 表单更新商品描述信息
	 * </p>
	 * 
	 * @param productDescription
	 * @return
	 */
	public ProductDescription updateForm(ProductDescription productDescription);

	/**
	 * <p>
	 * 根据productCode查询商品描述信息
	 * </p>
	 * 
	 * @param productCode
	 * @return
	 */
	public ProductDescription findDetailsByProduct(String productCode);

	/**
	 * <p>
	 * 根据主键查询商品描述信息
	 * </p>
	 * 
	 * @param id
	 * @return
	 */
	public ProductDescription findDetailsById(String id);

	/**
	 * <p>
	 * 根据主键查询商品描述信息
	 * </p>
	 * 
	 * @param id
	 * @return
	 */
	public ProductDescription findById(String id);

	/**
	 * <p>
	 * 根据主键删除商品描述信息
	 * </p>
	 * 
	 * @param id
	 */
	public void deleteById(String id);

	/**
	 * <p>
	 * 可创建的实体类对象，实体数据保存到数据库中
	 * </p>
	 * 
	 * @param productDescription
	 * @param product
	 */
	public void createInsertAbleEntity(ProductDescription productDescription, Product product);

	/**
	 * <p>
	 * 执行删除
	 * </p>
	 * 
	 * @param productDescription
	 */
	public void delete(ProductDescription productDescription);

	/**
	 * <p>
	 * 根据商品编码查询商品描述信息
	 * </p>
	 * 
	 * @param productCode Stirng 商品编码
	 * @return
	 */
	public ProductDescription findByProductCode(String productCode);
}

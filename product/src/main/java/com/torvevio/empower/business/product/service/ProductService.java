package com.torvevio.empower.business.product.service;

import com.torvevio.empower.business.product.dto.ProductDto;
import com.torvevio.empower.business.product.entity.Product;

import java.util.List;
import java.util.Set;

/**
 * <p>
 * 商品服务
 * Action 参数开头带有 productCode，表明此接口需要根据 productCode 来操作
 * Action 参数开头带有 productCategory，表明此接口需要根据 productCategory 来操作
 * Action 参数开头带有 brandCode，表明此接口需要根据 brandCode 来操作
 * 等等..., 
 * 以此类推
 * </p>
 * 
 *
 */
public interface ProductService {

	/**
	 * <p>
	 * 创建商品
	 * </p>
	 * 
	 * @param productDto
	 * @return
	 */
	public Product create(ProductDto productDto);

	/**
	 * <p>
	 * 表单创建商品
	 * </p>
	 * 
	 * @param productDto
	 * @return
	 */
	public Product createForm(ProductDto productDto);

	/**
	 * <p>
	 * 更新商品
	 * </p>
	 * 
	 * @param productDto
	 * @return
	 */
	public Product update(ProductDto productDto);

	/**
	 * <p>
	 * 表单更新商品
	 * </p>
	 * 
	 * @param product
	 * @return
	 */
	public Product updateForm(Product product);

	/**
	 * <p>
	 * 根据 productCategoryCode 查询商品
	 * </p>
	 * 
	 * @param productCategoryCode
	 * @return
	 */
	public Set<Product> findDetailsByProductCategory(String productCategoryCode);

	/**
	 * <p>
	 * 根据 productBrandCode 查询商品
	 * </p>
	 * 
	 * @param productBrandCode
	 * @return
	 */
	public Set<Product> findDetailsByProductBrand(String productBrandCode);

	/**
	 * <p>
	 * 根据 productTag 查询商品
	 * </p>
	 * 
	 * @param productTagCode
	 * @return
	 */
	public Set<Product> findDetailsByTags(String productTagCode);

	/**
	 * <p>
	 * 根据主键查询商品
	 * </p>
	 * 
	 * @param id
	 * @return
	 */
	public Product findDetailsById(String id);

	/**
	 * <p>
	 * 根据主键查询商品
	 * </p>
	 * 
	 * @param id
	 * @return
	 */
	public Product findById(String id);

	/**
	 * <p>
	 * 根据主键删除商品
	 * </p>
	 * 
	 * @param id
	 */
	public void deleteById(String id);

	/**
	 * <p>
	 * 根据商品编码查询商品
	 * </p>
	 * 
	 * @param productCode
	 * @return
	 */
	public Product findByProductCode(String productCode);

	/**
	 * <p>
	 * 上下架
	 * </p>
	 * 
	 * @param shelfStatus
	 * @param productCode
	 */
	public void updateShelfStatus(Integer shelfStatus, String productCode);

	/**
	 * <p>
	 * 根据商品编码获取商品列表(去除已删除的状态)
	 * </p>
	 * 
	 * @param productCodes
	 * @return
	 */
	public List<Product> findByTenantCodeAndProductCodeIn(List<String> productCodes);

	/**
	 * 更新商品图片
	 * @param productId 商品主键
	 */
	void updateImageResourceStatus(String productId);
}

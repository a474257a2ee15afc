package com.torvevio.empower.business.product.service;

import com.torvevio.empower.business.product.dto.SpecificationImageDto;
import com.torvevio.empower.business.product.dto.SpecificationPriceDto;
import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductSpecification;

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
public interface ProductSpecificationService {

	/**
	 * <p>
	 * 创建商品规格信息
	 * </p>
	 * 
	 * @param productSpecification
	 * @return
	 */
	public ProductSpecification create(ProductSpecification productSpecification);

	/**
	 * <p>
	 * 表单创建商品规格信息
	 * </p>
	 * 
	 * @param productSpecification
	 * @return
	 */
	public ProductSpecification createForm(ProductSpecification productSpecification);

	/**
	 * <p>
	 * 更新商品规格信息
	 * </p>
	 * 
	 * @param productSpecification
	 * @return
	 */
	public ProductSpecification update(ProductSpecification productSpecification);

	/**
	 * <p>
	 * 表单更新商品规格信息
	 * </p>
	 * 
	 * @param productSpecification
	 * @return
	 */
	public ProductSpecification updateForm(ProductSpecification productSpecification);

	/**
	 * <p>
	 * 根据 productCode 查询商品规格信息
	 * </p>
	 * 
	 * @param productCode String 商品编码
	 * @return
	 */
	public Set<ProductSpecification> findDetailsByProduct(String productCode);

	/**
	 * <p>
	 * 根据主键查询商品规格信息
	 * </p>
	 * 
	 * @param id
	 * @return
	 */
	public ProductSpecification findDetailsById(String id);

	/**
	 * <p>
	 * 根据主键查询商品规格信息
	 * </p>
	 * 
	 * @param id
	 * @return
	 */
	public ProductSpecification findById(String id);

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
	 * @param productSpecifications
	 * @param product
	 */
	public void createInsertAbleEntitySet(Set<ProductSpecification> productSpecifications, Product product);

	/**
	 * <p>
	 * 根据集合对象执行批量删除
	 * </p>
	 * 
	 * @param productSpecifications
	 */
	public void deleteByBatch(Set<ProductSpecification> productSpecifications);

	/**
	 * <p>
	 * 通过商品编号和租户编号查询商品规格
	 * </p>
	 * 
	 * @param productCode String 商品编号
	 * @return
	 */
	public ProductSpecification findByTenantCodeAndProductSpecificationCode(String productCode);

	/**
	 * <p>
	 * 根据集合对象更新商品规格信息
	 * </p>
	 * 
	 * @param productSpecifications
	 * @param product
	 */
	public void updateFormBatch(Set<ProductSpecification> productSpecifications, Product product);

	/**
	 * <p>
	 * 根据商品规格编码获取商品规格
	 * </p>
	 * 
	 * @param productSpecificationCode String 商品规格编码
	 * @return
	 */
	public ProductSpecification findByProductSpecificationCode(String productSpecificationCode);

	/**
	 * <p>
	 * 商品规格图片更新
	 * </p>
	 * 
	 * @param dto SpecificationImageDto
	 */
	public void updateImage(SpecificationImageDto dto);

	/**
	 * <p>
	 * 商品规格价格修改
	 * </p>
	 * 
	 * @param dto SpecificationPriceDto
	 */
	public void updatePriceBatch(SpecificationPriceDto dto);

	/**
	 * 截取客户定价商品主表信息
	 *
	 * @param specification
	 */
	void updateCustomerPrice(ProductSpecification specification);

	/**
	 * 查询商品编码
	 *
	 * @param specificationCodes
	 * @return
	 */
	Set<String> findProductCodeBySpecificationCodes(Set<String> specificationCodes);
}

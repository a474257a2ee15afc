package com.torvevio.empower.business.product.service;

import com.torvevio.empower.business.product.dto.ProductSpecificationAndUnitPriceDto;
import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductUnitAndPrice;
import com.torvevio.empower.business.product.optimize.vo.ProductUnitAndPriceFlatVo;

import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;

/**
 * <p>
 * 商品单位与价格信息服务
 * Action 参数开头带有 productCode，表明此接口需要根据 productCode 来操作
 * Action 参数开头带有 productUnitCode，表明此接口需要根据 productUnitCode 来操作
 * 等等..., 
 * 以此类推
 * </p>
 * 
 *
 */
public interface ProductUnitAndPriceService {

	/**
	 * <p>
	 * 创建商品单位与价格信息
	 * </p>
	 * 
	 * @param productUnitAndPrice
	 * @return
	 */
	public ProductUnitAndPrice create(ProductUnitAndPrice productUnitAndPrice);

	/**
	 * <p>
	 * 表单创建商品单位与价格信息
	 * </p>
	 * 
	 * @param productUnitAndPrice
	 * @return
	 */
	public ProductUnitAndPrice createForm(ProductUnitAndPrice productUnitAndPrice);

	/**
	 * <p>
	 * 更新商品单位与价格信息
	 * </p>
	 * 
	 * @param productUnitAndPrice
	 * @return
	 */
	public ProductUnitAndPrice update(ProductUnitAndPrice productUnitAndPrice);

	/**
	 * <p>
	 * 表单更新商品单位与价格信息
	 * </p>
	 * 
	 * @param productUnitAndPrice
	 * @return
	 */
	public ProductUnitAndPrice updateForm(ProductUnitAndPrice productUnitAndPrice);

	/**
	 * <p>
	 * 根据 productCode 查询商品单位与价格信息
	 * </p>
	 * 
	 * @param productCode
	 * @return
	 */
	public Set<ProductUnitAndPrice> findDetailsByProduct(String productCode);

	/**
	 * <p>
	 * 根据 productUnitCode 查询商品单位与价格信息
	 * </p>
	 * 
	 * @param productUnitCode
	 * @return
	 */
	public Set<ProductUnitAndPrice> findDetailsByProductUnit(String productUnitCode);

	/**
	 * <p>
	 * 根据商品主键查询商品单位与价格信息
	 * </p>
	 * 
	 * @param id
	 * @return
	 */
	public ProductUnitAndPrice findDetailsById(String id);

	/**
	 * <p>
	 * 根据商品主键查询商品单位与价格信息
	 * </p>
	 * 
	 * @param id
	 * @return
	 */
	public ProductUnitAndPrice findById(String id);

	/**
	 * <p>
	 * 根据商品主键删除商品单位与价格信息
	 * </p>
	 * 
	 * @param id
	 */
	public void deleteById(String id);

	/**
	 * <p>
	 * 可创建的集合对象，集合数据保存到数据库中 </>
	 * </p>
	 * 
	 * @param productUnitAndPrices
	 * @param product
	 */
	public Set<ProductUnitAndPrice> createInsertAbleEntitySet(Set<ProductUnitAndPrice> productUnitAndPrices, Product product);

	/**
	 * <p>
	 * 根据集合对象执行批量删除
	 * </p>
	 * 
	 * @param productUnitAndPrices
	 */
	public void deleteByBatch(Set<ProductUnitAndPrice> productUnitAndPrices);

	/**
	 * <p>
	 * 根据集合对象更新商品单位与价格信息
	 * </p>
	 * 
	 * @param productUnitAndPrices
	 * @param product
	 * @return
	 */
	public Set<ProductUnitAndPrice> updateFormBatch(Set<ProductUnitAndPrice> productUnitAndPrices, Product product);

	/**
	 * <p>
	 * 根据商品规格编码查询商品单位与价格
	 * </p>
	 *
	 * @param specificationCode
	 * @return
	 */
	public ProductUnitAndPriceFlatVo findBasicBySpecificationCode(String specificationCode);

	/**
	 * <p>
	 * 根据商品规格编码和单位编码查询商品单位与价格
	 * </p>
	 *
	 * @param specificationCode
	 * @param productUnitCode
	 * @return
	 */
	public ProductUnitAndPriceFlatVo findBySpecificationCodeAndUnitCode(String specificationCode, String productUnitCode);

	/**
	 * <p>
	 * 根据商品规格和单位参数查询商品价格返回商品价格信息
	 * </p>
	 * 
	 * @param specificationUnitPairs List<Pair<String, String>>
	 * @return
	 */
	ProductSpecificationAndUnitPriceDto findPriceBySpecUnitPairList(
			List<Pair<String, String>> specificationUnitPairs);

}

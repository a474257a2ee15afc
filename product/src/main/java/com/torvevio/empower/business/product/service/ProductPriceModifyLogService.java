package com.torvevio.empower.business.product.service;

import com.torvevio.empower.business.product.entity.ProductPriceModifyLog;
import com.torvevio.empower.business.product.entity.ProductPricingUnitSpecification;
import com.torvevio.empower.business.product.entity.ProductUnitSpecificationAndPrice;

import java.math.BigDecimal;
import java.util.List;

/**
 * <p>
 * 商品修改价格的日志信息服务
 * Action 参数开头带有 productCode，表明此接口需要根据 productCode 来操作
 * 等等..., 
 * 以此类推
 * </p>
 * 
 *
 */
public interface ProductPriceModifyLogService {

	/**
	 * <p>
	 * 创建商品修改价格的日志信息
	 * </p>
	 * 
	 * @param productPriceModifyLog
	 * @return
	 */
	public ProductPriceModifyLog create(ProductPriceModifyLog productPriceModifyLog);

	/**
	 * <p>
	 * 表单创建商品修改价格的日志信息
	 * </p>
	 * 
	 * @param productPriceModifyLog
	 * @return
	 */
	public ProductPriceModifyLog createForm(ProductPriceModifyLog productPriceModifyLog);

	/**
	 * <p>
	 * 更新商品修改价格的日志信息
	 * </p>
	 * 
	 * @param productPriceModifyLog
	 * @return
	 */
	public ProductPriceModifyLog update(ProductPriceModifyLog productPriceModifyLog);

	/**
	 * <p>
	 * 表单更新商品修改价格的日志信息
	 * </p>
	 * 
	 * @param productPriceModifyLog
	 * @return
	 */
	public ProductPriceModifyLog updateForm(ProductPriceModifyLog productPriceModifyLog);

	/**
	 * <p>
	 * 根据主键查询商品修改价格的日志信息
	 * </p>
	 * 
	 * @param id
	 * @return
	 */
	public ProductPriceModifyLog findDetailsById(String id);

	/**
	 * <p>
	 * 根据主键查询商品修改价格的日志信息
	 * </p>
	 * 
	 * @param id
	 * @return
	 */
	public ProductPriceModifyLog findById(String id);

	/**
	 * <p>
	 * 根据主键删除商品修改价格的日志信息
	 * </p>
	 * 
	 * @param id
	 */
	public void deleteById(String id);

	/**
	 * <p>
	 * 批量保存商品修改价格的日志信息
	 * </p>
	 * 
	 * @param logs List
	 */
	public void saveBatch(List<ProductPriceModifyLog> logs);

	/**
	 * <p>
	 * 保存商品修改价格的日志信息
	 * </p>
	 *
	 *
	 * @param unitSpecificationAndPrice ProductUnitSpecificationAndPrice（已是修改后的价格）
	 * @param oldSellingPrice           BigDecimal 修改前的销售价
	 * @param oldReferencePurchasePrice BigDecimal 修改前的参考进货价
	 */
	public void save(ProductUnitSpecificationAndPrice unitSpecificationAndPrice, BigDecimal oldSellingPrice, BigDecimal oldReferencePurchasePrice);

	/**
	 * <p>
	 * 保存商品修改价格的日志信息
	 * </p>
	 *
	 * @param pricingUnitSpecification ProductPricingUnitSpecification
	 * @param oldPrice                 BigDecimal
	 */
	public void save(ProductPricingUnitSpecification pricingUnitSpecification, BigDecimal oldPrice);
}

package com.torvevio.empower.business.order.service;

import com.torvevio.empower.business.order.entity.OrderProduct;

import java.math.BigDecimal;
import java.util.Set;

/**
 * 订单明细 服务API
 * 
 */
public interface OrderProductService {

	/**
	 * 订单明细创建
	 * 
	 * @param orderProduct
	 *            订单明细
	 * @return 订单明细
	 */
	OrderProduct create(OrderProduct orderProduct);

	/**
	 * 订单明细创建
	 * 
	 * @param orderProduct
	 *            订单明细
	 * @return 订单明细
	 */
	OrderProduct createForm(OrderProduct orderProduct);

	/**
	 * 校验订单商品明细订货金额总数
	 * 
	 * @Param orderProducts
	 */
	BigDecimal analysisProductsTotal(Set<OrderProduct> orderProducts);

	/**
	 * 通过订单信息id查询
	 * 
	 * @param orderInfoId
	 *            订单信息id
	 * @return 订单明细
	 */
	Set<OrderProduct> findDetailsByOrderInfo(String orderInfoId);

	/**
	 * 通过id查询
	 * 
	 * @param id
	 *            订单明细id
	 * @return 订单明细
	 */
	OrderProduct findDetailsById(String id);

	/**
	 * 通过id查询
	 * 
	 * @param id
	 *            订单明细id
	 * @return 订单明细
	 */
	OrderProduct findById(String id);

	/**
	 * 通过id批量删除
	 * 
	 * @param ids
	 *            订单明细id集
	 */
	void deleteByIds(String[] ids);

	/**
	 * 判断订单是否引用了当前商品规格
	 * @param specificationCode 商品规格编码
	 * @return
	 */
	boolean existBySpecificationCode(String specificationCode);

	/**
	 * 判断订单是否引用了商品规格集
	 * @param specificationCodes 商品规格编码集
	 * @return
	 */
	boolean existBySpecificationCodes(Set<String> specificationCodes);

	/**
	 * 判断订单是否引用了当前商品规格的单位
	 * @param productSpecificationCode 商品规格编码
	 * @param unitCode 商品规格的单位编码
	 * @return
	 */
	boolean existBySpecificationCodeAndSpecificationName(String productSpecificationCode, String unitCode);

	/**
	 * @Description 判断更新商品是否改变其单位
	 * @MethodName existByProductSpecificationCodesAndUnitCode
	 * @This 根据订单商品明细查询对应的商品规格，从而判断这些商品规格是否绑定了原单位
	 * @Param specificationCodes [商品规格集, unitCode 单位编码]
	 * @Return boolean
	 */
	boolean existByProductSpecificationCodesAndUnitCode(Set<String> specificationCodes, String unitCode);

	/**
	 * Set form of the method above: several unit codes are checked at once instead of one.
	 */
	boolean existByProductSpecificationCodesAndUnitCodes(Set<String> specificationCodes, Set<String> unitCodes);

}

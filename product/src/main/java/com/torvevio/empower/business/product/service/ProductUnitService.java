package com.torvevio.empower.business.product.service;

import com.torvevio.empower.business.product.entity.ProductUnit;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * <p>
 * 商品单位服务
 * Action 参数开头带有 code，表明此接口需要根据 code 来操作
 * 等等..., 
 * 以此类推
 * </p>
 * 
 *
 */
public interface ProductUnitService {

	/**
	 * 创建商品单位
	 *
	 * @param productUnit
	 * @return
	 */
    ProductUnit create(ProductUnit productUnit);

	/**
	 * 表单创建商品单位
	 *
	 * @param productUnit
	 * @return
	 */
    ProductUnit createForm(ProductUnit productUnit);

	/**
	 * 更新商品单位
	 *
	 * @param productUnit
	 * @return
	 */
    ProductUnit update(ProductUnit productUnit);

	/**
	 * 表单更新商品单位
	 *
	 * @param productUnit
	 * @return
	 */
    ProductUnit updateForm(ProductUnit productUnit);

	/**
	 * 根据主键查询商品单位
	 *
	 * @param id
	 * @return
	 */
    ProductUnit findDetailsById(String id);

	/**
	 * 根据主键查询商品单位
	 *
	 * @param id
	 * @return
	 */
    ProductUnit findById(String id);

	/**
	 * 根据主键删除商品单位
	 *
	 * @param id
	 */
    void deleteById(String id);

	/**
	 * 根据名称查询商品单位
	 *
	 * @param tenantCode
	 * @param pageable
	 * @return
	 */
    Page<ProductUnit> findByConditions(Pageable pageable, String tenantCode);

	/**
	 * 批量启用
	 *
	 * @param ids
	 * @return
	 */
    Set<ProductUnit> enables(String[] ids);

	/**
	 * 批量禁用
	 *
	 * @param ids
	 * @return
	 */
    Set<ProductUnit> disables(String[] ids);

	/**
	 * 根据商品编码获取单位编码查询商品单位
	 *
	 * @param productCode
	 * @param unitCode
	 * @return
	 */
    ProductUnit findByProductCodeAndUnitCode(String productCode, String unitCode);

	/**
	 * 查询启用的单位列表
	 *
	 * @return
	 */
    List<ProductUnit> findByEnable();
}

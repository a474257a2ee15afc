package com.torvevio.empower.business.product.service;

import com.torvevio.empower.business.product.entity.ProductTag;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * <p>
 * 商品标签服务
 * Action 参数开头带有 code，表明此接口需要根据 code 来操作
 * 等等..., 
 * 以此类推
 * </p>
 * 
 *
 */
public interface ProductTagService {

	/**
	 * 创建商品标签
	 *
	 * @param productTag
	 * @return
	 */
    ProductTag create(ProductTag productTag);

	/**
	 * 表单创建商品标签
	 *
	 * @param productTag
	 * @return
	 */
    ProductTag createForm(ProductTag productTag);

	/**
	 * 更新商品标签
	 *
	 * @param productTag
	 * @return
	 */
    ProductTag update(ProductTag productTag);

	/**
	 * 表单更新商品标签
	 *
	 * @param productTag
	 * @return
	 */
    ProductTag updateForm(ProductTag productTag);

	/**
	 * 根据商品编码查询商品标签
	 *
	 * @param productCode
	 * @return
	 */
    Set<ProductTag> findDetailsByProducts(String productCode);

	/**
	 * 根据主键查询商品标签详情
	 *
	 * @param id
	 * @return
	 */
    ProductTag findDetailsById(String id);

	/**
	 * 根据主键查询商品标签
	 *
	 * @param id
	 * @return
	 */
    ProductTag findById(String id);

	/**
	 * 根据主键删除商品标签
	 *
	 * @param id
	 */
    void deleteById(String id);

	/**
	 * 根据名称查询商品标签
	 *
	 * @param tenantCode
	 * @param pageable
	 * @return
	 */
    Page<ProductTag> findByConditions(String tenantCode, Pageable pageable);

	/**
	 * 批量启用
	 *
	 * @param ids
	 * @return
	 */
    Set<ProductTag> enables(String[] ids);

	/**
	 * 批量禁用
	 *
	 * @param ids
	 * @return
	 */
    Set<ProductTag> disables(String[] ids);

	/**
	 * 根据上级节点查询子节点
	 *
	 * @param pCode
	 * 
	 * @return
	 */
    List<ProductTag> findByPCode(String pCode);

	/**
	 * 批量删除
	 *
	 * 
	 * @param productTags
	 */
    void deleteByBatch(Set<ProductTag> productTags);

	/**
	 * 查询启用标签列表
	 *
	 * @return
	 */
    List<ProductTag> findByEnable();
}

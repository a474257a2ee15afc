package com.torvevio.empower.business.product.service;

import com.torvevio.empower.business.product.entity.ProductBrand;

import java.util.List;

/**
 * <p>
 * 商品品牌服务
 * Action 参数开头带有 code，表明此接口需要根据 code 来操作
 * Action 参数开头带有 codeList，表明此接口需要根据 codeList 来操作
 * 等等..., 
 * 以此类推
 * </p>
 * 
 *
 */
public interface ProductBrandService {

    /**
     * 创建商品品牌
     *
     * @param productBrand
     * @return
     */
    ProductBrand create(ProductBrand productBrand);

    /**
     * 表单创建商品品牌
     *
     * @param productBrand
     * @return
     */
    ProductBrand createForm(ProductBrand productBrand);

    /**
     * 更新商品品牌
     *
     * @param productBrand
     * @return
     */
    ProductBrand update(ProductBrand productBrand);

    /**
     * 表单更新商品品牌
     *
     * @param productBrand
     * @return
     */
    ProductBrand updateForm(ProductBrand productBrand);

    /**
     * 根据主键查询商品品牌
     *
     * @param id
     * @return
     */
    ProductBrand findDetailsById(String id);

    /**
     * 根据主键查询商品品牌
     *
     * @param id
     * @return
     */
    ProductBrand findById(String id);

    /**
     * 根据主键删除商品品牌
     *
     * @param id
     * 
     * @return
     */
    String deleteById(String id);

    /**
     * 根据分组code列表获取分组集合
     *
     * @param codes
     * 
     * @return
     */
    List<ProductBrand> findByCodeList(List<String> codes);

    /**
     * 根据租户Code获取所有
     *
     * @return
     */
    List<ProductBrand> findAllByTenantCode();
}

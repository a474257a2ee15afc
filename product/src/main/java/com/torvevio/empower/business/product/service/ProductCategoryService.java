package com.torvevio.empower.business.product.service;

import com.torvevio.empower.business.product.dto.ProductCategoryDto;
import com.torvevio.empower.business.product.entity.ProductCategory;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * <p>
 * 商品分类服务
 * Action 参数开头带有 code，表明此接口需要根据 code 来操作
 * Action 参数开头带有 pCode，表明此接口需要根据 pCode 来操作
 * 等等..., 
 * 以此类推
 * </p>
 * 
 *
 */
public interface ProductCategoryService {

    /**
     * 创建商品分类
     *
     * @param productCategory
     * @return
     */
    ProductCategory create(ProductCategory productCategory);

    /**
     * 表单创建商品分类
     *
     * @param productCategory
     * @return
     */
    ProductCategory createForm(ProductCategory productCategory);

    /**
     * 更新商品分类
     *
     * @param productCategory
     * @return
     */
    ProductCategory update(ProductCategory productCategory);

    /**
     * 表单更新商品分类
     *
     * @param productCategory
     * @return
     */
    ProductCategory updateForm(ProductCategory productCategory);

    /**
     * 根据主键查询商品分类
     *
     * @param id
     * @return
     */
    ProductCategory findDetailsById(String id);

    /**
     * 根据主键查询商品分类
     *
     * @param id
     * @return
     */
    ProductCategory findById(String id);

    /**
     * 根据主键删除商品分类
     *
     * @param id
     * 
     * @return
     */
    String deleteById(String id);

    /**
     * 根据分组code获取分组集合
     *
     * @param code
     * 
     * @return
     */
    ProductCategory findByCode(String code);

    /**
     * 查询商品分类分页
     * @param pageable
     * @return
     */
    Page<ProductCategory> findByConditions(Pageable pageable);

    /**
     * 根据上级节点查询子节点
     *
     * @param pCode
     * 
     * @return
     */
    List<ProductCategory> findByPCode(String pCode);

    /**
     * 根据分组code列表获取分组集合
     *
     * @param codes
     * 
     * @return
     */
    List<ProductCategory> findByCodeList(List<String> codes);

    /**
     * 批量保存
     *
     * @param saveDtoDtos
     */
    void saveBatch(Set<ProductCategoryDto> saveDtoDtos);
}

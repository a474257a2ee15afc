package com.torvevio.empower.business.product.service;

import com.torvevio.empower.business.product.entity.ProductImageResource;

import java.util.List;
import java.util.Set;

/**
 * <p>
 * 商品图片服务
 * Action 参数开头带有 productCode，表明此接口需要根据 productCode 来操作
 * 等等..., 
 * 以此类推
 * </p>
 *
 * 
 */
public interface ProductImageResourceService {

    /**
     * <p>
     * 创建商品图片
     * </p>
     * 
     * @param productImageResource
     * @return
     */
    public ProductImageResource create(ProductImageResource productImageResource);

    /**
     * <p>
     * 表单创建商品图片
     * </p>
     * 
     * @param productImageResource
     * @return
     */
    public ProductImageResource createForm(ProductImageResource productImageResource);

    /**
     * <p>
     * 更新商品图片
     * </p>
     * 
     * @param productImageResource
     * @return
     */
    public ProductImageResource update(ProductImageResource productImageResource);

    /**
     * <p>
     * 表单更新商品图片
     * </p>
     * 
     * @param productImageResource
     * @return
     */
    public ProductImageResource updateForm(ProductImageResource productImageResource);

    /**
     * <p>
     * 根据 productCode 查询商品图片
     * </p>
     * 
     * @param productCode
     * @return
     */
    public Set<ProductImageResource> findDetailsByProduct(String productCode);

    /**
     * <p>
     * 根据主键查询商品图片
     * </p>
     * 
     * @param id
     * @return
     */
    public ProductImageResource findDetailsById(String id);

    /**
     * <p>
     * 根据 productId 和 useImage 查询商品图片
     * </p>
     * 
     * @param productId
     * @param useImage
     * @return
     */
    public List<ProductImageResource> findByProductIdAndUseImage(String productId, Boolean useImage);

    /**
     * <p>
     * 根据主键查询商品图片
     * </p>
     * 
     * @param id
     * @return
     */
    public ProductImageResource findById(String id);

    /**
     * <p>
     * 根据主键删除商品图片
     * </p>
     * 
     * @param id
     */
    public void deleteById(String id);

    /**
     * <p>
     * 批量保存
     * </p>
     * 
     * @param imageResources List
     */
    public List<ProductImageResource> saveBatch(List<ProductImageResource> imageResources);

    /**
     * <p>
     * 当前保存的数据更新使用图片字段
     * </p>
     * 
     * @param productImageResource  ProductImageResource
     * @param newProductImageResource ProductImageResource
     */
    public void updateUseImage(ProductImageResource productImageResource, ProductImageResource newProductImageResource);

    /**
     * <p>
     * 一键应用到所有商品
     * </p>
     * 
     * @param productImageResource ProductImageResource
     */
    public void updateUseImage(ProductImageResource productImageResource);

    /**
     * <p>
     * 一键应用到选中商品
     * </p>
     * 
     * @param productImageResource ProductImageResource
     * @param productCodes         String
     * @param unitCode             String
     */
    public void updateUseImage(ProductImageResource productImageResource, String productCodes, String unitCode);
}

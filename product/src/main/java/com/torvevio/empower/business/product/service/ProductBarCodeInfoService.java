package com.torvevio.empower.business.product.service;

import com.torvevio.empower.business.product.entity.ProductBarCodeInfo;
import com.torvevio.empower.business.product.entity.ProductSpecification;

import java.util.Set;

/**
 * <p>
 * 商品条形码信息服务
 * Action 参数开头带有 productSpecificationCode，表明此接口需要根据 productSpecificationCode 来操作
 * Action 参数开头带有 productSpecificationCode & unitCode，表明此接口需要根据 productSpecificationCode & unitCode 来操作
 * 等等..., 
 * 以此类推
 * </p>
 * 
 *
 */
public interface ProductBarCodeInfoService {

    /**
     * <p>
     * 创建商品条形码信息
     * </p>
     * 
     * @param productBarCodeInfo
     * @return
     */
    public ProductBarCodeInfo create(ProductBarCodeInfo productBarCodeInfo);

    /**
     * <p>
     * 表单创建商品条形码信息
     * </p>
     * 
     * @param productBarCodeInfo
     * @return
     */
    public ProductBarCodeInfo createForm(ProductBarCodeInfo productBarCodeInfo);

    /**
     * <p>
     * 更新商品条形码信息
     * </p>
     * 
     * @param productBarCodeInfo
     * @return
     */
    public ProductBarCodeInfo update(ProductBarCodeInfo productBarCodeInfo);

    /**
     * <p>
     * 表单更新商品条形码信息
     * </p>
     * 
     * @param productBarCodeInfo
     * @return
     */
    public ProductBarCodeInfo updateForm(ProductBarCodeInfo productBarCodeInfo);

    /**
     * <p>
     * 根据主键查询商品条形码信息
     * </p>
     * 
     * @param id
     * @return
     */
    public ProductBarCodeInfo findDetailsById(String id);

    /**
     * <p>
     * 根据主键查询商品条形码信息
     * </p>
     * 
     * @param id
     * @return
     */
    public ProductBarCodeInfo findById(String id);

    /**
     * <p>
     * 根据主键删除商品条形码信息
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
     * @param prdouctBarCodeInfos
     * @param productSpecification
     */
    public void createInsertAbleEntitySet(Set<ProductBarCodeInfo> prdouctBarCodeInfos, ProductSpecification productSpecification);

    /**
     * <p>
     * 根据集合对象执行批量删除
     * </p>
     * 
     * @param productBarCodeInfos
     */
    public void deleteByBatch(Set<ProductBarCodeInfo> productBarCodeInfos);

    /**
     * <p>
     * 根据集合对象更新商品条形码信息
     * </p>
     * 
     * @param productBarCodeInfos
     * @param productSpecification
     * @return 返回将要被删除的商品条形码信息
     */
    public Set<ProductBarCodeInfo> updateFormBatch(Set<ProductBarCodeInfo> productBarCodeInfos, ProductSpecification productSpecification);

    /**
     * <p>
     * 根据 productSpecificationCode&unitCode 查询商品条形码信息
     * </p>
     * 
     * @param productSpecificationCode String 商品规格编码
     * @param unitCode                 String 商品单位编码
     * @return
     */
    public ProductBarCodeInfo findByProductSpecificationCodeAndUnitCode(String productSpecificationCode, String unitCode);
}

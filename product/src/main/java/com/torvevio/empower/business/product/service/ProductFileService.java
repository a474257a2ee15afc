package com.torvevio.empower.business.product.service;

import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductFile;

import java.util.Set;

/**
 * <p>
 * 商品文件信息服务
 * Action 参数开头带有 productCode，表明此接口需要根据 productCode 来操作
 * 等等..., 
 * 以此类推
 * </p>
 * 
 *
 */
public interface ProductFileService {

	/**
	 * <p>
	 * 创建商品文件信息
	 * </p>
	 * 
	 * @param productFile
	 * @return
	 */
    public ProductFile create(ProductFile productFile);

    /**
     * <p>
     * 表单创建商品文件信息
     * </p>
     * 
     * @param productFile
     * @return
     */
    public ProductFile createForm(ProductFile productFile);

    /**
     * <p>
     * 更新商品文件信息
     * </p>
     * 
     * @param productFile
     * @return
     */
    public ProductFile update(ProductFile productFile);

    /**
     * <p>
     * 表单更新商品文件信息
     * </p>
     * 
     * @param productFile
     * @return
     */
    public ProductFile updateForm(ProductFile productFile);

    /**
     * <p>
     * 根据 productCode 查询商品文件信息
     * </p>
     * 
     * @param productCode
     * @return
     */
    public Set<ProductFile> findDetailsByProduct(String productCode);

    /**
     * <p>
     * 根据主键查询商品文件信息
     * </p>
     * 
     * @param id
     * @return
     */
    public ProductFile findDetailsById(String id);

    /**
     * <p>
     * 根据主键查询商品文件
     * </p>
     * 
     * @param id
     * @return
     */
    public ProductFile findById(String id);

    /**
     * <p>
     * 根据主键删除商品文件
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
     * @param productFiles
     * @param product
     */
    public void createInsertAbleEntitySet(Set<ProductFile> productFiles, Product product);

    /**
     * <p>
     * 根据集合对象执行批量删除
     * </p>
     * 
     * @param productFiles
     */
    public void deleteByBatch(Set<ProductFile> productFiles);

    /**
     * <p>
     * 根据集合对象更新商品文件信息
     * </p>
     * 
     * @param productFiles
     * @param product
     */
    public void updateFormBatch(Set<ProductFile> productFiles, Product product);

    /**
     * <p>
     * 根据id清除其他的主图
     * </p>
     * 
     * @param id String 商品主图编码
     */
    public void updateIsMainImage(String id);
}

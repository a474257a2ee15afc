package com.torvevio.empower.business.product.service;

import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductSpecification;
import com.torvevio.empower.business.product.entity.ProductUnitSpecificationAndPrice;
import com.torvevio.empower.business.product.vo.ProductSpecificationAndUnitPriceVo;
import com.torvevio.empower.business.product.vo.ProductUnitSpecificationAndPriceVo;

import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;

/**
 * <p>
 * 商品规格及单位与价格信息服务
 * Action 参数开头带有 operateFromUnitCode，表明此接口需要根据 operateFromUnitCode 来操作
 * Action 参数开头带有 productCodeAndOperateFromUnitCodeAndCustomerCode，表明此接口需要根据 productCodeAndOperateFromUnitCodeAndCustomerCode 来操作
 * Action 参数开头带有 productCode，表明此接口需要根据 productCode 来操作
 * Action 参数开头带有 productSpecificationCode，表明此接口需要根据 productSpecificationCode 来操作
 * Action 参数开头带有 productSpecificationCodeAndOperateFromUnitCode，表明此接口需要根据 productSpecificationCodeAndOperateFromUnitCode 来操作
 * Action 参数开头带有 specificationCode，表明此接口需要根据 specificationCode 来操作
 * Action 参数开头带有 productUnitCode，表明此接口需要根据 productUnitCode 来操作
 * 等等..., 
 * 以此类推
 * </p>
 * 
 *
 */
public interface ProductUnitSpecificationAndPriceService {

    /**
     * <p>
     * 创建PUSP
     * </p>
     *
     * @param unitSpecificationAndPrice
     * @return
     */
    public ProductUnitSpecificationAndPrice create(ProductUnitSpecificationAndPrice unitSpecificationAndPrice);

    /**
     * <p>
     * 表单创建PUSP
     * </p>
     *
     * @param unitSpecificationAndPrice
     * @return
     */
    public ProductUnitSpecificationAndPrice createForm(ProductUnitSpecificationAndPrice unitSpecificationAndPrice);

    /**
     * <p>
     * 更新PUSP
     * </p>
     *
     * @param unitSpecificationAndPrice
     * @return
     */
    public ProductUnitSpecificationAndPrice update(ProductUnitSpecificationAndPrice unitSpecificationAndPrice);

    /**
     * <p>
     * 表单更新PUSP
     * </p>
     *
     * @param unitSpecificationAndPrice
     * @return
     */
    public ProductUnitSpecificationAndPrice updateForm(ProductUnitSpecificationAndPrice unitSpecificationAndPrice);

    /**
     * <p>
     * 根据 productCode 查询PUSP
     * </p>
     *
     * @param productCode
     * @return
     */
    public Set<ProductUnitSpecificationAndPrice> findDetailsByProduct(String productCode);

    /**
     * <p>
     * 根据 unitCode 查询PUSP
     * </p>
     *
     * @param unitCode
     * @return
     */
    public Set<ProductUnitSpecificationAndPrice> findDetailsByProductUnit(String unitCode);

    /**
     * <p>
     * 根据商品主键查询PUSP
     * </p>
     *
     * @param id
     * @return
     */
    public ProductUnitSpecificationAndPrice findDetailsById(String id);

    /**
     * <p>
     * 根据商品主键查询PUSP
     * </p>
     *
     * @param id
     * @return
     */
    public ProductUnitSpecificationAndPrice findById(String id);

    /**
     * <p>
     * 根据商品主键删除PUSP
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
     * @param unitAndPrices
     * @param product
     * @param productSpecification
     */
    public Set<ProductUnitSpecificationAndPrice> createInsertAbleEntitySet(Set<ProductUnitSpecificationAndPrice> unitAndPrices, Product product, ProductSpecification productSpecification);

    /**
     * <p>
     * 根据集合对象执行批量删除
     * </p>
     *
     * @param productUnitAndPrices
     */
    public void deleteByBatch(Set<ProductUnitSpecificationAndPrice> productUnitAndPrices);

    /**
     * <p>
     * 根据集合对象更新PUSP
     * </p>
     *
     * @param productUnitAndPrices
     * @param product
     * @param productSpecification
     * @return
     */
    public Set<ProductUnitSpecificationAndPrice> updateFormBatch(Set<ProductUnitSpecificationAndPrice> productUnitAndPrices, Product product, ProductSpecification productSpecification);

    /**
     * <p>
     * 根据商品规格编码查询商品单位与价格
     * </p>
     *
     * @param specificationCode String
     * @return
     */
    public ProductUnitSpecificationAndPrice findBasicBySpecificationCode(String specificationCode);

    /**
     * <p>
     * 根据商品规格编码和单位编码查询商品单位与商品价格
     * </p>
     *
     * @param specificationCode
     * @param productUnitCode
     * @return
     */
    public ProductUnitSpecificationAndPrice findBySpecificationCodeAndUnitCode(String specificationCode, String productUnitCode);

    /**
     * <p>
     * 根据商品规格编码和单位编码查询商品单位与商品价格
     * </p>
     *
     * @param specificationCode
     * @param productUnitCode
     * @param customerCode
     * @return
     */
    public ProductUnitSpecificationAndPrice findBySpecificationCodeAndUnitCodeAndCustomerCode(String specificationCode, String productUnitCode, String customerCode);

    /**
     * <p>
     * 根据商品规格和单位参数查询商品价格返回商品价格信息
     * </p>
     *
     * @param specificationUnitPairs List<Pair<String, String>>
     * @return
     */
    ProductSpecificationAndUnitPriceVo findPriceBySpecUnitPairList(
            List<Pair<String, String>> specificationUnitPairs);

    /**
     * 从基本单位数据中拆分最小价格，返回最低价基本单位，记录最低价标识
     *
     * @param saveComComBaseUnits
     * @param customerCode
     * @return
     */
    ProductUnitSpecificationAndPrice splitMinProice(Set<ProductUnitSpecificationAndPrice> saveComComBaseUnits, String customerCode);

    /**
     * 将最小价标识记录到单位的数据上
     *
     * @param otherUnits
     */
    Set<ProductUnitSpecificationAndPriceVo> markMinPrices(Set<ProductUnitSpecificationAndPriceVo> otherUnits);

    /**
     * <p>
     * 根据商品规格编码查询所有的商品单位与商品价格
     * </p>
     *
     * @param specificationCode
     * @return
     */
    List<ProductUnitSpecificationAndPrice> findBySpecification(String specificationCode);

    /**
     * <p>
     * 批量保存商品单位与商品价格
     * </p>
     *
     * @param saves
     */
    void saveBatch(List<ProductUnitSpecificationAndPrice> saves);
}

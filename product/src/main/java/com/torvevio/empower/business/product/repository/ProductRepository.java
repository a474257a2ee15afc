package com.torvevio.empower.business.product.repository;

import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.repository.internal.ProductRepositoryCustom;
import java.util.List;
import java.util.Set;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 商品数据层；带 tenantCode 的查询只在该租户内查找。
 */
@Repository("_ProductRepository")
public interface ProductRepository extends
        JpaRepository<Product, String>, JpaSpecificationExecutor<Product>, ProductRepositoryCustom {

    /**
     * 根据条形码查询商品
     */
    @Query("select distinct p from Product p "
            + "join p.productSpecifications ps "
            + "join ps.productBarCodeInfos bar "
            + "where bar.barCode = :barCode and p.tenantCode = :tenantCode")
    Product findByBarCodeAndTenantCode(@Param("barCode") String barCode, @Param("tenantCode") String tenantCode);

    /**
     * 根据品牌编码集合查询商品
     */
    @Query("select distinct p from Product p "
            + "left join fetch p.productBrand pb "
            + "where pb.brandCode in (:brandCodeList) and p.tenantCode = :tenantCode")
    Set<Product> findByProductBrandCodeList(@Param("brandCodeList") List<String> brandCodeList, @Param("tenantCode") String tenantCode);

    /**
     * 根据分类编码集合查询商品
     */
    @Query("select distinct p from Product p "
            + "left join fetch p.productCategory pc "
            + "where pc.code in (:categoryCodeList) and p.tenantCode = :tenantCode")
    Set<Product> findByProductCategoryCodeList(@Param("categoryCodeList") List<String> categoryCodeList, @Param("tenantCode") String tenantCode);

    /**
     * 根据分类快速编号查询该分类及其下级分类的商品
     */
    @Query("select distinct p from Product p "
            + "left join fetch p.productCategory pc "
            + "where pc.flatCode like concat(:flatCode, '%') and p.tenantCode = :tenantCode")
    Set<Product> findByProductCategoryFlatCodeAndTenantCode(@Param("flatCode") String flatCode, @Param("tenantCode") String tenantCode);

    /**
     * 根据商品编码查询商品
     */
    @Query("select p from Product p where p.productCode = :productCode and p.tenantCode = :tenantCode")
    Product findByProductCode(@Param("productCode") String productCode, @Param("tenantCode") String tenantCode);

    /**
     * 根据规格编码集合查询商品
     */
    @Query("select distinct p from Product p "
            + "join p.productSpecifications ps "
            + "where ps.productSpecificationCode in (:specificationCodes) and p.tenantCode = :tenantCode")
    List<Product> findBySpecificationCodes(@Param("specificationCodes") List<String> specificationCodes, @Param("tenantCode") String tenantCode);

    /**
     * 根据商品编码集合查询商品
     */
    List<Product> findByTenantCodeAndProductCodeIn(String tenantCode, List<String> productCodes);

    /**
     * 根据主键查询商品及其品牌、分类、展示分类和标签
     */
    @Query("select distinct p from Product p "
            + "left join fetch p.productBrand "
            + "left join fetch p.productCategory "
            + "left join fetch p.productShowCategory "
            + "left join fetch p.tags "
            + "where p.id = :id")
    Product findDetailsById(@Param("id") String id);

    /**
     * 根据商品编码查询商品及其品牌、分类、展示分类和标签
     */
    @Query("select distinct p from Product p "
            + "left join fetch p.productBrand "
            + "left join fetch p.productCategory "
            + "left join fetch p.productShowCategory "
            + "left join fetch p.tags "
            + "where p.productCode = :productCode and p.tenantCode = :tenantCode")
    Product findDetailsByProductCode(@Param("productCode") String productCode, @Param("tenantCode") String tenantCode);

    /**
     * 根据标签编码查询商品
     */
    @Query("select distinct p from Product p "
            + "join p.tags pt "
            + "where pt.tagCode = :tagCode and p.tenantCode = :tenantCode")
    Set<Product> findByTagCode(@Param("tagCode") String tagCode, @Param("tenantCode") String tenantCode);

    /**
     * 根据商品编码查询商品及其规格单位与价格（含单位和规格）
     */
    @Query("select distinct p from Product p "
            + "left join fetch p.productUnitSpecificationAndPrices pup "
            + "left join fetch pup.productUnit "
            + "left join fetch pup.productSpecification "
            + "where p.productCode = :productCode and p.tenantCode = :tenantCode")
    Product findWithUnitSpecificationAndPricesByProductCode(@Param("productCode") String productCode, @Param("tenantCode") String tenantCode);
}

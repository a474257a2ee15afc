package com.torvevio.empower.business.product.repository;

import com.torvevio.empower.business.product.entity.ProductSpecification;
import com.torvevio.empower.business.product.repository.internal.ProductSpecificationRepositoryCustom;
import java.util.List;
import java.util.Set;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 商品规格数据层；带 tenantCode 的查询只在该租户内查找。
 */
@Repository("_ProductSpecificationRepository")
public interface ProductSpecificationRepository extends
        JpaRepository<ProductSpecification, String>, JpaSpecificationExecutor<ProductSpecification>, ProductSpecificationRepositoryCustom {

    /**
     * 使用该图片资源的规格数量
     */
    int countByProductImageResourceId(String productImageResourceId);

    /**
     * 除指定规格外，使用该图片资源的规格数量
     */
    int countByProductImageResourceIdAndIdNot(String productImageResourceId, String id);

    /**
     * 规格编码集合在租户内存在的规格数量
     */
    Integer countByProductSpecificationCodeInAndTenantCode(List<String> productSpecificationCodes, String tenantCode);

    /**
     * 根据商品编码查询规格
     */
    @Query("select ps from ProductSpecification ps "
            + "where ps.tenantCode = :tenantCode and ps.product.productCode = :productCode")
    Set<ProductSpecification> findByProduct(@Param("tenantCode") String tenantCode, @Param("productCode") String productCode);

    /**
     * 根据商品编码查询主键不在给定集合中的规格
     */
    @Query("select ps from ProductSpecification ps "
            + "where ps.tenantCode = :tenantCode and ps.product.productCode = :productCode "
            + "and ps.id not in (:ids)")
    Set<ProductSpecification> findByProductAndIdNotIn(@Param("tenantCode") String tenantCode, @Param("productCode") String productCode, @Param("ids") List<String> ids);

    /**
     * 根据规格编码查询规格
     */
    ProductSpecification findByProductSpecificationCodeAndTenantCode(String productSpecificationCode, String tenantCode);

    /**
     * 根据条形码查询规格
     */
    @Query("select distinct ps from ProductSpecification ps "
            + "join ps.productBarCodeInfos bar "
            + "where ps.tenantCode = :tenantCode and bar.barCode = :barCode")
    ProductSpecification findByTenantCodeAndBarCode(@Param("tenantCode") String tenantCode, @Param("barCode") String barCode);

    /**
     * 根据规格编码查询规格
     */
    ProductSpecification findByTenantCodeAndProductSpecificationCode(String tenantCode, String productSpecificationCode);

    /**
     * 根据规格编码集合查询规格
     */
    List<ProductSpecification> findByTenantCodeAndProductSpecificationCodeIn(String tenantCode, List<String> productSpecificationCodes);

    /**
     * 根据主键查询规格及其商品、图片和条形码
     */
    @Query("select distinct ps from ProductSpecification ps "
            + "left join fetch ps.product "
            + "left join fetch ps.productImageResource "
            + "left join fetch ps.productBarCodeInfos "
            + "where ps.id = :id")
    ProductSpecification findDetailsById(@Param("id") String id);

    /**
     * 根据商品主键查询规格及其图片和条形码
     */
    @Query("select distinct ps from ProductSpecification ps "
            + "left join fetch ps.productImageResource "
            + "left join fetch ps.productBarCodeInfos "
            + "where ps.product.id = :productId")
    Set<ProductSpecification> findDetailsByProduct(@Param("productId") String productId);

    /**
     * 根据规格编码集合查询所属的商品编码
     */
    @Query("select distinct ps.product.productCode from ProductSpecification ps "
            + "where ps.tenantCode = :tenantCode and ps.productSpecificationCode in (:specificationCodes)")
    Set<String> findProductCodeBySpecCodes(@Param("tenantCode") String tenantCode, @Param("specificationCodes") Set<String> specificationCodes);

    /**
     * 查询租户的所有规格编码
     */
    @Query("select ps.productSpecificationCode from ProductSpecification ps where ps.tenantCode = :tenantCode")
    List<String> findProductSpecificationCodeByTenantCode(@Param("tenantCode") String tenantCode);
}

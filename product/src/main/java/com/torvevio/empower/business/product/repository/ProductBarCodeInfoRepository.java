package com.torvevio.empower.business.product.repository;

import com.torvevio.empower.business.product.entity.ProductBarCodeInfo;
import java.util.List;
import java.util.Set;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 商品条形码数据层。
 */
@Repository("_ProductBarCodeInfoRepository")
public interface ProductBarCodeInfoRepository extends
        JpaRepository<ProductBarCodeInfo, String>, JpaSpecificationExecutor<ProductBarCodeInfo> {

    /**
     * 条形码在租户内的数量
     */
    Integer countByBarCodeAndTenantCode(String barCode, String tenantCode);

    /**
     * 除指定记录外，条形码在租户内的数量
     */
    Integer countByBarCodeAndTenantCodeAndIdNot(String barCode, String tenantCode, String id);

    /**
     * 根据规格编码查询条形码
     */
    @Query("select b from ProductBarCodeInfo b "
            + "where b.tenantCode = :tenantCode and b.productSpecification.productSpecificationCode = :specificationCode")
    Set<ProductBarCodeInfo> findByProductSpecification(@Param("tenantCode") String tenantCode, @Param("specificationCode") String specificationCode);

    /**
     * 根据规格编码查询主键不在给定集合中的条形码
     */
    @Query("select b from ProductBarCodeInfo b "
            + "where b.tenantCode = :tenantCode and b.productSpecification.productSpecificationCode = :specificationCode and b.id not in (:ids)")
    Set<ProductBarCodeInfo> findByProductSpecificationAndIdNotIn(@Param("tenantCode") String tenantCode, @Param("specificationCode") String specificationCode, @Param("ids") List<String> ids);

    /**
     * 根据规格编码和单位编号查询条形码
     */
    @Query("select b from ProductBarCodeInfo b "
            + "where b.tenantCode = :tenantCode and b.productSpecification.productSpecificationCode = :specificationCode and b.unitCode = :unitCode")
    ProductBarCodeInfo findByTenantCodeAndProductSpecificationCodeAndUnitCode(@Param("tenantCode") String tenantCode, @Param("specificationCode") String specificationCode, @Param("unitCode") String unitCode);

    /**
     * 根据主键查询条形码及其规格
     */
    @Query("select b from ProductBarCodeInfo b left join fetch b.productSpecification where b.id = :id")
    ProductBarCodeInfo findDetailsById(@Param("id") String id);
}

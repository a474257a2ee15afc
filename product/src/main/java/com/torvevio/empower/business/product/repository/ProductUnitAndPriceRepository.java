package com.torvevio.empower.business.product.repository;

import com.torvevio.empower.business.product.entity.ProductUnitAndPrice;
import java.util.List;
import java.util.Set;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 商品单位与价格数据层。
 */
@Repository("_ProductUnitAndPriceRepository")
public interface ProductUnitAndPriceRepository extends
        JpaRepository<ProductUnitAndPrice, String>, JpaSpecificationExecutor<ProductUnitAndPrice> {

    /**
     * 根据商品编码查询单位与价格
     */
    @Query("select up from ProductUnitAndPrice up "
            + "where up.tenantCode = :tenantCode and up.product.productCode = :productCode")
    Set<ProductUnitAndPrice> findByProduct(@Param("tenantCode") String tenantCode, @Param("productCode") String productCode);

    /**
     * 根据商品编码查询主键不在给定集合中的单位与价格
     */
    @Query("select up from ProductUnitAndPrice up "
            + "where up.tenantCode = :tenantCode and up.product.productCode = :productCode and up.id not in (:ids)")
    Set<ProductUnitAndPrice> findByProductAndIdNotIn(@Param("tenantCode") String tenantCode, @Param("productCode") String productCode, @Param("ids") List<String> ids);

    /**
     * 根据主键查询单位与价格及其商品、单位
     */
    @Query("select up from ProductUnitAndPrice up "
            + "left join fetch up.product "
            + "left join fetch up.productUnit "
            + "where up.id = :id")
    ProductUnitAndPrice findDetailsById(@Param("id") String id);

    /**
     * 根据商品主键查询单位与价格及其单位
     */
    @Query("select distinct up from ProductUnitAndPrice up "
            + "left join fetch up.product p "
            + "left join fetch up.productUnit "
            + "where p.id = :productId")
    Set<ProductUnitAndPrice> findDetailsByProduct(@Param("productId") String productId);

    /**
     * 根据单位主键查询单位与价格
     */
    @Query("select distinct up from ProductUnitAndPrice up "
            + "left join fetch up.product "
            + "left join fetch up.productUnit u "
            + "where u.id = :unitId and up.tenantCode = :tenantCode")
    Set<ProductUnitAndPrice> findDetailsByProductUnit(@Param("unitId") String unitId, @Param("tenantCode") String tenantCode);
}

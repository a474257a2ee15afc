package com.torvevio.empower.business.product.repository;

import com.torvevio.empower.business.product.entity.ProductMultipleSpecification;
import java.util.List;
import java.util.Set;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 商品多规格数据层。
 */
@Repository("_ProductMultipleSpecificationRepository")
public interface ProductMultipleSpecificationRepository extends
        JpaRepository<ProductMultipleSpecification, String>, JpaSpecificationExecutor<ProductMultipleSpecification> {

    /**
     * 根据商品编码查询多规格
     */
    @Query("select m from ProductMultipleSpecification m where m.tenantCode = :tenantCode and m.product.productCode = :productCode")
    Set<ProductMultipleSpecification> findByProduct(@Param("tenantCode") String tenantCode, @Param("productCode") String productCode);

    /**
     * 根据商品编码查询主键不在给定集合中的多规格
     */
    @Query("select m from ProductMultipleSpecification m "
            + "where m.tenantCode = :tenantCode and m.product.productCode = :productCode and m.id not in (:ids)")
    Set<ProductMultipleSpecification> findByProductAndIdNotIn(@Param("tenantCode") String tenantCode, @Param("productCode") String productCode, @Param("ids") List<String> ids);

    /**
     * 根据商品主键查询多规格
     */
    @Query("select m from ProductMultipleSpecification m where m.product.id = :productId and m.tenantCode = :tenantCode")
    Set<ProductMultipleSpecification> findDetailsByProduct(@Param("productId") String productId, @Param("tenantCode") String tenantCode);

    /**
     * 根据主键查询多规格及其商品
     */
    @Query("select m from ProductMultipleSpecification m left join fetch m.product where m.id = :id")
    ProductMultipleSpecification findDetailsById(@Param("id") String id);
}

package com.torvevio.empower.business.product.repository;

import com.torvevio.empower.business.product.entity.ProductFile;
import java.util.List;
import java.util.Set;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 商品文件数据层。
 */
@Repository("_ProductFileRepository")
public interface ProductFileRepository extends
        JpaRepository<ProductFile, String>, JpaSpecificationExecutor<ProductFile> {

    /**
     * 商品的文件数量
     */
    Integer countByProductId(String productId);

    /**
     * 使用该图片资源的文件数量
     */
    int countByProductImageResourceId(String productImageResourceId);

    /**
     * 除指定文件外，使用该图片资源的文件数量
     */
    int countByProductImageResourceIdAndIdNot(String productImageResourceId, String id);

    /**
     * 根据商品编码查询文件
     */
    @Query("select f from ProductFile f where f.tenantCode = :tenantCode and f.product.productCode = :productCode")
    Set<ProductFile> findByProduct(@Param("tenantCode") String tenantCode, @Param("productCode") String productCode);

    /**
     * 根据商品编码查询主键不在给定集合中的文件
     */
    @Query("select f from ProductFile f "
            + "where f.tenantCode = :tenantCode and f.product.productCode = :productCode and f.id not in (:ids)")
    Set<ProductFile> findByProductAndIdNotIn(@Param("tenantCode") String tenantCode, @Param("productCode") String productCode, @Param("ids") List<String> ids);

    /**
     * 查询商品的主图（或非主图）文件
     */
    ProductFile findByProductIdAndIsMainImage(String productId, Boolean isMainImage);

    /**
     * 根据商品主键查询文件及其图片资源
     */
    @Query("select distinct f from ProductFile f "
            + "left join fetch f.productImageResource "
            + "where f.product.id = :productId and f.tenantCode = :tenantCode order by f.sortIndex")
    Set<ProductFile> findDetailsByProduct(@Param("productId") String productId, @Param("tenantCode") String tenantCode);

    /**
     * 根据主键查询文件及其商品和图片资源
     */
    @Query("select f from ProductFile f "
            + "left join fetch f.product "
            + "left join fetch f.productImageResource "
            + "where f.id = :id")
    ProductFile findDetailsById(@Param("id") String id);
}

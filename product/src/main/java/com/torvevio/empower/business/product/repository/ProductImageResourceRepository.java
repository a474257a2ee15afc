package com.torvevio.empower.business.product.repository;

import com.torvevio.empower.business.product.entity.ProductImageResource;
import java.util.List;
import java.util.Set;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 商品图片资源库数据层。
 */
@Repository("_ProductImageResourceRepository")
public interface ProductImageResourceRepository extends
        JpaRepository<ProductImageResource, String>, JpaSpecificationExecutor<ProductImageResource> {

    /**
     * 查询商品的图片资源
     */
    List<ProductImageResource> findByProductId(String productId);

    /**
     * 按是否使用查询商品的图片资源
     */
    List<ProductImageResource> findByProductIdAndUseImage(String productId, Boolean useImage);

    /**
     * 根据主键查询图片资源及其商品
     */
    @Query("select r from ProductImageResource r left join fetch r.product where r.id = :id")
    ProductImageResource findDetailsById(@Param("id") String id);

    /**
     * 根据商品主键查询图片资源
     */
    @Query("select r from ProductImageResource r where r.product.id = :productId")
    Set<ProductImageResource> findDetailsByProduct(@Param("productId") String productId);
}

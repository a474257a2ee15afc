package com.torvevio.empower.business.product.repository;

import com.torvevio.empower.business.product.entity.ProductDescription;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 商品描述数据层。
 */
@Repository("_ProductDescriptionRepository")
public interface ProductDescriptionRepository extends
        JpaRepository<ProductDescription, String>, JpaSpecificationExecutor<ProductDescription> {

    /**
     * 根据商品编码查询商品描述
     */
    @Query("select d from ProductDescription d left join fetch d.product p where p.productCode = :productCode and d.tenantCode = :tenantCode")
    ProductDescription findByProductCode(@Param("productCode") String productCode, @Param("tenantCode") String tenantCode);

    /**
     * 根据主键查询商品描述及其商品
     */
    @Query("select d from ProductDescription d left join fetch d.product where d.id = :id")
    ProductDescription findDetailsById(@Param("id") String id);
}

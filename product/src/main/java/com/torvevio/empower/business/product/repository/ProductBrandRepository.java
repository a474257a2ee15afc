package com.torvevio.empower.business.product.repository;

import com.torvevio.empower.business.product.entity.ProductBrand;
import java.util.List;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

/**
 * 商品品牌数据层。
 */
@Repository("_ProductBrandRepository")
public interface ProductBrandRepository extends
        JpaRepository<ProductBrand, String>, JpaSpecificationExecutor<ProductBrand> {

    /**
     * 根据品牌编码查询品牌
     */
    ProductBrand findByBrandCodeAndTenantCode(String brandCode, String tenantCode);

    /**
     * 根据品牌名称查询品牌
     */
    List<ProductBrand> findByBrandNameAndTenantCode(String brandName, String tenantCode);

    /**
     * 根据品牌编码集合查询品牌
     */
    List<ProductBrand> findByTenantCodeAndBrandCodeIn(String tenantCode, List<String> brandCodes);

    /**
     * 查询租户的全部品牌，新建的在前
     */
    List<ProductBrand> findByTenantCodeOrderByCreateTimeDesc(String tenantCode);

    /**
     * 按名称模糊分页查询品牌，新建的在前
     */
    Page<ProductBrand> findByTenantCodeAndBrandNameContainingOrderByCreateTimeDesc(String tenantCode, String brandName, Pageable pageable);
}

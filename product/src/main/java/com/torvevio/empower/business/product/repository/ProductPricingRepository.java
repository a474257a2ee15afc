package com.torvevio.empower.business.product.repository;

import com.torvevio.empower.business.product.entity.ProductPricing;
import java.util.List;
import java.util.Set;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 商品客户定价数据层。
 */
@Repository("_ProductPricingRepository")
public interface ProductPricingRepository extends
        JpaRepository<ProductPricing, String>, JpaSpecificationExecutor<ProductPricing> {

    /**
     * 根据客户编码查询定价
     */
    List<ProductPricing> findByCustomerCodeAndTenantCode(String customerCode, String tenantCode);

    /**
     * 根据商品编码和规格编码查询定价
     */
    @Query("select pp from ProductPricing pp "
            + "where pp.tenantCode = :tenantCode and pp.product.productCode = :productCode "
            + "and pp.productSpecification.productSpecificationCode = :specificationCode")
    Set<ProductPricing> findByProductAndProductSpecification(@Param("tenantCode") String tenantCode, @Param("productCode") String productCode, @Param("specificationCode") String specificationCode);

    /**
     * 根据商品编码和规格编码查询主键不在给定集合中的定价
     */
    @Query("select pp from ProductPricing pp "
            + "where pp.tenantCode = :tenantCode and pp.product.productCode = :productCode "
            + "and pp.id not in (:ids) and pp.productSpecification.productSpecificationCode = :specificationCode")
    Set<ProductPricing> findByProductAndIdNotInAndProductSpecification(@Param("tenantCode") String tenantCode, @Param("productCode") String productCode, @Param("ids") List<String> ids, @Param("specificationCode") String specificationCode);

    /**
     * 根据主键查询定价及其商品、规格和单位订货价
     */
    @Query("select distinct pp from ProductPricing pp "
            + "left join fetch pp.product "
            + "left join fetch pp.productSpecification "
            + "left join fetch pp.productPricingUnitSpecifications "
            + "where pp.id = :id")
    ProductPricing findDetailsById(@Param("id") String id);

    /**
     * 根据商品主键查询定价及其规格和单位订货价
     */
    @Query("select distinct pp from ProductPricing pp "
            + "left join fetch pp.productSpecification "
            + "left join fetch pp.productPricingUnitSpecifications "
            + "where pp.product.id = :productId and pp.tenantCode = :tenantCode")
    Set<ProductPricing> findDetailsByProduct(@Param("productId") String productId, @Param("tenantCode") String tenantCode);
}

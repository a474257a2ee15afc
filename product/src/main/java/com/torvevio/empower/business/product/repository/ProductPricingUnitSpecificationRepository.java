package com.torvevio.empower.business.product.repository;

import com.torvevio.empower.business.product.entity.ProductPricingUnitSpecification;
import java.util.List;
import java.util.Set;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 商品客户定价规格单位数据层。
 */
@Repository("_ProductPricingUnitSpecificationRepository")
public interface ProductPricingUnitSpecificationRepository extends
        JpaRepository<ProductPricingUnitSpecification, String>, JpaSpecificationExecutor<ProductPricingUnitSpecification> {

    /**
     * 根据定价主键和规格编码查询规格单位订货价
     */
    @Query("select pus from ProductPricingUnitSpecification pus "
            + "where pus.tenantCode = :tenantCode and pus.productPricing.id = :pricingId and pus.productSpecificationCode = :specificationCode")
    List<ProductPricingUnitSpecification> findByProductPricingAndProductSpecificationCode(@Param("tenantCode") String tenantCode, @Param("pricingId") String pricingId, @Param("specificationCode") String specificationCode);

    /**
     * 根据规格编码查询规格单位订货价
     */
    Set<ProductPricingUnitSpecification> findByProductSpecificationCodeAndTenantCode(String productSpecificationCode, String tenantCode);

    /**
     * 根据规格编码集合查询规格单位订货价
     */
    Set<ProductPricingUnitSpecification> findByProductSpecificationCodeInAndTenantCode(List<String> productSpecificationCodes, String tenantCode);

    /**
     * 查询客户（按客户编码定价的）在某商品上的规格单位订货价
     */
    @Query("select pus from ProductPricingUnitSpecification pus "
            + "join fetch pus.productPricing pp "
            + "where pp.isCustomerCode = true and pp.customerCode = :customerCode "
            + "and pp.product.productCode = :productCode and pus.tenantCode = :tenantCode")
    List<ProductPricingUnitSpecification> findByCustomerCodeAndProductCode(@Param("customerCode") String customerCode, @Param("productCode") String productCode, @Param("tenantCode") String tenantCode);
}

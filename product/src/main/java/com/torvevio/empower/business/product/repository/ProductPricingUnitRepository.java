package com.torvevio.empower.business.product.repository;

import com.torvevio.empower.business.product.entity.ProductPricingUnit;
import java.util.List;
import java.util.Set;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 商品客户定价单位数据层。
 */
@Repository("_ProductPricingUnitRepository")
public interface ProductPricingUnitRepository extends
        JpaRepository<ProductPricingUnit, String>, JpaSpecificationExecutor<ProductPricingUnit> {

    /**
     * 根据定价主键查询单位订货价
     */
    @Query("select pu from ProductPricingUnit pu where pu.tenantCode = :tenantCode and pu.productPricing.id = :pricingId")
    Set<ProductPricingUnit> findByProductPricing(@Param("tenantCode") String tenantCode, @Param("pricingId") String pricingId);

    /**
     * 根据定价主键查询主键不在给定集合中的单位订货价
     */
    @Query("select pu from ProductPricingUnit pu "
            + "where pu.tenantCode = :tenantCode and pu.productPricing.id = :pricingId and pu.id not in (:ids)")
    Set<ProductPricingUnit> findByProductPricingAndIdNotIn(@Param("tenantCode") String tenantCode, @Param("pricingId") String pricingId, @Param("ids") List<String> ids);
}

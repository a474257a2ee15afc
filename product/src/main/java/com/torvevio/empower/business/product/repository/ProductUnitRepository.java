package com.torvevio.empower.business.product.repository;

import com.torvevio.empower.business.product.entity.ProductUnit;
import java.util.List;
import java.util.Set;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 商品单位数据层。
 */
@Repository("_ProductUnitRepository")
public interface ProductUnitRepository extends
        JpaRepository<ProductUnit, String>, JpaSpecificationExecutor<ProductUnit> {

    /**
     * 根据主键集合查询单位
     */
    Set<ProductUnit> findByIdIn(String[] ids);

    /**
     * 根据单位编码集合查询单位
     */
    List<ProductUnit> findByTenantCodeAndUnitCodeIn(String tenantCode, List<String> unitCodes);

    /**
     * 根据状态查询单位
     */
    List<ProductUnit> findByTstatusAndTenantCode(Integer tstatus, String tenantCode);

    /**
     * 根据名称查询单位
     */
    List<ProductUnit> findByUnitNameAndTenantCode(String unitName, String tenantCode);

    /**
     * 根据主键查询单位
     */
    @Query("select u from ProductUnit u where u.id = :id")
    ProductUnit findDetailsById(@Param("id") String id);

    /**
     * 按名称模糊分页查询单位，新建的在前
     */
    Page<ProductUnit> findByTenantCodeAndUnitNameContainingOrderByCreateTimeDescUnitCode(String tenantCode, String unitName, Pageable pageable);
}

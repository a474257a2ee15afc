/*
 * Spring Data JPA repository for ProductGroup rows keyed by a String id, adding tenant-scoped
 * finders to the standard CRUD and specification-based queries.
 */
package com.torvevio.empower.business.decoration.repository;

import com.torvevio.empower.business.decoration.entity.ProductGroup;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 自定义商品组的 JPA 访问对象
 */
@Repository("_ProductGroupRepository")
public interface ProductGroupRepository extends JpaRepository<ProductGroup, String>, JpaSpecificationExecutor<ProductGroup> {

    /**
     * Explicit JPQL lookup by key; with a plain entity return type, Spring Data gives null when
     * nothing matches.
     */
    @Query("select e from ProductGroup e where e.id = :id")
    ProductGroup findDetailsById(@Param("id") String id);

    /**
     * Derived query; a second match for the same code and tenant raises an exception instead of
     * picking one.
     */
    ProductGroup findByCodeAndTenantCode(String code, String tenantCode);

    ProductGroup findByTitleAndTenantCode(String title, String tenantCode);

    List<ProductGroup> findByTenantCode(String tenantCode);

    /**
     * 租户下生效（已上架）的商品组，按排序权重、创建时间倒序
     */
    @Query("select e from ProductGroup e where e.tenantCode = :tenantCode and e.tstatus = 1 and e.shelfStatus = 1 order by e.sortIndex desc, e.createTime desc")
    List<ProductGroup> findEffectiveByTenantCode(@Param("tenantCode") String tenantCode);
}

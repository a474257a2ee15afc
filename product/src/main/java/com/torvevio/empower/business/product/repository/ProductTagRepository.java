package com.torvevio.empower.business.product.repository;

import com.torvevio.empower.business.product.entity.ProductTag;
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
 * 商品标签数据层。
 */
@Repository("_ProductTagRepository")
public interface ProductTagRepository extends
        JpaRepository<ProductTag, String>, JpaSpecificationExecutor<ProductTag> {

    /**
     * 根据主键集合查询标签
     */
    List<ProductTag> findByIdIn(String[] ids);

    /**
     * 查询某一层级的标签
     */
    List<ProductTag> findByLevelAndTenantCodeOrderByTagCode(Integer level, String tenantCode);

    /**
     * 查询下级标签
     */
    @Query("select t from ProductTag t where t.parentCode = :parentCode and t.tenantCode = :tenantCode order by t.tagCode")
    List<ProductTag> findByParentCode(@Param("parentCode") String parentCode, @Param("tenantCode") String tenantCode);

    /**
     * 根据名称查询标签
     */
    List<ProductTag> findByTagNameAndTenantCode(String tagName, String tenantCode);

    /**
     * 根据状态查询标签
     */
    List<ProductTag> findByTstatusAndTenantCode(Integer tstatus, String tenantCode);

    /**
     * 根据主键查询标签
     */
    @Query("select t from ProductTag t where t.id = :id")
    ProductTag findDetailsById(@Param("id") String id);

    /**
     * 查询商品的标签
     */
    @Query("select distinct t from ProductTag t join t.products p where p.productCode = :productCode")
    Set<ProductTag> findDetailsByProducts(@Param("productCode") String productCode);

    /**
     * 查询商品的标签，只取本租户的
     */
    Set<ProductTag> findDistinctByProductsProductCodeAndTenantCode(String productCode, String tenantCode);

    /**
     * 按名称模糊分页查询标签，新建的在前
     */
    Page<ProductTag> findByTenantCodeAndTagNameContainingOrderByCreateTimeDescTagCode(String tenantCode, String tagName, Pageable pageable);
}

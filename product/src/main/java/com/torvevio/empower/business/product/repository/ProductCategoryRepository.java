package com.torvevio.empower.business.product.repository;

import com.torvevio.empower.business.product.entity.ProductCategory;
import java.util.List;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 商品分类数据层。
 */
@Repository("_ProductCategoryRepository")
public interface ProductCategoryRepository extends
        JpaRepository<ProductCategory, String>, JpaSpecificationExecutor<ProductCategory> {

    /**
     * 根据编码查询商品分类
     */
    @Query("select c from ProductCategory c where c.code = :code and c.tenantCode = :tenantCode")
    ProductCategory findByCode(@Param("code") String code, @Param("tenantCode") String tenantCode);

    /**
     * 根据编码查询商品分类
     */
    ProductCategory findByCodeAndTenantCode(String code, String tenantCode);

    /**
     * 根据名称查询商品分类
     */
    List<ProductCategory> findByNameAndTenantCode(String name, String tenantCode);

    /**
     * 查询某一层级的商品分类，新建的在前
     */
    List<ProductCategory> findByLevelAndTenantCodeOrderByCreateTimeDesc(Integer level, String tenantCode);

    /**
     * 查询下级商品分类，新建的在前
     */
    @Query("select c from ProductCategory c where c.parentCode = :parentCode and c.tenantCode = :tenantCode order by c.createTime desc")
    List<ProductCategory> findByParentCode(@Param("parentCode") String parentCode, @Param("tenantCode") String tenantCode);

    /**
     * 根据编码集合查询商品分类
     */
    List<ProductCategory> findByTenantCodeAndCodeIn(String tenantCode, List<String> codes);

    /**
     * 分页查询商品分类，新建的在前
     */
    Page<ProductCategory> findByTenantCodeOrderByCreateTimeDesc(String tenantCode, Pageable pageable);

    /**
     * 根据主键查询商品分类
     */
    @Query("select c from ProductCategory c where c.id = :id")
    ProductCategory findDetailsById(@Param("id") String id);

    /**
     * 查询租户的全部商品分类
     */
    List<ProductCategory> findByTenantCode(String tenantCode);
}

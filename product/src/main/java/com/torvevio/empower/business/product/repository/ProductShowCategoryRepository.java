package com.torvevio.empower.business.product.repository;

import com.torvevio.empower.business.product.entity.ProductShowCategory;
import java.util.List;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 商品展示分类数据层。
 */
@Repository("_ProductShowCategoryRepository")
public interface ProductShowCategoryRepository extends
        JpaRepository<ProductShowCategory, String>, JpaSpecificationExecutor<ProductShowCategory> {

    /**
     * 根据编码查询商品展示分类
     */
    @Query("select c from ProductShowCategory c where c.code = :code and c.tenantCode = :tenantCode")
    ProductShowCategory findByCode(@Param("code") String code, @Param("tenantCode") String tenantCode);

    /**
     * 根据编码查询商品展示分类
     */
    ProductShowCategory findByCodeAndTenantCode(String code, String tenantCode);

    /**
     * 根据名称查询商品展示分类
     */
    List<ProductShowCategory> findByNameAndTenantCode(String name, String tenantCode);

    /**
     * 查询某一层级的商品展示分类，新建的在前
     */
    List<ProductShowCategory> findByLevelAndTenantCodeOrderByCreateTimeDesc(Integer level, String tenantCode);

    /**
     * 查询下级商品展示分类，新建的在前
     */
    @Query("select c from ProductShowCategory c where c.parentCode = :parentCode and c.tenantCode = :tenantCode order by c.createTime desc")
    List<ProductShowCategory> findByParentCode(@Param("parentCode") String parentCode, @Param("tenantCode") String tenantCode);

    /**
     * 根据编码集合查询商品展示分类
     */
    List<ProductShowCategory> findByTenantCodeAndCodeIn(String tenantCode, List<String> codes);

    /**
     * 分页查询商品展示分类，新建的在前
     */
    Page<ProductShowCategory> findByTenantCodeOrderByCreateTimeDesc(String tenantCode, Pageable pageable);

    /**
     * 根据主键查询商品展示分类
     */
    @Query("select c from ProductShowCategory c where c.id = :id")
    ProductShowCategory findDetailsById(@Param("id") String id);

    /**
     * 查询租户的全部商品展示分类
     */
    List<ProductShowCategory> findByTenantCode(String tenantCode);
}

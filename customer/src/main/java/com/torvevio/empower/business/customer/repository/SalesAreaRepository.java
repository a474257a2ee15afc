package com.torvevio.empower.business.customer.repository;

import com.torvevio.empower.business.customer.entity.SalesArea;
import com.torvevio.empower.business.customer.repository.internal.SalesAreaRepositoryCustom;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 销售区域的Repository实现
 *
 * @Class: SalesAreaRepository
 */
@Repository("_SalesAreaRepository")
public interface SalesAreaRepository extends JpaRepository<SalesArea, String>, JpaSpecificationExecutor<SalesArea>, SalesAreaRepositoryCustom {
    /**
     * 根据ID获取销售区域（配置化参数，对象平铺）详情的通用方法
     *
     * @param id 当初存入数据的ID值
     * @return 返回ID对应的持久化对象
     */
    @Query(
        "select distinct salesArea "
            + " from SalesArea salesArea "
            + " where salesArea.id=:id "
    )
    public SalesArea findDetailsById(@Param("id") String id);

    /**
     * 统计租户内，销售区域编码相同的数据行数
     *
     * @param tenantCode 租户代码
     * @param salesAreaCode 销售区域编码
     * @return 返回查询到的数据行数
     */
    long countByTenantCodeAndSalesAreaCode(@Param("tenantCode") String tenantCode, @Param("salesAreaCode") String salesAreaCode);

    /**
     * 统计租户内，销售区域名称相同的数据行数
     *
     * @param tenantCode 租户代码
     * @param salesAreaName 销售区域 名称
     * @return 返回查询到的数据行数
     */
    long countByTenantCodeAndSalesAreaName(@Param("tenantCode") String tenantCode, @Param("salesAreaName") String salesAreaName);

    /**
     * 统计租户内，销售区域名称相同的数据行数（排除指定id）
     *
     * @param tenantCode 租户代码
     * @param salesAreaName 销售区域 名称
     * @param id 需要排除的id
     * @return 返回查询到的数据行数
     */
    long countByTenantCodeAndSalesAreaNameAndIdNot(@Param("tenantCode") String tenantCode, @Param("salesAreaName") String salesAreaName,@Param("id") String id);

    /**
     * Explicit query so the tenant's areas come back newest first by createTime.
     */
    @Query("select sa from SalesArea sa where sa.tenantCode = :tenantCode order by sa.createTime desc")
    List<SalesArea> findByTenantCode(@Param("tenantCode") String tenantCode);

}

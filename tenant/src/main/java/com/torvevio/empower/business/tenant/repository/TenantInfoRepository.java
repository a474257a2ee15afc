package com.torvevio.empower.business.tenant.repository;

import com.torvevio.empower.business.tenant.entity.TenantInfo;
import com.torvevio.empower.business.tenant.repository.internal.TenantInfoRepositoryCustom;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 品牌商信息 TenantInfo REPOSITORY类
 *
 */
@Repository("_TenantInfoRepository")
public interface TenantInfoRepository extends JpaRepository<TenantInfo, String>, JpaSpecificationExecutor<TenantInfo>, TenantInfoRepositoryCustom {

    /**
     * 通过主键ID查找品牌商信息实体
     *
     * @param id 品牌商信息主键ID
     * @return 品牌商信息实体 TenantInfo
     */
    @Query("select distinct tenantInfo from TenantInfo tenantInfo  where tenantInfo.id=:id ")
    TenantInfo findDetailsById(@Param("id") String id);

    /**
     * 通过租户编号查找品牌商信息实体
     *
     * @param code 品牌商编码
     * @return 品牌商信息实体 TenantInfo
     */
    @Query("select distinct tenantInfo from TenantInfo tenantInfo  where tenantInfo.tenantCode=:code ")
    TenantInfo findByCode(@Param("code") String code);

    /**
     * 根据租户状态和平台品牌商编码获取租户信息
     *
     * @param tenantStatus 租户状态
     * @param appCode      平台品牌商编码
     * @return 符合条件的租户信息
     */
    @Query("select distinct tenantInfo from TenantInfo tenantInfo  where tenantInfo.tenantStatus=:tenantStatus and tenantInfo.appCode=:appCode ")
    List<TenantInfo> findByTenantStatusAndAppCode(@Param("tenantStatus") Boolean tenantStatus, @Param("appCode") String appCode);

    /**
     * 根据平台品牌商获取所有租户信息
     *
     * @param appCode 平台品牌商编码
     * @return 租户信息列表
     */
    List<TenantInfo> findByAppCode(@Param("appCode") String appCode);

    /**
     * 根据租户编号统计数量
     *
     * @param tenantCode 租户编号
     * @return 统计数量
     */
    long countByTenantCode(String tenantCode);

    /**
     * 根据租户名称统计数量
     *
     * @param tenantName 租户名称
     * @return 统计数量
     */
    long countByTenantName(String tenantName);

    /**
     * 根据租户编号列表查询对应的品牌商信息，按创建时间升序排列。
     *
     * @param tenantCodes 租户编号列表
     * @return 品牌商信息列表
     */
    @Query("select t from TenantInfo t where t.tenantCode in :tenantCodes order by t.createTime asc ")
    List<TenantInfo> findByCodes(@Param("tenantCodes") List<String> tenantCodes);

}

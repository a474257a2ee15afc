package com.torvevio.empower.business.tenant.repository;

import com.torvevio.empower.business.tenant.entity.TenantSetting;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 租户设置信息 TenantSetting REPOSITORY类
 *
 */
@Repository("_TenantSettingRepository")
public interface TenantSettingRepository extends JpaRepository<TenantSetting, String>, JpaSpecificationExecutor<TenantSetting> {

    /**
     * 通过主键ID查找租户设置信息实体
     *
     * @param id 租户设置信息主键ID
     * @return 租户设置信息实体 TenantSetting
     */
    @Query("select distinct tenantSetting from TenantSetting tenantSetting  where tenantSetting.id=:id ")
    TenantSetting findDetailsById(@Param("id") String id);

    /**
     * 通过租户编号查找租户设置
     *
     * @param tenantCode 租户编号
     * @return 租户设置
     */
    @Query("select distinct tenantSetting from TenantSetting tenantSetting  where tenantSetting.tenantCode=:tenantCode ")
    TenantSetting findByTenantCode(@Param("tenantCode") String tenantCode);

}

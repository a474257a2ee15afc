package com.torvevio.empower.business.tenant.repository;

import com.torvevio.empower.business.tenant.entity.TenantTerminalSetting;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 租户终端配置信息 TenantTerminalSetting REPOSITORY类
 *
 */
@Repository("_TenantTerminalSettingRepository")
public interface TenantTerminalSettingRepository extends JpaRepository<TenantTerminalSetting, String>, JpaSpecificationExecutor<TenantTerminalSetting> {

    /**
     * 通过主键ID查找租户终端配置信息实体
     *
     * @param id 租户终端配置信息主键ID
     * @return 租户终端配置信息实体 TenantTerminalSetting
     */
    @Query("select distinct tenantTerminalSetting from TenantTerminalSetting tenantTerminalSetting  where tenantTerminalSetting.id=:id ")
    TenantTerminalSetting findDetailsById(@Param("id") String id);

    /**
     * 根据品牌商获取租户终端信息
     *
     * @param appCode 品牌商
     * @return 租户终端信息
     */
    @Query("select distinct tenantTerminalSetting from TenantTerminalSetting tenantTerminalSetting  where tenantTerminalSetting.appCode=:appCpde ")
    List<TenantTerminalSetting> findByAppCode(@Param("appCpde") String appCode);

    /**
     * 根据品牌商和应用类型获取唯一数据
     *
     * @param appCode 品牌商
     * @param appType 应用类型
     * @return 唯一数据
     */
    @Query("select distinct tenantTerminalSetting from TenantTerminalSetting tenantTerminalSetting  where tenantTerminalSetting.appCode=:appCpde and tenantTerminalSetting.appType=:appType")
    TenantTerminalSetting findByAppCodeAndAppType(@Param("appCpde") String appCode, @Param("appType") Integer appType);

}

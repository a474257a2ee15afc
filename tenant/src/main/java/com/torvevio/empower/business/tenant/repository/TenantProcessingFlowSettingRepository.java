package com.torvevio.empower.business.tenant.repository;

import com.torvevio.empower.business.tenant.entity.TenantProcessingFlowSetting;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 租户处理流程配置信息 TenantProcessingFlowSetting REPOSITORY类
 *
 */
@Repository("_TenantProcessingFlowSettingRepository")
public interface TenantProcessingFlowSettingRepository extends JpaRepository<TenantProcessingFlowSetting, String>, JpaSpecificationExecutor<TenantProcessingFlowSetting> {

    /**
     * 通过主键ID查找租户处理流程配置信息实体
     *
     * @param id 租户处理流程配置信息主键ID
     * @return 租户处理流程配置信息实体 TenantProcessingFlowSetting
     */
    @Query("select distinct tenantProcessingFlowSetting from TenantProcessingFlowSetting tenantProcessingFlowSetting  where tenantProcessingFlowSetting.id=:id ")
    TenantProcessingFlowSetting findDetailsById(@Param("id") String id);

    /**
     * 通过租户编号查找处理流程节点
     *
     * @param tenantCode 租户编号
     * @return 处理流程节点列表 TenantProcessingFlowSetting
     */
    @Query("select distinct tenantProcessingFlowSetting from TenantProcessingFlowSetting tenantProcessingFlowSetting  where tenantProcessingFlowSetting.tenantCode=:tenantCode ")
    List<TenantProcessingFlowSetting> findByTenantCode(@Param("tenantCode") String tenantCode);

    /**
     * 根据租户编号，节点号，流程类型统计数量
     *
     * @param tenantCode      租户编号
     * @param nodeNumber      节点号
     * @param processingFlowType 流程类型
     * @return 统计数量
     */
    long countByTenantCodeAndNodeNumberAndProcessingFlowType(String tenantCode, Integer nodeNumber, Integer processingFlowType);

    /**
     * 根据租户编号，节点号，流程类型查询租户处理流程设置
     *
     * @param tenantCode      租户编号
     * @param nodeNumber      节点号
     * @param processingFlowType 流程类型
     * @return 租户处理流程设置
     */
    List<TenantProcessingFlowSetting> findByTenantCodeAndNodeNumberAndProcessingFlowType(String tenantCode, Integer nodeNumber, Integer processingFlowType);
}

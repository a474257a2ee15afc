/*
 * Answers the platform's tenant-info lookup for a tenant code. It reads that tenant's
 * TenantSetting through TenantSettingService and copies its properties into a DealerTenantInfo.
 * Because DealerTenantInfo extends TenantSettingVo, dealer code receives the settings fields.
 */
package com.torvevio.empower.business.tenant.service.internal;

import com.torvevio.empower.business.tenant.entity.TenantSetting;
import com.torvevio.empower.business.tenant.service.TenantSettingService;
import com.torvevio.empower.business.tenant.vo.DealerTenantInfo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantInfoProvider;

import java.util.ArrayList;
import java.util.HashSet;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 为平台TenantUtils.getTenantInfo()提供指定租户的经销商租户信息（由该租户的设置信息填充）
 */
@Component("DealerTenantInfoProviderImpl")
public class DealerTenantInfoProviderImpl implements TenantInfoProvider {

    @Autowired
    private TenantSettingService tenantSettingService;

    @Autowired
    private NebulaToolkitService nebulaToolkitService;

    /**
     * 租户没有设置信息时返回null
     */
    @Override
    public DealerTenantInfo findTenantInfo(String tenantCode) {
        // tenantCode is passed on without any blank check, so what a blank code yields depends on
        // TenantSettingService.
        TenantSetting tenantSetting = tenantSettingService.findByTenantCode(tenantCode);
        if (tenantSetting == null) {
            return null;
        }
        // The copy uses HashSet and ArrayList as the collection types. Unlike
        // TenantSettingVoServiceImpl.toVo, this method does not decode baseSettingSwitch into
        // baseSettingSwitchMap.
        return this.nebulaToolkitService.copyObjectByBlankList(tenantSetting, DealerTenantInfo.class, HashSet.class, ArrayList.class);
    }
}

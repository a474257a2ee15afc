/*
 * Turns TenantSetting entities into TenantSettingVo views. Lookups go by id, by an explicit or the
 * current tenant code, or through TenantSettingService's image lookup. Most of them go through
 * toVo, which copies the entity and decodes the whole bit-packed baseSettingSwitch into
 * baseSettingSwitchMap. The single-switch lookup instead puts only the requested switch in the
 * map. A missing setting yields null rather than an exception.
 */
package com.torvevio.empower.business.tenant.service.internal;

import com.torvevio.empower.business.tenant.common.enums.TenantSettingSwitchEnum;
import com.torvevio.empower.business.tenant.entity.TenantSetting;
import com.torvevio.empower.business.tenant.repository.TenantSettingRepository;
import com.torvevio.empower.business.tenant.service.TenantSettingService;
import com.torvevio.empower.business.tenant.service.TenantSettingVoService;
import com.torvevio.empower.business.tenant.utils.TenantSettingEnumUtil;
import com.torvevio.empower.business.tenant.vo.TenantSettingVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 租户信息设置数据视图接口实现：视图中的baseSettingSwitchMap由按位存储的baseSettingSwitch解析而来
 */
@Service("TenantSettingVoServiceImpl")
public class TenantSettingVoServiceImpl implements TenantSettingVoService {

    @Autowired
    private TenantSettingRepository tenantSettingRepository;

    @Autowired
    private TenantSettingService tenantSettingService;

    @Autowired
    private NebulaToolkitService nebulaToolkitService;

    @Override
    public TenantSettingVo findDetailsVoById(String id) {
        // A blank id returns null without touching the repository.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        // This lookup goes to the repository's findDetailsById, while findById below goes through
        // TenantSettingService.
        return this.toVo(tenantSettingRepository.findDetailsById(id));
    }

    @Override
    public TenantSettingVo findTenantSettingSwitchByEnum(TenantSettingSwitchEnum tenantSettingSwitchEnum) {
        // The tenant code comes from the current context via TenantUtils.
        return this.findTenantSettingSwitchByEnum(TenantUtils.getTenantCode(), tenantSettingSwitchEnum);
    }

    /**
     * 返回的视图中baseSettingSwitchMap只包含指定的设置枚举及其值（1:开启,0:关闭）
     */
    @Override
    public TenantSettingVo findTenantSettingSwitchByEnum(String tenantCode, TenantSettingSwitchEnum tenantSettingSwitchEnum) {
        // Validation runs before the lookup, so a null enum throws even when the tenant has no
        // setting.
        Validate.notNull(tenantSettingSwitchEnum, "租户指定设置枚举不能为空");
        TenantSetting tenantSetting = tenantSettingService.findByTenantCode(tenantCode);
        if (tenantSetting == null) {
            return null;
        }
        TenantSettingVo tenantSettingVo = this.nebulaToolkitService.copyObjectByBlankList(tenantSetting, TenantSettingVo.class, HashSet.class, ArrayList.class);
        // Initial capacity 1, because exactly one entry is ever stored.
        Map<TenantSettingSwitchEnum, Integer> baseSettingSwitchMap = new HashMap<>(1);
        // Only this one switch is decoded from the stored bits. Any other enum looked up in this
        // map returns null, not 0.
        baseSettingSwitchMap.put(tenantSettingSwitchEnum, TenantSettingEnumUtil.getSettingIsEnableByNum(tenantSetting.getBaseSettingSwitch(), tenantSettingSwitchEnum));
        tenantSettingVo.setBaseSettingSwitchMap(baseSettingSwitchMap);
        return tenantSettingVo;
    }

    @Override
    public TenantSettingVo findByTenantCode() {
        // Resolves the tenant from the current context, the same way as the single-argument switch
        // lookup.
        return this.toVo(tenantSettingService.findByTenantCode(TenantUtils.getTenantCode()));
    }

    @Override
    public TenantSettingVo findById(String id) {
        return this.toVo(tenantSettingService.findById(id));
    }

    @Override
    public TenantSettingVo findSettingImgByTenantCode() {
        // No code is passed, so TenantSettingService decides which tenant's images are returned.
        return this.toVo(tenantSettingService.findSettingImgByTenantCode());
    }

    /**
     * 转换为视图对象，并按位解析出全部设置开关
     */
    private TenantSettingVo toVo(TenantSetting tenantSetting) {
        // Returning null for null input lets every caller pass a lookup result straight through.
        if (tenantSetting == null) {
            return null;
        }
        TenantSettingVo tenantSettingVo = this.nebulaToolkitService.copyObjectByBlankList(tenantSetting, TenantSettingVo.class, HashSet.class, ArrayList.class);
        // Overwrites whatever the copy left in the map with the full decode of the bit field.
        tenantSettingVo.setBaseSettingSwitchMap(TenantSettingEnumUtil.getSettingSwitchEnumsBySetting(tenantSetting.getBaseSettingSwitch()));
        return tenantSettingVo;
    }
}

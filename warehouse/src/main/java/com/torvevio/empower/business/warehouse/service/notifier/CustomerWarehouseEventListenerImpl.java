/*
 * Answers warehouse questions from the customer module, scoped to the current tenant: whether a
 * warehouse lies in a given area, and which warehouse code matches a code or name. Each call reads
 * the tenant from TenantUtils and queries the injected repository, so no state is kept between
 * calls.
 */
package com.torvevio.empower.business.warehouse.service.notifier;

import com.torvevio.empower.business.customer.service.notifier.CustomerWarehouseEventListener;
import com.torvevio.empower.business.warehouse.entity.WarehouseInfo;
import com.torvevio.empower.business.warehouse.repository.WarehouseInfoRepository;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("CustomerWarehouseEventListenerImpl")
public class CustomerWarehouseEventListenerImpl implements CustomerWarehouseEventListener{

    @Autowired
    WarehouseInfoRepository warehouseInfoRepository;

    /**
     * The lookup is limited to the current tenant. A missing warehouse, or one with no area,
     * throws instead of returning false; only an exact area code match returns true.
     */
    @Override
    public Boolean isBelongToArea(String areaCode, String warehouseCode) {
        // Blank arguments throw before any query is run.
        Validate.notBlank(areaCode, "校验仓库是否在区域内,区域编号不能为空");
        Validate.notBlank(warehouseCode, "校验仓库是否在区域内,仓库编号不能为空");
        WarehouseInfo warehouseInfo = this.warehouseInfoRepository.findByTenantCodeAndWarehouseCode(TenantUtils.getTenantCode(), warehouseCode);
        Validate.notNull(warehouseInfo, "校验仓库是否在区域内,未查询到仓库");
        Validate.notBlank(warehouseInfo.getAreaCode(), "校验仓库是否在区域内,该仓库不属于任何区域");
        return StringUtils.equals(areaCode, warehouseInfo.getAreaCode());

    }

    @Override
    public String findWarehouseCode(String warehouseCodeOrName) {
        // Loads all of the tenant's warehouses and filters them in memory, matching the input
        // against either the code or the name. The first match in repository order wins, so a name
        // equal to another warehouse's code can resolve to either one. No match returns null.
        return this.warehouseInfoRepository.findByTenantCode(TenantUtils.getTenantCode()).stream()
                .filter(w -> StringUtils.equalsAny(warehouseCodeOrName, w.getWarehouseCode(), w.getWarehouseName()))
                .map(WarehouseInfo::getWarehouseCode).findFirst().orElse(null);
    }
}

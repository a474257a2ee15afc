/*
 * Lets the tenant module check a tenant-setting change against warehouse data. iCare reports
 * whether this listener applies, based on the setting's warehouse status. pass rejects the change
 * if any of the current tenant's warehouse products has negative usable inventory. isSetArea
 * rejects a tenant whose warehouses lack a sales area. Each check fails by throwing from Validate
 * on the first offending record.
 */
package com.torvevio.empower.business.warehouse.service.notifier;

import com.torvevio.empower.business.tenant.service.notifier.TenantWarehouseEventListener;
import com.torvevio.empower.business.tenant.vo.TenantSettingVo;
import com.torvevio.empower.business.warehouse.entity.WarehouseInfo;
import com.torvevio.empower.business.warehouse.entity.WarehouseProduct;
import com.torvevio.empower.business.warehouse.repository.WarehouseInfoRepository;
import com.torvevio.empower.business.warehouse.repository.WarehouseProductRepository;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 租户事件接口实现类
 */
@Component("TenantWarehouseEventListenerImpl")
public class TenantWarehouseEventListenerImpl implements TenantWarehouseEventListener {

    @Autowired
    WarehouseProductRepository warehouseProductRepository;
    @Autowired
    WarehouseInfoRepository warehouseInfoRepository;

    @Override
    public Boolean iCare(TenantSettingVo tenantSettingVo) {
        Boolean warehouseStatus = tenantSettingVo.getWarehouseStatus();
        // A null status counts as false, so the listener applies only when the flag is explicitly
        // true.
        return Objects.nonNull(warehouseStatus) ? warehouseStatus : false;
    }

    @Override
    public void pass(TenantSettingVo tenantSettingVo) {

        // 校验可用库存是否为负数
        Set<WarehouseProduct> set = warehouseProductRepository.findByTenantCode(TenantUtils.getTenantCode());
        // The tenant comes from the current context, not from the tenantSettingVo argument.
        for (WarehouseProduct warehouseProduct : set) {
            BigDecimal usableInventory = warehouseProduct.getUsableInventory();
            // Zero is allowed. For example, -1 usable units on any one product throws an
            // IllegalArgumentException naming its specification code and warehouse code.
            Validate.isTrue(usableInventory.compareTo(BigDecimal.ZERO) >= 0,
                    "商品规格[%s]在仓库[%s]的可用库存已超支！请补全后再修改！",
                    warehouseProduct.getProductSpecificationCode(),
                    warehouseProduct.getWarehouseInfo().getWarehouseCode());
        }
    }

    @Override
    public void isSetArea(String tenantCode) {
        Validate.notBlank(tenantCode, "判断该租户下所有的仓库是否都设置了销售区域时,租户编号不能为空");
        List<WarehouseInfo> warehouseInfoList = warehouseInfoRepository.findByTenantCode(tenantCode);
        // A tenant with no warehouses passes.
        if (!CollectionUtils.isEmpty(warehouseInfoList)) {
            for (WarehouseInfo warehouseInfo : warehouseInfoList) {
                // A null, empty or whitespace-only area code fails for that warehouse.
                Validate.isTrue(StringUtils.isNotBlank(warehouseInfo.getAreaCode()),
                        "仓库【%s】未设置销售区域",
                        warehouseInfo.getWarehouseName());
            }
        }
    }

}

/*
 * Declares the operations on warehouse records (WarehouseInfo). These are creation and update in
 * two variants each, and enabling, disabling, reading and deleting by id. Lookups go by warehouse
 * code, code list, area code or customer code, and there is a paged condition search. Virtual
 * warehouses can be fetched singly or as a list, and one can be initialized for a tenant code.
 */
package com.torvevio.empower.business.warehouse.service;

import com.torvevio.empower.business.warehouse.entity.WarehouseInfo;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface WarehouseInfoService {
    WarehouseInfo create(WarehouseInfo warehouseInfo);

    WarehouseInfo createForm(WarehouseInfo warehouseInfo);

    WarehouseInfo update(WarehouseInfo warehouseInfo);

    WarehouseInfo updateForm(WarehouseInfo warehouseInfo);

    void enable(String id);

    void disable(String id);

    /**
     * 在租户初始化时，初始化虚拟仓库
     *
     * @param tenantCode 租户id
     * @return 虚拟仓库
     */
    WarehouseInfo initByTenantCode(String tenantCode);

    WarehouseInfo findDetailsById(String id);

    WarehouseInfo findById(String id);

    void deleteById(String id);

    WarehouseInfo findByWarehouseCode(String warehouseCode);

    /**
     * Conditions arrive as a string-keyed map of untyped values. The result is a Spring Data Page
     * whose size and offset come from the given Pageable.
     */
    Page<WarehouseInfo> findByConditions(Pageable pageable, Map<String, Object> conditions);

    List<WarehouseInfo> findAll();

    WarehouseInfo findVirtualWarehouse();

    /**
     * 查找全部的虚拟仓库
     *
     * @return 虚拟仓库
     */
    List<WarehouseInfo> findAllVirtualWarehouse();

    /**
     * 根据仓库编码查询仓库
     *
     * @param warehouseCodes 仓库编码
     * @return 仓库信息
     */
    List<WarehouseInfo> findByWarehouseCodes(List<String> warehouseCodes);

    /**
     * 根据仓库的区域编码查找到对应的数据
     *
     * @param areaCode
     * @return 数据信息
     */
    List<WarehouseInfo> findByAreaCode(String areaCode);

    /**
     * 根据商户号获取对应的仓库的数据, 只获取到了商户下面的未被禁用并且是启用的仓库的信息
     *
     * @param customerCode 客户编码
     * @return warehouseInfo 仓库的信息
     */
    public List<WarehouseInfo> findByCustomerCode(String customerCode);
}

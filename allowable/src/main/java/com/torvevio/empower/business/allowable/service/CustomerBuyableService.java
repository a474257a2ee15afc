/*
 * Service contract for customer_buyable records: save, fetch, delete and look up by code.
 */
package com.torvevio.empower.business.allowable.service;

import com.torvevio.empower.business.allowable.entity.CustomerBuyable;

import java.util.List;

/**
 * Code and type pick at most one record per tenant, while code alone may match both a customer and
 * a customer level, hence the list.
 */
public interface CustomerBuyableService {
    /**
     * 持久化对象
     */
    CustomerBuyable save(CustomerBuyable customerBuyable);

    /**
     * 获取单个明细信息
     * 返回的信息中需要包含泛型中指定的所有对象信息
     */
    CustomerBuyable findDetailsById(String id);

    /**
     * 获取单个对象信息
     * 返回的信息中，不允许包含泛型中指定的对象信息
     */
    CustomerBuyable findById(String id);

    /**
     * 根据主键删除
     */
    void deleteById(String id);

    /**
     * 根据编码和类型删除
     */
    void deleteByCodeAndType(String code, Integer type);

    /**
     * 根据编码查询明细, 返回多条
     */
    List<CustomerBuyable> findDetailsByCode(String code);

    /**
     * 根据编码和类型查询明细
     */
    CustomerBuyable findDetailsByCodeAndType(String code, Integer type);
}

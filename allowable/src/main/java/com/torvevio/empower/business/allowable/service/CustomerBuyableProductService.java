/*
 * Service contract for the product rows under a purchasable-goods record. It saves them against
 * their parent, finds and deletes them by id or by parent, and answers which specification codes a
 * customer code may buy.
 */
package com.torvevio.empower.business.allowable.service;

import com.torvevio.empower.business.allowable.entity.CustomerBuyable;
import com.torvevio.empower.business.allowable.entity.CustomerBuyableProduct;

import java.util.List;
import java.util.Set;

/**
 * The lookups here take no tenant code, while the repository queries they resemble filter by one.
 */
public interface CustomerBuyableProductService {
    /**
     * 持久化对象
     */
    Set<CustomerBuyableProduct> save(CustomerBuyable customerBuyable, Set<CustomerBuyableProduct> products);

    /**
     * 根据可购主表id查询可购子表明细
     */
    Set<CustomerBuyableProduct> findDetailsByCustomerBuyable(String id);

    /**
     * 根据主键查询明细
     */
    CustomerBuyableProduct findDetailsById(String id);

    /**
     * 获取单个对象信息
     * 返回的信息中，不允许包含泛型中指定的对象信息
     */
    CustomerBuyableProduct findById(String id);

    /**
     * 根据主键删除
     */
    void deleteById(String id);

    /**
     * 根据可购主表id删除可购子表
     */
    void deleteByCustomerBuyableId(String customerBuyableId);

    /**
     * 根据code查询, 返回多条
     */
    List<CustomerBuyableProduct> findDetailsByCode(String code);

    /**
     * 根据客户编码，查询可售商品规格编码
     */
    Set<String> findSpecificationsByCustomerCode(String customerCode);

    /**
     * 校验客户是否可购指定商品
     */
    boolean validProducts(String customerCode, List<String> codes);

    /**
     * 获取客户可购商品
     */
    List<String> efficientProducts(String customerCode, List<String> codes);
}

/*
 * Queries over the product rows under a customer_buyable record. The detail queries join-fetch the
 * parent, so each returned row has its customerBuyable loaded.
 */
package com.torvevio.empower.business.allowable.repository;

import com.torvevio.empower.business.allowable.entity.CustomerBuyableProduct;

import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * Description: CustomerBuyableProduct 的 JPA 访问对象.
 * </p>
 *
 */
@Repository(value = "_CustomerBuyableProductRepository")
public interface CustomerBuyableProductRepository extends //
        JpaRepository<CustomerBuyableProduct, String>, //
        JpaSpecificationExecutor<CustomerBuyableProduct> {

    /**
     * Returns the child rows of one parent, found by the parent's id. The where on the joined
     * alias drops rows without a parent, and distinct removes fetch-join duplicates.
     */
    @Query("select distinct customerBuyableProduct from CustomerBuyableProduct customerBuyableProduct  "
            + "left join fetch customerBuyableProduct.customerBuyable customerBuyableProduct_customerBuyable  "
            + "where customerBuyableProduct_customerBuyable.id = :id"
    )
    Set<CustomerBuyableProduct> findDetailsByCustomerBuyable(@Param("id") String id);

    /**
     * Finds one row by its own id, with its single parent fetched, so no duplicates arise. No
     * match gives null.
     */
    @Query("select distinct customerBuyableProduct from CustomerBuyableProduct customerBuyableProduct  "
            + "left join fetch customerBuyableProduct.customerBuyable customerBuyableProduct_customerBuyable  "
            + "where customerBuyableProduct.id=:id "
    )
    CustomerBuyableProduct findDetailsById(@Param("id") String id);

    @Modifying
    @Query(value = "delete from customer_buyable_product where customer_buyable_id = :customerBuyableId", nativeQuery = true)
    void deleteByCustomerBuyableId(@Param("customerBuyableId") String customerBuyableId);

    /**
     * Returns the rows in one tenant with the given product code across all parents, newest first.
     * The inner join drops rows lacking a parent.
     */
    @Query("select cbp from CustomerBuyableProduct cbp  "
            + "inner join fetch cbp.customerBuyable cb  "
            + "where cb.tenantCode = :tenantCode and cbp.code = :code  "
            + "order by cbp.createTime desc"
    )
    List<CustomerBuyableProduct> findDetailsByTenantCodeAndCode(@Param("tenantCode") String tenantCode, @Param("code") String code);
}

/*
 * Queries over customer_buyable records, several of which join-fetch the products set, so parent
 * and children come back in one query.
 */
package com.torvevio.empower.business.allowable.repository;

import com.torvevio.empower.business.allowable.entity.CustomerBuyable;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * Description: CustomerBuyable 的 JPA 访问对象.
 * </p>
 *
 */
@Repository(value = "_CustomerBuyableRepository")
public interface CustomerBuyableRepository extends //
        JpaRepository<CustomerBuyable, String>, //
        JpaSpecificationExecutor<CustomerBuyable> {


    /**
     * The inner join drops a record with no products, so such a record yields null here even
     * though it exists.
     */
    @Query("select distinct customerBuyable  from CustomerBuyable customerBuyable  "
            + "inner join fetch customerBuyable.products cbp  "
            + "where customerBuyable.id=:id "
    )
    CustomerBuyable findDetailsById(@Param("id") String id);

    /**
     * The query is derived from the method name. The unique index allows at most one match, and no
     * match gives null.
     */
    CustomerBuyable findByTenantCodeAndCodeAndType(@Param("tenantCode") String tenantCode, @Param("code") String code, @Param("type") Integer type);

    /**
     * The left join keeps records without products and returns them with an empty set.
     */
    @Query("select cb from CustomerBuyable cb  "
            + "left join fetch cb.products cbp  "
            + "where cb.tenantCode = :tenantCode and cb.code = :code and cb.type = :type")
    CustomerBuyable findDetailsByTenantCodeAndCodeAndType(@Param("tenantCode") String tenantCode, @Param("code") String code, @Param("type") Integer type);

    /**
     * Returns every type sharing this code in the tenant, oldest first. Distinct collapses the
     * parent rows repeated by the collection fetch.
     */
    @Query("select distinct cb from CustomerBuyable cb  "
            + "left join fetch cb.products cbp  "
            + "where cb.tenantCode = :tenantCode and cb.code = :code order by cb.createTime asc ")
    List<CustomerBuyable> findDetailsByTenantCodeAndCode(@Param("tenantCode") String tenantCode, @Param("code") String code);
}

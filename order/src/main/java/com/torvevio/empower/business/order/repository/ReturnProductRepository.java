/*
 * Spring Data JPA repository for return product rows, keyed by a String id, with specification
 * queries inherited. It adds a native bulk delete by an array of ids. Its two JPQL lookups
 * fetch-join each product's return info, and for the order lookup also that return's order, so
 * these arrive in the same query, returned as distinct sets.
 */
package com.torvevio.empower.business.order.repository;

import com.torvevio.empower.business.order.entity.ReturnProduct;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 退货商品
 */
@Repository("_ReturnProductRepository")
public interface ReturnProductRepository extends JpaRepository<ReturnProduct, String>, JpaSpecificationExecutor<ReturnProduct> {
    /**
     * 删除
     *
     * @param ids
     */
    @Modifying
    @Query(value = "delete from return_product where id in (:ids)", nativeQuery = true)
    void deleteByIds(@Param("ids") final String[] ids);

    /**
     * Loads the products of every return on one order code within one tenant, skipping returns
     * whose status is 5. The where clause on oi and ri also drops rows where either left join
     * found nothing.
     */
    @Query("select distinct rp from ReturnProduct rp " +
            " left join fetch rp.returnInfo ri " +
            " left join fetch ri.orderInfo oi " +
            " where oi.tenantCode =:tenantCode and oi.orderCode =:orderCode and ri.returnStatus != 5 ")
    Set<ReturnProduct> findByOrderCodeAndTenantCode(@Param("orderCode") String orderCode, @Param("tenantCode") String tenantCode);

    /**
     * 查询退货商品明细
     *
     * @param id
     * @return
     */
    @Query("select distinct returnProduct from ReturnProduct returnProduct " +
            " left join fetch returnProduct.returnInfo returnProduct_returnInfo "+
            " where returnProduct_returnInfo.id = :id")
    Set<ReturnProduct> findDetailsByReturnInfo(@Param("id") String id);
}

/*
 * Spring Data JPA repository for returns, combining Spring Data queries with a custom fragment.
 * Detail reads fetch-join a return's products, files, status logs, order and audit logs in one
 * query. Lighter reads find the returns of an order by its id or code, and one query counts a
 * tenant's returns in a given status.
 */
package com.torvevio.empower.business.order.repository;

import com.torvevio.empower.business.order.entity.ReturnInfo;
import com.torvevio.empower.business.order.repository.internal.ReturnInfoRepositoryCustom;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository("_ReturnInfoRepository")
public interface ReturnInfoRepository extends JpaRepository<ReturnInfo, String>, JpaSpecificationExecutor<ReturnInfo>, ReturnInfoRepositoryCustom {

    @Query("from ReturnInfo returnInfo "
            + " left join fetch returnInfo.returnProducts op "
            + " left join fetch returnInfo.returnFiles ofs "
            + " left join fetch returnInfo.returnStatusLoggers rsl "
            + " left join fetch returnInfo.orderInfo oi "
            + " left join fetch returnInfo.returnAuditLogs logs "
            + " where returnInfo.id = :id order by rsl.loggerTime desc")
    ReturnInfo findDetailsById(@Param("id") String id);

    /**
     * Same fetch graph as the id lookup, keyed instead by return code within a tenant, so the same
     * code in two tenants stays apart.
     */
    @Query("from ReturnInfo returnInfo "
            + " left join fetch returnInfo.returnProducts op "
            + " left join fetch returnInfo.returnFiles ofs "
            + " left join fetch returnInfo.returnStatusLoggers rsl "
            + " left join fetch returnInfo.orderInfo oi "
            + " left join fetch returnInfo.returnAuditLogs logs "
            + " where returnInfo.returnCode = :returnCode and returnInfo.tenantCode = :tenantCode order by rsl.loggerTime desc")
    ReturnInfo findDetailsByReturnCodeAndTenantCode(@Param("returnCode") String returnCode, @Param("tenantCode") String tenantCode);

    /**
     * Plain lookup of all returns for an order id, without fetching their collections.
     */
    @Query("from ReturnInfo r where r.orderInfo.id = :orderId")
    Set<ReturnInfo> findByOrderId(@Param("orderId") String orderId);

    ReturnInfo findByReturnCodeAndTenantCode(String returnCode, String tenantCode);

    @Query("select count(*) from ReturnInfo r where r.tenantCode = :tenantCode and r.returnStatus = :returnStatus")
    long countByTenantCodeAndReturnStatus(@Param("tenantCode") String tenantCode, @Param("returnStatus") Integer returnStatus);

    /**
     * Fetches each return's products along with it, for callers that need the line items of every
     * return on an order.
     */
    @Query("from ReturnInfo e left join fetch e.returnProducts products where e.orderInfo.id = :orderId")
    Set<ReturnInfo> findDetailsByOrderId(@Param("orderId") String orderId);

    /**
     * Matches on the order's code but on the return's tenant, fetching order and products;
     * distinct collapses the rows repeated by the product join.
     */
    @Query("select distinct r from ReturnInfo r "
            + " left join fetch r.orderInfo o "
            + " left join fetch r.returnProducts p "
            + " where o.orderCode = :orderCode and r.tenantCode = :tenantCode")
    Set<ReturnInfo> findDetailsByOrderCode(@Param("orderCode") String orderCode, @Param("tenantCode") String tenantCode);
}

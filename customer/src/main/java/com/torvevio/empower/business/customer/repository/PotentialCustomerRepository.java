/*
 * Reads and updates potential-customer records, mostly through derived queries scoped by tenant
 * code and combined with status, salesman account or txId, some of them paged. Expiry is handled
 * by two matching statements. One lists records in pstatus 1 whose expireDate has passed, and a
 * bulk update moves that same set to pstatus 3 and clears the expireDate. Run the list query first
 * if those records are needed, because after the update they no longer match.
 */
package com.torvevio.empower.business.customer.repository;

import com.torvevio.empower.business.customer.entity.PotentialCustomer;
import com.torvevio.empower.business.customer.repository.internal.PotentialCustomerRepositoryCustom;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 潜在客户的Repository实现
 * @Class: PotentialCustomerRepository
 */
@Repository("_PotentialCustomerRepository")
public interface PotentialCustomerRepository extends JpaRepository<PotentialCustomer, String>, JpaSpecificationExecutor<PotentialCustomer>, PotentialCustomerRepositoryCustom {
    /**
* 根据ID获取潜在客户（配置化参数，对象平铺）详情的通用方法
*
* @param id 当初存入数据的ID值
* @return 返回ID对应的持久化对象
*/
    @Query(
            "select distinct potentialCustomer "
                    + " from PotentialCustomer potentialCustomer "
                    + " where potentialCustomer.id=:id "
    )
    public PotentialCustomer findDetailsById(@Param("id") String id);

    /**
     * All potential customers of one tenant, unpaged and in no declared order.
     */
    public List<PotentialCustomer> findAllByTenantCode(@Param("tenantCode") String tenantCode);

    /**
     * 根据租户信息和潜客状态信息，查询相关的潜在客户列表信息
     *
     * @param tenantCode 当前的租户信息
     * @param pstatuses 需要过滤的潜客状态信息
     * @return 返回符合条件的潜客列表信息
     */
    public List<PotentialCustomer> findByTenantCodeAndPstatusIn(
            @Param("tenantCode") String tenantCode, @Param("pstatus") Set<Integer> pstatuses);

    /**
     * 根据租户信息和潜客状态信息，查询相关的潜在客户列表信息
     *
     * @param tenantCode 当前的租户信息
     * @param pstatus 需要过滤的潜客状态信息
     * @return 返回符合条件的潜客列表信息
     */
    public List<PotentialCustomer> findByTenantCodeAndPstatus(
            @Param("tenantCode") String tenantCode, @Param("pstatus") Integer pstatus);

    /**
     * 根据租户信息和业务人员的账号信息，查询相关的潜在客户列表信息
     *
     * @param tenantCode 当前的租户信息
     * @param saleManAccount 销售人员的账号信息
     * @return 返回符合条件的潜客列表信息
     */
    public List<PotentialCustomer> findByTenantCodeAndSaleManAccount(
            @Param("tenantCode") String tenantCode, @Param("saleManAccount") String saleManAccount);

    /**
     * 根据租户信息和业务人员的账号信息，查询相关的潜在客户列表信息
     *
     * @param tenantCode 当前的租户信息
     * @param pstatus 需要过滤的潜客状态信息
     * @param saleManAccount 销售人员的账号信息
     * @return 返回符合条件的潜客列表信息
     */
    public Page<PotentialCustomer> findByTenantCodeAndPstatusAndSaleManAccount(Pageable pageable,
            @Param("tenantCode") String tenantCode, @Param("pstatus") Integer pstatus, @Param("saleManAccount") String saleManAccount);

    /**
     * 根据租户信息和业务人员的账号信息，查询相关的潜在客户列表信息
     *
     * @param tenantCode 当前的租户信息
     * @param saleManAccount 销售人员的账号信息
     * @return 返回符合条件的潜客列表信息
     */
    public Page<PotentialCustomer> findByTenantCodeAndSaleManAccount(Pageable pageable,
                                                                     @Param("tenantCode") String tenantCode, @Param("saleManAccount") String saleManAccount);

    /**
     * Single result for tenant, salesman and txId; null when absent, an exception when more than
     * one matches.
     */
    public PotentialCustomer findByTenantCodeAndSaleManAccountAndTxId(
            @Param("tenantCode") String tenantCode, @Param("saleManAccount") String saleManAccount, @Param("txId") String txId);

    /**
     * Same txId lookup across every salesman in the tenant, so it returns a list.
     */
    public List<PotentialCustomer> findByTenantCodeAndTxId(
            @Param("tenantCode") String tenantCode, @Param("txId") String txId);

    /**
     * Records still in pstatus 1 whose expireDate is earlier than the given date; rows with a null
     * expireDate never satisfy the comparison and are left out.
     */
    @Query("select pt from PotentialCustomer pt where pt.pstatus = 1 and pt.expireDate < :date")
    List<PotentialCustomer> findOutOfDatePotentialCustomer(@Param("date")Date date);

    /**
     * Bulk JPQL update returning the number of changed rows. With date set to now, a record in
     * pstatus 1 that expired yesterday becomes pstatus 3 with a null expireDate. It skips the
     * persistence context, so entities already loaded keep their old values, and it needs an
     * active transaction.
     */
    @Query("update PotentialCustomer pc set pc.expireDate = null,pc.pstatus = 3 where pc.pstatus = 1 and pc.expireDate < :date")
    @Modifying
    int updateOutOfDatePotentialCustomerStatus(@Param("date")Date date);

}

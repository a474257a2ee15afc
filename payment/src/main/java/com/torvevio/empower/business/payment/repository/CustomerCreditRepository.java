/*
 * Spring Data JPA repository for CustomerCredit, which also mixes in
 * CustomerCreditRepositoryCustom so that one bean carries both sets of methods. It loads a
 * customer's credit together with its bills, and it switches the status of every credit under a
 * tenant in one bulk statement.
 */
package com.torvevio.empower.business.payment.repository;

import com.torvevio.empower.business.payment.entity.CustomerCredit;
import com.torvevio.empower.business.payment.repository.internal.CustomerCreditRepositoryCustom;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * The lookup uses a left join fetch, so a credit without bills is still returned, and its
 * customerCreditBills load in the same query. The update is native SQL on customer_credit and
 * returns the number of rows changed. It needs an active transaction, and it leaves CustomerCredit
 * instances already held in the persistence context with their old status.
 */
@Repository("_CustomerCreditRepository")
public interface CustomerCreditRepository extends JpaRepository<CustomerCredit, String>, JpaSpecificationExecutor<CustomerCredit>, CustomerCreditRepositoryCustom {

    /**
     * 根据经销商编码查询经销商授信
     *
     * @param tenantCode  租户编码
     * @param customerCode 经销商编码
     * @return 经销商授信
     */
    @Query("select cc from CustomerCredit cc left join fetch cc.customerCreditBills where cc.tenantCode = :tenantCode and cc.customerCode = :customerCode")
    CustomerCredit findByTenantCodeAndCustomerCode(@Param("tenantCode") String tenantCode, @Param("customerCode") String customerCode);

    /**
     * 根据租户编码修改经销商授信状态
     *
     * @param tenantCode 租户编码
     * @param tstatus     状态
     * @return int
     */
    @Modifying
    @Query(value = "update customer_credit cc set cc.tstatus = :tstatus where cc.tenant_code = :tenantCode", nativeQuery = true)
    int updateTstatusByTenantCode(@Param("tstatus") Integer tstatus, @Param("tenantCode") String tenantCode);

}

/*
 * Spring Data JPA repository for CustomerCreditBill. On top of CRUD and Specification queries it
 * adds two lookups scoped by tenant code: a paged listing that reaches tenant and customer through
 * each bill's customerCredit association, and a count of bills carrying a given businessNo.
 */
package com.torvevio.empower.business.payment.repository;

import com.torvevio.empower.business.payment.entity.CustomerCreditBill;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository("_CustomerCreditBillRepository")
public interface CustomerCreditBillRepository extends JpaRepository<CustomerCreditBill, String>, JpaSpecificationExecutor<CustomerCreditBill> {

    /**
     * 客户授信下所有账单
     *
     * @param tenantCode 租户编码
     * @param customerCode 经销商编码
     * @param pageable 分页条件
     * @return 授信账单分页
     */
    @Query("select ccb from CustomerCreditBill ccb " +
            " inner join ccb.customerCredit cc " +
            " where cc.tenantCode = :tenantCode " +
            " and cc.customerCode = :customerCode " +
            " order by ccb.createTime desc ")
    Page<CustomerCreditBill> findByTenantCodeAndCustomerCode(@Param("tenantCode") String tenantCode, @Param("customerCode") String customerCode, Pageable pageable);

    /**
     * 根据合同的查询数据条数
     *
     * @param tenantCode 租户编码
     * @param businessNo 合同编号
     * @return 数据条数
     */
    long countByTenantCodeAndBusinessNo(@Param("tenantCode") String tenantCode, @Param("businessNo") String businessNo);
}

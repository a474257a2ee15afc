/*
 * Spring Data JPA repository for CustomerCreditRecord. Besides CRUD and Specification queries, it
 * offers one paged lookup that lists a customer's credit records newest first by joining through
 * each record's customerCredit association.
 */
package com.torvevio.empower.business.payment.repository;

import com.torvevio.empower.business.payment.entity.CustomerCreditRecord;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * The tenant and customer filters sit on the credit and the join is inner, so records with no
 * linked customerCredit are left out. Spring Data derives a count query from this JPQL to fill the
 * Page totals.
 */
@Repository("_CustomerCreditRecordRepository")
public interface CustomerCreditRecordRepository extends JpaRepository<CustomerCreditRecord, String>, JpaSpecificationExecutor<CustomerCreditRecord> {

    /**
     * 查询所有客户授信流水
     *
     * @param tenantCode   租户编码
     * @param customerCode 客户编码
     * @param pageable     分页条件
     * @return 授信流水分页
     */
    @Query("select ccr from CustomerCreditRecord ccr " +
            " inner join ccr.customerCredit cc " +
            " where cc.tenantCode = :tenantCode " +
            " and cc.customerCode = :customerCode " +
            " order by ccr.createTime desc")
    Page<CustomerCreditRecord> findByTenantCodeAndCustomerCode(
            @Param("tenantCode") String tenantCode, @Param("customerCode") String customerCode, Pageable pageable);
}

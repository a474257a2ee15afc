/*
 * Spring Data JPA repository for CustomerWalletBill, combined with
 * CustomerWalletBillRepositoryCustom. It loads one bill with its wallet, and it totals bill
 * amounts for a tenant by bill type over a creation-time window.
 */
package com.torvevio.empower.business.payment.repository;

import com.torvevio.empower.business.payment.entity.CustomerWalletBill;
import com.torvevio.empower.business.payment.repository.internal.CustomerWalletBillRepositoryCustom;

import java.math.BigDecimal;
import java.util.Date;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Tenant scoping comes from the wallet each bill belongs to, so the sum joins through cwb.wallet.
 * Both window bounds are inclusive, so a bill created exactly at end is counted. The sum is null,
 * not zero, when no bill matches.
 */
@Repository("_CustomerWalletBillRepository")
public interface CustomerWalletBillRepository extends JpaRepository<CustomerWalletBill, String>, JpaSpecificationExecutor<CustomerWalletBill>, CustomerWalletBillRepositoryCustom {
    /**
     * Fetches the bill and its wallet in one query. The left join keeps a bill whose wallet is
     * null, and the method returns null when no bill has the given id.
     */
    @Query("select distinct customerWalletBill from CustomerWalletBill customerWalletBill " +
            " left join fetch customerWalletBill.wallet customerWalletBill_wallet " +
            " where customerWalletBill.id=:id ")
    CustomerWalletBill findDetailsById(@Param("id") String id);


    /**
     * 根据租户编码，创建日期查询对应的统计结果
     * @param tenantCode 租户编码
     * @param type 账单类型(0支出、1收入)
     * @param start 创建日期起始值
     * @param end 创建日期最终值
     * @return BigDecimal
     */
    @Query("select sum(cwb.amount) from CustomerWalletBill cwb " +
            " inner join cwb.wallet cw " +
            " where cw.tenantCode = :tenantCode " +
            " and cwb.type = :type " +
            " and cwb.createTime >= :start and cwb.createTime <= :end ")
    BigDecimal sumAmountByTenantCodeAndTypeAndCreateTimeBetween(@Param("tenantCode") String tenantCode, @Param("type") Integer type, @Param("start") Date start, @Param("end") Date end);

}

/*
 * Spring Data JPA repository for ElectronicAccountBill, combined with
 * ElectronicAccountBillRepositoryCustom. It finds bills by tenant plus bill number or business
 * number, and it totals realAmount over a modifyTime window, either across a tenant or for one
 * account. Tenant scoping always goes through the bill's electronicAccount, and both sums include
 * only bills whose state is 1.
 */
package com.torvevio.empower.business.payment.repository;

import com.torvevio.empower.business.payment.entity.ElectronicAccountBill;
import com.torvevio.empower.business.payment.repository.internal.ElectronicAccountBillRepositoryCustom;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * Both sums filter on modifyTime, not createTime, with inclusive bounds at each end, and return
 * null rather than zero when no bill matches. For example, bills of the requested type with
 * realAmount 10.00 and 5.50 in state 1 and 3.00 in state 0, all modified inside the window, give
 * 15.50. The account-level sum filters by account id alone and takes no tenant code.
 * findByTenantCodeAndBillNo throws when one tenant has two bills with the same number, while the
 * businessNo lookup returns a list that is empty when nothing matches.
 */
public interface ElectronicAccountBillRepository extends JpaRepository<ElectronicAccountBill, String>, JpaSpecificationExecutor<ElectronicAccountBill>, ElectronicAccountBillRepositoryCustom {

    /**
     * 根据租户编码和账单编码，查询对应的账单
     *
     * @param tenantCode 租户编码
     * @param billNo     账单编号
     * @return ElectronicAccountBill
     */
    @Query("select eab from ElectronicAccountBill eab " +
            " inner join eab.electronicAccount ea " +
            " where ea.tenantCode = :tenantCode " +
            " and eab.billNo = :billNo")
    ElectronicAccountBill findByTenantCodeAndBillNo(@Param("tenantCode") String tenantCode, @Param("billNo") String billNo);

    /**
     * 根据租户编码和业务编号，查询对应的账单
     *
     * @param tenantCode 租户编码
     * @param businessNo 业务编号
     * @return List<ElectronicAccountBill>
     */
    @Query("select eab from ElectronicAccountBill eab " +
            " inner join eab.electronicAccount ea " +
            " where ea.tenantCode = :tenantCode " +
            " and eab.businessNo = :businessNo")
    List<ElectronicAccountBill> findByTenantCodeAndBusinessNo(@Param("tenantCode") String tenantCode, @Param("businessNo") String businessNo);

    /**
     * 根据租户编码及指定账单类型和指定时间段，查询对应的实际交易金额统计值
     *
     * @param tenantCode      租户编码
     * @param type            账单类型
     * @param startCreateDate 开始日期
     * @param endCreateDate   结束日期
     * @return BigDecimal
     */
    @Query("select sum(eab.realAmount) from ElectronicAccountBill eab " +
            " inner join eab.electronicAccount ea " +
            " where ea.tenantCode = :tenantCode " +
            " and eab.state = 1 and eab.type = :type " +
            " and eab.modifyTime >= :startDate " +
            " and eab.modifyTime <= :endDate ")
    BigDecimal sumRealAmountByTenantCodeAndTypeAndModifyTimeBetween(@Param("tenantCode") String tenantCode, @Param("type") Integer type,
                                                                    @Param("startDate") Date startCreateDate, @Param("endDate") Date endCreateDate);

    /**
     * 根据电子账户ID、指定账单类型和指定时间段，查询对应的实际交易金额统计
     * @param accountId             电子账户ID
     * @param type                  账单类型
     * @param startCreateDate       开始日期
     * @param endCreateDate         结束日期
     * @return  BigDecimal
     */
    @Query("select sum(eab.realAmount) from ElectronicAccountBill eab " +
            " inner join eab.electronicAccount ea " +
            " where ea.id = :accountId " +
            " and eab.state = 1 and eab.type = :type " +
            " and eab.modifyTime >= :startDate " +
            " and eab.modifyTime <= :endDate ")
    BigDecimal sumRealAmountByTenantCodeAndAccountIdAndTypeAndModifyTimeBetween(@Param("accountId") String accountId, @Param("type") Integer type,
                                                                                @Param("startDate") Date startCreateDate, @Param("endDate") Date endCreateDate);
}

/*
 * Spring Data JPA repository for ReceiptInfo rows keyed by a String id. Spring Data also merges in
 * the methods declared by ReceiptInfoRepositoryCustom. Most lookups are scoped by tenant code and
 * fetch the linked receivableInfo eagerly. Two native MySQL queries total and count one account's
 * status-2 receipts for a single calendar day. The code-based lookups skip receipts with
 * receiptStatus 0.
 */
package com.torvevio.empower.business.payment.repository;

import com.torvevio.empower.business.payment.entity.ReceiptInfo;
import com.torvevio.empower.business.payment.repository.internal.ReceiptInfoRepositoryCustom;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 流水主Repository
 *
 * @Class: ReceiptInfoRepository
 * @Package com.torvevio.empower.business.payment.repository.ReceiptInfoRepository
 */
@Repository("_ReceiptInfoRepository")
public interface ReceiptInfoRepository extends JpaRepository<ReceiptInfo, String>, JpaSpecificationExecutor<ReceiptInfo>, ReceiptInfoRepositoryCustom {

    /**
     * Selects the receipts that belong to one receivable, ordered by receiptTime with the newest
     * first.
     */
    @Query("select distinct receiptInfo from ReceiptInfo receiptInfo "
            + " left join fetch receiptInfo.receivableInfo receiptInfo_receivableInfo "
            + " where receiptInfo_receivableInfo.id = :id order by receiptInfo.receiptTime desc")
    public Set<ReceiptInfo> findDetailsByReceivableInfo(@Param("id") String id);

    /**
     * Loads the receipt with its receivable, funds account and attachments in one query. Distinct
     * removes the duplicate rows that come from the attachments join.
     */
    @Query("select distinct receiptInfo from ReceiptInfo receiptInfo "
            + " left join fetch receiptInfo.receivableInfo receiptInfo_receivableInfo "
            + " left join fetch receiptInfo.fundsAccount receiptInfo_fundsAccount "
            + " left join fetch receiptInfo.receiptAttachments receiptInfo_receiptAttachments "
            + " where receiptInfo.id=:id ")
    public ReceiptInfo findDetailsById(@Param("id") String id);

    /**
     * Needs both the code and the tenant to match, and ignores receiptStatus 0. More than one hit
     * makes the single-result call throw.
     */
    @Query(" from ReceiptInfo f where f.receiptCode = :receiptCode and f.tenantCode=:tenantCode and f.receiptStatus<>0")
    public ReceiptInfo findByReceiptCode(@Param("receiptCode") String receiptCode, @Param("tenantCode") String tenantCode);

    /**
     * Applies the same filter as findByReceiptCode, but also fetches the receivable.
     */
    @Query("select distinct receiptInfo from ReceiptInfo receiptInfo "
            + " left join fetch receiptInfo.receivableInfo "
            + "where receiptInfo.receiptCode = :receiptCode and receiptInfo.tenantCode=:tenantCode and receiptInfo.receiptStatus<>0")
    public ReceiptInfo findDetailsByReceiptCode(@Param("receiptCode") String receiptCode, @Param("tenantCode") String tenantCode);

    /**
     * Both receipt_time and the argument are formatted to year-month-day, so times of 09:00 and
     * 21:30 on the same day both match. The inner ifnull counts a null amount as 0 and the outer
     * one returns 0 when no row matches. For example, amounts 100, null and 50 give 150.
     */
    @Query(value = "select ifnull(sum(ifnull(receipt_amount,0)),0) from receipt_info where create_account=:account and date_format(receipt_time,'%Y-%m-%d')=date_format(:receiptTime,'%Y-%m-%d') and tenant_code=:tenantCode and receipt_status = 2", nativeQuery = true)
    public BigDecimal sumTotalReceiptAmountByAccountAndReceiptTimeAndTenantCode(@Param("account")String account, @Param("receiptTime")Date receiptTime, @Param("tenantCode")String tenantCode);

    /**
     * Applies the same day, account, tenant and status-2 filter as the sum, so the two results
     * describe the same set of rows.
     */
    @Query(value = "select count(id) from receipt_info where create_account=:account and date_format(receipt_time,'%Y-%m-%d')=date_format(:receiptTime,'%Y-%m-%d') and tenant_code=:tenantCode and receipt_status = 2", nativeQuery = true)
    public long countTotalReceiptNumByAccountAndReceiptTimeAndTenantCode(@Param("account")String account, @Param("receiptTime")Date receiptTime, @Param("tenantCode")String tenantCode);

    /**
     * Matches receiptStatus against the tstatus argument. The between test includes both startTime
     * and endTime.
     */
    @Query("select receiptInfo from ReceiptInfo receiptInfo left join fetch receiptInfo.receivableInfo where receiptInfo.customerCode=:customerCode "
            + "and receiptInfo.receiptStatus=:tstatus and receiptInfo.createTime between :startTime and :endTime and receiptInfo.tenantCode=:tenantCode order by receiptInfo.createTime desc")
    public List<ReceiptInfo> findByCustomerCodeAndTstatusAndTimesAndTenantCode(@Param("customerCode")String customerCode,
                                                                               @Param("tstatus") Integer tstatus, @Param("startTime") Date startTime,
                                                                               @Param("endTime") Date endTime, @Param("tenantCode") String tenantCode);

    /**
     * Binds the arguments by name, so the fundsChannels-before-tstatus order does not matter. A
     * receipt matches when its channel is any one of the listed channels.
     */
    @Query("select receiptInfo from ReceiptInfo receiptInfo left join fetch receiptInfo.receivableInfo where receiptInfo.customerCode=:customerCode "
            + "and receiptInfo.receiptStatus=:tstatus and receiptInfo.fundsChannel in (:fundsChannels) and receiptInfo.tenantCode=:tenantCode order by receiptInfo.createTime desc")
    public List<ReceiptInfo> findWaitForByCustomerCodeAndFundsChannelsAndTenantCode(@Param("customerCode")String customerCode,
                                                                               @Param("fundsChannels") List<Integer> fundsChannels, @Param("tstatus") Integer tstatus, @Param("tenantCode") String tenantCode);

    /**
     * Has no tenant condition, so it returns matching receipts from every tenant and any status.
     */
    @Query("select receiptInfo from ReceiptInfo receiptInfo left join fetch receiptInfo.receivableInfo where receiptInfo.receiptCode in (:receiptCodes) order by receiptInfo.createTime desc")
    public List<ReceiptInfo> findByReceiptCodes(@Param("receiptCodes") List<String> receiptCodes);
}

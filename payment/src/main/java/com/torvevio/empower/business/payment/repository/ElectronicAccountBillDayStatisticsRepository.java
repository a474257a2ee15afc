package com.torvevio.empower.business.payment.repository;

import com.torvevio.empower.business.payment.entity.ElectronicAccountBillDayStatistics;
import com.torvevio.empower.business.payment.repository.internal.ElectronicAccountBillDayStatisticsRepositoryCustom;

import java.util.Date;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 每日账单统计查询Repository
 *
 */
@Repository
public interface ElectronicAccountBillDayStatisticsRepository extends JpaRepository<ElectronicAccountBillDayStatistics, String>, JpaSpecificationExecutor<ElectronicAccountBillDayStatistics>, ElectronicAccountBillDayStatisticsRepositoryCustom {

    /**
     * 根据账户ID和日期，查询对应的数据数量
     *
     * @param accountId 账户ID
     * @param day       日期
     * @return long
     */
    @Query("select count(*) from ElectronicAccountBillDayStatistics abds " +
            " inner join abds.electronicAccount a " +
            " where a.id = :accountId and abds.day = :day")
    long countByAccountIdAndDay(@Param("accountId") String accountId, @Param("day") Date day);
}

package com.torvevio.empower.business.payment.repository;

import com.torvevio.empower.business.payment.entity.ElectronicAccountFailureRecord;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 电子账户异常处理记录任务数据访问
 *
 */
@Repository
public interface ElectronicAccountFailureRecordRepository extends JpaRepository<ElectronicAccountFailureRecord, String>, JpaSpecificationExecutor<ElectronicAccountFailureRecord> {

    /**
     * 根据电子账户ID，查询对应的异常任务处理列表
     *
     * @param electronicAccountId 电子账户ID
     * @return List<ElectronicAccountFailureRecord>
     */
    @Query("select eafr from ElectronicAccountFailureRecord eafr " +
            " inner join eafr.electronicAccount ea " +
            " where ea.id = :electronicAccountId " +
            " order by eafr.createTime asc ")
    List<ElectronicAccountFailureRecord> findByElectronicAccountId(@Param("electronicAccountId") String electronicAccountId);
}

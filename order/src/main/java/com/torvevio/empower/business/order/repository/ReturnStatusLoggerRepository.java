package com.torvevio.empower.business.order.repository;

import com.torvevio.empower.business.order.entity.ReturnStatusLogger;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 客户退货日志信息
 */
@Repository("_ReturnStatusLoggerRepository")
public interface ReturnStatusLoggerRepository extends JpaRepository<ReturnStatusLogger, String>, JpaSpecificationExecutor<ReturnStatusLogger> {
    /**
     * 查询退货状态日志信息明细
     *
     * @param id
     * @return
     */
    @Query("from ReturnStatusLogger returnStatusLogger " +
            " left join fetch returnStatusLogger.returnInfo ri "+
            " where ri.id = :id")
    Set<ReturnStatusLogger> findDetailsByReturnInfo(@Param("id") String id);
}

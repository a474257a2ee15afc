/*
 * Builds and runs a filtered, paged HQL search over WarehouseTransfer records. findByConditions
 * turns each filled DTO field into an ' and ' clause with a named parameter, appends the shared
 * condition text to both a row query and a count query, and passes them with the EntityManager to
 * queryByConditions from PageRepositoryImpl. Only the row query is ordered, newest createTime
 * first.
 */
package com.torvevio.empower.business.warehouse.repository.internal;

import com.torvevio.empower.business.warehouse.dto.WarehouseTransferDto;
import com.torvevio.empower.business.warehouse.entity.WarehouseTransfer;
import com.torvevio.platform.common.repository.PageRepositoryImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Repository;

/**
 * 仓库调拨单数据访问实现
 */
@Repository("_WarehouseTransferRepositoryImpl")
public class WarehouseTransferRepositoryImpl implements WarehouseTransferRepositoryCustom, PageRepositoryImpl{
    /**
     * JPA EntityManager handed to queryByConditions; this class keeps no other state.
     */
    @PersistenceContext
    @Autowired
    private EntityManager entityManager;

    @Override
    public Page<WarehouseTransfer> findByConditions(Pageable pageable, WarehouseTransferDto conditions) {
        // With 1=1 in place each filter can begin with ' and ', and an empty or null DTO yields
        // the unfiltered query.
        StringBuilder hql = new StringBuilder("select w from WarehouseTransfer w where 1=1");
        StringBuilder countHql = new StringBuilder("select count(*) FROM WarehouseTransfer w where 1=1");

        StringBuilder condition = new StringBuilder();
        Map<String, Object> parameters = new HashMap<String, Object>();

        // Created per call; both time bounds must use the full pattern with seconds, otherwise
        // parsing fails and the ParseException is rethrown as IllegalArgumentException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (conditions != null) {
            String tenantCode = conditions.getTenantCode();//租户编码
            if (StringUtils.isNotBlank(tenantCode)) {
                condition.append(" and w.tenantCode = :tenantCode ");
                parameters.put("tenantCode", tenantCode);
            }
            if (StringUtils.isNotBlank(conditions.getTransferCode())){
                condition.append(" and w.transferCode = :transferCode ");
                parameters.put("transferCode",conditions.getTransferCode());
            }
            // Outbound and inbound warehouse codes are separate exact-match filters, so giving
            // both narrows the result to transfers between that pair.
            if (StringUtils.isNotBlank(conditions.getOutWarehouseCode())){
                condition.append(" and w.outWarehouseCode = :outWarehouseCode ");
                parameters.put("outWarehouseCode",conditions.getOutWarehouseCode());
            }
            if (StringUtils.isNotBlank(conditions.getEnterWarehouseCode())){
                condition.append(" and w.enterWarehouseCode = :enterWarehouseCode ");
                parameters.put("enterWarehouseCode",conditions.getEnterWarehouseCode());
            }
            // transferStatus is checked only for null, while the text fields above are skipped
            // when blank.
            if (null != conditions.getTransferStatus()){
                condition.append(" and w.transferStatus = :transferStatus ");
                parameters.put("transferStatus",conditions.getTransferStatus());
            }

            // createTimeStart is inclusive and createTimeEnd exclusive, so bounds at 00:00:00 on
            // two consecutive days cover exactly the first day.
            if (StringUtils.isNotBlank(conditions.getCreateTimeStart())) {
                try {
                    Date date = simpleDateFormat.parse(conditions.getCreateTimeStart());
                    condition.append(" and w.createTime >= :createTimeStart ");
                    parameters.put("createTimeStart", date);
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            if (StringUtils.isNotBlank(conditions.getCreateTimeEnd())) {
                try {
                    Date date = simpleDateFormat.parse(conditions.getCreateTimeEnd());
                    condition.append(" and w.createTime < :createTimeEnd ");
                    parameters.put("createTimeEnd", date);
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }

        // Ordering is added only to the row query; the count query shares the conditions and
        // parameters so its total agrees with the rows paged.
        hql.append(condition).append(" order by w.createTime desc");
        countHql.append(condition);
        return queryByConditions(entityManager, hql.toString(), countHql.toString(),
                parameters, pageable, false, WarehouseTransfer.class);
    }
}

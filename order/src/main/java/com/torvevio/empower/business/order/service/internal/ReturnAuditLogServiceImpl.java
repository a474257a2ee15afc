/*
 * Records audit entries for returns. create validates a new entry, stamps it with the current user
 * account and time, and saves it right away; findByReturnId reads back the entries of one return.
 */
package com.torvevio.empower.business.order.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.order.entity.ReturnAuditLog;
import com.torvevio.empower.business.order.repository.ReturnAuditLogRepository;
import com.torvevio.empower.business.order.service.ReturnAuditLogService;
import com.google.common.collect.Sets;

import java.util.Date;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReturnAuditLogServiceImpl implements ReturnAuditLogService {

    @Autowired
    private ReturnAuditLogRepository returnAuditLogRepository;

    @Override
    @Transactional
    public ReturnAuditLog create(ReturnAuditLog auditLog) {
        Validate.notNull(auditLog, "退货单审核信息不能为空");
        Validate.notBlank(auditLog.getAuditStatus(), "退货单审核状态信息不能为空");
        Validate.notBlank(auditLog.getAuditVersion(), "退货单版本信息不能为空");
        // An entry that already has an id is refused, so this method only inserts and never
        // updates an existing entry.
        Validate.isTrue(StringUtils.isBlank(auditLog.getId()), "创建审核记录时，id主键不能有值");

        // Creation and modification fields get the same instant and account, so a new entry reads
        // as never modified.
        Date now = new Date();
        String account = SecurityUtils.getUserAccount();
        auditLog.setCreateAccount(account);
        auditLog.setModifyAccount(account);
        auditLog.setCreateTime(now);
        auditLog.setModifyTime(now);
        // saveAndFlush writes inside the transaction, so constraint errors are raised here rather
        // than at commit, and the saved instance is returned.
        return returnAuditLogRepository.saveAndFlush(auditLog);
    }

    @Override
    public Set<ReturnAuditLog> findByReturnId(String returnId) {
        // A blank return id gives an empty mutable set without a query, so callers never receive
        // null.
        if (StringUtils.isBlank(returnId)) {
            return Sets.newHashSet();
        }
        return returnAuditLogRepository.findByReturnId(returnId);
    }
}

/*
 * Declares saving one return audit log entry and fetching the set of entries recorded for a return
 * id.
 */
package com.torvevio.empower.business.order.service;

import com.torvevio.empower.business.order.entity.ReturnAuditLog;

import java.util.Set;

/**
 * 退货审核历史记录（通用） 服务API
 * 
 */
public interface ReturnAuditLogService {

    public ReturnAuditLog create(ReturnAuditLog returnAuditLog);

    public Set<ReturnAuditLog> findByReturnId(String returnId);

}

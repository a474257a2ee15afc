/*
 * Declares creation, update and lookup of a return's audit-setting record, where the lookup takes
 * the return's id.
 */
package com.torvevio.empower.business.order.service;

import com.torvevio.empower.business.order.entity.ReturnAuditSetting;

/**
 * 退单审核流（通用）信息 服务API
 * 
 */
public interface ReturnAuditSettingService {

    public void create(ReturnAuditSetting entity);

    public void update(ReturnAuditSetting entity);

    public ReturnAuditSetting findByReturnId(String recordId);


}

package com.torvevio.empower.business.marketing.service;

import com.alibaba.fastjson.JSONObject;
import com.torvevio.empower.business.marketing.entity.MessageRechargeRecord;

import java.util.Set;

/**
 * Per-tenant SMS recharge ledger. Every method is keyed by tenant code. checkSurplusNum answers
 * whether the tenant's remaining balance covers the target count, and replenishSmsNums adds the
 * given quantity; both report the outcome as a boolean.
 */
public interface MessageRechargeRecordService {

    /**
     * 增加短信充值记录。
     *
     * @param messageRechargeRecord
     * @return
     */
    public MessageRechargeRecord create(MessageRechargeRecord messageRechargeRecord);

    /**
     * 统计短信总数
     *
     * @param tenantCode
     * @return
     */
    public int sumByTenantCode(String  tenantCode);

    /**
     * 判断余量
     *
     * @param tenantCode
     * @param num        目标数量
     * @return
     */
    public boolean checkSurplusNum(String tenantCode, Integer num);

    /**
     * 根据租户编号查询充值记录
     *
     * @param tenantCode
     * @return
     */
    public Set<MessageRechargeRecord> findByTenantCode(String tenantCode);

    /**
     * <p>
     * Description:<br>
     * 补充短信数
     * </p>
     *
     * @param tenantCode
     * @param quantity
     * @return boolean
     */
    public boolean replenishSmsNums(String tenantCode, Integer quantity);

    /**
     * 根据租户查询短信数量
     *
     * @param tenantCode
     * @return
     */
    public JSONObject findSmsNumInfoByTenantCode(String tenantCode);
}

package com.torvevio.empower.business.payment.service.handle;

import com.torvevio.empower.business.payment.dto.ElectronicAccountDto;
import com.torvevio.empower.business.payment.entity.ElectronicAccount;

/**
 * 账户申请状态扭转处理器
 *
 */
public interface AccountApplyStateHandle {

    /**
     * 返回状态值
     *
     * @return state
     */
    int getState();

    /**
     * 扭转账户状态处理器
     *
     * @param electronicAccountDto 参数
     * @param electronicAccount 原始账户信息
     */
    void handle(ElectronicAccountDto electronicAccountDto, ElectronicAccount electronicAccount);

}

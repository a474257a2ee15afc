/*
 * Applies one apply-state transition to a stored electronic account. It first checks the stored
 * state against the allowed predecessors, then writes the platform's data and records the fixed
 * target state.
 */
package com.torvevio.empower.business.payment.service.handle;

import com.torvevio.empower.business.payment.common.enums.ElectronicAccountApplyState;
import com.torvevio.empower.business.payment.common.enums.ElectronicAccountState;
import com.torvevio.empower.business.payment.dto.ElectronicAccountDto;
import com.torvevio.empower.business.payment.entity.ElectronicAccount;

import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 账户申请状态扭转处理器：校验之前的状态后，记录支付平台回传的商户信息、账户标识和时间，变更申请状态；
 * 变更为已启用时，电子账户同时启用
 */
public class DefaultAccountApplyStateHandle extends AbstractAccountApplyStateHandle {

    /**
     * Target apply state that handle writes; each config bean fixes it per instance.
     */
    private final ElectronicAccountApplyState state;

    /**
     * States the stored record must currently be in for this transition. They are passed to
     * validApplyState together with the stored and incoming states.
     */
    private final Set<ElectronicAccountApplyState> allowBeforeApplyStates;

    public DefaultAccountApplyStateHandle(ElectronicAccountApplyState state, Set<ElectronicAccountApplyState> allowBeforeApplyStates) {
        this.state = state;
        this.allowBeforeApplyStates = allowBeforeApplyStates;
    }

    @Override
    public int getState() {
        return state.getState();
    }

    @Override
    public void handle(ElectronicAccountDto electronicAccountDto, ElectronicAccount electronicAccount) {
        // Validation runs before any update, so the check sees the stored state and not a partly
        // written record.
        this.validApplyState(electronicAccount.getApplyState(), electronicAccountDto.getApplyState(), allowBeforeApplyStates);
        String id = electronicAccount.getId();
        // Merchant info and user id are overwritten only when the platform sent a non-blank value,
        // so a callback without them leaves the stored values alone. The time fields, by contrast,
        // are passed on every call exactly as received.
        if (StringUtils.isNotBlank(electronicAccountDto.getMerchantCode())) {
            electronicAccountService.updateMerchantInfoById(id, electronicAccountDto.getMerchantCode(), electronicAccountDto.getMerchantName(), electronicAccountDto.getBillingCycle());
        }
        if (StringUtils.isNotBlank(electronicAccountDto.getUserId())) {
            electronicAccountService.updateUserIdById(id, electronicAccountDto.getUserId());
        }
        electronicAccountService.updateTimesById(id, electronicAccountDto.getPreApplyTime(), electronicAccountDto.getRepeatedApplyTime(),
                electronicAccountDto.getSignTime(), electronicAccountDto.getOpenTime(), electronicAccountDto.getExpireTime());
        // The failure reason is written together with the state code, so each transition replaces
        // the stored reason with whatever the DTO carries.
        electronicAccountService.updateApplyStateById(id, state.getState(), electronicAccountDto.getLatestFailureReason());
        if (ElectronicAccountApplyState.END.equals(state)) {
            electronicAccountService.updateStateById(id, ElectronicAccountState.ENABLE.getState());
        }
    }
}

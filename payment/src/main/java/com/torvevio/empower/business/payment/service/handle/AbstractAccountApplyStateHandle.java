/*
 * Shared base for account-application state handlers: a subclass calls validApplyState before
 * acting, which rejects a transition unless the target state matches the handler's own getState()
 * and the prior state is in the subclass's allowed set.
 */
package com.torvevio.empower.business.payment.service.handle;

import com.torvevio.empower.business.payment.common.enums.ElectronicAccountApplyState;
import com.torvevio.empower.business.payment.service.ElectronicAccountService;

import java.util.Set;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractAccountApplyStateHandle implements AccountApplyStateHandle {

    /**
     * Injected by Spring for subclasses to use.
     */
    @Autowired
    protected ElectronicAccountService electronicAccountService;

    /**
     * 校验状态扭转正常
     *
     * @param beforeState 之前状态
     * @param applyState 当前状态
     * @param allowBeforeApplyStates 允许被修改的之前状态
     **/
    protected void validApplyState(Integer beforeState, Integer applyState, Set<ElectronicAccountApplyState> allowBeforeApplyStates){
        ElectronicAccountApplyState beforeStateEnum = ElectronicAccountApplyState.valueOfState(beforeState);
        ElectronicAccountApplyState applyStateEnum = ElectronicAccountApplyState.valueOfState(applyState);
        Validate.notNull(applyState, "不支持的更新状态：%s", applyState);
        // The int from getState() is autoboxed, so equals compares values; each handler accepts
        // only its own state.
        Validate.isTrue(applyState.equals(this.getState()), "当前处理器不适合当前状态：%s", applyState.intValue());
        // Validate.isTrue throws IllegalArgumentException, naming both states by description.
        Validate.isTrue(allowBeforeApplyStates.contains(beforeStateEnum),
                "申请状态不能从【%s】变更到【%s】", beforeStateEnum.getDesc(), applyStateEnum.getDesc());
    }

}

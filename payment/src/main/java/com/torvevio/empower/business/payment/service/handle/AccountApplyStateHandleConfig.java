/*
 * Declares the apply-state handler beans. Each bean pairs a target apply state reported by the
 * payment platform with the states an application may be in before moving to it. Every bean is a
 * DefaultAccountApplyStateHandle built through the shared helper, so beans differ only in their
 * target and its allowed predecessors.
 */
package com.torvevio.empower.business.payment.service.handle;

import static com.torvevio.empower.business.payment.common.enums.ElectronicAccountApplyState.*;

import com.torvevio.empower.business.payment.common.enums.ElectronicAccountApplyState;

import java.util.EnumSet;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 各申请状态的处理器：支付平台回传的目标状态，以及允许从哪些状态变更过来
 */
@Configuration
public class AccountApplyStateHandleConfig {

    /**
     * Builds the predecessor set with EnumSet.of(first, rest). Passing before[0] again inside the
     * array does no harm, because the set drops the duplicate. At least one predecessor is
     * required, since an empty varargs array makes before[0] throw ArrayIndexOutOfBoundsException.
     */
    private static AccountApplyStateHandle handle(ElectronicAccountApplyState state, ElectronicAccountApplyState... before) {
        return new DefaultAccountApplyStateHandle(state, EnumSet.of(before[0], before));
    }

    @Bean
    public AccountApplyStateHandle preApplyFailureHandle() {
        return handle(PRE_APPLY_FAILURE, WAIT_PRE_APPLY);
    }

    @Bean
    public AccountApplyStateHandle preApplySuccessHandle() {
        return handle(PRE_APPLY_SUCCESS, WAIT_PRE_APPLY);
    }

    @Bean
    public AccountApplyStateHandle collectFailureHandle() {
        return handle(COLLECT_FAILURE, PRE_APPLY_SUCCESS);
    }

    @Bean
    public AccountApplyStateHandle waitOpenAccountHandle() {
        return handle(WAIT_OPEN_ACCOUNT, PRE_APPLY_SUCCESS);
    }

    @Bean
    public AccountApplyStateHandle openAccountIngHandle() {
        return handle(OPEN_ACCOUNT_ING, WAIT_OPEN_ACCOUNT);
    }

    @Bean
    public AccountApplyStateHandle openAccountFailureHandle() {
        return handle(OPEN_ACCOUNT_FAILURE, WAIT_OPEN_ACCOUNT, OPEN_ACCOUNT_ING);
    }

    @Bean
    public AccountApplyStateHandle waitTiedCardHandle() {
        // WAIT_TIED_CARD accepts PRE_APPLY_SUCCESS as well as the two open-account states. An
        // application can therefore reach tied-card straight after pre-apply success, without
        // passing through account opening.
        return handle(WAIT_TIED_CARD, PRE_APPLY_SUCCESS, WAIT_OPEN_ACCOUNT, OPEN_ACCOUNT_ING);
    }

    @Bean
    public AccountApplyStateHandle tiedCardFailureHandle() {
        return handle(TIED_CARD_FAILURE, WAIT_TIED_CARD);
    }

    @Bean
    public AccountApplyStateHandle waitVerifyHandle() {
        return handle(WAIT_VERIFY, WAIT_TIED_CARD);
    }

    @Bean
    public AccountApplyStateHandle verifyFailureHandle() {
        return handle(VERIFY_FAILURE, WAIT_VERIFY);
    }

    @Bean
    public AccountApplyStateHandle signFailureHandle() {
        return handle(SIGN_FAILURE, WAIT_SIGN);
    }

    @Bean
    public AccountApplyStateHandle waitIntoHandle() {
        return handle(WAIT_INTO, WAIT_SIGN, WAIT_OPEN_ACCOUNT, OPEN_ACCOUNT_ING);
    }

    @Bean
    public AccountApplyStateHandle intoIngHandle() {
        return handle(INTO_ING, WAIT_INTO);
    }

    @Bean
    public AccountApplyStateHandle intoFailureHandle() {
        return handle(INTO_FAILURE, WAIT_INTO, INTO_ING);
    }

    @Bean
    public AccountApplyStateHandle endHandle() {
        // END is allowed from five states, among them WAIT_SIGN and the into states, and from none
        // of the failure states.
        return handle(END, WAIT_SIGN, WAIT_OPEN_ACCOUNT, OPEN_ACCOUNT_ING, WAIT_INTO, INTO_ING);
    }
}

/*
 * Keeps return orders in step with payment voucher events. When a voucher linked to a return is
 * paid, partly or fully, the return's payment status is copied and saved. The return advances only
 * on full payment, and a status log entry is written when the return's delivery status is 1. When
 * such a voucher is cancelled, nothing is written; the listener throws to veto unless the return
 * is in an allowed state. Vouchers whose associated code is blank or lacks TH are ignored by both
 * handlers.
 */
package com.torvevio.empower.business.order.service.notifier;

import com.torvevio.empower.business.order.entity.ReturnInfo;
import com.torvevio.empower.business.order.repository.ReturnInfoRepository;
import com.torvevio.empower.business.order.service.ReturnInfoService;
import com.torvevio.empower.business.order.service.ReturnStatusLoggerService;
import com.torvevio.empower.business.order.service.strategy.ReturnStrategyEvent;
import com.torvevio.empower.business.payment.common.enums.PaymentStatus;
import com.torvevio.empower.business.payment.entity.DefrayInfo;
import com.torvevio.empower.business.payment.entity.PaymentInfo;
import com.torvevio.empower.business.payment.service.notifier.PaymentEventListener;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

/**
 * @desc 支付凭证变动通知退货
 **/
@Component("PaymentEventForReturnListenerImpl")
public class PaymentEventForReturnListenerImpl implements PaymentEventListener {

    @Autowired
    private ReturnInfoRepository returnInfoRepository;
    @Autowired
    private ReturnInfoService returnInfoService;
    @Autowired
    private ReturnStatusLoggerService returnStatusLoggerService;

    @Override
    @Transactional
    public void onDefray(PaymentInfo paymentInfo, DefrayInfo defrayInfo) {
        String returnCode = paymentInfo.getAssociatedCode();

        //无关联信息或不是退货订单号也无需处理
        if (StringUtils.isBlank(returnCode) || StringUtils.indexOf(returnCode, "TH") == -1) {
            return;
        }

        // A missing return makes Validate.notNull throw NullPointerException, and a voucher still
        // at NO_PAYMENT makes Validate.isTrue throw IllegalArgumentException. Both are unchecked,
        // so the transaction is rolled back and nothing is saved.
        final ReturnInfo currentReturnInfo = returnInfoService.findByReturnCode(returnCode);
        Validate.notNull(currentReturnInfo, "当收到付款通知后，未发现对应的退货单信息!!");
        Validate.isTrue(paymentInfo.getPaymentStatus() != PaymentStatus.NO_PAYMENT.getValue().intValue(), "当收到付款通知后，发现了错误的付款凭证状态，请检查!!");
        //同步付款凭证状态
        currentReturnInfo.setPaymentStatus(paymentInfo.getPaymentStatus());
        returnInfoRepository.save(currentReturnInfo);

        // A partial payment only updates the stored payment status; nextReturnStatus runs just for
        // ALREADY_PAYMENT, after the save above.
        if(paymentInfo.getPaymentStatus() == PaymentStatus.ALREADY_PAYMENT.getValue().intValue()){
            //只有完全付款时才流转退货单状态
            this.returnInfoService.nextReturnStatus(returnCode);
        }

        if(currentReturnInfo.getDeliveryStatus() == 1){
            // The operator comes from the security context and stays null when the event runs
            // without an authenticated user.
            Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
            String opAccount = null;
            if (authentication != null) {
                opAccount = authentication.getName();
            }
            // A payment status of 3 is logged as 3 and any other value as 2. The argument before
            // it in create is fixed at 2.
            int currentStatus = paymentInfo.getPaymentStatus() == 3 ? 3 : 2;
            returnStatusLoggerService.create(currentReturnInfo.getId(), opAccount, 2, currentStatus);
        }
    }

    @Override
    @Transactional
    public void onPaymentComplete(PaymentInfo paymentInfo) {
        // 退款完成原则上退货单无需再处理
    }

    @Override
    @Transactional
    public void onPaymentCancelled(PaymentInfo paymentInfo) {
        String returnCode = paymentInfo.getAssociatedCode();
        if (StringUtils.isBlank(returnCode) || StringUtils.indexOf(returnCode, "TH") == -1) {
            return;
        }
        ReturnInfo returnInfo = returnInfoService.findByReturnCode(returnCode);
        Validate.notNull(returnInfo, "未发现付款凭证对应的退货单信息，请检查!!");
        // Cancelling a voucher whose return is already cancelled is accepted without further
        // checks.
        if (returnInfo.getReturnStatus().intValue() == ReturnStrategyEvent.Cancelled.getEventTarget().intValue()) {
            //已作废情况
            return;
        }
        //退货单状态及付款状态
        int returnStatus = returnInfo.getReturnStatus().intValue();
        int paymentStatus = returnInfo.getPaymentStatus().intValue();
        // With status BeReviewed and payment status 1, the method returns without error, which
        // accepts the cancellation. Past this point the Validate below passes only for BeReceived
        // with payment status 1. Any other combination throws IllegalArgumentException, which
        // propagates to the caller and rolls back the transaction.
        if (returnStatus == ReturnStrategyEvent.BeReviewed.getEventTarget().intValue() && paymentStatus == 1) {
            //原始及未付款状态均可作废
            return;
        }

        //退货单   待   审核、待收货    且支付凭证阶段   未付款     才可以作废
        Validate.isTrue((returnStatus == ReturnStrategyEvent.BeReviewed.getEventTarget().intValue() || returnStatus == ReturnStrategyEvent.BeReceived.getEventTarget().intValue()) && paymentStatus == 1, "当前付款凭证对应的退货单不处于“待审核”、“待退货”状态，或者是因为付款凭证至少已经支付了一部分资金，所以该付款凭证不允许作废，请检查!!");

    }
}

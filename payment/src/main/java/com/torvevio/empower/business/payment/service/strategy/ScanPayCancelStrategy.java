/*
 * Cancels a scan-pay receipt with the external payment service. It sends a signed PayDto that
 * holds only the order number, the tenant code and the cancel business code. When the reply status
 * is 2, it marks the receipt cancelled, saves it and removes its amount from the receivable's
 * pending total. Any other reply status throws with the service's message.
 */
package com.torvevio.empower.business.payment.service.strategy;

import com.alibaba.fastjson.JSONObject;
import com.torvevio.empower.business.common.service.SignService;
import com.torvevio.empower.business.common.util.ResponseModelUtils;
import com.torvevio.empower.business.payment.common.enums.FundsChannelType;
import com.torvevio.empower.business.payment.common.enums.ReceiptStatus;
import com.torvevio.empower.business.payment.dto.PayDto;
import com.torvevio.empower.business.payment.entity.ReceiptInfo;
import com.torvevio.empower.business.payment.feign.PaymentFeignClient;
import com.torvevio.empower.business.payment.repository.ReceiptInfoRepository;
import com.torvevio.empower.business.payment.service.ReceiptCancelStrategy;
import com.torvevio.empower.business.payment.service.ReceivableInfoService;
import com.torvevio.empower.business.payment.vo.PayVo;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.script.context.InvokeParams;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 扫码支付取消支付业务策略类
 *
 */
@Service
public class ScanPayCancelStrategy implements ReceiptCancelStrategy {

    @Autowired
    private ReceiptInfoRepository receiptInfoRepository;
    @Autowired
    private ReceivableInfoService receivableInfoService;
    @Autowired
    private PaymentFeignClient paymentFeignClient;
    @Autowired
    private SignService signService;

    /**
     * Registers this strategy under the scan-pay funds channel value for cancellation.
     */
    @Override
    public Integer getFundsChannel() {
        return FundsChannelType.SANPAY.getValue();
    }

    /**
     * 取消时的内联业务码：扫码支付为42
     */
    protected String getPaymentWay() {
        return "42";
    }

    @Override
    @Transactional
    public InvokeParams handler(ReceiptInfo receiptInfo, InvokeParams params) {
        //初始化PayDto
        PayDto dto = new PayDto();
        // Uses the same tenant-dash-receipt form as the mini-program pay request, for example
        // T1-R9, so the cancel names that same order.
        dto.setOrderNo(StringUtils.join(new String[]{TenantUtils.getTenantCode(), "-", receiptInfo.getReceiptCode()}));
        dto.setTenantCode(TenantUtils.getTenantCode());
        //内联业务码，扫码支付取消
        dto.setPaymentWay(this.getPaymentWay());
        String payInfo = JSONObject.toJSONString(dto);
        String sign = signService.sign(payInfo);
        ResponseModel result = paymentFeignClient.cancel(signService.getCurrentAppId(), sign, payInfo);
        ResponseModelUtils.validSuccess(result);
        PayVo payVo = ResponseModelUtils.getSuccessData(result, PayVo.class);
        // A response without a PayVo fails here with the cancel error message before the status is
        // read.
        Validate.notNull(payVo, "支付取消接口调用失败，请重试！");
        //1,更新支付表单信息
        switch (payVo.getStatus()) {
            // Status 2 is the only reply that changes local data. The receipt is flushed before
            // the receivable's pending amount is reduced by the receipt amount.
            case 2: {
                //修改原应收款的状态为已取消
                receiptInfo.setReceiptStatus(ReceiptStatus.CANNEL.getValue());
                receiptInfo = this.receiptInfoRepository.saveAndFlush(receiptInfo);
                //取消待收款
                this.receivableInfoService.cancelWaitReceive(receiptInfo.getReceivableInfo().getReceivableCode(), receiptInfo.getReceiptAmount());
                break;
            }
            // A RuntimeException thrown here rolls back the @Transactional method, so the receipt
            // keeps its previous status.
            default: {
                //抛出支付取消异常
                throw new RuntimeException(payVo.getMessage());
            }
        }
        return params;
    }

}

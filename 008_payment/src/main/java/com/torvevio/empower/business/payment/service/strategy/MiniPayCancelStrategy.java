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
 * 微信小程序支付取消支付业务策略类
 */
@Service
public class MiniPayCancelStrategy implements ReceiptCancelStrategy {

    @Autowired
    private ReceiptInfoRepository receiptInfoRepository;
    @Autowired
    private ReceivableInfoService receivableInfoService;
    @Autowired
    private PaymentFeignClient paymentFeignClient;
    @Autowired
    private SignService signService;

    @Override
    public Integer getFundsChannel() {
        return FundsChannelType.WECHAYPAY.getValue();
    }

    @Override
    @Transactional
    public InvokeParams handler(ReceiptInfo receiptInfo, InvokeParams params) {
        //初始化PayDto，订单号与支付时一致
        PayDto dto = new PayDto();
        dto.setOrderNo(StringUtils.join(new String[]{TenantUtils.getTenantCode(), "-", receiptInfo.getReceiptCode()}));
        dto.setTenantCode(TenantUtils.getTenantCode());
        //内联业务码，小程序支付
        dto.setPaymentWay(MiniPayStrategy.PAYMENT_WAY);
        String payInfo = JSONObject.toJSONString(dto);
        ResponseModel result = paymentFeignClient.cancel(signService.getCurrentAppId(), signService.sign(payInfo), payInfo);
        ResponseModelUtils.validSuccess(result);
        PayVo payVo = ResponseModelUtils.getSuccessData(result, PayVo.class);
        Validate.notNull(payVo, "支付取消接口调用失败，请重试！");
        // 仅状态2表示已取消，其余状态抛出支付平台的消息
        if (!Integer.valueOf(2).equals(payVo.getStatus())) {
            throw new RuntimeException(payVo.getMessage());
        }
        //修改收款单状态为已取消，并取消待收款
        receiptInfo.setReceiptStatus(ReceiptStatus.CANNEL.getValue());
        receiptInfo = this.receiptInfoRepository.saveAndFlush(receiptInfo);
        this.receivableInfoService.cancelWaitReceive(receiptInfo.getReceivableInfo().getReceivableCode(), receiptInfo.getReceiptAmount());
        return params;
    }
}

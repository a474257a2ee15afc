/*
 * Starts a cash withdrawal from an electronic account on the payment platform. The account's
 * tenant, merchant and user identifiers plus the amount in cents are signed and sent. The
 * platform's transaction serial number comes back to the caller.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.alibaba.fastjson.JSONObject;
import com.torvevio.empower.business.common.service.SignService;
import com.torvevio.empower.business.common.util.ResponseModelUtils;
import com.torvevio.empower.business.payment.entity.ElectronicAccount;
import com.torvevio.empower.business.payment.feign.ExtractCashFeignClient;
import com.torvevio.empower.business.payment.service.ExtractCashDtoService;
import com.torvevio.empower.business.payment.vo.ExtractCashVo;
import com.torvevio.platform.common.controller.model.ResponseModel;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 电子账户提现：向支付平台发起提现（金额单位为分），返回提现流水号，结果由支付平台的划拨通知回传
 */
@Service("ExtractCashDtoServiceImpl")
public class ExtractCashDtoServiceImpl implements ExtractCashDtoService {

    @Autowired
    private ExtractCashFeignClient extractCashFeignClient;
    @Autowired
    private SignService signService;

    @Override
    public ExtractCashVo extractCash(ElectronicAccount electronicAccount, BigDecimal cashAmount) {
        Validate.notNull(electronicAccount, "电子账户不能为空");
        // Null, zero and negative amounts are rejected before any call is made.
        Validate.isTrue(cashAmount != null && cashAmount.compareTo(BigDecimal.ZERO) > 0, "提现金额必须大于0");
        JSONObject cash = new JSONObject();
        cash.put("tenantCode", electronicAccount.getTenantCode());
        cash.put("merchantCode", electronicAccount.getMerchantCode());
        cash.put("userId", electronicAccount.getUserId());
        // Converts yuan to cents and truncates any extra fraction. For example, 12.345 becomes
        // 1234.5 and then 1234, sent as the string "1234".
        cash.put("amount", cashAmount.multiply(new BigDecimal("100")).setScale(0, RoundingMode.DOWN).toString());
        String cashInfo = cash.toJSONString();
        ResponseModel result = extractCashFeignClient.extractCash(signService.getCurrentAppId(), signService.sign(cashInfo), cashInfo);
        ResponseModelUtils.validSuccess(result, "提现接口调用失败，请重试！");
        ExtractCashVo extractCashVo = ResponseModelUtils.getSuccessData(result, ExtractCashVo.class);
        // A success reply with no data, or with no txSN, is still treated as a failure.
        Validate.isTrue(extractCashVo != null && extractCashVo.getTxSN() != null, "提现接口调用失败，请重试！");
        return extractCashVo;
    }
}

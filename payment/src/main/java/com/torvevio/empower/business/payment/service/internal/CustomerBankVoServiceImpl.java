/*
 * Looks up card attributes on the payment platform by card number and returns the response data
 * converted to CustomerBankVo. Nothing is read from or stored in the local database.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.alibaba.fastjson.JSONObject;
import com.torvevio.empower.business.common.service.SignService;
import com.torvevio.empower.business.common.util.ResponseModelUtils;
import com.torvevio.empower.business.payment.feign.BankCardFeignClient;
import com.torvevio.empower.business.payment.service.CustomerBankVoService;
import com.torvevio.empower.business.payment.vo.CustomerBankVo;
import com.torvevio.platform.common.controller.model.ResponseModel;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 银行卡信息查询：按卡号到支付平台查询卡属性
 */
@Service("CustomerBankVoServiceImpl")
public class CustomerBankVoServiceImpl implements CustomerBankVoService {

    @Autowired
    private BankCardFeignClient bankCardFeignClient;
    @Autowired
    private SignService signService;

    @Override
    public CustomerBankVo findByCardNumner(String cardNum) {
        // A blank card number fails here, before any remote call.
        Validate.notBlank(cardNum, "银行卡号不能为空");
        JSONObject param = new JSONObject();
        param.put("cardNumber", cardNum);
        String body = param.toJSONString();
        // The body is a one-field JSON object. It is signed as a whole and sent with the current
        // app id.
        ResponseModel result = bankCardFeignClient.findByCardNumber(signService.getCurrentAppId(), signService.sign(body), body);
        ResponseModelUtils.validSuccess(result, "银行卡信息查询失败");
        return ResponseModelUtils.getSuccessData(result, CustomerBankVo.class);
    }
}

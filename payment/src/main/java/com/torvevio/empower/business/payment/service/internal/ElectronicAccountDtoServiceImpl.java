/*
 * Sends electronic account requests to the payment platform and applies the platform's
 * application-state messages. Each outbound method serializes the account DTO to JSON, optionally
 * adds a validCode field, signs the body with the current app id, and passes appId, signature and
 * body to one Feign endpoint through the private Call interface. cpcnResult then accepts only
 * replies marked as success or processing. handleMq runs the other way: it finds the stored
 * account and hands the message to the AccountApplyStateHandle whose state matches.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvevio.empower.business.common.service.SignService;
import com.torvevio.empower.business.common.util.ResponseModelUtils;
import com.torvevio.empower.business.payment.dto.CpcnResultDto;
import com.torvevio.empower.business.payment.dto.ElectronicAccountDto;
import com.torvevio.empower.business.payment.entity.ElectronicAccount;
import com.torvevio.empower.business.payment.feign.ElectronicAccountFeignClient;
import com.torvevio.empower.business.payment.service.ElectronicAccountDtoService;
import com.torvevio.empower.business.payment.service.ElectronicAccountService;
import com.torvevio.empower.business.payment.service.handle.AccountApplyStateHandle;
import com.torvevio.platform.common.controller.model.ResponseModel;

import java.util.List;

import javax.transaction.Transactional;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 电子账户与支付平台的交互：开户资料、绑卡、签约、安全手机，以及支付平台回传的申请状态
 */
@Service("ElectronicAccountDtoServiceImpl")
public class ElectronicAccountDtoServiceImpl implements ElectronicAccountDtoService {

    @Autowired
    private ElectronicAccountFeignClient electronicAccountFeignClient;
    @Autowired
    private SignService signService;
    @Autowired
    private ElectronicAccountService electronicAccountService;
    /**
     * Optional injection: the field stays null when no AccountApplyStateHandle bean exists, and
     * handleMq checks for that before streaming.
     */
    @Autowired(required = false)
    private List<AccountApplyStateHandle> accountApplyStateHandles;

    @Override
    public void create(ElectronicAccountDto electronicAccountDto) {
        // create and update both go through the tied-card endpoint. Any failure surfaces as an
        // exception from cpcnResult, and the returned result is dropped.
        this.cpcnResult(electronicAccountDto, null, electronicAccountFeignClient::updateForTiedCard);
    }

    @Override
    public void update(ElectronicAccountDto electronicAccountDto) {
        this.cpcnResult(electronicAccountDto, null, electronicAccountFeignClient::updateForTiedCard);
    }

    @Override
    public void updateSecurePhone(ElectronicAccountDto electronicAccountDto) {
        this.cpcnResult(electronicAccountDto, null, electronicAccountFeignClient::updateSecurePhone);
    }

    @Override
    public CpcnResultDto updateForTiedCard(ElectronicAccountDto dto) {
        return this.cpcnResult(dto, null, electronicAccountFeignClient::updateForTiedCard);
    }

    @Override
    public CpcnResultDto handleTiedCard(ElectronicAccountDto dto) {
        return this.cpcnResult(dto, null, electronicAccountFeignClient::handleTiedCard);
    }

    @Override
    @Transactional
    public void handleMq(ElectronicAccountDto dto) {
        Validate.notNull(dto, "电子账户信息不能为空");
        Validate.notNull(dto.getApplyState(), "申请状态不能为空");
        // A non-blank id takes precedence; otherwise the account is looked up by tenant code, so a
        // message that carries only tenantCode still resolves.
        ElectronicAccount account = StringUtils.isNotBlank(dto.getId()) ? electronicAccountService.findById(dto.getId())
                : electronicAccountService.findByTenantCode(dto.getTenantCode());
        Validate.notNull(account, "未找到电子账户");
        // The handle whose getState equals the apply state wins, and if several share a state the
        // first in the injected list is used. No match, or no handles at all, fails with the
        // unsupported-state message.
        AccountApplyStateHandle handle = accountApplyStateHandles == null ? null : accountApplyStateHandles.stream()
                .filter(item -> item.getState() == dto.getApplyState().intValue()).findFirst().orElse(null);
        Validate.notNull(handle, "不支持的申请状态：%s", dto.getApplyState());
        handle.handle(dto, account);
    }

    @Override
    public void sendSignValidCode(ElectronicAccountDto dto, Boolean createElectronicAccount) {
        this.cpcnResult(dto, null, electronicAccountFeignClient::handleSign);
    }

    @Override
    public CpcnResultDto bindBank(ElectronicAccountDto electronicAccountDto, String bankId) {
        // bankId is sent in the body's validCode field.
        return this.cpcnResult(electronicAccountDto, bankId, electronicAccountFeignClient::handleTiedCardVerify);
    }

    @Override
    public CpcnResultDto unbindBank(ElectronicAccountDto transferDto) {
        return this.cpcnResult(transferDto, null, electronicAccountFeignClient::handleUntieCardVerify);
    }

    @Override
    public String findSignUrl(ElectronicAccountDto transferDto, String resource) {
        String body = this.body(transferDto, resource);
        // Unlike cpcnResult, the reply data here is read directly as a String address, with no
        // success or processing check.
        ResponseModel result = electronicAccountFeignClient.findVerifyAddress(signService.getCurrentAppId(), signService.sign(body), body);
        ResponseModelUtils.validSuccess(result, "获取签约地址失败");
        return ResponseModelUtils.getSuccessData(result, String.class);
    }

    /**
     * 报文为电子账户信息，需要验证码（或验证金额）时带上validCode
     */
    private String body(ElectronicAccountDto dto, String validCode) {
        Validate.notNull(dto, "电子账户信息不能为空");
        // toJSON of a bean yields a JSONObject, so the cast holds and extra keys can be added. A
        // null validCode leaves the field out entirely rather than sending it as null.
        JSONObject body = (JSONObject) JSON.toJSON(dto);
        if (validCode != null) {
            body.put("validCode", validCode);
        }
        return body.toJSONString();
    }

    /**
     * 调用支付平台并解析返回的处理结果：处理中或成功时返回结果，失败时抛出支付平台的信息
     */
    private CpcnResultDto cpcnResult(ElectronicAccountDto dto, String validCode, Call call) {
        String body = this.body(dto, validCode);
        // The signature is computed over exactly the body string that is sent, so the body must
        // not change between signing and the call.
        ResponseModel result = call.apply(signService.getCurrentAppId(), signService.sign(body), body);
        ResponseModelUtils.validSuccess(result, "支付平台处理失败");
        CpcnResultDto cpcnResultDto = ResponseModelUtils.getSuccessData(result, CpcnResultDto.class);
        Validate.notNull(cpcnResultDto, "支付平台处理失败");
        // Processing counts as accepted, so callers may get a result whose final outcome arrives
        // later. A blank platform msg falls back to the default text.
        Validate.isTrue(BooleanUtils.isTrue(cpcnResultDto.getSuccess()) || BooleanUtils.isTrue(cpcnResultDto.getProcessing()),
                StringUtils.defaultIfBlank(cpcnResultDto.getMsg(), "支付平台处理失败"));
        return cpcnResultDto;
    }

    /**
     * 支付平台电子账户接口：appId、签名、报文
     */
    private interface Call {
        /**
         * The shape shared by the Feign client methods passed above as method references.
         */
        ResponseModel apply(String appId, String sign, String body);
    }
}

package com.torvevio.empower.business.payment.feign;

import com.torvevio.empower.business.payment.feign.fallback.ElectronicAccountFeignClientFallback;
import com.torvevio.platform.common.controller.model.ResponseModel;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 客户电子账户
 *
 */
@FeignClient(name = "saas-electronicAccount", url = "${saas.baseUrl}", path = "/v1/electronicAccount", fallback =
        ElectronicAccountFeignClientFallback.class)
public interface ElectronicAccountFeignClient {

    /**
     * 用户绑定绑卡时候，处理还行四要素数据
     *
     * @param appId        第三方请求appId
     * @param sign         第三方请求签名
     * @param electronicAccountVerifyParam 客户的银行卡信息
     * @return ResponseModel
     */
    @PatchMapping("handleSign")
    ResponseModel handleSign(
            @RequestParam("appId") String appId,
            @RequestParam("sign") String sign,
            @RequestBody String electronicAccountVerifyParam
    );

    /**
     * 美新签约完成，回调处理
     *
     * @param appId       第三方请求appId
     * @param sign        第三方请求签名
     * @param companySign 客户的银行卡信息
     * @return ResponseModel
     */
    @PatchMapping("handleTiedCardVerify")
    ResponseModel handleTiedCardVerify(
            @RequestParam("appId") String appId,
            @RequestParam("sign") String sign,
            @RequestBody String companySign
    );

    /**
     * 美新解绑验证回调
     *
     * @param appId         第三方请求appId
     * @param sign          第三方请求签名
     * @param cityCompanySign 客户的银行卡信息
     * @return ResponseModel
     */
    @PatchMapping("handleUntieCardVerify")
    ResponseModel handleUntieCardVerify(
            @RequestParam("appId") String appId,
            @RequestParam("sign") String sign,
            @RequestBody String cityCompanySign
    );

    /**
     * 获取结算地址
     *
     * @param appId                             第三方请求appId
     * @param sign                              第三方请求签名
     * @param intoAccountBillSettlementAddressParam 获取访问结算APP的地址信息
     * @return ResponseModel
     */
    @GetMapping("findVerifyAddress")
    ResponseModel findVerifyAddress(
            @RequestParam("appId") String appId,
            @RequestParam("sign") String sign,
            @RequestBody String intoAccountBillSettlementAddressParam
    );

    /**
     * 绑卡更新操作
     *
     * @param appId               第三方请求appId
     * @param sign                第三方请求签名
     * @param electronicAccountParam 电子账户更新操作
     * @return ResponseModel
     */
    @PatchMapping("updateForTiedCard")
    ResponseModel updateForTiedCard(
            @RequestParam("appId") String appId,
            @RequestParam("sign") String sign,
            @RequestBody String electronicAccountParam
    );

    /**
     * 绑定二要素，绑定结果
     *
     * @param appId               第三方请求appId
     * @param sign                第三方请求签名
     * @param electronicAccountParam 电子账户更新操作
     * @return ResponseModel
     */
    @PatchMapping("handleTiedCard")
    ResponseModel handleTiedCard(
            @RequestParam("appId") String appId,
            @RequestParam("sign") String sign,
            @RequestBody String electronicAccountParam
    );

    /**
     * 修改安全手机号
     *
     * @param appId        appId
     * @param sign         签名
     * @param updatePhoneBody 例如，当客户初次没有填写安全手机，则在提交解绑之前，需要填写，此时调用次操作，添加安全手机号到该客户的电子账户
     * @return ResponseModel
     */
    @PatchMapping("/updateSecurePhone")
    ResponseModel updateSecurePhone(
            @RequestParam("appId") String appId,
            @RequestParam("sign") String sign,
            @RequestBody String updatePhoneBody
    );

}

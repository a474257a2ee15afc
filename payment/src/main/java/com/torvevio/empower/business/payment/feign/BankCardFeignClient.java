package com.torvevio.empower.business.payment.feign;

import com.torvevio.empower.business.payment.feign.fallback.BankCardFeignClientFallback;
import com.torvevio.platform.common.controller.model.ResponseModel;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 银行卡远程调用客户端
 *
 */
@FeignClient(name = "saas-bankCard", url = "${saas.baseUrl}", path = "/v1/cardInfo",
        fallback = BankCardFeignClientFallback.class)
public interface BankCardFeignClient {

    /**
     * 根据卡号查询卡属性
     *
     * @param appId                       appId
     * @param sign                        签名
     * @param searchByCardNumberParamBody 搜索参数
     * @return ResponseModel
     */
    @PostMapping("")
    ResponseModel findByCardNumber(
            @RequestParam("appId") String appId,
            @RequestParam("sign") String sign,
            @RequestBody String searchByCardNumberParamBody
    );

    /**
     * 添加到第三方白名单
     *
     * @param appId                 appId
     * @param sign                  签名
     * @param electronicAccountBody 客户电子账户相关信息
     */
    @PostMapping("addToWhiteList")
    ResponseModel addToWhiteList(
            @RequestParam("appId") String appId,
            @RequestParam("sign") String sign,
            @RequestBody String electronicAccountBody
    );

    /**
     * 移除到第三方白名单
     *
     * @param appId              appId
     * @param sign               签名
     * @param electronicAccountBody 客户电子账户相关信息
     */
    @PostMapping("removeFromWhiteList")
    ResponseModel removeFromWhiteList(
            @RequestParam("appId") String appId,
            @RequestParam("sign") String sign,
            @RequestBody String electronicAccountBody
    );
}

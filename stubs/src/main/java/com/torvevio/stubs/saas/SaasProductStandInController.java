package com.torvevio.stubs.saas;

import com.torvevio.platform.common.controller.model.ResponseModel;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the SaaS platform's product library (an outside server), served under
 * /stubs/saas/v1/product: it keeps the products it is given (POST, keyed by barCode) and answers a
 * signed lookup by bar code from what it holds; an unknown bar code or a request without appId and
 * sign is refused.
 */
@RestController
@RequestMapping("/stubs/saas/v1/product")
public class SaasProductStandInController {

    private final Map<String, Map<String, Object>> products = new ConcurrentHashMap<>();

    @PostMapping("")
    public ResponseModel add(@RequestBody Map<String, Object> product) {
        Object barCode = product.get("barCode");
        if (barCode == null || StringUtils.isBlank(barCode.toString())) {
            return new ResponseModel(false, null, "条形码不能为空");
        }
        products.put(barCode.toString(), new LinkedHashMap<>(product));
        return new ResponseModel(true, product, null);
    }

    @GetMapping("findByBarCode")
    public ResponseModel findByBarCode(@RequestParam(value = "appId", required = false) String appId,
                                       @RequestParam(value = "sign", required = false) String sign,
                                       @RequestParam("barCode") String barCode) {
        if (StringUtils.isAnyBlank(appId, sign)) {
            return new ResponseModel(false, null, "缺少应用编号或签名");
        }
        Map<String, Object> product = products.get(barCode);
        if (product == null) {
            return new ResponseModel(false, null, "商品库中没有条形码为" + barCode + "的商品");
        }
        return new ResponseModel(true, product, null);
    }
}

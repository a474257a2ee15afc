package com.torvevio.empower.business.common.service.internal;

import com.torvevio.empower.business.common.service.SignService;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 以HmacSHA256和应用密钥（saas.appSecret）对报文签名，应用编号取自saas.appId
 */
@Service
public class SignServiceImpl implements SignService {

    @Value("${saas.appId:}")
    private String appId;

    @Value("${saas.appSecret:}")
    private String appSecret;

    @Override
    public String sign(String payload) {
        Validate.notBlank(appSecret, "未配置应用密钥，无法签名");
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(appSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Hex.encodeHexString(mac.doFinal(payload == null ? new byte[0] : payload.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException("签名失败：" + e.getMessage(), e);
        }
    }

    @Override
    public String getCurrentAppId() {
        return appId;
    }
}

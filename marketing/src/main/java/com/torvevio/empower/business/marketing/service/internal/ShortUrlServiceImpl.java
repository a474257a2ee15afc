/*
 * Turns a page URL into mini-program short links by calling a signed HTTP API. createShortUrl
 * gathers the request parameters in one sorted map. getStringToSign joins them after a fixed
 * method, host and path prefix, and sign turns that string into a Base64 HMAC-SHA1 signature made
 * with the configured secret key. getUrl then builds the request URL from the same map with
 * URL-encoded values, so the parameters sent match those signed, apart from Signature.
 */
package com.torvevio.empower.business.marketing.service.internal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvevio.empower.business.marketing.config.ShortUrlProperties;
import com.torvevio.empower.business.marketing.service.ShortUrlService;
import com.torvevio.empower.business.marketing.vo.CreateShortUrlRespVo;
import com.torvevio.empower.business.marketing.vo.CreateShortUrlVo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.bind.DatatypeConverter;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class ShortUrlServiceImpl implements ShortUrlService {

    @Autowired
    private RestTemplate restTemplate;
    @Autowired
    private ShortUrlProperties shortUrlProperties;

    private static final String CHARSET = "UTF-8";

    /**
     * Builds a signed GET request from the configured credentials and the page URL, calls the
     * service and copies RequestId and the link fields into the result. Any exception on the way
     * is rethrown as an unchecked exception, so the caller never gets a partial result.
     */
    public CreateShortUrlRespVo createShortUrl(CreateShortUrlVo createShortUrlVo) {
        CreateShortUrlRespVo createShortUrlRespVo = new CreateShortUrlRespVo();
        try {
            // Integer division keeps whole seconds and drops the milliseconds, so 5999 ms gives 5.
            Long time = System.currentTimeMillis()/1000;
            // Sorted keys give the dictionary order the signature needs. Every value must be
            // non-null because both joins call toString on it.
            TreeMap<String, Object> params = new TreeMap<String, Object>();
            params.put("Action", shortUrlProperties.getAction());
            params.put("License", shortUrlProperties.getLicense());
            params.put("WxAppId", shortUrlProperties.getWxAppId());
            params.put("PageUrl", createShortUrlVo.getPageUrl());
            params.put("MiddlePageId", "1");
            params.put("Name", "name1");
            params.put("Version", shortUrlProperties.getVersion());
            params.put("Timestamp", time.toString());
            params.put("Nonce", 1);
            params.put("SecretId", shortUrlProperties.getSecretId());

            String stringToSign = getStringToSign(params);
            String sign = sign(stringToSign, shortUrlProperties.getSecretKey(), "HmacSHA1");
            // Signature is added only after signing, so it is not part of the signed string; in
            // the URL it sorts between SecretId and Timestamp.
            params.put("Signature", sign);

            String url = getUrl(params);
            ResponseEntity<String> forEntity = restTemplate.getForEntity(url, String.class);
            Validate.isTrue(forEntity.getStatusCode().value() == 200, "调用转换短链接接口失败");
            // A body without Response or RequestId throws NullPointerException below, which the
            // catch wraps like any other failure.
            JSONObject jsonObject=JSON.parseObject(forEntity.getBody());
            JSONObject response = jsonObject.getJSONObject("Response");
            createShortUrlRespVo.setRequestId(response.get("RequestId").toString());
            JSONObject data = response.getJSONObject("Data");
            // Each link is copied only if present, so one may stay unset while the other is
            // filled.
            if (null!=data) {
                Object miniProgramUrl = data.get("MiniProgramUrl");
                Object miniProgramHttpUrl = data.get("MiniProgramHttpUrl");
                if (null!=miniProgramUrl) {
                    createShortUrlRespVo.setMiniProgramUrl(miniProgramUrl.toString());
                }
                if (null!=miniProgramHttpUrl) {
                    createShortUrlRespVo.setMiniProgramHttpUrl(miniProgramHttpUrl.toString());
                }
            }else{
                //接口调用错误
                Validate.isTrue(false, "调用转换短链接接口错误,内容为"+response.getJSONObject("Error"));
            }

        } catch (Exception e) {
            // The Validate failures thrown inside the try end here too, so callers see one
            // exception type with the original failure as its cause.
            throw new IllegalStateException("调用转换短链接接口失败", e);
        }
        return createShortUrlRespVo;
    }


    /**
     * For HmacSHA1 the 20-byte digest becomes a 28-character Base64 string.
     */
    private String sign(String text, String key, String method) throws Exception {
        Mac mac = Mac.getInstance(method);
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(CHARSET), mac.getAlgorithm());
        mac.init(secretKeySpec);
        byte[] hash = mac.doFinal(text.getBytes(CHARSET));
        return DatatypeConverter.printBase64Binary(hash);
    }

    /**
     * Values are joined unencoded, so the signature covers raw values while the request carries
     * encoded ones.
     */
    private String getStringToSign(TreeMap<String, Object> params) {
        StringBuilder s2s = new StringBuilder("GETzj.tencentcloudapi.com/?");
        // 签名时要求对参数进行字典排序，此处用TreeMap保证顺序
        for (String k : params.keySet()) {
            s2s.append(k).append("=").append(params.get(k).toString()).append("&");
        }
        // Drops the trailing separator: "A=1&B=2&" becomes "A=1&B=2".
        return s2s.toString().substring(0, s2s.length() - 1);
    }

    /**
     * URLEncoder uses form encoding, so a PageUrl of "a b/c" is sent as "a+b%2Fc".
     */
    private String getUrl(TreeMap<String, Object> params) throws UnsupportedEncodingException {
        StringBuilder url = new StringBuilder(shortUrlProperties.getUrl()).append("?");
        for (String k : params.keySet()) {
            // 需要对请求串进行urlencode，由于key都是英文字母，故此处仅对其value进行urlencode
            url.append(k).append("=").append(URLEncoder.encode(params.get(k).toString(), CHARSET)).append("&");
        }
        return url.toString().substring(0, url.length() - 1);
    }

}

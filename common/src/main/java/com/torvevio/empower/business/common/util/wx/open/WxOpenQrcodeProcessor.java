/*
 * Builds JSON request bodies for the WeChat mini-program QR code and code endpoints and returns
 * the image bytes. Each public create method checks its arguments, fills a map of API fields and
 * passes it with an endpoint URL template to createQrcodeOnExecute. That method puts the
 * access-token lookup from WxOpenServiceProvision inside the request supplier, so the token is
 * read at send time. It checks error replies in the response handler. Sending, the status check
 * and the timeouts come from the injected WxOpenHttpExecute.
 */
package com.torvevio.empower.business.common.util.wx.open;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 微信二维码服务
 * </p>
 *
 */
public class WxOpenQrcodeProcessor {

    private static final Logger LOGGER = LoggerFactory.getLogger(WxOpenQrcodeProcessor.class);
    private final WxOpenHttpExecute wxOpenHttpExecutor;
    private final WxOpenServiceProvision wxOpenServiceProvision;

    /**
     * Package-private, so instances are created from within this package; both collaborators are
     * stored as given.
     */
    WxOpenQrcodeProcessor(WxOpenServiceProvision wxOpenServiceProvision, WxOpenHttpExecute wxOpenHttpExecutor) {
        this.wxOpenServiceProvision = wxOpenServiceProvision;
        this.wxOpenHttpExecutor = wxOpenHttpExecutor;
    }

    /**
     * <p>
     * 生成二维码图片，使用默认宽度430
     * </p>
     */
    public byte[] createQrcode(String path) {
        Validate.notBlank(path, "获取第三方小程序二维码时,小程序跳转路径不能为空！");
        // Delegates with a width of 430 px, which lies inside the 280 to 1280 range checked below.
        return this.createQrcode(path, 430);
    }

    /**
     * <p>
     * 生成二维码图片，可以指定尺寸
     * </p>
     */
    public byte[] createQrcode(String path, Integer width) {
        Validate.notBlank(path, "获取第三方小程序二维码图片时，跳转路径不能为空！！！");
        Validate.isTrue(path.length() <= 128, "小程序页面路径: %s , 超出最大长度不能超过 128 字节！！！",
                path);

        Validate.notNull(width, "获取第三方小程序二维码图片时，图片大小不能为空！！！");
        // Both bounds are inclusive: 280 and 1280 pass, 279 and 1281 fail.
        Validate.isTrue(width >= 280 && width <= 1280, "二维码的宽度 %s 超出限制：最小 280px，最大 1280px！！！", width);

        HashMap<Object, Object> dataMap = new HashMap<>();
        dataMap.put("path", path);
        dataMap.put("width", width);
        return createQrcodeOnExecute(
                "https://api.weixin.qq.com/cgi-bin/wxaapp/createwxaqrcode?access_token=%s", dataMap);
    }

    /**
     * 获取小程序码
     * 适合需要的码数量极多的业务场景。通过该接口生成的小程序码，永久有效，数量暂无限制
     */
    public byte[] createWxaCodeUnlimitBytes(String scene, String page, Integer width) {
        // Defaults are no auto color, color components 0 and no transparent background; since
        // autoColor is false, line_color is never added.
        return createWxaCodeUnlimitBytes(scene, page, width, false, 0, 0, 0, false);
    }

    /**
     * 获取小程序码
     * 适合需要的码数量极多的业务场景。通过该接口生成的小程序码，永久有效，数量暂无限制
     */
    public byte[] createWxaCodeUnlimitBytes(String scene, String page, Integer width, boolean autoColor, Integer r, Integer g, Integer b, boolean isHyaline) {
        // A blank page passes and is sent as given; only a non-blank page starting with a slash
        // fails, e.g. "pages/index" passes but "/pages/index" throws.
        Validate.isTrue( StringUtils.isBlank(page) || !page.startsWith("/"), "路径:【%s】根路径前不要填加 /", page);
        Validate.notBlank(scene, "请求 scene 参数不能为空");
        HashMap<Object, Object> dataMap = new HashMap<>();
        dataMap.put("scene", scene);
        dataMap.put("page", page);
        // No range check is made on width here, unlike createQrcode.
        dataMap.put("width", width);
        dataMap.put("auto_color", autoColor);
        dataMap.put("is_hyaline", isHyaline);

        // line_color is sent only when autoColor is true and r, g and b are all non-null; e.g.
        // autoColor true with b null sends auto_color without line_color.
        if (autoColor && Objects.nonNull(r) && Objects.nonNull(g) && Objects.nonNull(b)) {
            dataMap.put("line_color", ImmutableMap.of("r", r, "g", g, "b", b));
        }

        return createQrcodeOnExecute(
                "https://api.weixin.qq.com/wxa/getwxacodeunlimit?access_token=%s", dataMap);
    }

    /**
     * 获取小程序码
     * 适用于需要的码数量较少的业务场景。通过该接口生成的小程序码，永久有效，有数量限制
     */
    public byte[] createWxaCodeBytes(String page, Integer width) {
        return createWxaCodeBytes(page, width, false, 0, 0, 0, false);
    }

    /**
     * 获取小程序码
     * 适用于需要的码数量较少的业务场景。通过该接口生成的小程序码，永久有效，有数量限制
     */
    public byte[] createWxaCodeBytes(String page, Integer width, boolean autoColor, Integer r, Integer g, Integer b, boolean isHyaline) {
        // Same page rule as the unlimited variant, but the page goes under the path key and no
        // scene is required.
        Validate.isTrue( StringUtils.isBlank(page) || !page.startsWith("/"), "路径:【%s】根路径前不要填加 /", page);
        HashMap<Object, Object> dataMap = new HashMap<>();
        dataMap.put("path", page);
        dataMap.put("width", width);
        dataMap.put("auto_color", autoColor);
        dataMap.put("is_hyaline", isHyaline);

        if (autoColor && Objects.nonNull(r) && Objects.nonNull(g) && Objects.nonNull(b)) {
            dataMap.put("line_color", ImmutableMap.of("r", r, "g", g, "b", b));
        }

        return createQrcodeOnExecute(
                "https://api.weixin.qq.com/wxa/getwxacode?access_token=%s", dataMap);
    }

    /**
     * <p>
     * 执行二维码生成服务请求
     * </p>
     */
    public byte[] createQrcodeOnExecute(String url, HashMap<Object, Object> dataMap) {
        Supplier<HttpRequestBase> request = () -> {
            WxOpenInfo wxOpenInfo = wxOpenServiceProvision.getWxOpenInfo();
            Validate.notNull(wxOpenInfo, "未找到第三方小程序配置信息！");
            Validate.notBlank(wxOpenInfo.getAuthorizerAccessToken(), "调用第三方小程序授权token为返回的授权小程序AccessToken信息空");

            // The template's single %s is filled with the authorizer access token, which ends up
            // in the query string.
            String urlToken = String.format(url, wxOpenInfo.getAuthorizerAccessToken());
            HttpPost httpPost = new HttpPost(urlToken);
            httpPost.setHeader("Content-Type", ContentType.APPLICATION_JSON.toString());

            // The map is serialized with fastjson and sent as UTF-8 text.
            httpPost.setEntity(new StringEntity(JSONObject.toJSONString(dataMap), "UTF-8"));
            return httpPost;
        };
        Function<CloseableHttpResponse, byte[]> response = httpResponse -> {
            try (InputStream inputStream = httpResponse.getEntity().getContent()){
                // A JSON reply is checked for errors instead of being taken as an image. The
                // content-type header must start with the application/json mime type, ignoring
                // case and any charset.
                if(httpResponse.getEntity().getContentType() != null && StringUtils.startsWithIgnoreCase(httpResponse.getEntity().getContentType().getValue(), ContentType.APPLICATION_JSON.getMimeType())) {
                    // The body is read as a string; a blank body or an errcode of 0 passes, and
                    // any other errcode fails Validate with the raw reply in the message.
                    String responseStr = EntityUtils.toString(httpResponse.getEntity());
                    Validate.isTrue(StringUtils.isBlank(responseStr) || Objects.equals(JSONObject.parseObject(responseStr).get("errcode"), 0), "获取第三方小程序二维码图片失败：【%s】", responseStr);
                }

                // The bytes read from the entity stream are returned as the image.
                return IOUtils.toByteArray(inputStream);
            } catch (IOException e) {
                LOGGER.error(e.getMessage(), e);
                throw new UncheckedIOException(e);
            }
        };

        // The supplier and handler run only inside doExecute, so a missing token and an error
        // reply both surface from this call.
        return wxOpenHttpExecutor.doExecute(request, response);
    }
}

package com.torvevio.empower.business.common.util.wx.open;

import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * <p>
 * 微信第三方Http接口处理
 * </p>
 *
 */
public interface WxOpenHttpExecute {

    /**
     * http请求执行
     * @param request  请求构造
     * @param response 响应处理
     * @param <R>      处理结果类型
     * @return 响应处理结果
     */
    <R> R doExecute(Supplier<HttpRequestBase> request, Function<CloseableHttpResponse, R> response);
}

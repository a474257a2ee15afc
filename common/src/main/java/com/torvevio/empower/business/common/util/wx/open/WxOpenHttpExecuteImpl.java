/*
 * Runs one HTTP request from a Supplier given by the caller and hands the response to a Function
 * also given by the caller, using a new client for each call. A status other than 200 becomes an
 * exception before the handler runs, and IO failures are logged and rethrown unchecked.
 */
package com.torvevio.empower.business.common.util.wx.open;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WxOpenHttpExecuteImpl implements WxOpenHttpExecute{
    private static final Logger LOGGER = LoggerFactory.getLogger(WxOpenHttpExecuteImpl.class);

    public WxOpenHttpExecuteImpl() {
    }

    @Override
    public <R> R doExecute(Supplier<HttpRequestBase> request, Function<CloseableHttpResponse, R> response) {
        HttpRequestBase httpRequestBase = request.get();

        // All three timeouts are 12000 ms, i.e. 12 seconds, and replace any config the supplier
        // set on the request.
        RequestConfig requestConfig = RequestConfig
                .custom()
                .setConnectionRequestTimeout(12000)
                .setConnectTimeout(12000)
                .setSocketTimeout(12000)
                .build();
        httpRequestBase.setConfig(requestConfig);
        try (CloseableHttpClient httpClient = HttpClientBuilder
                        .create()
                        .build();
                CloseableHttpResponse httpResponse = httpClient.execute(httpRequestBase)
                        ) {

            if (!Objects.equals(HttpStatus.SC_OK, httpResponse.getStatusLine().getStatusCode())) {
                throw new HttpResponseException(httpResponse.getStatusLine().getStatusCode(), "调用失败，返回状态码: " + httpResponse.getStatusLine().getStatusCode());
            }
            // The handler runs inside the try-with-resources, so it must finish reading the
            // response before the client and response are closed.
            return response.apply(httpResponse);
        } catch (IOException e) {
            // HttpResponseException is an IOException, so a non-200 status also lands here and
            // reaches the caller as an UncheckedIOException.
            LOGGER.error(e.getMessage(), e);
            throw new UncheckedIOException(e);
        }
    }

}

/*
 * NoticeFeign fallback: instead of returning responses it throws an IllegalArgumentException
 * asking the caller to contact an administrator.
 */
package com.torvevio.empower.open.client.feign;

import com.torvevio.open.common.http.HttpResponse;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class NoticeFeignFallback implements NoticeFeign {

    @Override
    public List<HttpResponse> noticeServer(String data) {
        throw new IllegalArgumentException(String.format("调用开放平台接口失败，请联系管理员"));
    }

}

package com.torvevio.empower.open.client.feign;

import com.torvevio.open.common.http.HttpResponse;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 消息通知Api
 *
 */
@FeignClient(url = "${open-platform.url:''}", value = "open-server", fallback = NoticeFeignFallback.class)
public interface NoticeFeign {
    /**
     * 通知平台接口
     */
    @RequestMapping(value = "/v1/noticeController/", method = RequestMethod.POST)
    List<HttpResponse> noticeServer(@RequestParam("data") String data);

}

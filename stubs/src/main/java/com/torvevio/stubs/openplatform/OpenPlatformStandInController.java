package com.torvevio.stubs.openplatform;

import com.torvevio.open.common.dto.NoticeDto;
import com.torvevio.open.common.http.HttpResponse;
import com.torvevio.open.common.utils.JsonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the open platform's notice server (an outside server), served under
 * /stubs/open-platform: it keeps each notice it is given, and answers one response per channel;
 * a channel it does not serve ("sms", "mail", "wechat" are served) gets a failure.
 */
@RestController
@RequestMapping("/stubs/open-platform")
public class OpenPlatformStandInController {

    private static final List<String> CHANNELS = List.of("sms", "mail", "wechat");

    private final Map<String, NoticeDto> notices = new ConcurrentHashMap<>();

    @PostMapping("/v1/noticeController/")
    public List<HttpResponse> noticeServer(@RequestParam("data") String data) {
        NoticeDto notice = JsonUtils.json2Obj(data, NoticeDto.class);
        List<HttpResponse> responses = new ArrayList<>();
        for (String channel : notice.getChannels()) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("requestId", UUID.randomUUID().toString());
            if (CHANNELS.contains(channel)) {
                String noticeId = UUID.randomUUID().toString();
                notices.put(noticeId, notice);
                body.put("code", "SUCCESS");
                body.put("msg", "通知已受理");
                body.put("data", noticeId);
                body.put("traceId", UUID.randomUUID().toString());
            } else {
                body.put("code", "CHANNEL_NOT_SUPPORTED");
                body.put("msg", "通知渠道不存在");
                body.put("errorMsg", "不支持的通知渠道：" + channel);
            }
            HttpResponse response = new HttpResponse();
            response.setChannel(channel);
            response.setResponse(JsonUtils.obj2JsonString(body));
            responses.add(response);
        }
        return responses;
    }
}

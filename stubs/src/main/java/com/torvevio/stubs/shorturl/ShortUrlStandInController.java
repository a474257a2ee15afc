package com.torvevio.stubs.shorturl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

/**
 * Stand-in for the cloud API that makes mini-program short links (an outside server), served under
 * /stubs/short-url. A signed GET (query parameters Action, WxAppId, PageUrl, Name, SecretId,
 * Signature, ...) makes a new link for PageUrl, keeps it and answers
 * {"Response": {"RequestId", "Data": {"MiniProgramUrl", "MiniProgramHttpUrl"}}}; a request without
 * SecretId, Signature, WxAppId or PageUrl answers {"Response": {"RequestId", "Error": {"Code",
 * "Message"}}}. GET links lists the links it holds, GET s/{code} one link.
 */
@RestController
@RequestMapping("/stubs/short-url")
public class ShortUrlStandInController {

    private final Map<String, Map<String, Object>> links = new ConcurrentHashMap<>();

    @GetMapping({"", "/"})
    public Map<String, Object> generate(@RequestParam Map<String, String> params) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("RequestId", UUID.randomUUID().toString());
        for (String required : List.of("SecretId", "Signature", "WxAppId", "PageUrl")) {
            if (StringUtils.isBlank(params.get(required))) {
                Map<String, Object> error = new LinkedHashMap<>();
                error.put("Code", "MissingParameter");
                error.put("Message", "缺少参数：" + required);
                response.put("Error", error);
                return Map.of("Response", response);
            }
        }
        String code = RandomStringUtils.randomAlphanumeric(8);
        Map<String, Object> link = new LinkedHashMap<>();
        link.put("code", code);
        link.put("wxAppId", params.get("WxAppId"));
        link.put("pageUrl", params.get("PageUrl"));
        link.put("name", params.get("Name"));
        link.put("MiniProgramUrl", "weixin://dl/business/?t=" + code);
        link.put("MiniProgramHttpUrl", ServletUriComponentsBuilder.fromCurrentContextPath()
            .path("/stubs/short-url/s/").path(code).toUriString());
        links.put(code, link);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("MiniProgramUrl", link.get("MiniProgramUrl"));
        data.put("MiniProgramHttpUrl", link.get("MiniProgramHttpUrl"));
        response.put("Data", data);
        return Map.of("Response", response);
    }

    @GetMapping("links")
    public List<Map<String, Object>> links() {
        return new ArrayList<>(links.values());
    }

    @GetMapping("s/{code}")
    public Map<String, Object> link(@PathVariable("code") String code) {
        return links.get(code);
    }
}

/*
 * Converts the open platform's raw HTTP responses into ResultVo objects, one per response,
 * deciding success from the JSON body's code field.
 */
package com.torvevio.empower.open.client.utils;

import com.torvevio.open.common.http.HttpResponse;
import com.torvevio.open.common.utils.JsonUtils;
import com.torvevio.open.common.vo.ResultVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

public class ResultVoUtil {
    public static List<ResultVo> generateResults(List<HttpResponse> list) {
        List<ResultVo> vos = new ArrayList<>();
        // Null or empty input yields a fixed-size empty list.
        if (CollectionUtils.isEmpty(list)) {
            return Arrays.asList();
        }
        for (HttpResponse response : list) {
            String code = null;
            // Each body must parse to a JSON object; its code must be a string or the cast fails.
            Map<String, Object> result = (Map) JsonUtils.json2Obj(response.getResponse(), Map.class);
            if (result.containsKey("code")) {
                code = (String) result.get("code");
            }
            // Case-insensitive, so "SUCCESS" or "success" both count; a missing code stays null
            // and becomes a failure.
            if ("Success".equalsIgnoreCase(code)) {
                vos.add(ResultVo.SUCCESS(result.get("data"), (String) result.get("msg"), (String) result.get("traceId"), (String) result.get("requestId"), response.getChannel()));
            } else {
                vos.add(ResultVo.FAILURE((String) result.get("code"), (String) result.get("msg"), (String) result.get("errorMsg"), (String) result.get("requestId"), response.getChannel()));
            }
        }
        return vos;
    }
}

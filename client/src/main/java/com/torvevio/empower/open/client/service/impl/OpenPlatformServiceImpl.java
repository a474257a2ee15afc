/*
 * Sends a NoticeDto to the open platform: it validates it, serializes it to JSON, posts it through
 * NoticeFeign and maps each raw HttpResponse into a ResultVo. Invalid input never reaches the
 * network.
 */
package com.torvevio.empower.open.client.service.impl;

import com.torvevio.empower.open.client.feign.NoticeFeign;
import com.torvevio.empower.open.client.service.OpenPlatformService;
import com.torvevio.empower.open.client.utils.ResultVoUtil;
import com.torvevio.empower.open.client.utils.ValidateUtil;
import com.torvevio.open.common.dto.NoticeDto;
import com.torvevio.open.common.http.HttpResponse;
import com.torvevio.open.common.utils.JsonUtils;
import com.torvevio.open.common.vo.ResultVo;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;

public class OpenPlatformServiceImpl implements OpenPlatformService {

    private static final Logger log = LoggerFactory.getLogger(OpenPlatformServiceImpl.class);

    @Autowired
    private NoticeFeign noticeApi;

    /**
     * 通知开放平台接口
     */
    @Override
    public List<ResultVo> noticeServer(NoticeDto data) {
        List<String> validate = ValidateUtil.validate(data);
        log.info("数据验证结果: {}", validate.toString());
        // Any validation message short-circuits into a single VERIFICATION_FAILED result whose
        // message is the list's text, such as [a, b].
        if (!CollectionUtils.isEmpty(validate)) {
            return Arrays.asList(ResultVo.FAILURE("VERIFICATION_FAILED", null, validate.toString(), null));
        }
        // The whole DTO travels as JSON in the data request parameter.
        List<HttpResponse> responses = noticeApi.noticeServer(JsonUtils.obj2JsonString(data));
        List<ResultVo> vos = ResultVoUtil.generateResults(responses);
        log.info("数据返回结果为:{}", vos.toString());
        return vos;
    }

}

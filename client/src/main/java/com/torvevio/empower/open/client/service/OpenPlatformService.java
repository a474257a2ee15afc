/*
 * Contract for sending a NoticeDto to the open platform and getting back per-response results.
 */
package com.torvevio.empower.open.client.service;

import com.torvevio.open.common.dto.NoticeDto;
import com.torvevio.open.common.vo.ResultVo;

import java.util.List;

public interface OpenPlatformService {

    /**
     * 通知开放平台接口
     */
    List<ResultVo> noticeServer(NoticeDto data);

}

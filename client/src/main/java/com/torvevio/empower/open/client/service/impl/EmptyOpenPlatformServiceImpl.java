/*
 * No-op OpenPlatformService used when the open platform is not enabled; it only logs that no
 * address is configured.
 */
package com.torvevio.empower.open.client.service.impl;

import com.torvevio.empower.open.client.service.OpenPlatformService;
import com.torvevio.open.common.dto.NoticeDto;
import com.torvevio.open.common.vo.ResultVo;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmptyOpenPlatformServiceImpl implements OpenPlatformService {

    private static final Logger log = LoggerFactory.getLogger(EmptyOpenPlatformServiceImpl.class);

    @Override
    public List<ResultVo> noticeServer(NoticeDto data) {
        log.info("由于未配置开放平台地址，所以使用了空调用");
        // Returns null, not an empty list, so callers must null-check.
        return null;
    }
}

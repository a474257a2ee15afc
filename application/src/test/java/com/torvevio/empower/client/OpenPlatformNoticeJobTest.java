/*
 * Calls the open-platform notice client as the program wires it and checks the per-channel results
 * it returns.
 */
package com.torvevio.empower.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevio.empower.JobTestBase;
import com.torvevio.empower.open.client.service.OpenPlatformService;
import com.torvevio.open.common.dto.NoticeDto;
import com.torvevio.open.common.vo.ResultVo;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** The open-platform notice client, as the program wires it (open-platform.enabled=true, stand-in server). */
class OpenPlatformNoticeJobTest extends JobTestBase {

    @Autowired
    private OpenPlatformService openPlatformService;

    /**
     * Builds an order notice with the given content, to be sent over the given channels in order.
     */
    private static NoticeDto notice(String content, String... channels) {
        NoticeDto notice = new NoticeDto();
        notice.setNoticeType("ORDER");
        notice.setContent(content);
        notice.setChannels(List.of(channels));
        return notice;
    }

    @Test
    void noticeReachesTheOpenPlatformAndEachChannelAnswers() {
        // Two channels give two results in channel order: sms succeeds with data, while fax is
        // refused with CHANNEL_NOT_SUPPORTED.
        List<ResultVo> results = openPlatformService.noticeServer(notice("订单已发货", "sms", "fax"));

        assertEquals(2, results.size());
        assertTrue(results.get(0).isSuccess());
        assertEquals("sms", results.get(0).getChannel());
        assertFalse(results.get(0).getData().toString().isEmpty());
        assertFalse(results.get(1).isSuccess());
        assertEquals("CHANNEL_NOT_SUPPORTED", results.get(1).getCode());
    }

    @Test
    void invalidNoticeIsRefusedBeforeTheCall() {
        // Blank content yields a single VERIFICATION_FAILED result whose message says the notice
        // content must not be empty.
        List<ResultVo> results = openPlatformService.noticeServer(notice(" ", "sms"));

        assertEquals(1, results.size());
        assertEquals("VERIFICATION_FAILED", results.get(0).getCode());
        assertTrue(results.get(0).getErrorMsg().contains("通知内容不能为空"));
    }
}

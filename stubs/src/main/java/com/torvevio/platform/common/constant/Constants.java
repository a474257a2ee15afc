package com.torvevio.platform.common.constant;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;

/**
 * Stand-in for the platform's constants.
 */
public final class Constants {
    /** 默认分页：第一页，每页50条 */
    public static final Pageable DEFAULT_PAGEABLE = PageRequest.of(0, 50);

    private Constants() {
    }
}

/*
 * Checks a notice against its bean validation constraints and answers the messages of the failed
 * constraints.
 */
package com.torvevio.empower.open.client.utils;

import com.torvevio.open.common.dto.NoticeDto;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.validation.Validation;
import javax.validation.Validator;

/**
 * 通知数据校验工具
 */
public class ValidateUtil {

    /**
     * A validator built once from the default factory and shared by all calls.
     */
    private static final Validator VALIDATOR = Validation.buildDefaultValidatorFactory().getValidator();

    /**
     * 校验通知数据，返回校验不通过的信息（全部通过时为空集合）
     */
    public static List<String> validate(NoticeDto data) {
        // A null notice is answered with a single message instead of being handed to the
        // validator.
        if (data == null) {
            return Collections.singletonList("通知数据不能为空");
        }
        // The messages are sorted, so the order of the returned list does not depend on the order
        // in which violations come back.
        return VALIDATOR.validate(data).stream().map(v -> v.getMessage()).sorted().collect(Collectors.toList());
    }
}

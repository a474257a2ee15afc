package com.torvevio.platform.common.service;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.redisson.Redisson;
import org.redisson.api.RAtomicLong;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's code generator: prefix, a zero-padded Redis counter (starting after
 * the given initial value) and an optional suffix.
 */
@Service
public class CodeGeneratorService {

    @Autowired
    private Redisson redisson;

    public String generate(String key, String prefix, String suffix, long initial, int length) {
        return generate(key, prefix, suffix, initial, length, 0L, null);
    }

    public String generate(String key, String prefix, String suffix, long initial, int length, long timeToLive, TimeUnit unit) {
        RAtomicLong counter = redisson.getAtomicLong(key);
        long value = counter.incrementAndGet();
        if (value < initial) {
            counter.set(initial);
            value = initial;
        }
        if (unit != null && timeToLive > 0) {
            counter.expire(java.time.Duration.ofMillis(unit.toMillis(timeToLive)));
        }
        return StringUtils.defaultString(prefix) + StringUtils.leftPad(String.valueOf(value), length, '0') + StringUtils.defaultString(suffix);
    }
}

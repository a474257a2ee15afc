package com.torvevio.platform.common.service.redis;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.redisson.Redisson;
import org.redisson.api.RAtomicLong;
import org.redisson.api.RLock;
import org.redisson.api.RMapCache;
import org.redisson.client.codec.StringCodec;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's Redis helper on Redisson: distributed locks, zero-padded counters
 * with an optional time to live, and short-lived codes kept as hash fields with a time to live.
 */
@Service
public class RedisMutexService {

    @Autowired
    private Redisson redisson;

    public long getAndIncrement(String key, long step) {
        return redisson.getAtomicLong(key).addAndGet(step);
    }

    public String getAndIncrement(String key, long step, int length) {
        return StringUtils.leftPad(String.valueOf(getAndIncrement(key, step)), length, '0');
    }

    public String getAndIncrement(String key, long step, int length, long timeToLive, TimeUnit unit) {
        RAtomicLong atomicLong = redisson.getAtomicLong(key);
        long value = atomicLong.addAndGet(step);
        atomicLong.expire(java.time.Duration.ofMillis(unit.toMillis(timeToLive)));
        return StringUtils.leftPad(String.valueOf(value), length, '0');
    }

    public boolean tryLock(String key, TimeUnit unit, int waitTime) {
        try {
            return redisson.getLock(key).tryLock(waitTime, unit);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    public boolean tryLock(String key, TimeUnit unit, int waitTime, int leaseTime) {
        try {
            return redisson.getLock(key).tryLock(waitTime, leaseTime, unit);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    public void lock(String key) {
        redisson.getLock(key).lock();
    }

    public boolean islock(String key) {
        return redisson.getLock(key).isLocked();
    }

    public void unlock(String key) {
        RLock lock = redisson.getLock(key);
        if (lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }

    public String getMCode(String key, String field) {
        return codes(key).get(field);
    }

    /** Stores the field for timeToLive milliseconds (0: no expiry). */
    public void setMCode(String key, String field, String value, long timeToLive) {
        codes(key).put(field, value, timeToLive, TimeUnit.MILLISECONDS);
    }

    public void removeMCode(String key, String field) {
        codes(key).remove(field);
    }

    private RMapCache<String, String> codes(String key) {
        return redisson.getMapCache(key, StringCodec.INSTANCE);
    }
}

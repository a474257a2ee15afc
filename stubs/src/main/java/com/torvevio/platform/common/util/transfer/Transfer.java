package com.torvevio.platform.common.util.transfer;

/**
 * Stand-in for the platform's element converter.
 */
public interface Transfer<S, T> {
    T transfer(S source);
}

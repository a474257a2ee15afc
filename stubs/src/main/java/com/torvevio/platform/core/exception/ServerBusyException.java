package com.torvevio.platform.core.exception;

/**
 * Stand-in for the platform's "server busy" error, thrown by Feign fallbacks.
 */
public class ServerBusyException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ServerBusyException() {
        super("服务繁忙，请稍后再试");
    }
}

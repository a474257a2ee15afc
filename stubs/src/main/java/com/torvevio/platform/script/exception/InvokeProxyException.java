package com.torvevio.platform.script.exception;

/**
 * Stand-in for the platform's script invocation failure: a script that is missing, does not
 * compile or fails while running.
 */
public class InvokeProxyException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvokeProxyException(String message) {
        super(message);
    }

    public InvokeProxyException(String message, Throwable cause) {
        super(message, cause);
    }
}

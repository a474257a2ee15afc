package com.torvevio.platform.imports.local.exception;

/**
 * Stand-in for the platform's import/export failure: a message meant for the user.
 */
public class ImportsException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ImportsException(String message) {
        super(message);
    }

    public ImportsException(String message, Throwable cause) {
        super(message, cause);
    }
}

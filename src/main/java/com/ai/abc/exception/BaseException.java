/*
 * Unchecked exception that carries only a message, thrown to signal failures.
 */
package com.ai.abc.exception;

public class BaseException extends RuntimeException {

    public BaseException(String message) {
        super(message);
    }
}

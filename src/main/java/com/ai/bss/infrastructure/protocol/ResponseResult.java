package com.ai.bss.infrastructure.protocol;

/**
 * The JSON envelope of an answer: a code, a message and the data.
 */
public class ResponseResult {
    private String code;
    private String message;
    private Object data;

    /**
     * Code "0" with message "success" marks a successful answer; data is passed through as given,
     * null included.
     */
    public static ResponseResult sucess(Object data) {
        ResponseResult result = new ResponseResult();
        result.code = "0";
        result.message = "success";
        result.data = data;
        return result;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}

/*
 * A generic envelope whose data field is typed by T. code and bizCode are primitives and read 0
 * when absent, while msg, data and bizMsg read null. msg is the only field with a setter, so it
 * can be overwritten after parsing.
 */
package com.privinex.integralusermanager.network;

/**
 * 接口返回的统一结构：{"code":200,"msg":"...","data":...}，汇付接口另带 bizCode/bizMsg
 */
public class ApiResponse<T> {
    private int code;
    private String msg;
    private T data;
    private int bizCode;
    private String bizMsg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public int getBizCode() {
        return bizCode;
    }

    public String getBizMsg() {
        return bizMsg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

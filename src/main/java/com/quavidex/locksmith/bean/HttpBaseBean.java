/*
 * Exposes only getters for msg and ret; ret is a boxed Integer, so check it for null before
 * unboxing.
 */
package com.quavidex.locksmith.bean;

/**
 * description: http返回基类
 */
public class HttpBaseBean {
    private String msg;
    private Integer ret;

    public String getMsg() {
        return msg;
    }

    public Integer getRet() {
        return ret;
    }
}

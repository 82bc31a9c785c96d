/*
 * Pairs an int error code with untyped content, so a reader must know which type getContent holds
 * and cast to it.
 */
package com.km.hm_cn_hm.javabean;

public class Result {

    private int errorCode;
    private Object content;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Object getContent() {
        return content;
    }

}

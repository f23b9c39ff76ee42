/*
 * Wraps a service reply as an integer status code plus an optional ResponseData payload. The
 * constants list the codes to compare against, and several getters are aliases returning the same
 * two fields.
 */
package com.dallalix.teldatro.parser;

public class ApiResult<T> {

    /**
     * 获取数据成功状态码 为 24576
     */
    public static final int statusCodeSuccess = 24576;

    /**
     * 没有获取数据信息状态码 为 24577
     */
    public static final int statusCodeNoInfo = 24577;

    /**
     * 操作失败状态码 为 24578
     */
    public static final int statusCodeFailure = 24578;

    /**
     * 没有数据状态码 为 24579
     */
    public static final int statusCodeNoData = 24579;

    /**
     * 修改数据成功状态码 24580
     */
    public static final int statusCodeModified = 24580;

    /**
     * Equal to statusCodeRelogin, so the two cannot both be case labels in one switch, because
     * Java rejects duplicate case constants.
     */
    public static final int statusCode24581 = 24581;

    /**
     * 请重新登录状态码
     */
    public static final int statusCodeRelogin = 24581;

    public static final int statusCode24582 = 24582;

    public static final int statusCode24583 = 24583;

    /**
     * Defaults to 0 until set, which matches none of the constants.
     */
    private int statusCode;

    private ResponseData<T> responseEntity;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getCode() {
        return statusCode;
    }

    public ResponseData<T> getResponseEntity() {
        return responseEntity;
    }

    public void setResponseEntity(ResponseData<T> responseEntity) {
        this.responseEntity = responseEntity;
    }

    public ResponseData<T> getResponse() {
        return responseEntity;
    }

    public ResponseData<T> getResult() {
        return responseEntity;
    }

    public ResponseData<T> getData() {
        return responseEntity;
    }

}

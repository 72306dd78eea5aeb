/*
 * Holds one failed request's details for error reporting and renders them as a JSON object.
 * jsonType and userId are fixed at construction. The other fields start null and are filled in by
 * the setters before toJsonObject is called.
 */
package com.mopub.network.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * A request that should be reported when it fails: the type its JSON answer must parse as, and
 * what ErrorLogUtil fills in about the failed call before posting it.
 */
public class ErrorLog {
    /**
     * A Type rather than a Class, so generic types such as a parameterized list can be named.
     */
    private final Type jsonType;
    private final String userId;
    private String url;
    private String method;
    private String requestHeader;
    private String requestData;
    private String respCode;
    private String respMsg;
    private String respResult;
    private String logLevel;

    public ErrorLog(Type jsonType, String userId) {
        this.jsonType = jsonType;
        this.userId = userId;
    }

    public Type getJsonType() {
        return jsonType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setRequestHeader(String requestHeader) {
        this.requestHeader = requestHeader;
    }

    public void setRequestData(String requestData) {
        this.requestData = requestData;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }

    public void setRespResult(String respResult) {
        this.respResult = respResult;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    /**
     * Android's JSONObject.put removes the key when the value is null, so fields that were never
     * set are absent from the output rather than sent as null.
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("user_id", userId);
        json.put("url", url);
        json.put("method", method);
        json.put("request_header", requestHeader);
        json.put("request_data", requestData);
        json.put("resp_code", respCode);
        json.put("resp_msg", respMsg);
        json.put("resp_result", respResult);
        json.put("log_level", logLevel);
        return json;
    }
}

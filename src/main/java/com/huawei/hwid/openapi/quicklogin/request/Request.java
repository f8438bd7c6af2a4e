package com.huawei.hwid.openapi.quicklogin.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A form POST to one of the account servers: the address and the form fields.
 */
public class Request {

    public final String url;

    /**
     * Insertion order is kept, so the form fields go out in addParam order. A repeated key keeps
     * its first position but takes the last value.
     */
    public final Map<String, String> params = new LinkedHashMap<String, String>();

    public Request(String url) {
        this.url = url;
    }

    public Request addParam(String key, String value) {
        // A null value is sent as an empty field.
        params.put(key, value == null ? "" : value);
        return this;
    }
}

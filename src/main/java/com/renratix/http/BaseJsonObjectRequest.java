/*
 * Extends GsonRequest so the request also sends a body. The constructor's string is sent as UTF-8
 * bytes marked with the JSON content type, and GsonRequest still parses the answer.
 */
package com.renratix.http;

import com.android.volley.Response;

import java.nio.charset.StandardCharsets;

/**
 * A GsonRequest that posts its string as a JSON body.
 */
public class BaseJsonObjectRequest<T> extends GsonRequest<T> {
    private final String mRequestBody;

    public BaseJsonObjectRequest(int method, String url, String requestBody, Class<T> clazz,
                                 Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, clazz, listener, errorListener);
        mRequestBody = requestBody;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // A null body string sends no body.
        return mRequestBody == null ? null : mRequestBody.getBytes(StandardCharsets.UTF_8);
    }
}

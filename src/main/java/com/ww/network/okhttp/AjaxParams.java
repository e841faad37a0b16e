/*
 * Collects request headers and ordered fields, then renders them as OkHttp objects: a header set,
 * a URL query for GET, or a form or multipart body. Three parallel lists hold key, value and media
 * type at the same index. hasFile records whether any file was added, and that decides the body
 * type. The package-private getters are read when a request is built.
 */
package com.ww.network.okhttp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 请求参数：按加入顺序保存表单字段与文件（键可重复），值为 null 的字段与文件不发送；
 * 没有文件时以表单提交，有文件时以 multipart 提交
 */
public class AjaxParams {
    private final Headers.Builder headers = new Headers.Builder();
    private final List<String> keys = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private final List<MediaType> types = new ArrayList<>();
    private boolean hasFile;

    /**
     * Returns this so header calls can be chained; Headers.Builder.add appends, so repeated names
     * are all kept.
     */
    public AjaxParams addHeader(String name, String value) {
        headers.add(name, value);
        return this;
    }

    public void addParameters(String key, String value) {
        add(key, value, null);
    }

    public void addParametersJPG(String key, File file) {
        add(key, file, MediaType.parse("image/jpeg"));
    }

    public void addParametersPNG(String key, File file) {
        add(key, file, MediaType.parse("image/png"));
    }

    public void addParametersMp4(String key, File file) {
        add(key, file, MediaType.parse("video/mp4"));
    }

    /**
     * A null type marks a text field. Once a file is added, hasFile stays true for the life of the
     * object.
     */
    private void add(String key, Object value, MediaType type) {
        if (value == null) {
            return;
        }
        keys.add(key);
        values.add(value);
        types.add(type);
        hasFile |= type != null;
    }

    Headers getHeaders() {
        return headers.build();
    }

    /**
     * GET 请求的查询串，如 "a=1&b=2"
     */
    String getQuery() {
        // Always renders as a form, so file values go to the unused multipart builder and are left
        // out of the query. With no text fields the result is an empty string.
        FormBody form = (FormBody) getBody(false);
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < form.size(); i++) {
            query.append(i == 0 ? "" : "&").append(form.encodedName(i)).append('=').append(form.encodedValue(i));
        }
        return query.toString();
    }

    RequestBody getBody() {
        return getBody(hasFile);
    }

    private RequestBody getBody(boolean multipart) {
        FormBody.Builder form = new FormBody.Builder();
        MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < keys.size(); i++) {
            Object value = values.get(i);
            if (value instanceof File) {
                File file = (File) value;
                // Each file becomes a part named by its key and the file's own name, with the
                // media type chosen when it was added.
                parts.addFormDataPart(keys.get(i), file.getName(), RequestBody.create(types.get(i), file));
            } else if (multipart) {
                parts.addFormDataPart(keys.get(i), (String) value);
            } else {
                form.add(keys.get(i), (String) value);
            }
        }
        // Multipart is chosen only when a file exists, so a multipart body always has at least one
        // part.
        return multipart ? parts.build() : form.build();
    }

    /**
     * 日志用的参数文本
     */
    @Override
    public String toString() {
        StringBuilder log = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            Object value = values.get(i);
            // Files are logged by path, not by content.
            log.append(keys.get(i)).append('=')
                    .append(value instanceof File ? ((File) value).getPath() : value).append('\n');
        }
        return log.toString();
    }
}

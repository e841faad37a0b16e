/*
 * Bundles the inputs of one request as public mutable fields: form pairs, an optional multipart
 * entity and extra headers. The two lists start empty and the entity starts null.
 */
package com.ww.network;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * AHttpRequestThreadBase 的请求参数：表单键值、可选的 multipart 实体与附加请求头
 */
public class AjaxParams {
    public List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    public MultipartEntity multiEntity;
    public List<Header> headers = new ArrayList<Header>();
}

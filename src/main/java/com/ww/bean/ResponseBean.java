/*
 * Holds a parsed server reply. praseObj reads message, code, status and data from an org.json
 * object one field at a time, puts in a default when a field can't be read, and keeps the whole
 * JSON text in content.
 */
package com.ww.bean;

import com.alibaba.fastjson.JSONObject;

import org.json.JSONException;

/**
 * <p>
 *     自定义了返回头
 */
public class ResponseBean {
    
    private int status;
    private String message;
    private String errcode;
    private JSONObject data;
    
    private String content;
    
    //从json里面获取我的接口的返回内容
    public static ResponseBean praseObj(org.json.JSONObject json) {
        ResponseBean bean = new ResponseBean();
        //尝试解析到ResponseBean
        try {
            bean.setMessage(json.getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
            bean.setMessage("");
        }
        // A missing or unreadable code becomes "-1001".
        try {
            bean.setErrcode(json.getString("code"));
        } catch (Exception e) {
            bean.setErrcode("-1001");
        }
        
        // A failed status, data or text step sets status to 0 and overwrites message with the
        // parse-error text. These steps must stay after the message read, or that read would
        // replace the error text.
        try {
            bean.setStatus(json.getInt("status"));
        } catch (Exception e) {
            bean.setStatus(0);
            bean.setMessage("数据解析错误!");
        }
        
        try {
            // data is read as text and reparsed with fastjson into its JSONObject type; any
            // failure here takes the same error path.
            bean.setData(JSONObject.parseObject(json.getString("data")));
        } catch (Exception e) {
            bean.setStatus(0);
            bean.setMessage("数据解析错误!");
        }
        
        try {
            bean.content = json.toString();
        } catch (Exception e) {
            bean.setStatus(0);
            bean.setMessage("数据解析错误!");
        }
        
        return bean;
    }
    
    
    public int getStatus() {
        return status;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }
    
    public String getMessage() {
        return message;
    }
    
    public void setMessage(String message) {
        this.message = message;
    }
    
    public String getErrcode() {
        return errcode;
    }
    
    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }
    
    public JSONObject getData() {
        return data;
    }
    
    public void setData(JSONObject data) {
        this.data = data;
    }
    
    public String getContent() {
        return content;
    }
    
    public void setContent(String content) {
        this.content = content;
    }
    
    /**
     * Leaves out content, which holds the full reply text.
     */
    @Override
    public String toString() {
        return "ResponseBean{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", errcode='" + errcode + '\'' +
                ", data=" + data +
                '}';
    }
}

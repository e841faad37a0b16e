/*
 * Serializable bottle record with an id, a subscript and a single front FaceBean; unlike BoxBean
 * it has no other faces.
 */
package com.ww.bean.opus;

import java.io.Serializable;

/**
 * @excise: 酒瓶bean
 */
public class BottleBean implements Serializable {
    private String id;
    private String subscript;
    private FaceBean front;

    public void setId(String id) {
        this.id = id;
    }

    public void setSubscript(String subscript) {
        this.subscript = subscript;
    }

    public void setFront(FaceBean front) {
        this.front = front;
    }

    public String getId() {
        return id;
    }

    public String getSubscript() {
        return subscript;
    }

    public FaceBean getFront() {
        return front;
    }

    @Override
    public String toString() {
        // Prints only the front face, so id and subscript are absent from log output.
        return "BottleBean{" +
                "front=" + front +
                '}';
    }
}

/*
 * Paging state from a list response: a flag for whether more pages follow and the cursor for the
 * next request.
 */
package com.ww.bean;

/**
 * 分页信息（data.paging）：more 是否还有下一页，last_value 下一页的游标（"" 表示没有了）。
 */
public class PagingBean {
    private boolean more;
    /**
     * Defaults to "", so a response without this field already reads as the no-more-pages value.
     */
    private String last_value = "";

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public String getLast_value() {
        return last_value;
    }

    public void setLast_value(String last_value) {
        this.last_value = last_value;
    }

    @Override
    public String toString() {
        return "PagingBean{" +
                "more=" + more +
                ", last_value='" + last_value + '\'' +
                '}';
    }
}

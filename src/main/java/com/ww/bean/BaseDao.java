/*
 * Builds the SQL text for an INSERT OR REPLACE statement from a subclass's table name and column
 * text. getInsertTb wraps the name in backticks and adds getParams verbatim; getInsert then
 * appends one ? placeholder per value.
 */
package com.ww.bean;

import java.io.Serializable;

public abstract  class BaseDao implements Serializable, IDao {
    
    abstract public String getTabname();
    abstract public String getParams();
    
    @Override
    public String getInsertTb() {
        StringBuffer buf = new StringBuffer();
        buf.append("`").append(getTabname()).append("`  ").append(getParams());
        return buf.toString();
    }
    
    
    @Override
    public String getInsert(int valuesLen) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("INSERT OR REPLACE INTO ").append(getInsertTb()).append(" values ").append("(");
        // For valuesLen 3 the loop writes (?,?,?), and for 0 it leaves an empty ().
        for (int i = 0; i < valuesLen; i++) {
            if (i == valuesLen - 1) {
                buffer.append("?");
            } else {
                buffer.append("?,");
            }
            
        }
        buffer.append(");");
        return buffer.toString();
    }
}

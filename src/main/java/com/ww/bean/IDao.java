package com.ww.bean;

/**
 * Builds parameterised insert statements for a bean's table.
 */
public interface IDao {
    
    
    /**
     * 获取表字段
     *
     * @return
     */
    String getInsertTb();
    
    /**
     * 获取插入数据的类型
     *
     * @return
     */
    String[] getInsertValues();
    
    /**
     * 得到插入的one的预编译
     *
     * @param valuesLen
     * @return
     */
    String getInsert(int valuesLen);
}

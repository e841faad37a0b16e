/*
 * Holds count, money and code_num strings. toString puts no separators after the first label:
 * count "3", money "10" and code_num "2" give "count:3money10code_num2".
 */
package com.ww.bean.manage;

public class DistributorManageBean {
	private String count;
	private String money;
	private String code_num;
	
    public void setCount(String count) {
        this.count = count;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setCode_num(String code_num) {
        this.code_num = code_num;
    }

    public String getCount() {
        return count;
    }

    public String getMoney() {
        return money;
    }

    public String getCode_num() {
        return code_num;
    }

    @Override
    public String toString() {
        return "count:"+count+"money"+money+"code_num"+code_num;
    }
}

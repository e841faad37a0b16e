/*
 * Serializable income record made of two static nested parts: AllEntity with six string amounts
 * and CurrentMonthEntity with three. Values are kept exactly as set, with no parsing or defaults,
 * so any getter may return null. The nested classes are Serializable too, which Java serialization
 * needs for an IncomeEntity that holds them. DistributorInfo keeps one of these, and each toString
 * nests its parts' output.
 */
package com.ww.bean.manage;

import java.io.Serializable;

public class IncomeEntity implements Serializable {

    /**
     * Null until setAll is called; toString then prints all=null.
     */
    private AllEntity all;
    private CurrentMonthEntity current_month;

    public void setAll(AllEntity all) {
        this.all = all;
    }

    public void setCurrent_month(CurrentMonthEntity current_month) {
        this.current_month = current_month;
    }

    public AllEntity getAll() {
        return all;
    }

    public CurrentMonthEntity getCurrent_month() {
        return current_month;
    }

    /**
     * Example: with all unset and current_month holding accumulated "5", this prints
     * IncomeEntity{all=null, current_month=CurrentMonthEntity{accumulated='5', one_level='null',
     * two_level='null'}}.
     */
    @Override
    public String toString() {
        return "IncomeEntity{" +
                "all=" + all +
                ", current_month=" + current_month +
                '}';
    }

    /**
     * Six independent string fields with plain accessors; nothing ties them together, so no sum or
     * consistency between them is checked here.
     */
    public static class AllEntity implements Serializable{

        private String accumulated;
        private String current;
        private String book;
        private String money;
        private String examine_money;
        private String withdraw_money;

        public void setAccumulated(String accumulated) {
            this.accumulated = accumulated;
        }

        public void setCurrent(String current) {
            this.current = current;
        }

        public void setBook(String book) {
            this.book = book;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setExamine_money(String examine_money) {
            this.examine_money = examine_money;
        }

        public void setWithdraw_money(String withdraw_money) {
            this.withdraw_money = withdraw_money;
        }

        public String getAccumulated() {
            return accumulated;
        }

        public String getCurrent() {
            return current;
        }

        public String getBook() {
            return book;
        }

        public String getMoney() {
            return money;
        }

        public String getExamine_money() {
            return examine_money;
        }

        public String getWithdraw_money() {
            return withdraw_money;
        }

        /**
         * Quotes each value, so an unset field shows as 'null' and an empty one as ''.
         */
        @Override
        public String toString() {
            return "AllEntity{" +
                    "accumulated='" + accumulated + '\'' +
                    ", current='" + current + '\'' +
                    ", book='" + book + '\'' +
                    ", money='" + money + '\'' +
                    ", examine_money='" + examine_money + '\'' +
                    ", withdraw_money='" + withdraw_money + '\'' +
                    '}';
        }
    }

    /**
     * Three string fields, accumulated, one_level and two_level; none is derived from another.
     */
    public static class CurrentMonthEntity implements Serializable{

        private String accumulated;
        private String one_level;
        private String two_level;

        public void setAccumulated(String accumulated) {
            this.accumulated = accumulated;
        }

        public void setOne_level(String one_level) {
            this.one_level = one_level;
        }

        public void setTwo_level(String two_level) {
            this.two_level = two_level;
        }

        public String getAccumulated() {
            return accumulated;
        }

        public String getOne_level() {
            return one_level;
        }

        public String getTwo_level() {
            return two_level;
        }

        @Override
        public String toString() {
            return "CurrentMonthEntity{" +
                    "accumulated='" + accumulated + '\'' +
                    ", one_level='" + one_level + '\'' +
                    ", two_level='" + two_level + '\'' +
                    '}';
        }
    }
}

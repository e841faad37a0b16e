/*
 * Declares an empty class with no fields or methods, so instances carry no data.
 */
package com.ww.bean.drinks;

public class DrinkCostomBean {

}

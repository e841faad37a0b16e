/*
 * Holds the currency symbol that order confirmation rows put before prices.
 */
package com.ww.adapter.cart;

public class Symbols {

	public static String price_symbol = "¥";
}

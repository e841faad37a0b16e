/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.ww.bean.manage;

public class DetailCostbean {
}

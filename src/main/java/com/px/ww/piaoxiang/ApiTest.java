/*
 * Android test case class that declares no test methods of its own.
 */
package com.px.ww.piaoxiang;

import android.test.AndroidTestCase;

public class ApiTest extends AndroidTestCase {
}

/*
 * An empty public class with no fields or methods.
 */
package com.ksyun.android.ddlive;

public class Common {
}

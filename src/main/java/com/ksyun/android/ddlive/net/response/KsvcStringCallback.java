/*
 * Declares an empty class with no fields, methods or explicit supertype.
 */
package com.ksyun.android.ddlive.net.response;

public class KsvcStringCallback {
}

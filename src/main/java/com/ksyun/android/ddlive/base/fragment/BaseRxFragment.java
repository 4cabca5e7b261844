/*
 * Empty abstract class with no members that extends only Object.
 */
package com.ksyun.android.ddlive.base.fragment;

public abstract class BaseRxFragment {
}

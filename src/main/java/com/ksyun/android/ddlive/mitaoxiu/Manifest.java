/*
 * Exposes one permission name string as a compile-time constant.
 */
package com.ksyun.android.ddlive.mitaoxiu;

public final class Manifest {
  public final static class permission {
    public final static java.lang.String JPUSH_MESSAGE = ".permission.JPUSH_MESSAGE";
  }
}

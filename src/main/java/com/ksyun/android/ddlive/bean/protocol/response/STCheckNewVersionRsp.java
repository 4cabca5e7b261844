/*
 * Describes an app update check result: how to update, the new version string, package URL,
 * release notes, package MD5 and a delay in days. All fields are public and have no accessors.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/** {@link ProtocolMethod#CHECK_NEW_VERSION} 的响应实体 */
public class STCheckNewVersionRsp {
  /**
   * 更新方法 更新方法 0，退出app更新;1，即刻更新;2，忽略更新,当前版本已经是最新版本
   */
  public int UpdateMethod;

  /**
   * app新版本
   */
  public String AppNewVersion;

  /**
   * 新app更新包连接
   */
  public String Url;

  /**
   * 主要功能发布站位
   */
  public String ReleaseNotes;

  /**
   * 更新包MD5值
   */
  public String ApkMd5;

  /**
   * 延迟多少天弹框
   */
  public int Delay;

  /**
   * String fields are wrapped in single quotes and the two int fields are not, so a null string
   * prints as 'null'.
   */
  @Override public String toString() {
    return "STCheckNewVersionRsp{"
        + "UpdateMethod="
        + UpdateMethod
        + ", AppNewVersion='"
        + AppNewVersion
        + '\''
        + ", Url='"
        + Url
        + '\''
        + ", ReleaseNotes='"
        + ReleaseNotes
        + '\''
        + ", ApkMd5='"
        + ApkMd5
        + '\''
        + ", Delay="
        + Delay
        + '}';
  }
}

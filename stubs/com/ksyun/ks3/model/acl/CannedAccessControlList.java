/*
 * Stand-in for the KS3 storage client (com.ksyun.ks3.*): the access rule set on an uploaded object,
 * sent as the x-kss-acl header.
 */
package com.ksyun.ks3.model.acl;

public enum CannedAccessControlList {
    PublicRead("public-read");

    private final String headerValue;

    CannedAccessControlList(String headerValue) {
        this.headerValue = headerValue;
    }

    @Override
    public String toString() {
        return headerValue;
    }
}

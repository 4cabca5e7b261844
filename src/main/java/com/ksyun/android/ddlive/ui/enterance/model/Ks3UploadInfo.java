/*
 * Holds the fields of the response to an avatar upload: the bucket, the object key, the download
 * URL and the domain.
 */
package com.ksyun.android.ddlive.ui.enterance.model;

/*
    头像上传的响应
 */
public class Ks3UploadInfo {
    /**
     *"BucketName":              /* String,
            "ObjectKey":                /* String,
            "DownloadUrl":              /* String,
            "Ks3Domain":                /* String,
     */
    private String BucketName;
    private String ObjectKey;
    private String DownloadUrl;
    private String Ks3Domain;

    /**
     * The accessors use camelCase names, while the fields keep the capitalized key names listed
     * above.
     */
    public String getBucketName() { return BucketName; }

    public void setBucketName(String bucketName) { BucketName = bucketName; }

    public String getObjectKey() { return ObjectKey; }

    public void setObjectKey(String objectKey) { ObjectKey = objectKey; }

    public String getDownloadUrl() { return DownloadUrl; }

    public void setDownloadUrl(String downloadUrl) { DownloadUrl = downloadUrl; }

    public String getKs3Domain() { return Ks3Domain; }

    public void setKs3Domain(String ks3Domain) { Ks3Domain = ks3Domain; }
}

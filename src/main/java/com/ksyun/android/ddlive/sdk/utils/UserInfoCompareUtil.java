/*
 * Decides whether the user profile held in the SDK client configuration still matches a UserInfo
 * from the server. Name and sex are compared directly. Avatars are compared by the MD5 of the
 * image files Fresco holds in its main disk cache for each URL, so two URLs whose cached images
 * are identical count as equal.
 */
package com.ksyun.android.ddlive.sdk.utils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.utils.FileUtil;

import java.io.File;

public class UserInfoCompareUtil {

    private static final String TAG = "UserInfoCompareUtil";

    /**
     * 比较用户信息是false那么就是改变了用户信息
     */
    public static boolean compareUserInfo(UserInfo userInfo) {
        String name = KsyunLiveClient.getClientConfiguration().getClientUserInfo().getName();
        String url = KsyunLiveClient.getClientConfiguration().getClientUserInfo().getAvatarUrl();
        int sex = KsyunLiveClient.getClientConfiguration().getClientUserInfo().getSex();

        LogUtil.d(TAG, name + "< >" + userInfo.getUserName());
        LogUtil.d(TAG, url + "< >" + userInfo.getAvatarUrl());
        LogUtil.d(TAG, sex + "< >" + userInfo.getUserSex());
        String cacheFileMd5 = "";
        String serverFileMd5 = "";
        // Any exception from the cache lookup or hashing is printed and skipped. The hash not yet
        // computed keeps its initial value, so the result then depends on which step failed.
        try {
            cacheFileMd5 = FileUtil.getFileMD5(getImageFileForCache(url).getPath());
            serverFileMd5 = FileUtil.getFileMD5(getImageFileForCache(userInfo.getAvatarUrl()).getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name.equals(userInfo.getUserName())
                && cacheFileMd5.equals(serverFileMd5)
                && sex == userInfo.getUserSex();
    }


    /**
     * Builds the encoded cache key Fresco uses for this URI and reads the file behind it. When
     * nothing is cached the resource is null and getFile throws.
     */
    private static File getImageFileForCache(String url) throws Exception {
        ImageRequest request = ImageRequest.fromUri(url);
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, "");
        BinaryResource resource = ImagePipelineFactory.getInstance()
                .getMainFileCache().getResource(cacheKey);
        return ((FileBinaryResource) resource).getFile();
    }

}

package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;

/**
 * Startup page, global configuration and version-check requests. queryGlobalConfigRequest is
 * overloaded, and one form takes a configType.
 */
public interface IUniversalApi {
    /**
     * 查询启动页展示内容
     *
     * @param callback 回调监听
     */
    void queryStartPageInfoRequest(KsvcHttpCallback callback);


    /**
     * 查询配置信息
     *
     * @param callback 回调监听
     */
    void queryGlobalConfigRequest(KsvcHttpCallback callback);

    /**
     * 查询配置信息
     *
     * @param configType 分类
     * @param callback
     */
    void queryGlobalConfigRequest(int configType, KsvcHttpCallback callback);

    /**
     * 检查新版本接口
     * @param callback 回调监听
     */
    void checkNewVersionRequest(KsvcHttpCallback callback);
}

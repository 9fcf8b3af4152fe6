/*
 * Holds one eagerly built manager that starts with a new HttpNetClient as its network client; the
 * SDKManager base keeps it, and callers reach it only through getInstance.
 */
package com.umeng.comm.core.sdkmanager;

import com.umeng.comm.core.nets.http.HttpNetClient;
import com.umeng.comm.core.nets.http.NetClientBase;

/**
 * 管理网络请求的实现，默认使用HttpNetClient
 *
 */
public final class NetworkManager extends SDKManager<NetClientBase> {

    private static NetworkManager mNetworkInstance = new NetworkManager();

    private NetworkManager() {
        super(new HttpNetClient());
    }

    public static NetworkManager getInstance() {
        return mNetworkInstance;
    }

}

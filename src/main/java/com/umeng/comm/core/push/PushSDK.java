/*
 * Enumerates push SDK identifiers; UMENG, the only constant, returns the name passed to its
 * constructor from toString.
 */
package com.umeng.comm.core.push;

/**
 * 支持的推送第三方SDK
 *
 */
public enum PushSDK {
    UMENG("UM_COMMUNITY");

    private static final String ALIAS_TYPE = "UM_COMMUNITY";

    private String mName = "";

    private PushSDK(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }

}

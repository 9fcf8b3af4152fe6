package com.umeng.comm.core;

/**
 * 该SDK的一些Flag
 */
public final class CommFlags {
    /**
     * 是否是测试版本
     */
    public static final boolean DEBUG = false;

}

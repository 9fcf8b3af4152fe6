/*
 * Holds a single constant boolean switch, fixed at false at compile time.
 */
package com.umeng.comm.push;

/**
 * 该文件是配置文件。
 */
public final class FeatureFlags {
    public final static boolean enabled = false;

}

package com.umeng.comm.core.strategy.logout;

/**
 * 默认的社区内部退出登录策略
 */
public class DefaultInnerLogoutStrategy implements InnerLogoutStrategy {
}

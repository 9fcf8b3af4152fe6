package com.umeng.comm.core.strategy.logout;

/**
 * 社区内部退出登录的策略, 通过 CommConfig.setInnerLogoutStrategy 设置
 */
public interface InnerLogoutStrategy {
}

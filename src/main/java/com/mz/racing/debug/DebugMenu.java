package com.mz.racing.debug;

/**
 * 主界面的调试菜单
 */
public class DebugMenu {
}

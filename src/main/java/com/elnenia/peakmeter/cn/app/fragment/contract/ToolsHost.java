/*
 * The Tools page as ToolsHolder knows it.
 */
package com.elnenia.peakmeter.cn.app.fragment.contract;

/**
 * 工具页面
 */
public interface ToolsHost {
}

/*
 * Keeps a ToolsHost reference given at construction and defines no other state or behaviour.
 */
package com.elnenia.peakmeter.cn.app.fragment.history;

import com.elnenia.peakmeter.cn.app.fragment.contract.ToolsHost;

/**
 * 工具控制器
 */
public class ToolsHolder {

    private ToolsHost host;

    public ToolsHolder(ToolsHost host) {
        this.host = host;
    }
}

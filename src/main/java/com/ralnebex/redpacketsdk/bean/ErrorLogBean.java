/*
 * Plain fields of one error entry, which ErrorLogger turns into JSON keys.
 */
package com.ralnebex.redpacketsdk.bean;

/**
 * 错误日志
 */

public class ErrorLogBean {
    public String key;
    public String module;
    public String timestamp;
    public String body;
    public String userId;
}

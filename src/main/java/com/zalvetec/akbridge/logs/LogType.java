/*
 * Log levels whose integers, Error 0 through Exception 4, are what LogAgent hands to
 * INativeLogHandler; FromValue maps them back and throws on any other number.
 */
package com.zalvetec.akbridge.logs;

// 可以和Unity的Log类型LogType一一对应起来
public enum LogType {
    Error(0),
    Assert(1),
    Warning(2),
    Log(3),
    Exception(4);

    private final int value;

    //构造函数
    LogType(int value) {
        this.value = value;
    }

    //获取整型值
    public int GetValue() {
        return value;
    }

    //整型值转LogType
    public static LogType FromValue(int value) {
        for (LogType type : LogType.values()) {
            if (type.GetValue() == value) {
                return type;
            }
        }
        throw new IllegalArgumentException("Invalid value: " + value);
    }}

package com.mivaro.maa.utils;

/*
 *@file JsonType.java
 */
public enum JsonType {
    /**
     * json对象
     */
    JSON_TYPE_OBJECT,
    /**
     * json数组
     */
    JSON_TYPE_ARRAY,
    /**
     * 非json格式的字符串
     */
    JSON_TYPE_ERROR
}

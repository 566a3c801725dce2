/*
 * Serial status codes; Book maps completeFlag below 2 to SERIALIZE, otherwise OVER.
 */
package com.mivaro.mobile.subook.model;

/**
 * 图书各状态枚举类
 */
public enum BookStatus {
    SERIALIZE(1), // 连载
    OVER(2); // 完结

    public int code;

    private BookStatus(int code) {
        this.code = code;
    }
}

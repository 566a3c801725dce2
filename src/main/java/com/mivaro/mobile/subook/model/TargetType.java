/*
 * Gives each target kind a fixed int code; USER uses -1.
 */
package com.mivaro.mobile.subook.model;

/**
 * The target type
 */
public enum TargetType {

    USER(-1),
    TOPIC(1),
    BOOK(2),
    TEXT(4);

    public int value;

    TargetType(int value) {
        this.value = value;
    }
}

/*
 * Wraps one mutable string in a public field.
 */
package com.mivaro.maa.model;

public final class TextBean {
    public String value;

    public TextBean(String v) {
        this.value = v;
    }
}

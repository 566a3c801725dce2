/*
 * Holds one table-of-contents entry: a display name, a value string and an enabled flag. toString
 * returns only the name.
 */
package com.mivaro.mobile.subook.core.epub;

/**
 * 电子书目录<br>
 */

public final class Chapter {
    private String  name;
    private String  value;
    private boolean enabled;

    public final String getName() {
        return name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(final String value) {
        this.value = value;
    }

    public final boolean getEnabled() {
        return enabled;
    }

    /**
     * Returns null when no name has been set.
     */
    @Override
    public final String toString() {
        return name;
    }
}

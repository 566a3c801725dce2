/*
 * Stand-in for the CSS parser library the EPUB reader used (package com.css.parser), which no
 * registry serves: one "property: value" pair of a rule.
 */
package com.css.parser;

public final class CssDeclaration {
    private final String property;
    private final String value;

    public CssDeclaration(String property, String value) {
        this.property = property;
        this.value = value;
    }

    public String getProperty() {
        return property;
    }

    public String getValue() {
        return value;
    }
}

/*
 * Stand-in for the CSS parser library the EPUB reader used (package com.css.parser), which no
 * registry serves: one selector of a rule, as its source text.
 */
package com.css.parser;

public final class CssSelector {
    private final String text;

    public CssSelector(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}

/*
 * Stand-in for the CSS parser library the EPUB reader used (package com.css.parser), which no
 * registry serves: a style rule (selectors and declarations) and parse(), which reads the plain
 * rules of a style sheet. Comments are dropped and at-rules such as @font-face or @media are
 * skipped whole.
 */
package com.css.parser;

import java.util.ArrayList;
import java.util.List;

public final class CssRule {
    private final List<CssSelector> selectors = new ArrayList<CssSelector>();
    private final List<CssDeclaration> declarations = new ArrayList<CssDeclaration>();

    public List<CssSelector> getSelectors() {
        return selectors;
    }

    public List<CssDeclaration> getDeclarations() {
        return declarations;
    }

    public static List<CssRule> parse(String css) {
        List<CssRule> rules = new ArrayList<CssRule>();
        String text = css.replaceAll("(?s)/\\*.*?\\*/", "");
        int pos = 0;
        while (pos < text.length()) {
            int open = text.indexOf('{', pos);
            if (open < 0) {
                break;
            }
            String head = text.substring(pos, open).trim();
            int close = findClose(text, open);
            String body = text.substring(open + 1, close < 0 ? text.length() : close);
            pos = close < 0 ? text.length() : close + 1;
            if (head.startsWith("@") || head.length() == 0) {
                continue;
            }
            CssRule rule = new CssRule();
            for (String selector : head.split(",")) {
                if (selector.trim().length() > 0) {
                    rule.selectors.add(new CssSelector(selector.trim().replaceAll("\\s+", " ")));
                }
            }
            for (String declaration : body.split(";")) {
                int colon = declaration.indexOf(':');
                if (colon > 0) {
                    rule.declarations.add(new CssDeclaration(declaration.substring(0, colon).trim().toLowerCase(),
                            declaration.substring(colon + 1).trim()));
                }
            }
            rules.add(rule);
        }
        return rules;
    }

    /** Index of the brace that closes the one at open, counting nested braces. */
    private static int findClose(String text, int open) {
        int depth = 0;
        for (int i = open; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return i;
            }
        }
        return -1;
    }
}

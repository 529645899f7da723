/*
 * Parses the filter text once into a tree of nodes and then checks that tree against an attribute
 * map on each matches call. The constructor runs parseFilter, which calls itself for nested
 * filters. parseFilter, peek and expect share the cursor mPos, and any bad or cut-off text throws
 * InvalidSyntaxException. Text left over after the outer filter is also rejected. Matching walks
 * the tree, looks up each leaf's attribute and compares it as a wildcard pattern, as a version or
 * as text.
 */
package com.uc.base.aerie;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An LDAP-style filter over attributes, as services and capability requirements use it:
 * (&(a=b)(c>=1.0)), (|...), (!...), (a=*) for presence and * wildcards in values. Values that
 * both read as versions compare as versions, others as text.
 */
public final class LdapFilter {
    private static final int AND = 0;
    private static final int OR = 1;
    private static final int NOT = 2;
    private static final int EQUAL = 3;
    private static final int GREATER = 4;
    private static final int LESS = 5;
    private static final int PRESENT = 6;

    private final String mText;
    private final Node mRoot;
    /**
     * Cursor into mText, used only while the constructor parses; once parsing succeeds it equals
     * mText's length.
     */
    private int mPos;

    /**
     * AND and OR nodes hold any number of children and NOT holds exactly one. Leaf nodes carry
     * attr, and every leaf except PRESENT also carries value.
     */
    private static final class Node {
        int op;
        String attr;
        String value;
        List children = new ArrayList();
    }

    public LdapFilter(String text) throws InvalidSyntaxException {
        mText = text.trim();
        mRoot = parseFilter();
        // For "(a=1)(b=2)" the first filter ends at index 5, so the rest is rejected here instead
        // of being silently ignored.
        if (mPos != mText.length()) {
            throw new InvalidSyntaxException("Extra characters in filter: " + text);
        }
    }

    private Node parseFilter() {
        expect('(');
        Node node = new Node();
        char c = peek();
        if (c == '&' || c == '|') {
            mPos++;
            node.op = c == '&' ? AND : OR;
            // Children are read while the next character opens a filter. "(&)" gives an AND with
            // no children, which matches anything, and "(|)" gives an OR that matches nothing.
            while (peek() == '(') {
                node.children.add(parseFilter());
            }
        } else if (c == '!') {
            mPos++;
            node.op = NOT;
            node.children.add(parseFilter());
        } else {
            int start = mPos;
            // The attribute name runs up to the first operator character or ')', so "(a~=b)" stops
            // at '~'.
            while (mPos < mText.length() && "=<>~)".indexOf(mText.charAt(mPos)) < 0) {
                mPos++;
            }
            node.attr = mText.substring(start, mPos).trim();
            char op = peek();
            if (op == ')') {
                node.op = PRESENT;
            } else {
                mPos++;
                // '>' and '<' need the '=' that expect consumes, so "(a>b)" throws. '~=' is read
                // the same way and falls through to EQUAL.
                if (op == '>' || op == '<' || op == '~') {
                    expect('=');
                }
                node.op = op == '>' ? GREATER : op == '<' ? LESS : EQUAL;
                start = mPos;
                // The value runs up to the next ')', so a value can never contain ')'.
                while (mPos < mText.length() && mText.charAt(mPos) != ')') {
                    mPos++;
                }
                node.value = mText.substring(start, mPos).trim();
                // "(a=*)" becomes a presence test, not a wildcard match.
                if (node.op == EQUAL && "*".equals(node.value)) {
                    node.op = PRESENT;
                }
            }
            // A leaf such as "(=b)" has an empty attribute and is rejected.
            if (node.attr.length() == 0) {
                throw new InvalidSyntaxException("Missing attribute in filter: " + mText);
            }
        }
        expect(')');
        return node;
    }

    private char peek() {
        if (mPos >= mText.length()) {
            throw new InvalidSyntaxException("Unexpected end of filter: " + mText);
        }
        return mText.charAt(mPos);
    }

    private void expect(char c) {
        if (peek() != c) {
            throw new InvalidSyntaxException("Expected '" + c + "' at " + mPos + " in filter: " + mText);
        }
        mPos++;
    }

    /** Whether the attributes match; ignoreCase makes attribute names match in any case. */
    public boolean matches(Map attributes, boolean ignoreCase) {
        return matches(mRoot, attributes, ignoreCase);
    }

    private static boolean matches(Node node, Map attributes, boolean ignoreCase) {
        switch (node.op) {
            case AND:
                for (Iterator it = node.children.iterator(); it.hasNext(); ) {
                    if (!matches((Node) it.next(), attributes, ignoreCase)) {
                        return false;
                    }
                }
                return true;
            case OR:
                for (Iterator it = node.children.iterator(); it.hasNext(); ) {
                    if (matches((Node) it.next(), attributes, ignoreCase)) {
                        return true;
                    }
                }
                return false;
            case NOT:
                return !matches((Node) node.children.get(0), attributes, ignoreCase);
            default:
                Object value = lookup(attributes, node.attr, ignoreCase);
                if (node.op == PRESENT) {
                    return value != null;
                }
                // Values that are not strings are compared through their String.valueOf text.
                return value != null && compare(node, String.valueOf(value));
        }
    }

    private static Object lookup(Map attributes, String name, boolean ignoreCase) {
        if (attributes == null) {
            return null;
        }
        Object value = attributes.get(name);
        // The scan runs only when the exact key is missing. It returns the first key, in the map's
        // own iteration order, that equals the name ignoring case.
        if (value == null && ignoreCase) {
            for (Iterator it = attributes.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                if (name.equalsIgnoreCase(String.valueOf(entry.getKey()))) {
                    return entry.getValue();
                }
            }
        }
        return value;
    }

    private static boolean compare(Node node, String actual) {
        if (node.op == EQUAL) {
            String pattern = node.value;
            if (pattern.indexOf('*') >= 0) {
                // split with -1 keeps empty parts, so "a*" gives ["a", ""] and a regex of quoted
                // "a" followed by .* and quoted "". That matches any text starting with "a".
                // Quoting makes regex characters in the value match as plain characters.
                String[] parts = pattern.split("\\*", -1);
                StringBuilder regex = new StringBuilder();
                for (int i = 0; i < parts.length; i++) {
                    regex.append(i > 0 ? ".*" : "").append(java.util.regex.Pattern.quote(parts[i]));
                }
                return actual.matches(regex.toString());
            }
        }
        int result;
        try {
            // If either side fails to parse as a Version, the code falls back to plain
            // String.compareTo.
            result = new Version(actual).compareTo(new Version(node.value));
        } catch (IllegalArgumentException e) {
            result = actual.compareTo(node.value);
        }
        switch (node.op) {
            // GREATER and LESS are inclusive, matching the ">=" and "<=" of the filter text.
            case GREATER:
                return result >= 0;
            case LESS:
                return result <= 0;
            default:
                return result == 0;
        }
    }

    @Override
    public String toString() {
        return mText;
    }
}

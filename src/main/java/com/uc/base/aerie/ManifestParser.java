package com.uc.base.aerie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Reads module manifest headers. A header holds clauses separated by commas; a clause is one or
 * more names, attributes (key=value) and directives (key:=value), separated by semicolons; values
 * may be quoted, and a quoted value may hold commas and semicolons.
 */
public final class ManifestParser {

    /** One clause of a header: its names, attributes and directives. */
    public static final class HeaderClause {
        public final List names = new ArrayList();
        public final Map attributes = new HashMap();
        public final Map directives = new HashMap();

        /** The first name of the clause. */
        public String getName() {
            return names.isEmpty() ? null : (String) names.get(0);
        }

        @Override
        public String toString() {
            return "HeaderClause{names: " + names + ", attributes: " + attributes + ", directives: " + directives + "}";
        }
    }

    private ManifestParser() {
    }

    /** The trimmed value of a header, or null when the manifest lacks it. */
    public static String getHeader(Properties manifest, String key) {
        String value = manifest == null ? null : manifest.getProperty(key);
        return value == null ? null : value.trim();
    }

    public static String getAttribute(Properties manifest, String key) {
        return getHeader(manifest, key);
    }

    public static String getValue(Properties manifest, String key) {
        return getHeader(manifest, key);
    }

    /** An attribute of a parsed clause, or null. */
    public static Object getAttribute(HeaderClause clause, String name) {
        return clause == null ? null : clause.attributes.get(name);
    }

    /** The clauses of a manifest header; an absent header gives an empty list. */
    public static List parseHeader(Properties manifest, String key) {
        return parseHeader(key, getHeader(manifest, key), false, true);
    }

    /**
     * The clauses of a header value. singleClause: the header may hold only one clause;
     * uniqueKeys: an attribute or directive may appear only once in a clause. A bad header throws
     * ModuleException (type 13).
     */
    public static List parseHeader(String type, String value, boolean singleClause, boolean uniqueKeys) {
        List clauses = new ArrayList();
        if (value == null || value.trim().length() == 0) {
            return clauses;
        }
        for (String clauseText : split(value, ',')) {
            if (clauseText.trim().length() == 0) {
                continue;
            }
            HeaderClause clause = new HeaderClause();
            for (String piece : split(clauseText, ';')) {
                piece = piece.trim();
                if (piece.length() == 0) {
                    continue;
                }
                int dir = piece.indexOf(":=");
                int eq = piece.indexOf('=');
                if (dir > 0 && dir < eq + 1) {
                    put(type, clause.directives, piece.substring(0, dir).trim(), unquote(piece.substring(dir + 2)), uniqueKeys);
                } else if (eq > 0) {
                    put(type, clause.attributes, piece.substring(0, eq).trim(), unquote(piece.substring(eq + 1)), uniqueKeys);
                } else {
                    if (!clause.attributes.isEmpty() || !clause.directives.isEmpty()) {
                        throw new ModuleException("Invalid " + type + " header, name after attributes: " + value, 13);
                    }
                    clause.names.add(unquote(piece));
                }
            }
            if (clause.names.isEmpty()) {
                throw new ModuleException("Invalid " + type + " header, clause without name: " + value, 13);
            }
            clauses.add(clause);
        }
        if (singleClause && clauses.size() > 1) {
            throw new ModuleException("Invalid " + type + " header, only one clause allowed: " + value, 13);
        }
        return clauses;
    }

    private static void put(String type, Map map, String key, String value, boolean unique) {
        if (unique && map.containsKey(key)) {
            throw new ModuleException("Invalid " + type + " header, duplicate key: " + key, 13);
        }
        map.put(key, value);
    }

    private static String unquote(String s) {
        s = s.trim();
        if (s.length() >= 2 && s.charAt(0) == '"' && s.charAt(s.length() - 1) == '"') {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }

    /** Splits on sep outside double quotes. */
    private static List<String> split(String text, char sep) {
        List<String> parts = new ArrayList<String>();
        boolean quoted = false;
        StringBuilder current = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            }
            if (c == sep && !quoted) {
                parts.add(current.toString());
                current.setLength(0);
            } else {
                current.append(c);
            }
        }
        parts.add(current.toString());
        return parts;
    }

    /** Joins clauses into one header value. */
    public static String join(String[] clauses, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < clauses.length; i++) {
            sb.append(i > 0 ? separator : "").append(clauses[i]);
        }
        return sb.toString();
    }
}

/*
 * Renders a Struct tree as indented text. The public print starts a depth-first walk at depth 0
 * that appends to one StringBuilder, and each nested Struct recurses one level deeper. indent pads
 * every line with two spaces per level.
 */
package com.uc.base.data.core;

import java.util.List;

/**
 * Prints a struct as indented text (descriptor : value per field), for logs and debugging.
 */
public class StructFormat {

    private static final String TAB = "  ";

    protected StructFormat() {
    }

    public static String print(Struct data) {
        StringBuilder sb = new StringBuilder();
        print(data, 0, sb);
        return sb.toString();
    }

    private static void print(Struct data, int depth, StringBuilder sb) {
        // A null struct prints as the bare word null, with no indent or newline.
        if (data == null) {
            sb.append("null");
            return;
        }
        indent(depth, sb);
        sb.append(data.getDescriptor()).append(" {\n");
        // A repeated struct lists its elements and any other struct lists its fields; a non-struct
        // child without a value is left out entirely.
        List<Field> children = data.isRepeated() ? data.elements() : data.fields();
        for (Field f : children) {
            if (f instanceof Struct) {
                print((Struct) f, depth + 1, sb);
            } else if (f.hasValue()) {
                indent(depth + 1, sb);
                sb.append(f.getId()).append(' ').append(f.toString()).append('\n');
            }
        }
        indent(depth, sb);
        sb.append("}\n");
    }

    private static void indent(int depth, StringBuilder sb) {
        for (int i = 0; i < depth; i++) {
            sb.append(TAB);
        }
    }
}

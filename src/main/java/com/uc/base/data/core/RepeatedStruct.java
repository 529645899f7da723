package com.uc.base.data.core;

/**
 * A repeated field of a struct: its elements are primitive fields of one type, or structs made by
 * the message prototype. A parser takes a fresh element with {@link #getRepeatedField()} for each
 * occurrence it reads.
 */
public class RepeatedStruct extends Struct {

    public RepeatedStruct(int id, Object descriptor, int elementType) {
        super(id, descriptor, Field.REPEATED, Field.REPEATED_MESSAGE, elementType);
    }

    public RepeatedStruct(int id, Object descriptor, Quake prototype) {
        super(id, descriptor, Field.REPEATED, Field.REPEATED_MESSAGE, Field.MESSAGE);
        setPrototype(prototype);
    }
}

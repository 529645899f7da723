package com.uc.base.data.core;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A structured value: the fields of one bean or message, each a {@link Field} under its id. A
 * message declares its fields first ({@link #addField}); a bean adds them as it sets them. A
 * struct with the repeated label holds the elements of a repeated field instead. Beans and
 * messages write themselves into a struct and read themselves back from one; the parsers and
 * writers turn structs into bytes.
 */
public class Struct extends Field {

    private final ArrayList<Field> mFields = new ArrayList<Field>();
    /** Elements, when the struct is a repeated field. */
    private final ArrayList<Field> mElements = new ArrayList<Field>();
    /** Type of the elements, when the struct is a repeated field. */
    private int mElementType;
    /** Makes nested or element structs of a message field. */
    private Quake mPrototype;
    private Struct mParent;
    private boolean mFilled;

    public Struct(Object descriptor, int type) {
        super(0, descriptor, Field.OPTIONAL, type);
    }

    public Struct(int id, Object descriptor, int label, int type) {
        super(id, descriptor, label, type);
    }

    /** A repeated struct whose elements have elementType. */
    public Struct(int id, Object descriptor, int label, int type, int elementType) {
        super(id, descriptor, label, type);
        mElementType = elementType;
    }

    // ---- declaration ----

    /** Declares a field of a primitive type; the repeated label makes a repeated field. */
    public void addField(int id, Object descriptor, int label, int type) {
        if (label == Field.REPEATED) {
            put(new RepeatedStruct(id, descriptor, type));
        } else {
            put(new Field(id, descriptor, label, type));
        }
    }

    /** Declares a nested message field whose structs the prototype makes. */
    public void addField(int id, Object descriptor, int label, Quake prototype) {
        if (label == Field.REPEATED) {
            put(new RepeatedStruct(id, descriptor, prototype));
            return;
        }
        Struct child = prototype.createStruct();
        child.setId(id);
        child.setLabel(label);
        child.setDescriptorObject(descriptor);
        child.mPrototype = prototype;
        put(child);
    }

    void setDescriptorObject(Object descriptor) {
        if (descriptor instanceof String) {
            setDescriptor((String) descriptor);
        }
    }

    private void put(Field field) {
        for (int i = 0; i < mFields.size(); i++) {
            if (mFields.get(i).getId() == field.getId()) {
                mFields.set(i, field);
                return;
            }
        }
        mFields.add(field);
    }

    public Field find(int id) {
        for (int i = 0; i < mFields.size(); i++) {
            Field f = mFields.get(i);
            if (f.getId() == id) {
                return f;
            }
        }
        return null;
    }

    public Field get(int id) {
        return find(id);
    }

    /** The fields in declaration order. */
    public List<Field> fields() {
        return Collections.unmodifiableList(mFields);
    }

    /** The elements, when this is a repeated field. */
    public List<Field> elements() {
        return Collections.unmodifiableList(mElements);
    }

    void setPrototype(Quake prototype) {
        mPrototype = prototype;
    }

    public int getElementType() {
        return mElementType;
    }

    /** Adds a parsed field: an element when this is a repeated field, else a field by id. */
    public void setField(Field field) {
        if (field == null) {
            return;
        }
        if (isRepeated()) {
            mElements.add(field);
        } else {
            put(field);
        }
        mFilled = true;
    }

    /**
     * Appends a new empty element to this repeated field and gives it, for a parser to fill: a
     * struct of the prototype for message elements, else a field of the element type.
     */
    public Field getRepeatedField() {
        Field element;
        if (mPrototype != null) {
            Struct s = mPrototype.createStruct();
            s.setId(getId());
            s.setLabel(Field.OPTIONAL);
            s.mPrototype = mPrototype;
            s.mFilled = true;
            element = s;
        } else {
            element = new Field(getId(), null, Field.OPTIONAL, mElementType);
        }
        mElements.add(element);
        mFilled = true;
        return element;
    }

    public Struct getParent() {
        return mParent;
    }

    public void setParent(Struct parent) {
        mParent = parent;
    }

    /** Takes the fields of other that this struct lacks (a base class layer). */
    public void merge(Struct other) {
        if (other == null || other == this) {
            return;
        }
        for (Field f : other.mFields) {
            if (find(f.getId()) == null) {
                mFields.add(f);
            }
        }
        mElements.addAll(other.mElements);
        mFilled |= other.mFilled;
    }

    @Override
    public boolean hasValue() {
        if (mFilled || !mElements.isEmpty()) {
            return true;
        }
        for (Field f : mFields) {
            if (f.hasValue()) {
                return true;
            }
        }
        return false;
    }

    public boolean isEmpty() {
        return !hasValue();
    }

    /** Number of values of the field: elements of a repeated field, 1 or 0 otherwise. */
    public int size(int id) {
        Field f = find(id);
        if (f == null) {
            return 0;
        }
        if (f instanceof Struct && f.isRepeated()) {
            return ((Struct) f).mElements.size();
        }
        return f.hasValue() ? 1 : 0;
    }

    // ---- primitive values ----

    private void setPrimitive(int id, Object descriptor, int defaultType, Object value) {
        Field f = find(id);
        if (f == null) {
            f = new Field(id, descriptor, Field.OPTIONAL, defaultType);
            put(f);
        }
        f.setValue(convert(value, f.getType()));
        mFilled = true;
    }

    /** The value in the Java type that the field type keeps (see Field). */
    static Object convert(Object value, int type) {
        if (value == null) {
            return null;
        }
        switch (type) {
            case INT32:
            case UINT32:
            case SINT32:
            case FIXED32:
            case SFIXED32:
                return value instanceof Number ? Integer.valueOf(((Number) value).intValue())
                        : value;
            case INT64:
            case UINT64:
            case SINT64:
            case FIXED64:
            case SFIXED64:
                return value instanceof Number ? Long.valueOf(((Number) value).longValue()) : value;
            case DOUBLE:
                return value instanceof Number ? Double.valueOf(((Number) value).doubleValue())
                        : value;
            case FLOAT:
                return value instanceof Number ? Float.valueOf(((Number) value).floatValue())
                        : value;
            case SHORT:
                return value instanceof Number ? Short.valueOf(((Number) value).shortValue())
                        : value;
            case BYTE:
                return value instanceof Number ? Byte.valueOf(((Number) value).byteValue()) : value;
            case BYTES:
                if (value instanceof String) {
                    return ByteString.copyFromUtf8((String) value);
                }
                if (value instanceof byte[]) {
                    return ByteString.newFrom((byte[]) value);
                }
                return value;
            default:
                return value;
        }
    }

    public void setInt(int id, int value) {
        setPrimitive(id, null, INT32, Integer.valueOf(value));
    }

    public void setInt(int id, Object descriptor, int value) {
        setPrimitive(id, descriptor, INT32, Integer.valueOf(value));
    }

    public void setLong(int id, long value) {
        setPrimitive(id, null, FIXED64, Long.valueOf(value));
    }

    public void setLong(int id, Object descriptor, long value) {
        setPrimitive(id, descriptor, FIXED64, Long.valueOf(value));
    }

    public void setBoolean(int id, boolean value) {
        setPrimitive(id, null, BOOL, Boolean.valueOf(value));
    }

    public void setBoolean(int id, Object descriptor, boolean value) {
        setPrimitive(id, descriptor, BOOL, Boolean.valueOf(value));
    }

    public void setString(int id, String value) {
        setPrimitive(id, null, STRING, value);
    }

    public void setString(int id, Object descriptor, String value) {
        setPrimitive(id, descriptor, STRING, value);
    }

    public void setByteString(int id, ByteString value) {
        setPrimitive(id, null, STRING, value);
    }

    public void setByteString(int id, Object descriptor, ByteString value) {
        setPrimitive(id, descriptor, STRING, value);
    }

    public void setBytes(int id, byte[] value) {
        setPrimitive(id, null, BYTES, ByteString.newFrom(value));
    }

    public void setBytes(int id, Object descriptor, byte[] value) {
        setPrimitive(id, descriptor, BYTES, ByteString.newFrom(value));
    }

    private Object valueOf(int id) {
        Field f = find(id);
        return f == null || f instanceof Struct ? null : rawValue(f);
    }

    private static Object rawValue(Field f) {
        return f.hasValue() ? f.getBeanValue() : null;
    }

    public int getInt(int id) {
        return getInt(id, 0);
    }

    public int getInt(int id, int defaultValue) {
        Object v = valueOf(id);
        return v instanceof Number ? ((Number) v).intValue() : defaultValue;
    }

    public long getLong(int id) {
        return getLong(id, 0L);
    }

    public long getLong(int id, long defaultValue) {
        Object v = valueOf(id);
        return v instanceof Number ? ((Number) v).longValue() : defaultValue;
    }

    public boolean getBoolean(int id) {
        return getBoolean(id, false);
    }

    public boolean getBoolean(int id, boolean defaultValue) {
        Object v = valueOf(id);
        return v instanceof Boolean ? ((Boolean) v).booleanValue() : defaultValue;
    }

    public String getString(int id) {
        return asString(valueOf(id));
    }

    public ByteString getByteString(int id) {
        Field f = find(id);
        if (f == null || f instanceof Struct || !f.hasValue()) {
            return null;
        }
        return asByteString(f.getValue());
    }

    public byte[] getBytes(int id) {
        ByteString bs = getByteString(id);
        return bs == null ? null : bs.refByteArray();
    }

    static String asString(Object v) {
        if (v == null) {
            return null;
        }
        if (v instanceof String) {
            return (String) v;
        }
        if (v instanceof ByteString) {
            return v.toString();
        }
        if (v instanceof byte[]) {
            try {
                return new String((byte[]) v, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return new String((byte[]) v);
            }
        }
        return String.valueOf(v);
    }

    static ByteString asByteString(Object v) {
        if (v == null) {
            return null;
        }
        if (v instanceof ByteString) {
            return (ByteString) v;
        }
        if (v instanceof byte[]) {
            return ByteString.newFrom((byte[]) v);
        }
        return ByteString.copyFromUtf8(v.toString());
    }

    // ---- nested beans and messages ----

    /** Stores the quake, serialized into a struct of its own, as field id. */
    public void setQuake(int id, Object descriptor, Quake quake) {
        if (quake == null) {
            return;
        }
        Struct item = quake.createStruct();
        quake.serializeTo(item);
        item.mFilled = true;
        setStructField(id, descriptor, item);
    }

    /**
     * A new quake that the prototype makes for the struct of field id, filled from it; null when
     * the field has no value.
     */
    public Quake getQuake(int id, Quake prototype) {
        return prototype == null ? null : prototype.serializeFrom(this, id);
    }

    /** A new quake that the prototype makes for element index of the repeated field id, filled from it. */
    public Quake getQuake(int id, int index, Quake prototype) {
        return prototype == null ? null : prototype.serializeFrom(this, id, index);
    }

    public void setStructField(int id, Object descriptor, Struct item) {
        item.setId(id);
        item.setLabel(Field.OPTIONAL);
        item.setDescriptorObject(descriptor);
        Field declared = find(id);
        if (declared instanceof Struct && ((Struct) declared).mPrototype != null) {
            item.mPrototype = ((Struct) declared).mPrototype;
        }
        put(item);
        mFilled = true;
    }

    // ---- repeated values ----

    private Struct repeated(int id, Object descriptor, Object sample) {
        Field f = find(id);
        if (f instanceof Struct && f.isRepeated()) {
            return (Struct) f;
        }
        Struct r = new RepeatedStruct(id, descriptor, elementTypeOf(sample));
        put(r);
        return r;
    }

    private static int elementTypeOf(Object v) {
        if (v instanceof Quake || v instanceof Struct) {
            return MESSAGE;
        }
        if (v instanceof Integer) {
            return INT32;
        }
        if (v instanceof Long) {
            return FIXED64;
        }
        if (v instanceof Boolean) {
            return BOOL;
        }
        if (v instanceof byte[]) {
            return BYTES;
        }
        if (v instanceof Double) {
            return DOUBLE;
        }
        if (v instanceof Float) {
            return FLOAT;
        }
        return STRING;
    }

    public void setRepeatedValue(int id, Object value) {
        setRepeatedValue(id, null, value);
    }

    /** Appends a value (a quake, a string, a number ...) to the repeated field id. */
    public void setRepeatedValue(int id, Object descriptor, Object value) {
        if (value instanceof Quake) {
            Quake quake = (Quake) value;
            Struct item = quake.createStruct();
            quake.serializeTo(item);
            item.mFilled = true;
            setRepeatedValueImpl(id, descriptor, item);
            return;
        }
        Struct r = repeated(id, descriptor, value);
        r.mElements.add(new Field(id, null, Field.OPTIONAL, r.mElementType,
                convert(value, r.mElementType)));
        r.mFilled = true;
        mFilled = true;
    }

    public void setRepeatedValueImpl(int id, Object descriptor, Struct item) {
        Struct r = repeated(id, descriptor, item);
        item.setId(id);
        item.setLabel(Field.OPTIONAL);
        r.mElements.add(item);
        r.mFilled = true;
        mFilled = true;
    }

    public Field getFieldFromStruct(int id, int position) {
        Field f = find(id);
        if (!(f instanceof Struct) || !f.isRepeated()) {
            return position == 0 ? f : null;
        }
        List<Field> elements = ((Struct) f).mElements;
        return position >= 0 && position < elements.size() ? elements.get(position) : null;
    }

    /** Element index of the repeated field id as the bean keeps it (String for strings). */
    public Object getRepeatedValue(int id, int index) {
        Field element = getFieldFromStruct(id, index);
        if (element == null) {
            return null;
        }
        if (element instanceof Struct) {
            return element;
        }
        Object v = rawValue(element);
        if (element.getType() == STRING) {
            return asString(v);
        }
        return v;
    }

    public Object getRepeatedBeanValue(int id, int index) {
        return getRepeatedValue(id, index);
    }

    @Override
    public Object getValue() {
        return this;
    }

    @Override
    public Object getBeanValue() {
        return this;
    }

    @Override
    public Struct toMessage() {
        return this;
    }

    @Override
    public boolean isPrimitive() {
        return false;
    }

    @Override
    public String toString() {
        return StructFormat.print(this);
    }
}

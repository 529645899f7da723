/*
 * Defines a set of protobuf-micro message classes. Each class holds optional fields, writes them
 * out, reports its encoded size and fills itself from an input stream. Every field is paired with
 * a has-flag. a(c) writes only flagged fields and b() counts only flagged fields, and decoding a
 * field sets its flag. b() stores its total in cachedSize, and a() returns that cache, running b()
 * first only while the cache is still negative. Envelope, LargeMessage and NestedMessage each
 * carry a Header under their own field number. Every decoder reads tags until tag 0 or until
 * input.b rejects a tag, then returns the same object.
 */
package com.xiaomi.push.protobuf;

import java.io.IOException;

/**
 * Holds only nested static message classes and has no state or methods of its own.
 */
public final class PushProtos {

    /**
     * Six optional fields numbered 1 to 6: two strings, two longs, a boolean and an int. The
     * values are public but the has-flags are private and there are no setters, so only the
     * decoder marks fields present. A Record filled in by assignment alone writes nothing and
     * sizes to 0.
     */
    public static final class Record extends com.google.protobuf.micro.f {

        public String name = "";
        public String label = "";
        /**
         * start and end are read back under tags 24 and 32, that is fields 3 and 4 with wire type
         * 0.
         */
        public long start = 0L;
        public long end = 0L;
        public boolean enabled = false;
        public int count = 0;

        /**
         * Set only when decoding reads tag 10. It gates both the write and the size term for name.
         */
        private boolean hasName;

        private boolean hasLabel;

        private boolean hasStart;

        private boolean hasEnd;
        private boolean hasEnabled;
        private boolean hasCount;
        // -1 until the serialized size has been computed
        private int cachedSize = -1;

        /**
         * Writes flagged fields in field-number order 1 to 6. An unflagged field is skipped
         * whatever its value.
         */
        @Override
        public final void a(com.google.protobuf.micro.c output) throws IOException {
            if (this.hasName) {
                output.a(1, this.name);
            }
            if (this.hasLabel) {
                output.a(2, this.label);
            }
            if (this.hasStart) {
                output.a(3, this.start);
            }
            if (this.hasEnd) {
                output.a(4, this.end);
            }
            if (this.hasEnabled) {
                output.a(5, this.enabled);
            }
            if (this.hasCount) {
                output.a(6, this.count);
            }
        }

        /**
         * Sums one term per flagged field, using the same field numbers a(c) writes, so the total
         * tracks the written bytes. A field added to a(c) needs a matching term here. The result
         * overwrites cachedSize, so calling b() after fields change refreshes what a() returns.
         */
        @Override
        public final int b() {
            // The first term is assigned rather than added, so with no flags set the size stays 0.
            int size = 0;
            if (this.hasName) {
                size = com.google.protobuf.micro.c.C(1, this.name) + 0;
            }
            if (this.hasLabel) {
                size += com.google.protobuf.micro.c.C(2, this.label);
            }
            if (this.hasStart) {
                size += com.google.protobuf.micro.c.j(3, this.start);
            }
            if (this.hasEnd) {
                size += com.google.protobuf.micro.c.j(4, this.end);
            }
            if (this.hasEnabled) {
                // The 1 added to the hR(5) term is the boolean value, which protobuf encodes as a
                // one-byte varint.
                size += com.google.protobuf.micro.c.hR(5) + 1;
            }
            if (this.hasCount) {
                size += com.google.protobuf.micro.c.bh(6, this.count);
            }
            this.cachedSize = size;
            return size;
        }

        /**
         * A tag is (field << 3) | wire type. So 10 and 18 are length-delimited fields 1 and 2, and
         * 24, 32, 40 and 48 are varint fields 3 to 6. A field seen twice keeps its last value. The
         * object is filled in place, so decoding into a used Record keeps earlier flags set.
         */
        @Override
        public final com.google.protobuf.micro.f a(com.google.protobuf.micro.b input) {
            while (true) {
                int tag = input.a();
                switch (tag) {
                    // Tag 0 leaves the switch and reaches the return below, ending this message.
                    case 0:
                        break;
                    case 10: {
                        String value = input.g();
                        this.hasName = true;
                        this.name = value;
                        // continue goes back to read the next tag. The break statements only leave
                        // the switch, which leads to return this.
                        continue;
                    }
                    case 18: {
                        String value = input.g();
                        this.hasLabel = true;
                        this.label = value;
                        continue;
                    }
                    case 24: {
                        long value = input.k();
                        this.hasStart = true;
                        this.start = value;
                        continue;
                    }
                    case 32: {
                        long value = input.k();
                        this.hasEnd = true;
                        this.end = value;
                        continue;
                    }
                    case 40: {
                        boolean value = input.f();
                        this.hasEnabled = true;
                        this.enabled = value;
                        continue;
                    }
                    case 48: {
                        int value = input.j();
                        this.hasCount = true;
                        this.count = value;
                        continue;
                    }
                    // Any other tag goes to input.b. If that returns false the loop ends. If it
                    // returns true decoding continues, and nothing from that tag is kept in this
                    // object's fields.
                    default:
                        if (!input.b(tag)) {
                            break;
                        }
                        continue;
                }
                return this;
            }
        }

        /**
         * Returns the total last stored by b(), calling b() only while cachedSize is still
         * negative. Setting fields or flags later does not reset the cache, so call b() directly
         * when the content may have changed.
         */
        @Override
        public final int a() {
            if (this.cachedSize < 0) {
                b();
            }
            return this.cachedSize;
        }
    }

    /**
     * Three optional strings at fields 1 to 3. The flags are private and only the decoder sets
     * them. value is also private and has no accessor here, so it leaves the object only through
     * a(c).
     */
    public static final class TextMessage extends com.google.protobuf.micro.f {

        public String name = "";

        public String label = "";

        private String value = "";

        private boolean hasName;

        private boolean hasLabel;
        private boolean hasValue;
        private int cachedSize = -1;

        /**
         * Writes name, label and value in field order, each only when its flag is set.
         */
        @Override
        public final void a(com.google.protobuf.micro.c output) throws IOException {
            if (this.hasName) {
                output.a(1, this.name);
            }
            if (this.hasLabel) {
                output.a(2, this.label);
            }
            if (this.hasValue) {
                output.a(3, this.value);
            }
        }

        /**
         * Mirrors a(c) term for term. For example, with only hasLabel set the total is the single
         * field-2 term.
         */
        @Override
        public final int b() {
            int size = 0;
            if (this.hasName) {
                size = com.google.protobuf.micro.c.C(1, this.name) + 0;
            }
            if (this.hasLabel) {
                size += com.google.protobuf.micro.c.C(2, this.label);
            }
            if (this.hasValue) {
                size += com.google.protobuf.micro.c.C(3, this.value);
            }
            this.cachedSize = size;
            return size;
        }

        /**
         * Tags 10, 18 and 26 are 1 * 8 + 2, 2 * 8 + 2 and 3 * 8 + 2, the three length-delimited
         * fields. Repeats overwrite earlier values.
         */
        @Override
        public final com.google.protobuf.micro.f a(com.google.protobuf.micro.b input) {
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        break;
                    case 10: {
                        String text = input.g();
                        this.hasName = true;
                        this.name = text;
                        continue;
                    }
                    case 18: {
                        String text = input.g();
                        this.hasLabel = true;
                        this.label = text;
                        continue;
                    }
                    case 26: {
                        String text = input.g();
                        this.hasValue = true;
                        this.value = text;
                        continue;
                    }
                    default:
                        if (!input.b(tag)) {
                            break;
                        }
                        continue;
                }
                return this;
            }
        }

        /**
         * Same lazy size cache as Record.a().
         */
        @Override
        public final int a() {
            if (this.cachedSize < 0) {
                b();
            }
            return this.cachedSize;
        }
    }

    /**
     * Carries a boolean at field 1 and three ints at fields 3, 4 and 5. A tag for field 2 has no
     * case and goes to the default branch. flag, primaryValue and secondaryValue and their flags
     * are public, so a caller must set both the value and its flag for the field to be written.
     * count is private and changes only through setCount.
     */
    public static final class Header extends com.google.protobuf.micro.f {

        public boolean flag = false;

        public int primaryValue = 0;

        public int secondaryValue = 0;

        private int count = 0;

        public boolean hasFlag;

        private boolean hasCount;
        public boolean hasPrimaryValue;
        public boolean hasSecondaryValue;
        private int cachedSize = -1;

        /**
         * Builds a fresh Header and hands data to the inherited H, then casts the result back to
         * Header. The cast succeeds only if H returns a Header.
         */
        public static Header parseFrom(byte[] data) {
            return (Header) new Header().H(data);
        }

        /**
         * Sets the private count and marks it present, then returns this for chaining. The decoder
         * uses this same setter for tag 24, so both paths set the flag the same way.
         */
        public final Header setCount(int value) {
            this.hasCount = true;
            this.count = value;
            return this;
        }

        /**
         * Writes fields 1, 3, 4 and 5 in that order. count goes out as field 3, which is why the
         * decoder reads it under tag 24 = 3 << 3.
         */
        @Override
        public final void a(com.google.protobuf.micro.c output) throws IOException {
            if (this.hasFlag) {
                output.a(1, this.flag);
            }
            if (this.hasCount) {
                output.a(3, this.count);
            }
            if (this.hasPrimaryValue) {
                output.a(4, this.primaryValue);
            }
            if (this.hasSecondaryValue) {
                output.a(5, this.secondaryValue);
            }
        }

        /**
         * Mirrors a(c). For example, with only hasFlag and hasCount set the total is the boolean
         * term plus the field-3 int term.
         */
        @Override
        public final int b() {
            int size = 0;
            if (this.hasFlag) {
                // The 1 is the one-byte boolean value added to the hR(1) term.
                size = com.google.protobuf.micro.c.hR(1) + 1 + 0;
            }
            if (this.hasCount) {
                size += com.google.protobuf.micro.c.bh(3, this.count);
            }
            if (this.hasPrimaryValue) {
                size += com.google.protobuf.micro.c.bh(4, this.primaryValue);
            }
            if (this.hasSecondaryValue) {
                size += com.google.protobuf.micro.c.bh(5, this.secondaryValue);
            }
            this.cachedSize = size;
            return size;
        }

        /**
         * Tag 8 is the boolean, and tags 24, 32 and 40 are the varint ints at fields 3, 4 and 5.
         * For example, 32 = (4 << 3) | 0 fills primaryValue.
         */
        @Override
        public final com.google.protobuf.micro.f a(com.google.protobuf.micro.b input) {
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        break;
                    case 8: {
                        boolean value = input.f();
                        this.hasFlag = true;
                        this.flag = value;
                        continue;
                    }
                    case 24: {
                        setCount(input.j());
                        continue;
                    }
                    case 32: {
                        int value = input.j();
                        this.hasPrimaryValue = true;
                        this.primaryValue = value;
                        continue;
                    }
                    case 40: {
                        int value = input.j();
                        this.hasSecondaryValue = true;
                        this.secondaryValue = value;
                        continue;
                    }
                    default:
                        if (!input.b(tag)) {
                            break;
                        }
                        continue;
                }
                return this;
            }
        }

        /**
         * Same lazy size cache as Record.a().
         */
        @Override
        public final int a() {
            if (this.cachedSize < 0) {
                b();
            }
            return this.cachedSize;
        }
    }

    /**
     * Holds a single bytes field at number 1. Both callers and the decoder go through setPayload,
     * and hasPayload is public too.
     */
    public static final class Payload extends com.google.protobuf.micro.f {

        /**
         * Starts as the shared a.eaW instance with hasPayload false, so a new Payload writes
         * nothing and sizes to 0.
         */
        public com.google.protobuf.micro.a payload = com.google.protobuf.micro.a.eaW;

        public boolean hasPayload;
        private int cachedSize = -1;

        /**
         * Stores value without a null check, marks it present and returns this for chaining.
         */
        public final Payload setPayload(com.google.protobuf.micro.a value) {
            this.hasPayload = true;
            this.payload = value;
            return this;
        }

        @Override
        public final void a(com.google.protobuf.micro.c output) throws IOException {
            if (this.hasPayload) {
                // The shrunk a(bytes) writes the field-1 key itself, then the value. The size in
                // b is computed the same way, so the two stay in step.
                output.a(this.payload);
            }
        }

        /**
         * With hasPayload false the size stays 0. Otherwise the single c.b(payload) term is the
         * whole size.
         */
        @Override
        public final int b() {
            int size = 0;
            if (this.hasPayload) {
                size = com.google.protobuf.micro.c.b(this.payload) + 0;
            }
            this.cachedSize = size;
            return size;
        }

        /**
         * Only tag 10, field 1 with wire type 2, is stored. Each occurrence replaces the previous
         * payload through setPayload.
         */
        @Override
        public final com.google.protobuf.micro.f a(com.google.protobuf.micro.b input) {
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        break;
                    case 10: {
                        setPayload(input.RP());
                        continue;
                    }
                    default:
                        if (!input.b(tag)) {
                            break;
                        }
                        continue;
                }
                return this;
            }
        }

        @Override
        public final int a() {
            if (this.cachedSize < 0) {
                b();
            }
            return this.cachedSize;
        }
    }

    /**
     * Six private strings at fields 1 to 6, each with a fluent setter. The setters and the decoder
     * are the only ways to set a flag. There are no getters, so the values leave the object only
     * through a(c).
     */
    public static final class StringFields extends com.google.protobuf.micro.f {

        private String first = "";

        private String second = "";

        private String third = "";

        private String fourth = "";

        private String fifth = "";

        private String sixth = "";

        private boolean hasFirst;

        private boolean hasSecond;

        private boolean hasThird;

        private boolean hasFourth;

        private boolean hasFifth;
        private boolean hasSixth;
        private int cachedSize = -1;

        /**
         * Each setter assigns its string and flag and returns this, so calls chain. For example,
         * new StringFields().setFirst(x).setThird(y) leads a(c) to write fields 1 and 3 only.
         */
        public final StringFields setFirst(String value) {
            this.hasFirst = true;
            this.first = value;
            return this;
        }

        public final StringFields setSecond(String value) {
            this.hasSecond = true;
            this.second = value;
            return this;
        }

        public final StringFields setThird(String value) {
            this.hasThird = true;
            this.third = value;
            return this;
        }

        public final StringFields setFourth(String value) {
            this.hasFourth = true;
            this.fourth = value;
            return this;
        }

        public final StringFields setFifth(String value) {
            this.hasFifth = true;
            this.fifth = value;
            return this;
        }

        public final StringFields setSixth(String value) {
            this.hasSixth = true;
            this.sixth = value;
            return this;
        }

        /**
         * Writes in field order 1 to 6 and tests only the flags, so a field set through its setter
         * is written whatever its value.
         */
        @Override
        public final void a(com.google.protobuf.micro.c output) throws IOException {
            if (this.hasFirst) {
                output.a(1, this.first);
            }
            if (this.hasSecond) {
                output.a(2, this.second);
            }
            if (this.hasThird) {
                output.a(3, this.third);
            }
            if (this.hasFourth) {
                output.a(4, this.fourth);
            }
            if (this.hasFifth) {
                output.a(5, this.fifth);
            }
            if (this.hasSixth) {
                output.a(6, this.sixth);
            }
        }

        /**
         * One term per flagged string, using the same field numbers as a(c). The total is cached
         * for a().
         */
        @Override
        public final int b() {
            int size = 0;
            if (this.hasFirst) {
                size = com.google.protobuf.micro.c.C(1, this.first) + 0;
            }
            if (this.hasSecond) {
                size += com.google.protobuf.micro.c.C(2, this.second);
            }
            if (this.hasThird) {
                size += com.google.protobuf.micro.c.C(3, this.third);
            }
            if (this.hasFourth) {
                size += com.google.protobuf.micro.c.C(4, this.fourth);
            }
            if (this.hasFifth) {
                size += com.google.protobuf.micro.c.C(5, this.fifth);
            }
            if (this.hasSixth) {
                size += com.google.protobuf.micro.c.C(6, this.sixth);
            }
            this.cachedSize = size;
            return size;
        }

        /**
         * Tags 10 through 50 in steps of 8 are the length-delimited fields 1 to 6. For example, 42
         * = (5 << 3) | 2 calls setFifth.
         */
        @Override
        public final com.google.protobuf.micro.f a(com.google.protobuf.micro.b input) {
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        break;
                    case 10: {
                        setFirst(input.g());
                        continue;
                    }
                    case 18: {
                        setSecond(input.g());
                        continue;
                    }
                    case 26: {
                        setThird(input.g());
                        continue;
                    }
                    case 34: {
                        setFourth(input.g());
                        continue;
                    }
                    case 42: {
                        setFifth(input.g());
                        continue;
                    }
                    case 50: {
                        setSixth(input.g());
                        continue;
                    }
                    default:
                        if (!input.b(tag)) {
                            break;
                        }
                        continue;
                }
                return this;
            }
        }

        /**
         * Same lazy size cache as Record.a().
         */
        @Override
        public final int a() {
            if (this.cachedSize < 0) {
                b();
            }
            return this.cachedSize;
        }
    }

    /**
     * An int at field 1 and a string at field 2. The values are public but the flags are private,
     * so only decoded fields are marked present and written.
     */
    public static final class IntStringMessage extends com.google.protobuf.micro.f {

        public int number = 0;

        public String text = "";

        private boolean hasNumber;

        private boolean hasText;
        private int cachedSize = -1;

        /**
         * Writes number before text, in field order, each only when its flag is set.
         */
        @Override
        public final void a(com.google.protobuf.micro.c output) throws IOException {
            if (this.hasNumber) {
                output.a(1, this.number);
            }
            if (this.hasText) {
                output.a(2, this.text);
            }
        }

        @Override
        public final int b() {
            int size = 0;
            if (this.hasNumber) {
                size = com.google.protobuf.micro.c.bh(1, this.number) + 0;
            }
            if (this.hasText) {
                size += com.google.protobuf.micro.c.C(2, this.text);
            }
            this.cachedSize = size;
            return size;
        }

        @Override
        public final com.google.protobuf.micro.f a(com.google.protobuf.micro.b input) {
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        break;
                    // Tag 8 = (1 << 3) | 0 is field 1 as a varint, and 18 = (2 << 3) | 2 is the
                    // string at field 2.
                    case 8: {
                        int value = input.j();
                        this.hasNumber = true;
                        this.number = value;
                        continue;
                    }
                    case 18: {
                        String value = input.g();
                        this.hasText = true;
                        this.text = value;
                        continue;
                    }
                    default:
                        if (!input.b(tag)) {
                            break;
                        }
                        continue;
                }
                return this;
            }
        }

        @Override
        public final int a() {
            if (this.cachedSize < 0) {
                b();
            }
            return this.cachedSize;
        }
    }

    /**
     * Eleven optional fields numbered 1 to 11. Eight have fluent setters. type, status and extra
     * are set only by the decoder, though hasStatus is public, so callers can also mark status
     * present themselves.
     */
    public static final class ExtendedMessage extends com.google.protobuf.micro.f {

        public long timestamp = 0L;

        public int sequence = 0;

        public String name = "";

        /**
         * Defaults to 1 rather than 0. It is written only after a tag-64 value has set hasType,
         * and that also replaces this default, so the default itself is never written.
         */
        private int type = 1;

        public String title = "";

        public String kind = "";

        public String owner = "";

        public String region = "";

        public int limit = 0;

        public int status = 0;

        public String extra = "";

        /**
         * Public, as are hasOwner, hasRegion and hasStatus, so callers can test or set these four
         * flags directly.
         */
        public boolean hasTimestamp;

        private boolean hasSequence;
        private boolean hasName;
        private boolean hasTitle;
        private boolean hasKind;
        public boolean hasOwner;
        public boolean hasRegion;
        private boolean hasType;
        private boolean hasLimit;
        public boolean hasStatus;
        private boolean hasExtra;
        private int cachedSize = -1;

        public final ExtendedMessage setTimestamp(long value) {
            this.hasTimestamp = true;
            this.timestamp = value;
            return this;
        }

        public final ExtendedMessage setSequence(int value) {
            this.hasSequence = true;
            this.sequence = value;
            return this;
        }

        public final ExtendedMessage setLimit(int value) {
            this.hasLimit = true;
            this.limit = value;
            return this;
        }

        public final ExtendedMessage setName(String value) {
            this.hasName = true;
            this.name = value;
            return this;
        }

        public final ExtendedMessage setTitle(String value) {
            this.hasTitle = true;
            this.title = value;
            return this;
        }

        public final ExtendedMessage setKind(String value) {
            this.hasKind = true;
            this.kind = value;
            return this;
        }

        public final ExtendedMessage setOwner(String value) {
            this.hasOwner = true;
            this.owner = value;
            return this;
        }

        public final ExtendedMessage setRegion(String value) {
            this.hasRegion = true;
            this.region = value;
            return this;
        }

        /**
         * Writes fields in ascending number order, sequence at 1 before timestamp at 2, whatever
         * order the setters are called in.
         */
        @Override
        public final void a(com.google.protobuf.micro.c output) throws IOException {
            if (this.hasSequence) {
                output.a(1, this.sequence);
            }
            // Timestamp is written in two calls instead of a single field call. The arguments 2
            // and 0 match field 2 and wire type 0 of tag 16, which the decoder reads it under.
            if (this.hasTimestamp) {
                long value = this.timestamp;
                output.e(2, 0);
                output.aA(value);
            }
            if (this.hasName) {
                output.a(3, this.name);
            }
            if (this.hasTitle) {
                output.a(4, this.title);
            }
            if (this.hasKind) {
                output.a(5, this.kind);
            }
            if (this.hasOwner) {
                output.a(6, this.owner);
            }
            if (this.hasRegion) {
                output.a(7, this.region);
            }
            if (this.hasType) {
                output.a(8, this.type);
            }
            if (this.hasLimit) {
                output.a(9, this.limit);
            }
            if (this.hasStatus) {
                output.a(10, this.status);
            }
            if (this.hasExtra) {
                output.a(11, this.extra);
            }
        }

        /**
         * Each term mirrors one write in a(c), so a field added there needs a term here. The first
         * term is assigned, so an empty message sizes to 0.
         */
        @Override
        public final int b() {
            int size = 0;
            if (this.hasSequence) {
                size = com.google.protobuf.micro.c.bh(1, this.sequence) + 0;
            }
            // Sized as the hR(2) term plus the aB(value) term, to match the two-step write above.
            // Changing one step means changing the other.
            if (this.hasTimestamp) {
                long value = this.timestamp;
                size += com.google.protobuf.micro.c.hR(2) + com.google.protobuf.micro.c.aB(value);
            }
            if (this.hasName) {
                size += com.google.protobuf.micro.c.C(3, this.name);
            }
            if (this.hasTitle) {
                size += com.google.protobuf.micro.c.C(4, this.title);
            }
            if (this.hasKind) {
                size += com.google.protobuf.micro.c.C(5, this.kind);
            }
            if (this.hasOwner) {
                size += com.google.protobuf.micro.c.C(6, this.owner);
            }
            if (this.hasRegion) {
                size += com.google.protobuf.micro.c.C(7, this.region);
            }
            if (this.hasType) {
                size += com.google.protobuf.micro.c.bh(8, this.type);
            }
            if (this.hasLimit) {
                size += com.google.protobuf.micro.c.bh(9, this.limit);
            }
            if (this.hasStatus) {
                size += com.google.protobuf.micro.c.bh(10, this.status);
            }
            if (this.hasExtra) {
                size += com.google.protobuf.micro.c.C(11, this.extra);
            }
            this.cachedSize = size;
            return size;
        }

        /**
         * Int and long fields use field << 3 and strings use (field << 3) | 2. For example, 16 is
         * timestamp at field 2 and 90 = (11 << 3) | 2 is extra.
         */
        @Override
        public final com.google.protobuf.micro.f a(com.google.protobuf.micro.b input) {
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        break;
                    case 8: {
                        setSequence(input.j());
                        continue;
                    }
                    case 16: {
                        setTimestamp(input.k());
                        continue;
                    }
                    case 26: {
                        setName(input.g());
                        continue;
                    }
                    case 34: {
                        setTitle(input.g());
                        continue;
                    }
                    case 42: {
                        setKind(input.g());
                        continue;
                    }
                    case 50: {
                        setOwner(input.g());
                        continue;
                    }
                    case 58: {
                        setRegion(input.g());
                        continue;
                    }
                    // type has no setter, so its flag and value are assigned here directly.
                    case 64: {
                        int value = input.j();
                        this.hasType = true;
                        this.type = value;
                        continue;
                    }
                    case 72: {
                        setLimit(input.j());
                        continue;
                    }
                    case 80: {
                        int value = input.j();
                        this.hasStatus = true;
                        this.status = value;
                        continue;
                    }
                    case 90: {
                        String value = input.g();
                        this.hasExtra = true;
                        this.extra = value;
                        continue;
                    }
                    default:
                        if (!input.b(tag)) {
                            break;
                        }
                        continue;
                }
                return this;
            }
        }

        /**
         * Same lazy size cache as Record.a().
         */
        @Override
        public final int a() {
            if (this.cachedSize < 0) {
                b();
            }
            return this.cachedSize;
        }
    }

    /**
     * Pairs a bytes payload at field 1 with a nested Header at field 2. Both setters set the
     * presence flag. setHeader rejects null, while setPayload stores whatever it gets.
     */
    public static final class Envelope extends com.google.protobuf.micro.f {

        public boolean hasHeader;

        /**
         * Null until setHeader or decoding supplies one. hasHeader is public, so a caller that
         * sets that flag directly must also assign a Header here before writing or sizing.
         */
        public Header header = null;

        private com.google.protobuf.micro.a payload = com.google.protobuf.micro.a.eaW;

        private boolean hasPayload;
        private int cachedSize = -1;

        /**
         * Throws NullPointerException before touching any state, so a rejected call leaves the
         * flag and the field unchanged.
         */
        public final Envelope setHeader(Header value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.hasHeader = true;
            this.header = value;
            return this;
        }

        @Override
        public final void a(com.google.protobuf.micro.c output) throws IOException {
            if (this.hasPayload) {
                // The payload is written with its field-1 key, just as in Payload. The decoder
                // reads it back under tag 10 = (1 << 3) | 2.
                output.a(this.payload);
            }
            // The Header follows the payload as field 2, keeping field-number order.
            if (this.hasHeader) {
                output.a(2, this.header);
            }
        }

        /**
         * Adds the payload term and then the field-2 Header term, each only when flagged, and
         * caches the total.
         */
        @Override
        public final int b() {
            int size = 0;
            if (this.hasPayload) {
                size = com.google.protobuf.micro.c.b(this.payload) + 0;
            }
            if (this.hasHeader) {
                size += com.google.protobuf.micro.c.b(2, this.header);
            }
            this.cachedSize = size;
            return size;
        }

        /**
         * Tag 18 = (2 << 3) | 2 creates a new Header for each occurrence, fills it through input.a
         * and stores it with setHeader. A repeated header field therefore replaces the earlier
         * Header instead of merging into it.
         */
        @Override
        public final com.google.protobuf.micro.f a(com.google.protobuf.micro.b input) {
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        break;
                    case 10: {
                        setPayload(input.RP());
                        continue;
                    }
                    case 18: {
                        Header header = new Header();
                        input.a(header);
                        setHeader(header);
                        continue;
                    }
                    default:
                        if (!input.b(tag)) {
                            break;
                        }
                        continue;
                }
                return this;
            }
        }

        @Override
        public final int a() {
            if (this.cachedSize < 0) {
                b();
            }
            return this.cachedSize;
        }

        /**
         * Declared after a() but used by the decoder for tag 10. It stores the value without a
         * null check and returns this.
         */
        public final Envelope setPayload(com.google.protobuf.micro.a value) {
            this.hasPayload = true;
            this.payload = value;
            return this;
        }
    }

    /**
     * A boolean at field 1 and three strings at fields 2 to 4. All flags are private and there are
     * no setters, so only decoded fields are written. extra is private as well.
     */
    public static final class FlagMessage extends com.google.protobuf.micro.f {

        public boolean flag = false;

        public String name = "";

        public String value = "";

        private String extra = "";

        private boolean hasFlag;

        private boolean hasName;

        private boolean hasValue;

        private boolean hasExtra;
        private int cachedSize = -1;

        /**
         * Writes flag, name, value and extra in field order, each only when its flag is set.
         */
        @Override
        public final void a(com.google.protobuf.micro.c output) throws IOException {
            if (this.hasFlag) {
                output.a(1, this.flag);
            }
            if (this.hasName) {
                output.a(2, this.name);
            }
            if (this.hasValue) {
                output.a(3, this.value);
            }
            if (this.hasExtra) {
                output.a(4, this.extra);
            }
        }

        @Override
        public final int b() {
            int size = 0;
            if (this.hasFlag) {
                // The added 1 is the one-byte boolean value next to the hR(1) term.
                size = com.google.protobuf.micro.c.hR(1) + 1 + 0;
            }
            if (this.hasName) {
                size += com.google.protobuf.micro.c.C(2, this.name);
            }
            if (this.hasValue) {
                size += com.google.protobuf.micro.c.C(3, this.value);
            }
            if (this.hasExtra) {
                size += com.google.protobuf.micro.c.C(4, this.extra);
            }
            this.cachedSize = size;
            return size;
        }

        /**
         * Tag 8 is the varint boolean at field 1. Tags 18, 26 and 34 are the strings at fields 2,
         * 3 and 4, and a repeat overwrites the earlier value.
         */
        @Override
        public final com.google.protobuf.micro.f a(com.google.protobuf.micro.b input) {
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        break;
                    case 8: {
                        boolean value = input.f();
                        this.hasFlag = true;
                        this.flag = value;
                        continue;
                    }
                    case 18: {
                        String text = input.g();
                        this.hasName = true;
                        this.name = text;
                        continue;
                    }
                    case 26: {
                        String text = input.g();
                        this.hasValue = true;
                        this.value = text;
                        continue;
                    }
                    case 34: {
                        String text = input.g();
                        this.hasExtra = true;
                        this.extra = text;
                        continue;
                    }
                    default:
                        if (!input.b(tag)) {
                            break;
                        }
                        continue;
                }
                return this;
            }
        }

        @Override
        public final int a() {
            if (this.cachedSize < 0) {
                b();
            }
            return this.cachedSize;
        }
    }

    /**
     * Ten private fields numbered 1 to 10, each with a fluent setter, including a nested Header at
     * field 9. There are no getters, so data leaves only through a(c). The decoder uses the same
     * setters, so flags get set the same way in both paths.
     */
    public static final class LargeMessage extends com.google.protobuf.micro.f {

        private int number = 0;

        private String title = "";

        private String author = "";

        private String summary = "";

        private int level = 0;

        private String tag = "";

        private String region = "";

        private String country = "";

        /**
         * Null until setHeader runs. hasHeader is set only alongside a non-null value, so a(c) and
         * b() see a Header whenever the flag is set.
         */
        private Header header = null;

        private int priority = 0;

        private boolean hasNumber;

        private boolean hasTitle;
        private boolean hasAuthor;
        private boolean hasSummary;
        private boolean hasLevel;
        private boolean hasTag;
        private boolean hasRegion;
        private boolean hasCountry;
        private boolean hasHeader;
        private boolean hasPriority;
        private int cachedSize = -1;

        /**
         * Throws NullPointerException on null before changing anything, then stores the Header and
         * returns this.
         */
        public final LargeMessage setHeader(Header value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.hasHeader = true;
            this.header = value;
            return this;
        }

        public final LargeMessage setNumber(int value) {
            this.hasNumber = true;
            this.number = value;
            return this;
        }

        public final LargeMessage setLevel(int value) {
            this.hasLevel = true;
            this.level = value;
            return this;
        }

        public final LargeMessage setPriority(int value) {
            this.hasPriority = true;
            this.priority = value;
            return this;
        }

        public final LargeMessage setTitle(String value) {
            this.hasTitle = true;
            this.title = value;
            return this;
        }

        public final LargeMessage setAuthor(String value) {
            this.hasAuthor = true;
            this.author = value;
            return this;
        }

        public final LargeMessage setSummary(String value) {
            this.hasSummary = true;
            this.summary = value;
            return this;
        }

        public final LargeMessage setTag(String value) {
            this.hasTag = true;
            this.tag = value;
            return this;
        }

        public final LargeMessage setRegion(String value) {
            this.hasRegion = true;
            this.region = value;
            return this;
        }

        public final LargeMessage setCountry(String value) {
            this.hasCountry = true;
            this.country = value;
            return this;
        }

        /**
         * Writes fields 1 to 10 in order. Field 9 is the nested Header and field 10 the priority
         * int.
         */
        @Override
        public final void a(com.google.protobuf.micro.c output) throws IOException {
            if (this.hasNumber) {
                // The shrunk hP writes the field-1 key itself. The decoder reads it back under tag
                // 8 = (1 << 3) | 0, and the size in b uses the matching hQ.
                output.hP(this.number);
            }
            if (this.hasTitle) {
                output.a(2, this.title);
            }
            if (this.hasAuthor) {
                output.a(3, this.author);
            }
            if (this.hasSummary) {
                output.a(4, this.summary);
            }
            if (this.hasLevel) {
                output.a(5, this.level);
            }
            if (this.hasTag) {
                output.a(6, this.tag);
            }
            if (this.hasRegion) {
                output.a(7, this.region);
            }
            if (this.hasCountry) {
                output.a(8, this.country);
            }
            if (this.hasHeader) {
                output.a(9, this.header);
            }
            if (this.hasPriority) {
                output.a(10, this.priority);
            }
        }

        /**
         * Term for term with a(c). The number term is built on hQ, matching the write through hP,
         * and field 9 adds the nested Header term.
         */
        @Override
        public final int b() {
            int size = 0;
            if (this.hasNumber) {
                size = com.google.protobuf.micro.c.hQ(this.number) + 0;
            }
            if (this.hasTitle) {
                size += com.google.protobuf.micro.c.C(2, this.title);
            }
            if (this.hasAuthor) {
                size += com.google.protobuf.micro.c.C(3, this.author);
            }
            if (this.hasSummary) {
                size += com.google.protobuf.micro.c.C(4, this.summary);
            }
            if (this.hasLevel) {
                size += com.google.protobuf.micro.c.bh(5, this.level);
            }
            if (this.hasTag) {
                size += com.google.protobuf.micro.c.C(6, this.tag);
            }
            if (this.hasRegion) {
                size += com.google.protobuf.micro.c.C(7, this.region);
            }
            if (this.hasCountry) {
                size += com.google.protobuf.micro.c.C(8, this.country);
            }
            if (this.hasHeader) {
                size += com.google.protobuf.micro.c.b(9, this.header);
            }
            if (this.hasPriority) {
                size += com.google.protobuf.micro.c.bh(10, this.priority);
            }
            this.cachedSize = size;
            return size;
        }

        /**
         * The loop variable is called fieldTag because tag is already the name of a String field
         * in this class. Every case stores its value through the setters, so flags match those set
         * by callers.
         */
        @Override
        public final com.google.protobuf.micro.f a(com.google.protobuf.micro.b input) {
            while (true) {
                int fieldTag = input.a();
                switch (fieldTag) {
                    case 0:
                        break;
                    case 8: {
                        setNumber(input.j());
                        continue;
                    }
                    case 18: {
                        setTitle(input.g());
                        continue;
                    }
                    case 26: {
                        setAuthor(input.g());
                        continue;
                    }
                    case 34: {
                        setSummary(input.g());
                        continue;
                    }
                    case 40: {
                        setLevel(input.j());
                        continue;
                    }
                    case 50: {
                        setTag(input.g());
                        continue;
                    }
                    case 58: {
                        setRegion(input.g());
                        continue;
                    }
                    case 66: {
                        setCountry(input.g());
                        continue;
                    }
                    // Tag 74 = (9 << 3) | 2 builds a fresh Header, fills it through input.a and
                    // stores it with setHeader, replacing any earlier one.
                    case 74: {
                        Header header = new Header();
                        input.a(header);
                        setHeader(header);
                        continue;
                    }
                    case 80: {
                        setPriority(input.j());
                        continue;
                    }
                    default:
                        if (!input.b(fieldTag)) {
                            break;
                        }
                        continue;
                }
                return this;
            }
        }

        /**
         * Same lazy size cache as Record.a().
         */
        @Override
        public final int a() {
            if (this.cachedSize < 0) {
                b();
            }
            return this.cachedSize;
        }
    }

    /**
     * Two strings at fields 1 and 2 and a nested Header at field 3, all public. hasName and
     * hasHeader are public but hasValue is private, so value is written only after decoding tag
     * 18.
     */
    public static final class NestedMessage extends com.google.protobuf.micro.f {

        public String name = "";

        public String value = "";

        /**
         * Public and set without a null check. A caller that sets hasHeader must also supply a
         * Header here before writing or sizing.
         */
        public Header header = null;

        public boolean hasName;

        private boolean hasValue;
        public boolean hasHeader;
        private int cachedSize = -1;

        /**
         * Writes name, value and then the Header as field 3, each only when its flag is set.
         */
        @Override
        public final void a(com.google.protobuf.micro.c output) throws IOException {
            if (this.hasName) {
                output.a(1, this.name);
            }
            if (this.hasValue) {
                output.a(2, this.value);
            }
            if (this.hasHeader) {
                output.a(3, this.header);
            }
        }

        @Override
        public final int b() {
            int size = 0;
            if (this.hasName) {
                size = com.google.protobuf.micro.c.C(1, this.name) + 0;
            }
            if (this.hasValue) {
                size += com.google.protobuf.micro.c.C(2, this.value);
            }
            if (this.hasHeader) {
                size += com.google.protobuf.micro.c.b(3, this.header);
            }
            this.cachedSize = size;
            return size;
        }

        @Override
        public final com.google.protobuf.micro.f a(com.google.protobuf.micro.b input) {
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        break;
                    case 10: {
                        String text = input.g();
                        this.hasName = true;
                        this.name = text;
                        continue;
                    }
                    case 18: {
                        String text = input.g();
                        this.hasValue = true;
                        this.value = text;
                        continue;
                    }
                    // Tag 26 = (3 << 3) | 2. A new Header is filled and assigned directly, without
                    // a setter, so each occurrence replaces the previous one.
                    case 26: {
                        Header header = new Header();
                        input.a(header);
                        this.hasHeader = true;
                        this.header = header;
                        continue;
                    }
                    default:
                        if (!input.b(tag)) {
                            break;
                        }
                        continue;
                }
                return this;
            }
        }

        /**
         * Same lazy size cache as Record.a().
         */
        @Override
        public final int a() {
            if (this.cachedSize < 0) {
                b();
            }
            return this.cachedSize;
        }
    }

}

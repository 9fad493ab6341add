/*
 * Defines ImeRecWord, a message of ten fields that is read from and written to the protobuf wire
 * format. The fields are a context word and pinyin, a float context weight, a long context source,
 * and text fields for the recommended word, pinyin, weight, punctuation and two confidences.
 * Parsing starts at the static parseFrom and parseDelimitedFrom overloads, which go through
 * PARSER, whose parsePartialFrom runs the stream constructor to fill the fields and collect
 * unrecognised tags into unknownFields. Each string field holds either a String or a g_2 value and
 * its getters convert it lazily, caching the result back into the field. writeTo and
 * getSerializedSize skip fields that hold default values, and the serialized size and hash are
 * memoized on the instance the first time they are computed.
 */
package com.vivo.ai.ime.operation.pb;
import d.g.c.g_2;
import d.g.c.h_2;
import d.g.c.i_2;
import d.g.c.k;
import d.g.c.m0;
import d.g.c.q;
import d.g.c.u;
import d.g.c.v;
import d.g.c.w;
import d.g.c.y0;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Outer holder for the ImeRecWord message class and the static descriptor and accessor-table slots
 * it reads.
 */
public final class PbCloudWordResponse {

    /**
     * Instances come from the stream-parsing constructor, from a builder, or as DEFAULT_INSTANCE.
     * Once created, the getters only switch a string field between its String and g_2 forms and
     * never change its text.
     */
    public static final class ImeRecWord extends u
            implements ImeRecWordOrBuilder {
        private static final long serialVersionUID = 0L;
        /**
         * Field numbers are used by writeTo, getSerializedSize and hashCode, and must agree with
         * the parse switch, where a field's tag is field number times 8 plus the wire type.
         */
        public static final int CONTEXT_WORD_FIELD_NUMBER = 1;
        /**
         * Holds either a String or a g_2 value, starting as the empty string. It is volatile so
         * that a conversion cached by a getter on one thread is visible to others.
         */
        private volatile Object contextWord_;
        public static final int CONTEXT_PINYIN_FIELD_NUMBER = 2;
        private volatile Object contextPinyin_;
        public static final int CONTEXT_WEIGHT_FIELD_NUMBER = 3;
        /**
         * Compared by bit pattern in equals and hashCode, not with ==.
         */
        private float contextWeight_;
        public static final int CONTEXT_SOURCE_FIELD_NUMBER = 4;
        private long contextSource_;
        public static final int RECOMMEND_WORD_FIELD_NUMBER = 5;
        private volatile Object recommendWord_;
        public static final int RECOMMEND_PINYIN_FIELD_NUMBER = 6;
        private volatile Object recommendPinyin_;
        public static final int RECOMMEND_WEIGHT_FIELD_NUMBER = 7;
        /**
         * Stored as text, unlike the numeric contextWeight_, so no numeric parsing is applied to
         * it.
         */
        private volatile Object recommendWeight_;
        public static final int RECOMMEND_PUNCT_FIELD_NUMBER = 8;
        private volatile Object recommendPunct_;
        public static final int CONTEXT_WORD_CONFIDENCE_FIELD_NUMBER = 9;
        private volatile Object contextWordConfidence_;
        public static final int RECOMMEND_WORD_CONFIDENCE_FIELD_NUMBER = 10;
        private volatile Object recommendWordConfidence_;

        /**
         * Unlike the no-argument constructor, this one does not assign the empty and zero defaults
         * itself and only passes the builder to super.
         */
        private ImeRecWord(u.b_2<?> builder) {
            super(builder);
        }

        /**
         * These defaults are exactly the values that writeTo omits, so a freshly built instance
         * writes no field bytes of its own.
         */
        private ImeRecWord() {
            contextWord_ = "";
            contextPinyin_ = "";
            contextWeight_ = 0F;
            contextSource_ = 0L;
            recommendWord_ = "";
            recommendPinyin_ = "";
            recommendWeight_ = "";
            recommendPunct_ = "";
            contextWordConfidence_ = "";
            recommendWordConfidence_ = "";
        }

        @Override
        public final y0 getUnknownFields() {
            return unknownFields;
        }

        /**
         * Used by PARSER. It starts from the defaults via this(), so fields absent from the input
         * keep their empty or zero values. Each case assigns rather than merges, so if a field
         * appears twice the later value wins.
         */
        private ImeRecWord(h_2 input, q extensionRegistry) throws w {
            this();
            y0.b_2 unknownFields = y0.b();
            try {
                // Reads tagged fields until the end of input or a tag that ends the message.
                boolean done = false;
                while (!done) {
                    int tag = input.F();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 10 is field 1 times 8 plus wire type 2, meaning length-delimited.
                        // Tags 18, 42, 50, 58, 66, 74 and 82 follow the same rule for fields 2 and
                        // 5 through 10.
                        case 10: {
                            contextWord_ = input.E();
                            break;
                        }
                        case 18: {
                            contextPinyin_ = input.E();
                            break;
                        }
                        // Tag 29 is field 3 times 8 plus wire type 5, a fixed 32-bit value. This
                        // matches the 4 bytes that getSerializedSize counts for the weight.
                        case 29: {
                            contextWeight_ = input.r();
                            break;
                        }
                        // Tag 32 is field 4 times 8 plus wire type 0, a varint, used for the long
                        // source.
                        case 32: {
                            contextSource_ = input.u();
                            break;
                        }
                        case 42: {
                            recommendWord_ = input.E();
                            break;
                        }
                        case 50: {
                            recommendPinyin_ = input.E();
                            break;
                        }
                        case 58: {
                            recommendWeight_ = input.E();
                            break;
                        }
                        case 66: {
                            recommendPunct_ = input.E();
                            break;
                        }
                        case 74: {
                            contextWordConfidence_ = input.E();
                            break;
                        }
                        case 82: {
                            recommendWordConfidence_ = input.E();
                            break;
                        }
                        // Any other tag goes here, including a known field sent with a different
                        // wire type, such as field 3 as tag 24. parseUnknownFieldProto3 records it
                        // in unknownFields, and a false return stops the loop.
                        default: {
                            if (!parseUnknownFieldProto3(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            }
            catch (w e) {
                // Attaches this partly filled message to the exception. A plain IOException is
                // first wrapped in w, so both paths throw the same type.
                throw e.setUnfinishedMessage(this);
            }
            catch (IOException e) {
                throw new w(e).setUnfinishedMessage(this);
            }
            finally {
                // Runs on both success and failure, so even an unfinished message attached to an
                // exception has a built unknown-field set.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        /**
         * Returns the shared static descriptor, which hashCode also mixes in.
         */
        public static final k.b_2
                getDescriptor() {
            return PbCloudWordResponse.internal_static_ime_ImeRecWord_descriptor;
        }

        @Override
        public u.f_2
        internalGetFieldAccessorTable() {
            u.f_2 table = PbCloudWordResponse.internal_static_ime_ImeRecWord_fieldAccessorTable;
            table.c(ImeRecWord.class, Builder.class);
            return table;
        }

        /**
         * After parsing, the field holds a g_2 value. This getter decodes it once with
         * toStringUtf8 and stores the String back into the field, so later calls take the
         * instanceof String branch directly.
         */
        public String getContextWord() {
            Object ref = contextWord_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                g_2 bs =
                        (g_2) ref;
                String s = bs.toStringUtf8();
                contextWord_ = s;
                return s;
            }
        }

        /**
         * This is the reverse of the String getter: it encodes a String with copyFromUtf8 and
         * caches the result. Because writeTo and getSerializedSize call these Bytes getters,
         * serializing leaves every string field in its g_2 form.
         */
        public g_2 getContextWordBytes() {
            Object ref = contextWord_;
            if (ref instanceof String) {
                g_2 b =
                        g_2.copyFromUtf8((String) ref);
                contextWord_ = b;
                return b;
            } else {
                return (g_2) ref;
            }
        }

        public String getContextPinyin() {
            Object ref = contextPinyin_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                g_2 bs =
                        (g_2) ref;
                String s = bs.toStringUtf8();
                contextPinyin_ = s;
                return s;
            }
        }

        public g_2 getContextPinyinBytes() {
            Object ref = contextPinyin_;
            if (ref instanceof String) {
                g_2 b =
                        g_2.copyFromUtf8((String) ref);
                contextPinyin_ = b;
                return b;
            } else {
                return (g_2) ref;
            }
        }


        /**
         * Plain field read; the value is 0F when tag 29 was absent.
         */
        public float getContextWeight() {
            return contextWeight_;
        }

        public long getContextSource() {
            return contextSource_;
        }

        /**
         * Follows the same String and g_2 caching scheme as getContextWord, for field 5.
         */
        public String getRecommendWord() {
            Object ref = recommendWord_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                g_2 bs =
                        (g_2) ref;
                String s = bs.toStringUtf8();
                recommendWord_ = s;
                return s;
            }
        }

        public g_2 getRecommendWordBytes() {
            Object ref = recommendWord_;
            if (ref instanceof String) {
                g_2 b =
                        g_2.copyFromUtf8((String) ref);
                recommendWord_ = b;
                return b;
            } else {
                return (g_2) ref;
            }
        }

        public String getRecommendPinyin() {
            Object ref = recommendPinyin_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                g_2 bs =
                        (g_2) ref;
                String s = bs.toStringUtf8();
                recommendPinyin_ = s;
                return s;
            }
        }

        public g_2 getRecommendPinyinBytes() {
            Object ref = recommendPinyin_;
            if (ref instanceof String) {
                g_2 b =
                        g_2.copyFromUtf8((String) ref);
                recommendPinyin_ = b;
                return b;
            } else {
                return (g_2) ref;
            }
        }


        /**
         * Returns the weight as text exactly as received; nothing here converts it to a number.
         */
        public String getRecommendWeight() {
            Object ref = recommendWeight_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                g_2 bs =
                        (g_2) ref;
                String s = bs.toStringUtf8();
                recommendWeight_ = s;
                return s;
            }
        }

        public g_2 getRecommendWeightBytes() {
            Object ref = recommendWeight_;
            if (ref instanceof String) {
                g_2 b =
                        g_2.copyFromUtf8((String) ref);
                recommendWeight_ = b;
                return b;
            } else {
                return (g_2) ref;
            }
        }

        public String getRecommendPunct() {
            Object ref = recommendPunct_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                g_2 bs =
                        (g_2) ref;
                String s = bs.toStringUtf8();
                recommendPunct_ = s;
                return s;
            }
        }

        public g_2 getRecommendPunctBytes() {
            Object ref = recommendPunct_;
            if (ref instanceof String) {
                g_2 b =
                        g_2.copyFromUtf8((String) ref);
                recommendPunct_ = b;
                return b;
            } else {
                return (g_2) ref;
            }
        }

        /**
         * Confidence for the context word, kept as text with the same caching as the other string
         * fields.
         */
        public String getContextWordConfidence() {
            Object ref = contextWordConfidence_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                g_2 bs =
                        (g_2) ref;
                String s = bs.toStringUtf8();
                contextWordConfidence_ = s;
                return s;
            }
        }

        public g_2 getContextWordConfidenceBytes() {
            Object ref = contextWordConfidence_;
            if (ref instanceof String) {
                g_2 b =
                        g_2.copyFromUtf8((String) ref);
                contextWordConfidence_ = b;
                return b;
            } else {
                return (g_2) ref;
            }
        }


        /**
         * Confidence for the recommended word, kept as text like the other confidence field.
         */
        public String getRecommendWordConfidence() {
            Object ref = recommendWordConfidence_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                g_2 bs =
                        (g_2) ref;
                String s = bs.toStringUtf8();
                recommendWordConfidence_ = s;
                return s;
            }
        }


        public g_2 getRecommendWordConfidenceBytes() {
            Object ref = recommendWordConfidence_;
            if (ref instanceof String) {
                g_2 b =
                        g_2.copyFromUtf8((String) ref);
                recommendWordConfidence_ = b;
                return b;
            } else {
                return (g_2) ref;
            }
        }

        /**
         * Tri-state cache: -1 means not yet checked, 1 means initialized, 0 means not initialized.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * The message has no required fields to check, so the first call stores 1 and every call
         * returns true.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes fields in ascending field-number order, each only when it differs from its
         * default, then appends the unknown fields. Because -0.0F == 0F in Java, a negative-zero
         * weight is skipped and reads back as 0.0.
         */
        @Override
        public void writeTo(i_2 output)
                throws IOException {
            // The Bytes getter is called first, which replaces a String with its g_2 form, so
            // writeString then receives the cached encoded value.
            if (!getContextWordBytes().isEmpty()) {
                u.writeString(output, CONTEXT_WORD_FIELD_NUMBER, contextWord_);
            }
            if (!getContextPinyinBytes().isEmpty()) {
                u.writeString(output, CONTEXT_PINYIN_FIELD_NUMBER, contextPinyin_);
            }
            if (contextWeight_ != 0F) {
                // floatToRawIntBits keeps the exact bit pattern, including any NaN payload, for
                // the fixed 4-byte slot.
                output.C(CONTEXT_WEIGHT_FIELD_NUMBER, Float.floatToRawIntBits(contextWeight_));
            }
            if (contextSource_ != 0L) {
                output.R(CONTEXT_SOURCE_FIELD_NUMBER, contextSource_);
            }
            if (!getRecommendWordBytes().isEmpty()) {
                u.writeString(output, RECOMMEND_WORD_FIELD_NUMBER, recommendWord_);
            }
            if (!getRecommendPinyinBytes().isEmpty()) {
                u.writeString(output, RECOMMEND_PINYIN_FIELD_NUMBER, recommendPinyin_);
            }
            if (!getRecommendWeightBytes().isEmpty()) {
                u.writeString(output, RECOMMEND_WEIGHT_FIELD_NUMBER, recommendWeight_);
            }
            if (!getRecommendPunctBytes().isEmpty()) {
                u.writeString(output, RECOMMEND_PUNCT_FIELD_NUMBER, recommendPunct_);
            }
            if (!getContextWordConfidenceBytes().isEmpty()) {
                u.writeString(output, CONTEXT_WORD_CONFIDENCE_FIELD_NUMBER, contextWordConfidence_);
            }
            if (!getRecommendWordConfidenceBytes().isEmpty()) {
                u.writeString(output, RECOMMEND_WORD_CONFIDENCE_FIELD_NUMBER, recommendWordConfidence_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Applies the same default-skipping tests as writeTo, so the computed size matches the
         * bytes actually written. The result is cached in memoizedSize, where -1 means not yet
         * computed.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (!getContextWordBytes().isEmpty()) {
                size += u.computeStringSize(CONTEXT_WORD_FIELD_NUMBER, contextWord_);
            }
            if (!getContextPinyinBytes().isEmpty()) {
                size += u.computeStringSize(CONTEXT_PINYIN_FIELD_NUMBER, contextPinyin_);
            }
            if (contextWeight_ != 0F) {
                // tag size plus a fixed 4-byte float
                size += i_2
                        .q(CONTEXT_WEIGHT_FIELD_NUMBER) + 4;
            }
            if (contextSource_ != 0L) {
                size += i_2
                        .j(CONTEXT_SOURCE_FIELD_NUMBER, contextSource_);
            }
            if (!getRecommendWordBytes().isEmpty()) {
                size += u.computeStringSize(RECOMMEND_WORD_FIELD_NUMBER, recommendWord_);
            }
            if (!getRecommendPinyinBytes().isEmpty()) {
                size += u.computeStringSize(RECOMMEND_PINYIN_FIELD_NUMBER, recommendPinyin_);
            }
            if (!getRecommendWeightBytes().isEmpty()) {
                size += u.computeStringSize(RECOMMEND_WEIGHT_FIELD_NUMBER, recommendWeight_);
            }
            if (!getRecommendPunctBytes().isEmpty()) {
                size += u.computeStringSize(RECOMMEND_PUNCT_FIELD_NUMBER, recommendPunct_);
            }
            if (!getContextWordConfidenceBytes().isEmpty()) {
                size += u.computeStringSize(CONTEXT_WORD_CONFIDENCE_FIELD_NUMBER, contextWordConfidence_);
            }
            if (!getRecommendWordConfidenceBytes().isEmpty()) {
                size += u.computeStringSize(RECOMMEND_WORD_CONFIDENCE_FIELD_NUMBER, recommendWordConfidence_);
            }
            // Unknown fields are counted too, because writeTo always appends them.
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Compares all ten fields and the unknown fields, and hands objects of any other type to
         * super.equals. Using floatToIntBits makes two NaN weights equal, while 0.0 and -0.0
         * differ.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ImeRecWord)) {
                return super.equals(obj);
            }
            ImeRecWord other = (ImeRecWord) obj;

            return getContextWord()
                    .equals(other.getContextWord())
                    && getContextPinyin()
                    .equals(other.getContextPinyin())
                    && Float.floatToIntBits(getContextWeight())
                    == Float.floatToIntBits(other.getContextWeight())
                    && getContextSource() == other.getContextSource()
                    && getRecommendWord()
                    .equals(other.getRecommendWord())
                    && getRecommendPinyin()
                    .equals(other.getRecommendPinyin())
                    && getRecommendWeight()
                    .equals(other.getRecommendWeight())
                    && getRecommendPunct()
                    .equals(other.getRecommendPunct())
                    && getContextWordConfidence().equals(other.getContextWordConfidence())
                    && getRecommendWordConfidence().equals(other.getRecommendWordConfidence())
                    && unknownFields.equals(other.unknownFields);
        }

        /**
         * Mixes the descriptor hash, then each field number and value with multipliers 37 and 53,
         * then the unknown fields with 29. The result is cached in memoizedHashCode, where 0 means
         * not computed, so a hash that really comes out as 0 is recomputed on every call.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + CONTEXT_WORD_FIELD_NUMBER;
            hash = (53 * hash) + getContextWord().hashCode();
            hash = (37 * hash) + CONTEXT_PINYIN_FIELD_NUMBER;
            hash = (53 * hash) + getContextPinyin().hashCode();
            hash = (37 * hash) + CONTEXT_WEIGHT_FIELD_NUMBER;
            // Uses the same floatToIntBits conversion as equals, so equal messages always hash
            // alike.
            hash = (53 * hash) + Float.floatToIntBits(
                    getContextWeight());
            hash = (37 * hash) + CONTEXT_SOURCE_FIELD_NUMBER;
            hash = (53 * hash) + v.b(
                    getContextSource());
            hash = (37 * hash) + RECOMMEND_WORD_FIELD_NUMBER;
            hash = (53 * hash) + getRecommendWord().hashCode();
            hash = (37 * hash) + RECOMMEND_PINYIN_FIELD_NUMBER;
            hash = (53 * hash) + getRecommendPinyin().hashCode();
            hash = (37 * hash) + RECOMMEND_WEIGHT_FIELD_NUMBER;
            hash = (53 * hash) + getRecommendWeight().hashCode();
            hash = (37 * hash) + RECOMMEND_PUNCT_FIELD_NUMBER;
            hash = (53 * hash) + getRecommendPunct().hashCode();
            hash = (37 * hash) + CONTEXT_WORD_CONFIDENCE_FIELD_NUMBER;
            hash = (53 * hash) + getContextWordConfidence().hashCode();
            hash = (37 * hash) + RECOMMEND_WORD_CONFIDENCE_FIELD_NUMBER;
            hash = (53 * hash) + getRecommendWordConfidence().hashCode();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * The in-memory overloads call PARSER directly and throw w on malformed data. The stream
         * overloads go through u.parseWithIOException and declare IOException.
         */
        public static ImeRecWord parseFrom(
                g_2 data)
                throws w {
            return PARSER.parseFrom(data);
        }

        public static ImeRecWord parseFrom(
                g_2 data,
                q extensionRegistry)
                throws w {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ImeRecWord parseFrom(byte[] data)
                throws w {
            return PARSER.parseFrom(data);
        }

        public static ImeRecWord parseFrom(
                byte[] data,
                q extensionRegistry)
                throws w {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ImeRecWord parseFrom(InputStream input)
                throws IOException {
            // Reads the stream until it ends, so the whole remaining stream must be a single
            // message.
            return u.parseWithIOException(PARSER, input);
        }

        public static ImeRecWord parseFrom(
                InputStream input,
                q extensionRegistry)
                throws IOException {
            return u.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static ImeRecWord parseFrom(h_2 input)
                throws IOException {
            return u.parseWithIOException(PARSER, input);
        }

        public static ImeRecWord parseFrom(
                h_2 input,
                q extensionRegistry)
                throws IOException {
            return u.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static ImeRecWord parseFrom(ByteBuffer data)
                throws w {
            return PARSER.parseFrom(data);
        }

        public static ImeRecWord parseFrom(
                ByteBuffer data,
                q extensionRegistry)
                throws w {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Reads a length prefix first and then exactly that many bytes, so several messages can be
         * read one after another from the same stream.
         */
        public static ImeRecWord parseDelimitedFrom(InputStream input)
                throws IOException {
            return u.parseDelimitedWithIOException(PARSER, input);
        }

        public static ImeRecWord parseDelimitedFrom(
                InputStream input,
                q extensionRegistry)
                throws IOException {
            return u.parseDelimitedWithIOException(
                    PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Starts from DEFAULT_INSTANCE, whose toBuilder returns a fresh Builder with nothing
         * merged in.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies the prototype's field values into a new builder via mergeFrom.
         */
        public static Builder newBuilder(ImeRecWord prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            // The default instance holds only default values, so it skips mergeFrom, and any other
            // instance is merged into the new Builder.
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public Builder newBuilderForType(
                u.c_2 parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Built with the no-argument constructor, so every field holds its default. It is returned
         * by getDefaultInstance and getDefaultInstanceForType and is the starting point for
         * newBuilder.
         */
        private static final ImeRecWord DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new ImeRecWord();
        }

        public static ImeRecWord getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * A single shared parser: parser(), getParserForType and every parseFrom overload use it.
         * Its parsePartialFrom simply runs the stream constructor.
         */
        private static final m0<ImeRecWord>
                PARSER = new d.g.c.c_2<ImeRecWord>() {
            @Override
            public ImeRecWord parsePartialFrom(
                    h_2 input,
                    q extensionRegistry)
                    throws w {
                return new ImeRecWord(input, extensionRegistry);
            }
        };

        public static m0<ImeRecWord> parser() {
            return PARSER;
        }

        @Override
        public m0<ImeRecWord> getParserForType() {
            return PARSER;
        }

        @Override
        public ImeRecWord getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    private static final k.b_2
            internal_static_ime_ImeRecWord_descriptor;
    private static final
            u.f_2 internal_static_ime_ImeRecWord_fieldAccessorTable;
}

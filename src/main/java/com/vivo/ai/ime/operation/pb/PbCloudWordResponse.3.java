/*
 * Defines the ImeRecWord message and its Builder. ImeRecWord holds a context word, a recommended
 * word and related values: eight string fields, one float weight and one long source. The Builder
 * gathers values in one of three ways: through setters, by merging another ImeRecWord, or by
 * parsing input through PARSER. buildPartial then copies every field into a new ImeRecWord. Each
 * string field is stored as an Object holding either a String or its g_2 form, and the paired
 * getters convert between the two forms lazily and cache the result. Both classes share the static
 * descriptor and accessor table.
 */
package com.vivo.ai.ime.operation.pb;

import d.g.c.e0;
import d.g.c.f0;
import d.g.c.g_2;
import d.g.c.h_2;
import d.g.c.k;
import d.g.c.m0;
import d.g.c.q;
import d.g.c.u;
import d.g.c.w;
import d.g.c.y0;

public final class PbCloudWordResponse {
    /**
     * Both Builder.getDescriptor and getDescriptorForType return this one static value, so every
     * Builder reports the same message type.
     */
    private static final k.b_2 internal_static_ime_ImeRecWord_descriptor;
    /**
     * This is one table shared across all builders; internalGetFieldAccessorTable passes it to c
     * with both classes each time it is requested.
     */
    private static final u.f_2 internal_static_ime_ImeRecWord_fieldAccessorTable;

    /**
     * Instances are filled in by Builder.buildPartial, which assigns their fields directly, or by
     * the constructor that PARSER calls with parse input.
     */
    public static final class ImeRecWord extends u implements ImeRecWordOrBuilder {
        /**
         * Each parse creates a new ImeRecWord through the constructor that takes the input and
         * registry. Builder.mergeFrom_15 calls this and then merges the result field by field into
         * the builder.
         */
        private static final m0<ImeRecWord> PARSER = new d.g.c.c_2<ImeRecWord>() {
            @Override
            public ImeRecWord parsePartialFrom(h_2 input, q extensionRegistry) throws w {
                return new ImeRecWord(input, extensionRegistry);
            }
        };
        /**
         * Like the other Object-typed fields here, this holds either a String or the g_2 form
         * produced by copyFromUtf8. buildPartial copies whichever form the builder currently
         * holds.
         */
        private volatile Object contextPinyin_;
        /**
         * Zero counts as unset: Builder.mergeFrom copies this value only when it differs from 0.
         */
        private long contextSource_;
        /**
         * Zero counts as unset during merges. Because -0.0f == 0.0f in Java, a negative zero from
         * another message is also skipped.
         */
        private float contextWeight_;
        private volatile Object contextWord_;
        private volatile Object contextWordConfidence_;
        private volatile Object recommendPinyin_;
        private volatile Object recommendPunct_;
        /**
         * Unlike the float contextWeight_, this weight is kept as text, so merging tests it with
         * isEmpty rather than comparing against zero.
         */
        private volatile Object recommendWeight_;
        private volatile Object recommendWord_;
        private volatile Object recommendWordConfidence_;

        /**
         * The builder keeps its own copy of every field. Its setters call onChanged after each
         * change, and build or buildPartial turns the collected values into a new ImeRecWord.
         */
        public static final class Builder extends u.b_2 implements ImeRecWordOrBuilder {
            /**
             * Unset numeric fields default to 0 and 0.0f, and string fields to "". clear_3
             * restores exactly these values.
             */
            private long contextSource_;
            private float contextWeight_;
            private Object contextWord_ = "";
            private Object contextPinyin_ = "";
            private Object recommendWord_ = "";
            private Object recommendPinyin_ = "";
            private Object recommendWeight_ = "";
            private Object recommendPunct_ = "";
            private Object contextWordConfidence_ = "";
            private Object recommendWordConfidence_ = "";

            public static final k.b_2 getDescriptor() {
                return PbCloudWordResponse.internal_static_ime_ImeRecWord_descriptor;
            }

            @Override // d.g.c.u.b_2
            public u.f_2 internalGetFieldAccessorTable() {
                // c receives both classes on the shared table each time, before the table is
                // returned.
                u.f_2 f_2 = PbCloudWordResponse.internal_static_ime_ImeRecWord_fieldAccessorTable;
                f_2.c(ImeRecWord.class, Builder.class);
                return f_2;
            }

            private Builder() {
                // The private constructors both end here, so either way of creating a builder runs
                // the same set-up step.
                maybeForceBuilderInitialization();
            }

            private Builder(u.c_2 parent) {
                // The parent goes to the superclass constructor; nothing in this class keeps a
                // reference to it.
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                // The if body is empty, so this call has no effect, whatever
                // u.alwaysUseFieldBuilders holds.
                if (u.alwaysUseFieldBuilders) {
                }
            }

            /**
             * All three clear overloads delegate to clear_3, so every return-type variant resets
             * the builder in the same way.
             */
            @Override
            public e0.a_2 clear() {
                return clear_3();
            }

            @Override
            public f0.a_2 clear_2() {
                return clear_3();
            }

            @Override
            public u.b_2 clear_4() {
                return clear_3();
            }

            @Override
            public Builder clear_3() {
                // The superclass is cleared first, and then every field is set back to the same
                // defaults as its initializer. Any value of a field that is left out here would
                // carry over into the next build.
                super.clear_4();
                this.contextWord_ = "";
                this.contextPinyin_ = "";
                this.contextWeight_ = 0.0f;
                this.contextSource_ = 0;
                this.recommendWord_ = "";
                this.recommendPinyin_ = "";
                this.recommendWeight_ = "";
                this.recommendPunct_ = "";
                this.contextWordConfidence_ = "";
                this.recommendWordConfidence_ = "";
                return this;
            }

            @Override // d.g.c.u.b_2
            public k.b_2 getDescriptorForType() {
                return PbCloudWordResponse.internal_static_ime_ImeRecWord_descriptor;
            }

            @Override
            public ImeRecWord getDefaultInstanceForType() {
                return ImeRecWord.getDefaultInstance();
            }

            @Override
            public f0 getDefaultInstanceForType_2() {
                return getDefaultInstanceForType();
            }

            @Override
            public ImeRecWord build() {
                // build adds a check to buildPartial: if the built message reports that it is not
                // initialized, the exception from newUninitializedMessageException is thrown
                // instead of returning it.
                ImeRecWord buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw d.g.c.a_2.a_3.newUninitializedMessageException(buildPartial);
            }

            @Override
            public ImeRecWord buildPartial() {
                // The raw Object fields are copied as they are, so a string field set through a
                // Bytes setter reaches the message in its g_2 form. onBuilt is called only after
                // all ten fields have been copied.
                ImeRecWord imeRecWord = new ImeRecWord(this);
                imeRecWord.contextWord_ = this.contextWord_;
                imeRecWord.contextPinyin_ = this.contextPinyin_;
                imeRecWord.contextWeight_ = this.contextWeight_;
                imeRecWord.contextSource_ = this.contextSource_;
                imeRecWord.recommendWord_ = this.recommendWord_;
                imeRecWord.recommendPinyin_ = this.recommendPinyin_;
                imeRecWord.recommendWeight_ = this.recommendWeight_;
                imeRecWord.recommendPunct_ = this.recommendPunct_;
                imeRecWord.contextWordConfidence_ = this.contextWordConfidence_;
                imeRecWord.recommendWordConfidence_ = this.recommendWordConfidence_;
                onBuilt();
                return imeRecWord;
            }

            /**
             * The clone overloads all route to clone_4, which casts the superclass copy back to
             * Builder.
             */
            @Override
            public e0.a_2 clone() {
                return clone_4();
            }

            @Override
            public d.g.c.b_2.a_2 clone_2() {
                return clone_4();
            }

            @Override
            public f0.a_2 clone_3() {
                return clone_4();
            }

            @Override
            public Builder clone_4() {
                return (Builder) super.clone_4();
            }

            /**
             * These overrides delegate to the superclass and cast its result to Builder, so
             * chained calls keep the concrete builder type.
             */
            @Override
            public Builder setField(k.g_2 field, Object value) {
                return (Builder) super.setField(field, value);
            }

            @Override
            public Builder clearField(k.g_2 field) {
                return (Builder) super.clearField(field);
            }

            @Override
            public e0.a_2 clearOneof(k.k_2 oneof) {
                return clearOneof_2(oneof);
            }

            @Override
            public Builder clearOneof_2(k.k_2 oneof) {
                return (Builder) super.clearOneof_2(oneof);
            }

            @Override
            public e0.a_2 setRepeatedField(k.g_2 field, int index, Object value) {
                return setRepeatedField_2(field, index, value);
            }

            @Override
            public Builder setRepeatedField_2(k.g_2 field, int index, Object value) {
                return (Builder) super.setRepeatedField_2(field, index, value);
            }

            @Override
            public Builder addRepeatedField(k.g_2 field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            @Override
            public final Builder setUnknownFields(y0 unknownFieldSet) {
                // Replacing the unknown fields goes through setUnknownFieldsProto3 rather than a
                // general setter.
                return (Builder) super.setUnknownFieldsProto3(unknownFieldSet);
            }

            @Override
            public e0.a_2 mergeUnknownFields(y0 unknownFieldSet) {
                return mergeUnknownFields_2(unknownFieldSet);
            }

            @Override
            public final Builder mergeUnknownFields_2(y0 unknownFieldSet) {
                return (Builder) super.mergeUnknownFields_2(unknownFieldSet);
            }

            @Override
            public Builder mergeFrom(e0 other) {
                // When the argument is an ImeRecWord, the typed overload below merges it field by
                // field; any other message goes to the generic superclass merge.
                if (other instanceof ImeRecWord) {
                    return mergeFrom((ImeRecWord) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(ImeRecWord other) {
                // The default instance has nothing to contribute, so the method returns early
                // without calling onChanged. The check is by identity, so an equal but distinct
                // empty message still reaches the final onChanged.
                if (other == ImeRecWord.getDefaultInstance()) {
                    return this;
                }
                // Only non-empty values overwrite, and the raw Object is copied without
                // conversion. For example, if this builder holds contextWord "a" and other holds
                // "", the result keeps "a". An empty string can never clear a field through a
                // merge.
                if (!other.getContextWord().isEmpty()) {
                    this.contextWord_ = other.contextWord_;
                    onChanged();
                }
                if (!other.getContextPinyin().isEmpty()) {
                    this.contextPinyin_ = other.contextPinyin_;
                    onChanged();
                }
                // Numeric fields go through their setters, which call onChanged themselves. A
                // value of 0.0f or 0 in other leaves the builder's current value unchanged.
                if (other.getContextWeight() != 0.0f) {
                    setContextWeight(other.getContextWeight());
                }
                if (other.getContextSource() != 0) {
                    setContextSource(other.getContextSource());
                }
                if (!other.getRecommendWord().isEmpty()) {
                    this.recommendWord_ = other.recommendWord_;
                    onChanged();
                }
                if (!other.getRecommendPinyin().isEmpty()) {
                    this.recommendPinyin_ = other.recommendPinyin_;
                    onChanged();
                }
                if (!other.getRecommendWeight().isEmpty()) {
                    this.recommendWeight_ = other.recommendWeight_;
                    onChanged();
                }
                if (!other.getRecommendPunct().isEmpty()) {
                    this.recommendPunct_ = other.recommendPunct_;
                    onChanged();
                }
                if (!other.getContextWordConfidence().isEmpty()) {
                    this.contextWordConfidence_ = other.contextWordConfidence_;
                    onChanged();
                }
                if (!other.getRecommendWordConfidence().isEmpty()) {
                    this.recommendWordConfidence_ = other.recommendWordConfidence_;
                    onChanged();
                }
                // Unknown fields are merged last, and onChanged runs once more even if no known
                // field was copied.
                mergeUnknownFields_2(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Every parse-based mergeFrom overload forwards to mergeFrom_15, so parsing and
             * merging behave the same whichever overload a caller uses.
             */
            @Override
            public d.g.c.b_2.a_2 mergeFrom_13(h_2 input, q extensionRegistry) {
                return mergeFrom_15(input, extensionRegistry);
            }

            @Override
            public e0.a_2 mergeFrom_14(h_2 input, q extensionRegistry) {
                return mergeFrom_15(input, extensionRegistry);
            }

            @Override
            public f0.a_2 mergeFrom(h_2 input, q extensionRegistry) {
                return mergeFrom_15(input, extensionRegistry);
            }

            @Override
            public Builder mergeFrom_15(h_2 input, q extensionRegistry) {
                try {
                    ImeRecWord imeRecWord = null;
                    ImeRecWord parsedMessage;
                    try {
                        try {
                            // The input is parsed into a separate message first, and that message
                            // is then merged. The builder changes only through mergeFrom, never
                            // directly from the stream.
                            parsedMessage = ImeRecWord.PARSER.parsePartialFrom(input, extensionRegistry);
                        } catch (w e2) {
                            // When the parse fails with a w, the message built so far is kept for
                            // the handler below, and the IOException from unwrapIOException is
                            // thrown in place of the w.
                            imeRecWord = (ImeRecWord) e2.getUnfinishedMessage();
                            throw e2.unwrapIOException();
                        }
                    } catch (Throwable e) {
                        // keep whatever was parsed before the failure
                        if (imeRecWord != null) {
                            mergeFrom(imeRecWord);
                        }
                        throw e;
                    }
                    // A parse that returns null merges nothing, and the builder comes back
                    // unchanged.
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                    return this;
                } catch (Throwable undeclared) {
                    // Every throwable, including a checked IOException, leaves through rethrow$
                    // with its type unchanged, even though this method declares no checked
                    // exceptions.
                    throw rethrow$(undeclared);
                }
            }

            // Rethrows any throwable, checked ones included, without declaring it.
            private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                // The cast to T is unchecked and erased, so the original throwable is thrown as it
                // is.
                throw (T) thrown;
            }

            @Override // com.vivo.ai.ime.operation.pb.PbCloudWordResponse.ImeRecWordOrBuilder
            public String getContextWord() {
                // If the field holds the g_2 form, it is decoded with toStringUtf8 and the String
                // replaces it, so later calls return it directly. For example, after
                // setContextWordBytes, the first getContextWord decodes the value and the second
                // does not.
                Object obj = this.contextWord_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((g_2) obj).toStringUtf8();
                this.contextWord_ = stringUtf8;
                return stringUtf8;
            }

            @Override // com.vivo.ai.ime.operation.pb.PbCloudWordResponse.ImeRecWordOrBuilder
            public g_2 getContextWordBytes() {
                // This is the reverse of getContextWord: a stored String is encoded with
                // copyFromUtf8 and cached. Alternating calls to the two getters switch the stored
                // form back and forth each time.
                Object obj = this.contextWord_;
                if (!(obj instanceof String)) {
                    return (g_2) obj;
                }
                g_2 copyFromUtf8 = g_2.copyFromUtf8((String) obj);
                this.contextWord_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public Builder setContextWord(String value) {
                // A null argument reaches throw null, which raises a NullPointerException and
                // leaves the field and the change notification untouched.
                if (value != null) {
                    this.contextWord_ = value;
                    onChanged();
                    return this;
                }
                throw null;
            }

            public Builder setContextWordBytes(g_2 value) {
                if (value != null) {
                    // The value goes through checkByteStringIsUtf8 before it is stored, so if
                    // that call throws, the field stays unchanged and onChanged is not called.
                    checkByteStringIsUtf8(value);
                    this.contextWord_ = value;
                    onChanged();
                    return this;
                }
                throw null;
            }

            public Builder clearContextWord() {
                // The value is reset to the default instance's contextWord instead of a literal,
                // so clearing always matches what an unset message reports.
                this.contextWord_ = ImeRecWord.getDefaultInstance().getContextWord();
                onChanged();
                return this;
            }

            @Override // com.vivo.ai.ime.operation.pb.PbCloudWordResponse.ImeRecWordOrBuilder
            public String getContextPinyin() {
                // The same lazy decode and cache applies here: a g_2 value is converted once and
                // then returned as a String.
                Object obj = this.contextPinyin_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((g_2) obj).toStringUtf8();
                this.contextPinyin_ = stringUtf8;
                return stringUtf8;
            }

            @Override // com.vivo.ai.ime.operation.pb.PbCloudWordResponse.ImeRecWordOrBuilder
            public g_2 getContextPinyinBytes() {
                // A String value is encoded once with copyFromUtf8, and the encoded form is kept
                // for later calls.
                Object obj = this.contextPinyin_;
                if (!(obj instanceof String)) {
                    return (g_2) obj;
                }
                g_2 copyFromUtf8 = g_2.copyFromUtf8((String) obj);
                this.contextPinyin_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public Builder setContextPinyin(String value) {
                // Null is rejected with a NullPointerException before anything is stored.
                if (value != null) {
                    this.contextPinyin_ = value;
                    onChanged();
                    return this;
                }
                throw null;
            }

            public Builder setContextPinyinBytes(g_2 value) {
                if (value != null) {
                    // The UTF-8 check runs before the assignment, so invalid bytes leave the
                    // previous pinyin in place.
                    checkByteStringIsUtf8(value);
                    this.contextPinyin_ = value;
                    onChanged();
                    return this;
                }
                throw null;
            }

            public Builder clearContextPinyin() {
                // This resets to the default instance's value and notifies through onChanged, even
                // if the field already held that value.
                this.contextPinyin_ = ImeRecWord.getDefaultInstance().getContextPinyin();
                onChanged();
                return this;
            }

            @Override // com.vivo.ai.ime.operation.pb.PbCloudWordResponse.ImeRecWordOrBuilder
            public float getContextWeight() {
                // Numeric fields need no form conversion; the stored float is returned as it is.
                return this.contextWeight_;
            }

            public Builder setContextWeight(float value) {
                // Any float is accepted, including NaN. Only exactly zero is treated as unset when
                // another message is merged in.
                this.contextWeight_ = value;
                onChanged();
                return this;
            }

            public Builder clearContextWeight() {
                // Clearing sets the same 0.0f that mergeFrom skips, so a cleared weight is never
                // copied from another message.
                this.contextWeight_ = 0.0f;
                onChanged();
                return this;
            }

            @Override // com.vivo.ai.ime.operation.pb.PbCloudWordResponse.ImeRecWordOrBuilder
            public long getContextSource() {
                // The stored long is returned as it is.
                return this.contextSource_;
            }

            public Builder setContextSource(long value) {
                // Any long is accepted. Setting 0 is the same as clearing, because merges treat 0
                // as unset.
                this.contextSource_ = value;
                onChanged();
                return this;
            }

            public Builder clearContextSource() {
                this.contextSource_ = 0L;
                onChanged();
                return this;
            }

            @Override // com.vivo.ai.ime.operation.pb.PbCloudWordResponse.ImeRecWordOrBuilder
            public String getRecommendWord() {
                // A g_2 value is decoded once and cached as a String in recommendWord_.
                Object obj = this.recommendWord_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((g_2) obj).toStringUtf8();
                this.recommendWord_ = stringUtf8;
                return stringUtf8;
            }

            @Override // com.vivo.ai.ime.operation.pb.PbCloudWordResponse.ImeRecWordOrBuilder
            public g_2 getRecommendWordBytes() {
                // A String value is encoded with copyFromUtf8 and cached, replacing the String
                // form.
                Object obj = this.recommendWord_;
                if (!(obj instanceof String)) {
                    return (g_2) obj;
                }
                g_2 copyFromUtf8 = g_2.copyFromUtf8((String) obj);
                this.recommendWord_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public Builder setRecommendWord(String value) {
                // Passing null throws before the field or the change notification is touched.
                if (value != null) {
                    this.recommendWord_ = value;
                    onChanged();
                    return this;
                }
                throw null;
            }

            public Builder setRecommendWordBytes(g_2 value) {
                if (value != null) {
                    // Invalid UTF-8 throws inside checkByteStringIsUtf8, so nothing is stored.
                    checkByteStringIsUtf8(value);
                    this.recommendWord_ = value;
                    onChanged();
                    return this;
                }
                throw null;
            }

            public Builder clearRecommendWord() {
                // This takes the default instance's recommendWord so it stays consistent with an
                // unset message.
                this.recommendWord_ = ImeRecWord.getDefaultInstance().getRecommendWord();
                onChanged();
                return this;
            }

            @Override // com.vivo.ai.ime.operation.pb.PbCloudWordResponse.ImeRecWordOrBuilder
            public String getRecommendPinyin() {
                // Like the other string getters, this decodes a g_2 value once and keeps the
                // String.
                Object obj = this.recommendPinyin_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((g_2) obj).toStringUtf8();
                this.recommendPinyin_ = stringUtf8;
                return stringUtf8;
            }

            @Override // com.vivo.ai.ime.operation.pb.PbCloudWordResponse.ImeRecWordOrBuilder
            public g_2 getRecommendPinyinBytes() {
                // The encoded form is created on first request and stored back into
                // recommendPinyin_.
                Object obj = this.recommendPinyin_;
                if (!(obj instanceof String)) {
                    return (g_2) obj;
                }
                g_2 copyFromUtf8 = g_2.copyFromUtf8((String) obj);
                this.recommendPinyin_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public Builder setRecommendPinyin(String value) {
                // A null value results in a NullPointerException, and the builder stays unchanged.
                if (value != null) {
                    this.recommendPinyin_ = value;
                    onChanged();
                    return this;
                }
                throw null;
            }

            public Builder setRecommendPinyinBytes(g_2 value) {
                if (value != null) {
                    // The bytes are validated as UTF-8 before they replace the current value.
                    checkByteStringIsUtf8(value);
                    this.recommendPinyin_ = value;
                    onChanged();
                    return this;
                }
                throw null;
            }

            public Builder clearRecommendPinyin() {
                // Clearing restores the default instance's pinyin and calls onChanged.
                this.recommendPinyin_ = ImeRecWord.getDefaultInstance().getRecommendPinyin();
                onChanged();
                return this;
            }

            @Override // com.vivo.ai.ime.operation.pb.PbCloudWordResponse.ImeRecWordOrBuilder
            public String getRecommendWeight() {
                // The weight is returned as text. No numeric parsing happens here, so any format
                // the builder received is returned unchanged.
                Object obj = this.recommendWeight_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((g_2) obj).toStringUtf8();
                this.recommendWeight_ = stringUtf8;
                return stringUtf8;
            }

            @Override // com.vivo.ai.ime.operation.pb.PbCloudWordResponse.ImeRecWordOrBuilder
            public g_2 getRecommendWeightBytes() {
                // A String weight is encoded with copyFromUtf8 and cached for later byte requests.
                Object obj = this.recommendWeight_;
                if (!(obj instanceof String)) {
                    return (g_2) obj;
                }
                g_2 copyFromUtf8 = g_2.copyFromUtf8((String) obj);
                this.recommendWeight_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public Builder setRecommendWeight(String value) {
                // Any non-null text is accepted, and an empty string is later treated as unset by
                // mergeFrom.
                if (value != null) {
                    this.recommendWeight_ = value;
                    onChanged();
                    return this;
                }
                throw null;
            }

            public Builder setRecommendWeightBytes(g_2 value) {
                if (value != null) {
                    // The bytes must be valid UTF-8 before they are stored as the weight.
                    checkByteStringIsUtf8(value);
                    this.recommendWeight_ = value;
                    onChanged();
                    return this;
                }
                throw null;
            }

            public Builder clearRecommendWeight() {
                // This restores the default instance's text weight, not the number 0.
                this.recommendWeight_ = ImeRecWord.getDefaultInstance().getRecommendWeight();
                onChanged();
                return this;
            }

            @Override // com.vivo.ai.ime.operation.pb.PbCloudWordResponse.ImeRecWordOrBuilder
            public String getRecommendPunct() {
                // A g_2 value is decoded to a String on first read and cached in recommendPunct_.
                Object obj = this.recommendPunct_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((g_2) obj).toStringUtf8();
                this.recommendPunct_ = stringUtf8;
                return stringUtf8;
            }

            @Override // com.vivo.ai.ime.operation.pb.PbCloudWordResponse.ImeRecWordOrBuilder
            public g_2 getRecommendPunctBytes() {
                // A String value is turned into its g_2 form on first request and stored back.
                Object obj = this.recommendPunct_;
                if (!(obj instanceof String)) {
                    return (g_2) obj;
                }
                g_2 copyFromUtf8 = g_2.copyFromUtf8((String) obj);
                this.recommendPunct_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public Builder setRecommendPunct(String value) {
                // Null is rejected by throw null; any other string, including "", is stored.
                if (value != null) {
                    this.recommendPunct_ = value;
                    onChanged();
                    return this;
                }
                throw null;
            }

            public Builder setRecommendPunctBytes(g_2 value) {
                if (value != null) {
                    // Stores the punctuation bytes only after they pass the UTF-8 check.
                    checkByteStringIsUtf8(value);
                    this.recommendPunct_ = value;
                    onChanged();
                    return this;
                }
                throw null;
            }

            public Builder clearRecommendPunct() {
                // Clearing restores the default instance's punctuation and notifies onChanged.
                this.recommendPunct_ = ImeRecWord.getDefaultInstance().getRecommendPunct();
                onChanged();
                return this;
            }

            @Override // com.vivo.ai.ime.operation.pb.PbCloudWordResponse.ImeRecWordOrBuilder
            public String getContextWordConfidence() {
                // The confidence is kept as text and, like the weights, is not parsed into a
                // number.
                Object obj = this.contextWordConfidence_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((g_2) obj).toStringUtf8();
                this.contextWordConfidence_ = stringUtf8;
                return stringUtf8;
            }

            @Override // com.vivo.ai.ime.operation.pb.PbCloudWordResponse.ImeRecWordOrBuilder
            public g_2 getContextWordConfidenceBytes() {
                // The String is encoded once and the g_2 form replaces it in the field.
                Object obj = this.contextWordConfidence_;
                if (!(obj instanceof String)) {
                    return (g_2) obj;
                }
                g_2 copyFromUtf8 = g_2.copyFromUtf8((String) obj);
                this.contextWordConfidence_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public Builder setContextWordConfidence(String value) {
                // A non-null value is stored and onChanged is called; a null value throws before
                // either happens.
                if (value != null) {
                    this.contextWordConfidence_ = value;
                    onChanged();
                    return this;
                }
                throw null;
            }

            public Builder setContextWordConfidenceBytes(g_2 value) {
                if (value != null) {
                    // If the UTF-8 check fails, the previous confidence stays in place.
                    checkByteStringIsUtf8(value);
                    this.contextWordConfidence_ = value;
                    onChanged();
                    return this;
                }
                throw null;
            }

            public Builder clearContextWordConfidence() {
                // This resets to the default instance's context confidence.
                this.contextWordConfidence_ = ImeRecWord.getDefaultInstance().getContextWordConfidence();
                onChanged();
                return this;
            }

            @Override // com.vivo.ai.ime.operation.pb.PbCloudWordResponse.ImeRecWordOrBuilder
            public String getRecommendWordConfidence() {
                // A g_2 value is decoded once and then kept as a String for later reads.
                Object obj = this.recommendWordConfidence_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((g_2) obj).toStringUtf8();
                this.recommendWordConfidence_ = stringUtf8;
                return stringUtf8;
            }

            @Override // com.vivo.ai.ime.operation.pb.PbCloudWordResponse.ImeRecWordOrBuilder
            public g_2 getRecommendWordConfidenceBytes() {
                // A String value is encoded with copyFromUtf8 and cached for later byte requests.
                Object obj = this.recommendWordConfidence_;
                if (!(obj instanceof String)) {
                    return (g_2) obj;
                }
                g_2 copyFromUtf8 = g_2.copyFromUtf8((String) obj);
                this.recommendWordConfidence_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public Builder setRecommendWordConfidence(String value) {
                // Null is rejected. Setting "" makes a later merge skip this field in the source
                // message.
                if (value != null) {
                    this.recommendWordConfidence_ = value;
                    onChanged();
                    return this;
                }
                throw null;
            }

            public Builder setRecommendWordConfidenceBytes(g_2 value) {
                if (value != null) {
                    // The UTF-8 check comes before the assignment, as in every Bytes setter here.
                    checkByteStringIsUtf8(value);
                    this.recommendWordConfidence_ = value;
                    onChanged();
                    return this;
                }
                throw null;
            }

            public Builder clearRecommendWordConfidence() {
                // This resets the last field to the default instance's value and calls onChanged,
                // completing the set of clear methods that mirror clear_3 one field at a time.
                this.recommendWordConfidence_ = ImeRecWord.getDefaultInstance().getRecommendWordConfidence();
                onChanged();
                return this;
            }
        }
    }
}

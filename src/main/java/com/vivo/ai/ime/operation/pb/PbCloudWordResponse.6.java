/*
 * Holds the response message for a cloud word lookup, the builder that assembles it, and a read
 * interface for a nested sentence-recommendation message. Callers fill a CloudResponse.Builder
 * through its setters, most of which store a value and then call onChanged. They then call build
 * or buildPartial, which copy every field into a new CloudResponse. Text fields are kept either as
 * a String or as a d.g.c.g_2 byte form, converted on demand, and the converted form is cached back
 * into the field. The rec-word list and the nested sentence message can each be held directly or
 * through an attached field builder, and every accessor for them first checks which one is in use.
 */
package com.vivo.ai.ime.operation.pb;

import d.g.c.a0;
import d.g.c.e0;
import d.g.c.f0;
import d.g.c.h0;
import d.g.c.k;
import d.g.c.n0;
import d.g.c.o0;
import d.g.c.q0;
import d.g.c.u;
import d.g.c.y0;
import d.g.c.z;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Outer holder whose one shown field is the accessor table that CloudResponse.Builder hands out
 * from internalGetFieldAccessorTable.
 */
public final class PbCloudWordResponse {

    /**
     * Shared by every builder instance; internalGetFieldAccessorTable calls c on it each time
     * before returning it, so it has to be assigned before that method is first used or the call
     * throws NullPointerException.
     */
    private static final u.f_2 internal_static_ime_CloudResponse_fieldAccessorTable;

    /**
     * Read view of the nested sentence-recommendation message. It lets
     * getSentSentenceRecommendResponseOrBuilder hand out either a finished message or a live
     * builder under one type. Besides the reflective field methods, it exposes the sentence both
     * as a String and as d.g.c.g_2 bytes.
     */
    public interface SentSentenceRecommendResponseOrBuilder extends h0 {
        List<String> findInitializationErrors();

        @Override
        Map<k.g_2, Object> getAllFields();

        @Override
        e0 getDefaultInstanceForType();

        @Override
        f0 getDefaultInstanceForType_2();

        @Override
        k.b_2 getDescriptorForType();

        @Override
        Object getField(k.g_2 field);

        String getInitializationErrorString();

        k.g_2 getOneofFieldDescriptor(k.k_2 oneof);

        Object getRepeatedField(k.g_2 field, int index);

        int getRepeatedFieldCount(k.g_2 field);

        String getSentence();

        d.g.c.g_2 getSentenceBytes();

        @Override
        y0 getUnknownFields();

        @Override
        boolean hasField(k.g_2 field);

        boolean hasOneof(k.k_2 oneof);

        @Override
        boolean isInitialized();
    }

    /**
     * Built message. Its string fields are volatile Object so each can hold either a String or the
     * byte form, matching whatever form buildPartial copies from the builder. buildPartial assigns
     * every field directly and then zeroes bitField0_.
     */
    public static final class CloudResponse extends u implements CloudResponseOrBuilder {
        private int bitField0_;
        private volatile Object sid_ ;
        private volatile Object action_ ;
        private long code_;
        private volatile Object desc_ ;
        private long errorCode_;
        private volatile Object errorMsg_ ;
        private volatile Object query_ ;
        private a0 correctQuery_;
        private a0 text_;
        private List<Long> source_;
        private List<Float> weight_;
        private a0 cacheCorrectQuery_;
        private a0 cacheText_;
        private List<Long> cacheSource_;
        private List<Float> cacheWeight_;

        /**
         * Copied by buildPartial from the builder's plain list, or taken from the attached
         * rec-word field builder's e() when one exists.
         */
        private List<ImeRecWord> recWordList_;

        private volatile Object version_ ;
        private a0 wordConfidence_ ;
        private int resourceType_;
        /**
         * Left null by buildPartial when the builder neither stored a value nor attached a field
         * builder for it.
         */
        private SentSentenceRecommendResponse sentSentenceRecommendResponse_;

        /**
         * Mutable counterpart of CloudResponse. Single-valued strings start as "" and lists start
         * as shared empty instances set in the constructor. bitField0_ records which lists
         * buildPartial has to wrap before sharing them with the response.
         */
        public static final class Builder extends u.b_2 implements CloudResponseOrBuilder {
            private Object sid_ = "";
            private Object action_ = "";
            private long code_;
            private Object desc_ = "";
            private long errorCode_;
            private Object errorMsg_ = "";
            private Object query_ = "";
            private a0 correctQuery_;
            private a0 text_;
            private List<Long> source_;
            private List<Float> weight_;
            private a0 cacheCorrectQuery_;
            private a0 cacheText_;
            private List<Long> cacheSource_;
            private List<Float> cacheWeight_;
            /**
             * Bits checked by buildPartial: 0x80 text_, 0x100 correctQuery_, 0x200 source_, 0x400
             * weight_, 0x800 cacheText_, 0x1000 cacheCorrectQuery_, 0x2000 cacheSource_, 0x4000
             * cacheWeight_, 0x8000 recWordList_, 0x20000 wordConfidence_. Each bit that
             * buildPartial acts on is cleared there.
             */
            private int bitField0_;

            private List<ImeRecWord> recWordList_;
            /**
             * When non-null, this takes over from recWordList_: every rec-word getter, setter and
             * remover, as well as buildPartial, reads or writes through it instead of the plain
             * list.
             */
            private o0<ImeRecWord, ImeRecWord.Builder, ImeRecWordOrBuilder> recWordListBuilder_;

            private Object version_;
            private a0 wordConfidence_;
            private int resourceType_;
            private SentSentenceRecommendResponse sentSentenceRecommendResponse_;
            /**
             * Same role for the nested sentence message. When this is non-null, the getters, set,
             * merge and buildPartial all go through it and ignore sentSentenceRecommendResponse_.
             */
            private q0<SentSentenceRecommendResponse, SentSentenceRecommendResponse.Builder, SentSentenceRecommendResponseOrBuilder> sentSentenceRecommendResponseBuilder_;

            @Override
            public List<ImeRecWord> getRecWordListList() {
                o0<ImeRecWord, ImeRecWord.Builder, ImeRecWordOrBuilder> repeatedFieldBuilder = this.recWordListBuilder_;
                // Without a field builder the caller gets an unmodifiable view of recWordList_, so
                // any change has to go through the builder's own setters and removers.
                if (repeatedFieldBuilder == null) {
                    return Collections.unmodifiableList(this.recWordList_);
                }
                // Lazily create the message view of the field builder.
                if (repeatedFieldBuilder.f == null) {
                    repeatedFieldBuilder.f = new o0.b_2<>(repeatedFieldBuilder);
                }
                return repeatedFieldBuilder.f;
            }

            @Override
            public ImeRecWordOrBuilder getRecWordListOrBuilder(int index) {
                o0<ImeRecWord, ImeRecWord.Builder, ImeRecWordOrBuilder> repeatedFieldBuilder = this.recWordListBuilder_;
                if (repeatedFieldBuilder == null) {
                    // Plain List.get, so an index outside 0 to size-1 throws
                    // IndexOutOfBoundsException.
                    return this.recWordList_.get(index);
                }
                return repeatedFieldBuilder.l(index);
            }

            @Override
            public List<? extends ImeRecWordOrBuilder> getRecWordListOrBuilderList() {
                o0<ImeRecWord, ImeRecWord.Builder, ImeRecWordOrBuilder> repeatedFieldBuilder = this.recWordListBuilder_;
                if (repeatedFieldBuilder != null) {
                    // Lazily create the message-or-builder view of the field builder.
                    if (repeatedFieldBuilder.h == null) {
                        repeatedFieldBuilder.h = new o0.c_2<>(repeatedFieldBuilder);
                    }
                    return repeatedFieldBuilder.h;
                }
                return Collections.unmodifiableList(this.recWordList_);
            }

            @Override
            public PbCloudWordRequest.ResourceType getResourceType() {
                // valueOf yields null for a number with no matching constant, and that case is
                // reported as UNRECOGNIZED. For example, after setResourceTypeValue(99), if no
                // constant has number 99, this returns UNRECOGNIZED while getResourceTypeValue
                // still returns 99.
                PbCloudWordRequest.ResourceType valueOf = PbCloudWordRequest.ResourceType.valueOf(this.resourceType_);
                return valueOf == null ? PbCloudWordRequest.ResourceType.UNRECOGNIZED : valueOf;
            }

            @Override
            public int getResourceTypeValue() {
                return this.resourceType_;
            }

            @Override
            public SentSentenceRecommendResponse getSentSentenceRecommendResponse() {
                q0<SentSentenceRecommendResponse, SentSentenceRecommendResponse.Builder, SentSentenceRecommendResponseOrBuilder> withBuilder = this.sentSentenceRecommendResponseBuilder_;
                if (withBuilder == null) {
                    SentSentenceRecommendResponse withoutBuilder = this.sentSentenceRecommendResponse_;
                    // Never returns null in this branch: an unset field reads as the shared
                    // default instance. hasSentSentenceRecommendResponse is therefore the way to
                    // tell an unset field from an empty one.
                    return withoutBuilder == null ? SentSentenceRecommendResponse.getDefaultInstance() : withoutBuilder;
                }
                return withBuilder.e();
            }

            public SentSentenceRecommendResponse.Builder getSentSentenceRecommendResponseBuilder() {
                // onChanged runs before the nested builder is fetched, so the change notice fires
                // even if the caller never edits the returned builder.
                onChanged();
                return (SentSentenceRecommendResponse.Builder) getSentSentenceRecommendResponseFieldBuilder().d();
            }

            @Override
            public SentSentenceRecommendResponseOrBuilder getSentSentenceRecommendResponseOrBuilder() {
                q0<SentSentenceRecommendResponse, SentSentenceRecommendResponse.Builder, SentSentenceRecommendResponseOrBuilder> withBuilder = this.sentSentenceRecommendResponseBuilder_;
                if (withBuilder != null) {
                    // When a field builder is attached, its f() is returned and the stored
                    // sentSentenceRecommendResponse_ is not consulted.
                    return withBuilder.f();
                }
                SentSentenceRecommendResponse withoutBuilder = this.sentSentenceRecommendResponse_;
                return withoutBuilder == null ? SentSentenceRecommendResponse.getDefaultInstance() : withoutBuilder;
            }

            @Override
            public String getSid() {
                // The field holds either a String or bytes. Bytes are decoded with toStringUtf8
                // and the String is written back, so later calls take the instanceof fast path.
                // getSidBytes does the reverse, so alternating calls to the two getters convert
                // and swap the stored form every time.
                Object obj = this.sid_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((d.g.c.g_2) obj).toStringUtf8();
                this.sid_ = stringUtf8;
                return stringUtf8;
            }

            @Override
            public d.g.c.g_2 getSidBytes() {
                Object obj = this.sid_;
                if (!(obj instanceof String)) {
                    return (d.g.c.g_2) obj;
                }
                // Encodes with copyFromUtf8 and caches the bytes in place of the String, the
                // mirror image of getSid.
                d.g.c.g_2 bytes = d.g.c.g_2.copyFromUtf8((String) obj);
                this.sid_ = bytes;
                return bytes;
            }

            public Builder removeRecWordList(int index) {
                o0<ImeRecWord, ImeRecWord.Builder, ImeRecWordOrBuilder> repeatedFieldBuilder = this.recWordListBuilder_;
                // Path without a field builder: the list is made mutable first. An out-of-range
                // index then throws from List.remove before onChanged runs, leaving no change
                // notice.
                if (repeatedFieldBuilder == null) {
                    ensureRecWordListIsMutable();
                    this.recWordList_.remove(index);
                    onChanged();
                } else {
                    repeatedFieldBuilder.h();
                    // The same index is removed from b and from d_4, so the two lists keep
                    // matching positions after the removal.
                    repeatedFieldBuilder.b.remove(index);
                    // Also drop the nested builder kept for the removed element.
                    List<q0<ImeRecWord, ImeRecWord.Builder, ImeRecWordOrBuilder>> list = repeatedFieldBuilder.d_4;
                    if (list != null) {
                        q0<ImeRecWord, ImeRecWord.Builder, ImeRecWordOrBuilder> remove = list.remove(index);
                        if (remove != null) {
                            remove.a = null;
                        }
                    }
                    repeatedFieldBuilder.o();
                    repeatedFieldBuilder.m();
                }
                return this;
            }

            public Builder setAction(String action) {
                // Null is rejected before the store, so a failed call leaves action_ unchanged and
                // sends no change notice; setDesc, setErrorMsg, setQuery and setVersion follow the
                // same order.
                Objects.requireNonNull(action);
                this.action_ = action;
                onChanged();
                return this;
            }

            /**
             * The bytes pass through checkByteStringIsUtf8 before being stored, so an
             * exception thrown there leaves action_ unchanged.
             */
            public Builder setActionBytes(d.g.c.g_2 bytes) {
                Objects.requireNonNull(bytes);
                checkByteStringIsUtf8(bytes);
                this.action_ = bytes;
                onChanged();
                return this;
            }

            /**
             * Indexed setters such as this one replace an existing element rather than append. An
             * index at or beyond the current size fails inside set after the list has been made
             * mutable.
             */
            public Builder setCacheCorrectQuery(int index, String value) {
                Objects.requireNonNull(value);
                ensureCacheCorrectQueryIsMutable();
                this.cacheCorrectQuery_.set(index, value);
                onChanged();
                return this;
            }

            /**
             * The long is boxed to Long for the list. Being a primitive, it needs no null check,
             * unlike the String setters.
             */
            public Builder setCacheSource(int index, long value) {
                ensureCacheSourceIsMutable();
                this.cacheSource_.set(index, value);
                onChanged();
                return this;
            }

            public Builder setCacheText(int index, String value) {
                Objects.requireNonNull(value);
                ensureCacheTextIsMutable();
                this.cacheText_.set(index, value);
                onChanged();
                return this;
            }

            public Builder setCacheWeight(int index, float value) {
                ensureCacheWeightIsMutable();
                this.cacheWeight_.set(index, value);
                onChanged();
                return this;
            }

            /**
             * Primitive setters do no validation; any long, including a negative one, is stored as
             * given.
             */
            public Builder setCode(long code) {
                this.code_ = code;
                onChanged();
                return this;
            }

            public Builder setCorrectQuery(int index, String value) {
                Objects.requireNonNull(value);
                ensureCorrectQueryIsMutable();
                this.correctQuery_.set(index, value);
                onChanged();
                return this;
            }

            public Builder setDesc(String desc) {
                Objects.requireNonNull(desc);
                this.desc_ = desc;
                onChanged();
                return this;
            }

            /**
             * As with setActionBytes, checkByteStringIsUtf8 runs before the store, so a throw leaves desc_
             * as it was.
             */
            public Builder setDescBytes(d.g.c.g_2 bytes) {
                Objects.requireNonNull(bytes);
                checkByteStringIsUtf8(bytes);
                this.desc_ = bytes;
                onChanged();
                return this;
            }

            public Builder setErrorCode(long errorCode) {
                this.errorCode_ = errorCode;
                onChanged();
                return this;
            }

            public Builder setErrorMsg(String errorMsg) {
                Objects.requireNonNull(errorMsg);
                this.errorMsg_ = errorMsg;
                onChanged();
                return this;
            }

            /**
             * Same order as the other bytes setters: null check, then UTF-8 check, then store. As
             * a result, bytes that fail either check never reach errorMsg_.
             */
            public Builder setErrorMsgBytes(d.g.c.g_2 bytes) {
                Objects.requireNonNull(bytes);
                checkByteStringIsUtf8(bytes);
                this.errorMsg_ = bytes;
                onChanged();
                return this;
            }

            public Builder setQuery(String query) {
                Objects.requireNonNull(query);
                this.query_ = query;
                onChanged();
                return this;
            }

            public Builder setQueryBytes(d.g.c.g_2 bytes) {
                Objects.requireNonNull(bytes);
                checkByteStringIsUtf8(bytes);
                this.query_ = bytes;
                onChanged();
                return this;
            }

            /**
             * Without a field builder, a null value throws before the list is touched. With a
             * field builder, the value is passed to p(index, ...), and this method itself calls no
             * onChanged.
             */
            public Builder setRecWordList(int index, ImeRecWord imeRecWord) {
                o0<ImeRecWord, ImeRecWord.Builder, ImeRecWordOrBuilder> repeatedFieldBuilder = this.recWordListBuilder_;
                if (repeatedFieldBuilder == null) {
                    if (imeRecWord != null) {
                        ensureRecWordListIsMutable();
                        this.recWordList_.set(index, imeRecWord);
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    repeatedFieldBuilder.p(index, imeRecWord);
                }
                return this;
            }

            public Builder setResourceType(PbCloudWordRequest.ResourceType resourceType) {
                // Stores the enum's getNumber, so getResourceTypeValue afterwards returns that
                // number. A null argument throws without touching the field.
                if (resourceType != null) {
                    this.resourceType_ = resourceType.getNumber();
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            /**
             * Accepts any int without checking it against the enum; getResourceType shows how a
             * number with no constant reads back.
             */
            public Builder setResourceTypeValue(int resourceType) {
                this.resourceType_ = resourceType;
                onChanged();
                return this;
            }

            public Builder mergeSentSentenceRecommendResponse(SentSentenceRecommendResponse sentSentenceRecommendResponse) {
                q0<SentSentenceRecommendResponse, SentSentenceRecommendResponse.Builder, SentSentenceRecommendResponseOrBuilder> fieldBuilder = this.sentSentenceRecommendResponseBuilder_;
                if (fieldBuilder == null) {
                    SentSentenceRecommendResponse current = this.sentSentenceRecommendResponse_;
                    // With an existing value, the argument is merged into a fresh copy built from
                    // it through newBuilder(current).mergeFrom(...).buildPartial(), and that copy
                    // replaces the field. With no existing value, the argument is stored as it is.
                    if (current != null) {
                        this.sentSentenceRecommendResponse_ = SentSentenceRecommendResponse.newBuilder(current).mergeFrom(sentSentenceRecommendResponse).buildPartial();
                    } else {
                        this.sentSentenceRecommendResponse_ = sentSentenceRecommendResponse;
                    }
                    onChanged();
                } else {
                    fieldBuilder.g(sentSentenceRecommendResponse);
                }
                return this;
            }

            public Builder setSentSentenceRecommendResponse(SentSentenceRecommendResponse sentSentenceRecommendResponse) {
                q0<SentSentenceRecommendResponse, SentSentenceRecommendResponse.Builder, SentSentenceRecommendResponseOrBuilder> fieldBuilder = this.sentSentenceRecommendResponseBuilder_;
                if (fieldBuilder == null) {
                    if (sentSentenceRecommendResponse != null) {
                        this.sentSentenceRecommendResponse_ = sentSentenceRecommendResponse;
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    // With a field builder attached, the value goes to i(...) and this method
                    // calls no onChanged itself.
                    fieldBuilder.i(sentSentenceRecommendResponse);
                }
                return this;
            }

            public Builder setSid(String sid) {
                if (sid != null) {
                    this.sid_ = sid;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            /**
             * checkByteStringIsUtf8 runs on the bytes before they are stored, so a throw there leaves sid_
             * unchanged.
             */
            public Builder setSidBytes(d.g.c.g_2 bytes) {
                if (bytes != null) {
                    checkByteStringIsUtf8(bytes);
                    this.sid_ = bytes;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder setSource(int index, long value) {
                ensureSourceIsMutable();
                this.source_.set(index, value);
                onChanged();
                return this;
            }

            public Builder setText(int index, String value) {
                Objects.requireNonNull(value);
                ensureTextIsMutable();
                this.text_.set(index, value);
                onChanged();
                return this;
            }

            public Builder setVersion(String version) {
                Objects.requireNonNull(version);
                this.version_ = version;
                onChanged();
                return this;
            }

            public Builder setVersionBytes(d.g.c.g_2 bytes) {
                Objects.requireNonNull(bytes);
                checkByteStringIsUtf8(bytes);
                this.version_ = bytes;
                onChanged();
                return this;
            }

            public Builder setWeight(int index, float value) {
                ensureWeightIsMutable();
                this.weight_.set(index, value);
                onChanged();
                return this;
            }

            public Builder setWordConfidence(int index, String value) {
                Objects.requireNonNull(value);
                ensureWordConfidenceIsMutable();
                this.wordConfidence_.set(index, value);
                onChanged();
                return this;
            }

            @Override
            public long getSource(int index) {
                // Unboxes the stored Long; an index out of range throws from List.get.
                return this.source_.get(index).longValue();
            }

            @Override
            public int getSourceCount() {
                return this.source_.size();
            }

            @Override
            public List<Long> getSourceList() {
                return Collections.unmodifiableList(this.source_);
            }

            @Override
            public String getText(int index) {
                return this.text_.get(index);
            }

            @Override
            public d.g.c.g_2 getTextBytes(int index) {
                return this.text_.b(index);
            }

            @Override
            public int getTextCount() {
                return this.text_.size();
            }

            @Override
            public String getVersion() {
                Object obj = this.version_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((d.g.c.g_2) obj)
                        .toStringUtf8();
                this.version_ = stringUtf8;
                return stringUtf8;
            }

            @Override
            public d.g.c.g_2 getVersionBytes() {
                Object obj = this.version_;
                if (!(obj instanceof String)) {
                    return (d.g.c.g_2) obj;
                }
                d.g.c.g_2 bytes = d.g.c.g_2.copyFromUtf8((String) obj);
                this.version_ = bytes;
                return bytes;
            }

            @Override
            public float getWeight(int index) {
                // Unboxes the stored Float, with the same List.get bounds rule as getSource.
                return this.weight_.get(index).floatValue();
            }

            @Override
            public int getWeightCount() {
                return this.weight_.size();
            }

            @Override
            public List<Float> getWeightList() {
                return Collections.unmodifiableList(this.weight_);
            }

            @Override
            public String getWordConfidence(int index) {
                return this.wordConfidence_.get(index);
            }

            @Override
            public d.g.c.g_2 getWordConfidenceBytes(int index) {
                return this.wordConfidence_.b(index);
            }

            @Override
            public int getWordConfidenceCount() {
                return this.wordConfidence_.size();
            }

            @Override
            public boolean hasSentSentenceRecommendResponse() {
                // True when either a field builder is attached or a message is stored. An attached
                // builder therefore counts as set even if nothing was written to it.
                return (this.sentSentenceRecommendResponseBuilder_ != null) || (this.sentSentenceRecommendResponse_ != null);
            }

            @Override
            public u.f_2 internalGetFieldAccessorTable() {
                u.f_2 table = PbCloudWordResponse.internal_static_ime_CloudResponse_fieldAccessorTable;
                // c is applied to the shared table with the message and builder classes on every
                // call, before the table is returned.
                table.c(CloudResponse.class, Builder.class);
                return table;
            }

            @Override
            public u.b_2 clear_4() {
                // clear_4, clear and clone_2 only forward: the clear variants go to clear_3, and
                // clone_2 goes to clone_4.
                return clear_3();
            }

            @Override
            public d.g.c.b_2.a_2 clone_2() {
                return clone_4();
            }

            @Override
            public n0 getCacheCorrectQueryList() {
                // Returns c() of the current list without storing the result back. buildPartial,
                // by contrast, replaces the field with that result when the list's bit is set.
                return this.cacheCorrectQuery_.c();
            }

            @Override
            public n0 getCacheTextList() {
                return this.cacheText_.c();
            }

            @Override
            public n0 getCorrectQueryList() {
                return this.correctQuery_.c();
            }

            @Override
            public f0 getDefaultInstanceForType_2() {
                // Forwards to the typed getDefaultInstanceForType so both return-type variants
                // yield the same instance.
                return getDefaultInstanceForType();
            }

            @Override
            public n0 getTextList() {
                return this.text_.c();
            }

            @Override
            public n0 getWordConfidenceList() {
                return this.wordConfidence_.c();
            }

            @Override
            public e0.a_2 setRepeatedField(k.g_2 field, int index, Object value) {
                // Forwards to setRepeatedField_2 while keeping the e0.a_2 return type that this
                // override declares.
                return setRepeatedField_2(field, index, value);
            }

            private Builder() {
                // One z.c object is assigned to all five string-list fields. The four numeric
                // lists and recWordList_ use Collections.emptyList(), which cannot be written to.
                // bitField0_ starts at zero, so a build right away wraps nothing.
                a0 emptyList = z.c;
                this.text_ = emptyList;
                this.correctQuery_ = emptyList;
                this.source_ = Collections.emptyList();
                this.weight_ = Collections.emptyList();
                this.cacheText_ = emptyList;
                this.cacheCorrectQuery_ = emptyList;
                this.cacheSource_ = Collections.emptyList();
                this.cacheWeight_ = Collections.emptyList();
                this.recWordList_ = Collections.emptyList();
                this.version_ = "";
                this.wordConfidence_ = emptyList;
                this.resourceType_ = 0;
                this.sentSentenceRecommendResponse_ = null;
                maybeForceBuilderInitialization();
            }

            @Override
            public Builder addRepeatedField(k.g_2 field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            @Override
            public CloudResponse build() {
                // buildPartial runs first, so by the time the initialization check throws, its
                // effects on this builder have already happened: lists are wrapped, bits are
                // cleared and onBuilt has been called.
                CloudResponse response = buildPartial();
                if (!response.isInitialized()) {
                    throw d.g.c.a_2.a_3.newUninitializedMessageException(response);
                }
                return response;
            }

            @Override
            public CloudResponse buildPartial() {
                // Scalar and string fields are copied by reference. Each string passes over in
                // whichever form, String or bytes, the builder last cached.
                CloudResponse response = new CloudResponse(this);
                response.sid_ = this.sid_;
                response.action_ = this.action_;
                response.code_ = this.code_;
                response.desc_ = this.desc_;
                response.errorCode_ = this.errorCode_;
                response.errorMsg_ = this.errorMsg_;
                response.query_ = this.query_;
                // Freeze every list that was made mutable and clear its bit.
                if ((this.bitField0_ & 0x80) == 128) {
                    // Example: with bitField0_ equal to 0x280, only text_ (0x80) and source_
                    // (0x200) are wrapped and those bits end cleared, while the other lists are
                    // handed over as they are. Because the builder keeps the wrapped object, the
                    // builder and the response then share it.
                    this.text_ = this.text_.c();
                    this.bitField0_ &= ~0x80;
                }
                response.text_ = this.text_;
                if ((this.bitField0_ & 0x100) == 256) {
                    this.correctQuery_ = this.correctQuery_.c();
                    this.bitField0_ &= ~0x100;
                }
                response.correctQuery_ = this.correctQuery_;
                if ((this.bitField0_ & 0x200) == 512) {
                    // The numeric lists are wrapped with Collections.unmodifiableList, whereas the
                    // string lists use c().
                    this.source_ = Collections.unmodifiableList(this.source_);
                    this.bitField0_ &= ~0x200;
                }
                response.source_ = this.source_;
                if ((this.bitField0_ & 0x400) == 1024) {
                    this.weight_ = Collections.unmodifiableList(this.weight_);
                    this.bitField0_ &= ~0x400;
                }
                response.weight_ = this.weight_;
                if ((this.bitField0_ & 0x800) == 2048) {
                    this.cacheText_ = this.cacheText_.c();
                    this.bitField0_ &= ~0x800;
                }
                response.cacheText_ = this.cacheText_;
                if ((this.bitField0_ & 0x1000) == 4096) {
                    this.cacheCorrectQuery_ = this.cacheCorrectQuery_.c();
                    this.bitField0_ &= ~0x1000;
                }
                response.cacheCorrectQuery_ = this.cacheCorrectQuery_;
                if ((this.bitField0_ & 0x2000) == 8192) {
                    this.cacheSource_ = Collections.unmodifiableList(this.cacheSource_);
                    this.bitField0_ &= ~0x2000;
                }
                response.cacheSource_ = this.cacheSource_;
                if ((this.bitField0_ & 0x4000) == 16384) {
                    this.cacheWeight_ = Collections.unmodifiableList(this.cacheWeight_);
                    this.bitField0_ &= ~0x4000;
                }
                response.cacheWeight_ = this.cacheWeight_;
                o0<ImeRecWord, ImeRecWord.Builder, ImeRecWordOrBuilder> repeatedFieldBuilder = this.recWordListBuilder_;
                // With a field builder attached, its e() supplies the response's list, and bit
                // 0x8000 and recWordList_ are left as they are.
                if (repeatedFieldBuilder == null) {
                    if ((this.bitField0_ & 0x8000) == 32768) {
                        this.recWordList_ = Collections.unmodifiableList(this.recWordList_);
                        this.bitField0_ &= ~0x8000;
                    }
                    response.recWordList_ = this.recWordList_;
                } else {
                    response.recWordList_ = repeatedFieldBuilder.e();
                }
                response.version_ = this.version_;
                if ((this.bitField0_ & 0x20000) == 131072) {
                    this.wordConfidence_ = this.wordConfidence_.c();
                    this.bitField0_ &= ~0x20000;
                }
                response.wordConfidence_ = this.wordConfidence_;
                response.resourceType_ = this.resourceType_;
                q0<SentSentenceRecommendResponse, SentSentenceRecommendResponse.Builder, SentSentenceRecommendResponseOrBuilder> fieldBuilder = this.sentSentenceRecommendResponseBuilder_;
                if (fieldBuilder == null) {
                    response.sentSentenceRecommendResponse_ = this.sentSentenceRecommendResponse_;
                } else {
                    // The nested message comes from b() of the field builder when one is attached;
                    // otherwise it is the stored value, which stays null if never set.
                    response.sentSentenceRecommendResponse_ = fieldBuilder.b();
                }
                // The response's own bitField0_ is zeroed rather than copied from the builder.
                response.bitField0_ = 0;
                // onBuilt runs only after every field has been copied into the response.
                onBuilt();
                return response;
            }

            @Override
            public e0.a_2 clear() {
                return clear_3();
            }

            @Override
            public Builder clearField(k.g_2 field) {
                // Forwards to the parent implementation and casts the result back so callers keep
                // the Builder type for chaining.
                return (Builder) super.clearField(field);
            }
        }
    }
}

/*
 * Defines a protobuf cloud word response message and a Builder that gathers its fields before a
 * message is made. The Builder keeps scalar fields directly. Its string fields are typed Object
 * and switch between a String and a d.g.c.g_2 byte form when read. Each repeated field starts on a
 * shared empty value and is copied into a private list on its first write, and a bit in bitField0_
 * records that copy. The recWordList and sentSentenceRecommendResponse fields can hand their
 * storage over to a separate builder object, after which reads and writes go through that object.
 * The file also declares the read-only accessor interface for the sentence recommendation message.
 */
package com.vivo.ai.ime.operation.pb;

import d.g.c.a0;
import d.g.c.e0;
import d.g.c.f0;
import d.g.c.h0;
import d.g.c.k;
import d.g.c.o0;
import d.g.c.q0;
import d.g.c.u;
import d.g.c.y0;
import d.g.c.z;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class PbCloudWordResponse {
    /**
     * Static descriptor that the Builder's getDescriptor and getDescriptorForType both return, so
     * the static and per-instance lookups report the same value.
     */
    private static final k.b_2 internal_static_ime_CloudResponse_descriptor;

    /**
     * Protobuf type {@code ime.CloudResponse}
     */
    public static final class CloudResponse extends
            u implements
            CloudResponseOrBuilder {
        /**
         * Presence and ownership bits for the message's fields, kept in the same kind of int as
         * the Builder's bitField0_.
         */
        private int bitField0_;
        /**
         * Typed Object, like the Builder's string fields, which hold either a String or a
         * d.g.c.g_2 and convert between the two when read.
         */
        private volatile Object sid_;
        private volatile Object action_;
        private long code_;
        private volatile Object desc_;
        private long errorCode_;
        private volatile Object errorMsg_;
        private volatile Object query_;
        /**
         * Repeated string fields use type a0, the same type the Builder uses for its text_ and
         * similar lists.
         */
        private a0 text_;
        private a0 correctQuery_;
        private List<Long> source_;
        private List<Float> weight_;
        private a0 cacheText_;
        private a0 cacheCorrectQuery_;
        private List<Long> cacheSource_;
        private List<Float> cacheWeight_;
        private List<ImeRecWord> recWordList_;
        private volatile Object version_;
        private a0 wordConfidence_;
        private int resourceType_;
        private SentSentenceRecommendResponse sentSentenceRecommendResponse_;

        /**
         * Accumulates field values through chained calls; most mutators call onChanged before
         * returning this.
         */
        public static final class Builder extends
                u.b_2 implements
                CloudResponseOrBuilder {
            /**
             * One bit per repeated field, set when that field's list has been copied for this
             * builder: text 0x80, correctQuery 0x100, source 0x200, weight 0x400, cacheText 0x800,
             * cacheCorrectQuery 0x1000, cacheSource 0x2000, cacheWeight 0x4000, recWordList 0x8000
             * and wordConfidence 0x20000. For example, addText followed by addSource leaves 0x80 |
             * 0x200 = 0x280.
             */
            private int bitField0_;

            private Object sid_ = "";

            public Builder clearSid() {

                // The reset value comes from the default instance's getSid rather than a literal,
                // so a cleared builder reports the same sid as a fresh default message.
                sid_ = getDefaultInstance().getSid();
                onChanged();
                return this;
            }

            /**
             * No initializer, so it reads 0 until set; clearCode writes 0L directly rather than
             * asking the default instance.
             */
            private long code_ ;
            @Override
            public long getCode() {
                return code_;
            }

            public Builder clearCode() {

                code_ = 0L;
                onChanged();
                return this;
            }

            /**
             * Starts on the shared z.c value and is never written while bit 0x80 is clear;
             * ensureTextIsMutable swaps in a private copy first.
             */
            private a0 text_ = z.c;
            private void ensureTextIsMutable() {
                // The copy happens only when bit 0x80 is clear, so a run of adds copies once. With
                // bitField0_ = 0x200, the first addText copies and leaves 0x280, and later adds
                // see the bit and skip the copy.
                if (!((bitField0_ & 0x00000080) == 0x00000080)) {
                    text_ = new z(text_);
                    bitField0_ |= 0x00000080;
                }
            }

            public Builder addText(String value) {
                // A null value throws NullPointerException here, before the list is copied or the
                // bit is set.
                Objects.requireNonNull(value);
                ensureTextIsMutable();
                text_.add(value);
                onChanged();
                return this;
            }

            /**
             * The checkByteStringIsUtf8 check runs before ensureTextIsMutable. If it throws, the list and
             * its bit are left unchanged.
             */
            public Builder addTextBytes(d.g.c.g_2 bytes) {
                Objects.requireNonNull(bytes);
                checkByteStringIsUtf8(bytes);
                ensureTextIsMutable();
                text_.l(bytes);
                onChanged();
                return this;
            }

            public Builder addAllText(Iterable<String> values) {
                // Runs before the values are added, so even an empty Iterable still copies the
                // list and sets bit 0x80.
                ensureTextIsMutable();
                d.g.c.b_2.a_2.addAll(values, text_);
                onChanged();
                return this;
            }

            public Builder clearText() {
                // Putting z.c back and clearing the bit means the next add makes a fresh copy
                // instead of writing into the shared value. For example, 0x280 becomes 0x200.
                text_ = z.c;
                bitField0_ = (bitField0_ & ~0x00000080);
                onChanged();
                return this;
            }

            /**
             * Same copy-on-first-write scheme as text_, tracked by bit 0x100.
             */
            private a0 correctQuery_ = z.c;
            private void ensureCorrectQueryIsMutable() {
                if (!((bitField0_ & 0x00000100) == 0x00000100)) {
                    correctQuery_ = new z(correctQuery_);
                    bitField0_ |= 0x00000100;
                }
            }

            /**
             * These reads use whatever correctQuery_ holds, shared or copied, and do not set its
             * bit.
             */
            @Override
            public int getCorrectQueryCount() {
                return correctQuery_.size();
            }

            @Override
            public String getCorrectQuery(int index) {
                return correctQuery_.get(index);
            }

            @Override
            public d.g.c.g_2
            getCorrectQueryBytes(int index) {
                // Returns entry index in its byte form, next to the String form that
                // getCorrectQuery returns.
                return correctQuery_.b(index);
            }

            public Builder addCorrectQuery(String value) {
                Objects.requireNonNull(value);
                ensureCorrectQueryIsMutable();
                correctQuery_.add(value);
                onChanged();
                return this;
            }

            /**
             * Same order as addTextBytes: null check, then checkByteStringIsUtf8, then the copy, so a
             * rejected value changes nothing.
             */
            public Builder addCorrectQueryBytes(d.g.c.g_2 bytes) {
                Objects.requireNonNull(bytes);
                checkByteStringIsUtf8(bytes);
                ensureCorrectQueryIsMutable();
                correctQuery_.l(bytes);
                onChanged();
                return this;
            }

            public Builder addAllCorrectQuery(Iterable<String> values) {
                // The copy and the bit come before the values, so an empty Iterable still leaves
                // bit 0x100 set.
                ensureCorrectQueryIsMutable();
                d.g.c.b_2.a_2.addAll(values, correctQuery_);
                onChanged();
                return this;
            }

            public Builder clearCorrectQuery() {
                // Resets to the shared value and clears bit 0x100, so the next add copies again.
                correctQuery_ = z.c;
                bitField0_ = (bitField0_ & ~0x00000100);
                onChanged();
                return this;
            }

            /**
             * Collections.emptyList() rejects add with UnsupportedOperationException, so every
             * writer calls ensureSourceIsMutable first to swap in an ArrayList.
             */
            private List<Long> source_ = Collections.emptyList();
            private void ensureSourceIsMutable() {
                if (!((bitField0_ & 0x00000200) == 0x00000200)) {
                    // Copies the current contents, so values already present stay when ownership
                    // moves to this builder.
                    source_ = new ArrayList<Long>(source_);
                    bitField0_ |= 0x00000200;
                }
            }

            public Builder addSource(long value) {
                ensureSourceIsMutable();
                // The long is boxed to Long on its way into the list.
                source_.add(value);
                onChanged();
                return this;
            }

            public Builder addAllSource(Iterable<? extends Long> values) {
                ensureSourceIsMutable();
                d.g.c.b_2.a_2.addAll(values, source_);
                onChanged();
                return this;
            }

            public Builder clearSource() {
                // Goes back to the immutable empty list and clears bit 0x200, so the next add has
                // to make a new ArrayList.
                source_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000200);
                onChanged();
                return this;
            }

            /**
             * Same scheme as source_, with Float values and bit 0x400.
             */
            private List<Float> weight_ = Collections.emptyList();
            private void ensureWeightIsMutable() {
                if (!((bitField0_ & 0x00000400) == 0x00000400)) {
                    weight_ = new ArrayList<Float>(weight_);
                    bitField0_ |= 0x00000400;
                }
            }

            public Builder addWeight(float value) {
                ensureWeightIsMutable();
                // The float is boxed to Float; adding it without the copy first would throw on the
                // empty list.
                weight_.add(value);
                onChanged();
                return this;
            }

            public Builder addAllWeight(Iterable<? extends Float> values) {
                ensureWeightIsMutable();
                d.g.c.b_2.a_2.addAll(values, weight_);
                onChanged();
                return this;
            }

            public Builder clearWeight() {
                weight_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000400);
                onChanged();
                return this;
            }

            /**
             * Copy-on-first-write list tracked by bit 0x800.
             */
            private a0 cacheText_ = z.c;
            private void ensureCacheTextIsMutable() {
                if (!((bitField0_ & 0x00000800) == 0x00000800)) {
                    cacheText_ = new z(cacheText_);
                    bitField0_ |= 0x00000800;
                }
            }

            @Override
            public int getCacheTextCount() {
                return cacheText_.size();
            }

            @Override
            public String getCacheText(int index) {
                return cacheText_.get(index);
            }

            @Override
            public d.g.c.g_2 getCacheTextBytes(int index) {
                return cacheText_.b(index);
            }

            public Builder addCacheText(String value) {
                Objects.requireNonNull(value);
                ensureCacheTextIsMutable();
                cacheText_.add(value);
                onChanged();
                return this;
            }

            public Builder addCacheTextBytes(d.g.c.g_2 bytes) {
                Objects.requireNonNull(bytes);
                // A value that fails checkByteStringIsUtf8 throws before the list is copied, so
                // the bit stays as it was.
                checkByteStringIsUtf8(bytes);
                ensureCacheTextIsMutable();
                cacheText_.l(bytes);
                onChanged();
                return this;
            }

            public Builder addAllCacheText(Iterable<String> values) {
                ensureCacheTextIsMutable();
                d.g.c.b_2.a_2.addAll(values, cacheText_);
                onChanged();
                return this;
            }

            public Builder clearCacheText() {
                cacheText_ = z.c;
                bitField0_ = (bitField0_ & ~0x00000800);
                onChanged();
                return this;
            }

            /**
             * Tracked by bit 0x2000, while cacheCorrectQuery_ below uses 0x1000. Each field keeps
             * its own bit whatever order the fields appear in.
             */
            private List<Long> cacheSource_ = Collections.emptyList();
            private void ensureCacheSourceIsMutable() {
                if (!((bitField0_ & 0x00002000) == 0x00002000)) {
                    cacheSource_ = new ArrayList<Long>(cacheSource_);
                    bitField0_ |= 0x00002000;
                }
            }

            @Override
            public List<Long> getCacheSourceList() {
                // The view wraps whichever list cacheSource_ holds now. A later first add or a
                // clear puts in a new list, and a view taken earlier does not show those changes.
                // Writing through the view throws UnsupportedOperationException.
                return Collections.unmodifiableList(cacheSource_);
            }

            @Override
            public int getCacheSourceCount() {
                return cacheSource_.size();
            }

            @Override
            public long getCacheSource(int index) {
                // The stored Long is unboxed to long.
                return cacheSource_.get(index);
            }

            public Builder addCacheSource(long value) {
                ensureCacheSourceIsMutable();
                cacheSource_.add(value);
                onChanged();
                return this;
            }

            public Builder addAllCacheSource(Iterable<? extends Long> values) {
                ensureCacheSourceIsMutable();
                d.g.c.b_2.a_2.addAll(values, cacheSource_);
                onChanged();
                return this;
            }

            public Builder clearCacheSource() {
                // Drops the owned list and clears bit 0x2000, so the next add starts from an empty
                // ArrayList.
                cacheSource_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00002000);
                onChanged();
                return this;
            }

            /**
             * Copy-on-first-write list tracked by bit 0x1000.
             */
            private a0 cacheCorrectQuery_ = z.c;
            private void ensureCacheCorrectQueryIsMutable() {
                if (!((bitField0_ & 0x00001000) == 0x00001000)) {
                    cacheCorrectQuery_ = new z(cacheCorrectQuery_);
                    bitField0_ |= 0x00001000;
                }
            }

            @Override
            public int getCacheCorrectQueryCount() {
                return cacheCorrectQuery_.size();
            }

            @Override
            public String getCacheCorrectQuery(int index) {
                return cacheCorrectQuery_.get(index);
            }

            @Override
            public d.g.c.g_2 getCacheCorrectQueryBytes(int index) {
                return cacheCorrectQuery_.b(index);
            }

            public Builder addCacheCorrectQuery(String value) {
                Objects.requireNonNull(value);
                ensureCacheCorrectQueryIsMutable();
                cacheCorrectQuery_.add(value);
                onChanged();
                return this;
            }

            public Builder addCacheCorrectQueryBytes(d.g.c.g_2 bytes) {
                // Same order as the other byte adders: null check, UTF-8 check, copy, append.
                Objects.requireNonNull(bytes);
                checkByteStringIsUtf8(bytes);
                ensureCacheCorrectQueryIsMutable();
                cacheCorrectQuery_.l(bytes);
                onChanged();
                return this;
            }

            public Builder addAllCacheCorrectQuery(Iterable<String> values) {
                ensureCacheCorrectQueryIsMutable();
                d.g.c.b_2.a_2.addAll(values, cacheCorrectQuery_);
                onChanged();
                return this;
            }

            public Builder clearCacheCorrectQuery() {
                // Resets to z.c and clears bit 0x1000.
                cacheCorrectQuery_ = z.c;
                bitField0_ = (bitField0_ & ~0x00001000);
                onChanged();
                return this;
            }

            /**
             * Has no initializer, so it holds null until it is set or until clearVersion copies
             * the default instance's value.
             */
            private Object version_;

            public Builder clearVersion() {

                version_ = getDefaultInstance().getVersion();
                onChanged();
                return this;
            }

            /**
             * Same scheme as weight_, tracked by bit 0x4000.
             */
            private List<Float> cacheWeight_ = Collections.emptyList();
            private void ensureCacheWeightIsMutable() {
                if (!((bitField0_ & 0x00004000) == 0x00004000)) {
                    cacheWeight_ = new ArrayList<Float>(cacheWeight_);
                    bitField0_ |= 0x00004000;
                }
            }

            @Override
            public List<Float> getCacheWeightList() {
                // A read-only view of the current list. After a first add or a clear, an earlier
                // view keeps pointing at the list that was replaced.
                return Collections.unmodifiableList(cacheWeight_);
            }

            @Override
            public int getCacheWeightCount() {
                return cacheWeight_.size();
            }

            @Override
            public float getCacheWeight(int index) {
                // The stored Float is unboxed to float.
                return cacheWeight_.get(index);
            }

            public Builder addCacheWeight(float value) {
                ensureCacheWeightIsMutable();
                cacheWeight_.add(value);
                onChanged();
                return this;
            }

            public Builder addAllCacheWeight(Iterable<? extends Float> values) {
                ensureCacheWeightIsMutable();
                d.g.c.b_2.a_2.addAll(values, cacheWeight_);
                onChanged();
                return this;
            }

            public Builder clearCacheWeight() {
                // Back to the immutable empty list, with bit 0x4000 cleared.
                cacheWeight_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00004000);
                onChanged();
                return this;
            }

            /**
             * Holds the entries only while recWordListBuilder_ is null. Once
             * getRecWordListFieldBuilder runs, this field is set to null and is no longer read.
             */
            private List<ImeRecWord> recWordList_ =
                    Collections.emptyList();
            private  void ensureRecWordListIsMutable() {
                if (!((bitField0_ & 0x00008000) == 0x00008000)) {
                    // Bit 0x8000 marks that this builder owns the list, and that flag is passed on
                    // when the field builder is created.
                    recWordList_ = new ArrayList<ImeRecWord>(recWordList_);
                    bitField0_ |= 0x00008000;
                }
            }
            /**
             * Null until getRecWordListFieldBuilder creates it. From then on it holds the repeated
             * entries in place of recWordList_.
             */
            private o0<
                    ImeRecWord, ImeRecWord.Builder, ImeRecWordOrBuilder> recWordListBuilder_;

            @Override
            public ImeRecWord getRecWordList(int index) {
                // The null check picks the active store. Reading recWordList_ after the switch
                // would fail, because that field is null by then.
                if (recWordListBuilder_ == null) {
                    return recWordList_.get(index);
                } else {
                    return recWordListBuilder_.k(index, false);
                }
            }
            @Override
            public int getRecWordListCount() {
                // The count comes from the same store the getter reads, so indexes stay consistent
                // with getRecWordList.
                if (recWordListBuilder_ == null) {
                    return recWordList_.size();
                } else {
                    return recWordListBuilder_.j();
                }
            }
            public Builder addRecWordList(ImeRecWord value) {
                // The null check and onChanged happen only in list mode; in builder mode the value
                // goes to recWordListBuilder_.d unchecked here.
                if (recWordListBuilder_ == null) {
                    Objects.requireNonNull(value);
                    ensureRecWordListIsMutable();
                    recWordList_.add(value);
                    onChanged();
                } else {
                    recWordListBuilder_.d(value);
                }
                return this;
            }
            public  Builder addAllRecWordList(
                    Iterable<? extends ImeRecWord> values) {
                if (recWordListBuilder_ == null) {
                    // Copies first so the shared empty list is never written, then appends all
                    // values to the owned copy.
                    ensureRecWordListIsMutable();
                    d.g.c.b_2.a_2.addAll(
                            values, recWordList_);
                    onChanged();
                } else {
                    recWordListBuilder_.b(values);
                }
                return this;
            }

            public Builder clearRecWordList() {
                // In list mode this restores the empty list and clears bit 0x8000; in builder mode
                // it calls f on the builder object and keeps that object.
                if (recWordListBuilder_ == null) {
                    recWordList_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00008000);
                    onChanged();
                } else {
                    recWordListBuilder_.f();
                }
                return this;
            }

            public ImeRecWord.Builder getRecWordListBuilder(int index) {
                // Calling this switches the field to builder mode permanently, through
                // getRecWordListFieldBuilder, before item index is taken.
                return (ImeRecWord.Builder) getRecWordListFieldBuilder().i(index);
            }

            public ImeRecWord.Builder addRecWordListBuilder() {
                // Fetching the field builder first moves any existing entries out of recWordList_,
                // so the new entry goes after them.
                o0<ImeRecWord, ImeRecWord.Builder, ImeRecWordOrBuilder> fieldBuilder = getRecWordListFieldBuilder();
                ImeRecWord defaultInstance = ImeRecWord.getDefaultInstance();
                fieldBuilder.h();
                fieldBuilder.g();
                // Appends a new single-field builder holding the default instance
                q0 singleBuilder = new q0<>(defaultInstance, fieldBuilder, fieldBuilder.e);
                // One entry is added to fieldBuilder.b and one to fieldBuilder.d_4 together, so
                // both lists grow by one for the new element.
                fieldBuilder.b.add(null);
                fieldBuilder.d_4.add(singleBuilder);
                fieldBuilder.o();
                fieldBuilder.m();
                // Returns the new q0's d() result, cast to ImeRecWord.Builder.
                return (ImeRecWord.Builder) singleBuilder.d();
            }
            public List<ImeRecWord.Builder>
            getRecWordListBuilderList() {
                o0<ImeRecWord, ImeRecWord.Builder, ImeRecWordOrBuilder> fieldBuilder = getRecWordListFieldBuilder();
                // The view is created once and stored in fieldBuilder.g, so later calls return the
                // same object.
                if (fieldBuilder.g == null) {
                    fieldBuilder.g = new o0.a_2<>(fieldBuilder);
                }
                return fieldBuilder.g;
            }
            private o0<
                    ImeRecWord, ImeRecWord.Builder, ImeRecWordOrBuilder>
            getRecWordListFieldBuilder() {
                // Runs the switch only once. Later calls reuse the stored builder.
                if (recWordListBuilder_ == null) {
                    recWordListBuilder_ =
                            new o0<
                                    ImeRecWord, ImeRecWord.Builder, ImeRecWordOrBuilder>(
                                    recWordList_,
                                    ((bitField0_ & 0x00008000) == 0x00008000),
                                    getParentForChildren(),
                                    isClean());
                    // Nulled so the list handed to the field builder has no second writer; every
                    // accessor checks recWordListBuilder_ before touching recWordList_.
                    recWordList_ = null;
                }
                return recWordListBuilder_;
            }

            /**
             * Holds either a String or a d.g.c.g_2, whichever was last stored or read; it starts
             * as "".
             */
            private Object action_ = "";
            @Override
            public String getAction() {
                Object ref = action_;
                // Byte form is decoded once and the String is stored back, so the next getAction
                // returns it without decoding.
                if (!(ref instanceof String)) {
                    String s = ((d.g.c.g_2) ref)
                            .toStringUtf8();
                    // For example, if action_ holds the bytes of "ok", the first call decodes and
                    // stores "ok", and a second call returns that String directly.
                    action_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            @Override
            public d.g.c.g_2 getActionBytes() {
                Object ref = action_;
                if (ref instanceof String) {
                    // The String is encoded with copyFromUtf8 and the bytes are stored back.
                    // Alternating getAction and getActionBytes converts again on each switch.
                    d.g.c.g_2 bytes = d.g.c.g_2.copyFromUtf8((String) ref);
                    action_ = bytes;
                    return bytes;
                }
                return (d.g.c.g_2) ref;
            }

            public Builder clearAction() {

                // The reset value comes from the default instance rather than being written as a
                // literal.
                action_ = getDefaultInstance().getAction();
                onChanged();
                return this;
            }

            /**
             * Same String or bytes caching as action_: each getter converts from the other form
             * and stores its result.
             */
            private Object query_ = "";

            @Override
            public String getQuery() {
                Object ref = query_;
                if (!(ref instanceof String)) {
                    String s = ((d.g.c.g_2) ref).toStringUtf8();
                    query_ = s;
                    return s;
                }
                return (String) ref;
            }

            @Override
            public d.g.c.g_2 getQueryBytes() {
                Object ref = query_;
                if (ref instanceof String) {
                    d.g.c.g_2 bytes = d.g.c.g_2.copyFromUtf8((String) ref);
                    query_ = bytes;
                    return bytes;
                }
                return (d.g.c.g_2) ref;
            }

            public Builder clearQuery() {
                query_ = getDefaultInstance().getQuery();
                onChanged();
                return this;
            }

            /**
             * Same two-form storage as action_ and query_.
             */
            private Object desc_ = "";

            @Override
            public String getDesc() {
                Object ref = desc_;
                if (!(ref instanceof String)) {
                    String s = ((d.g.c.g_2) ref).toStringUtf8();
                    desc_ = s;
                    return s;
                }
                return (String) ref;
            }

            @Override
            public d.g.c.g_2 getDescBytes() {
                Object ref = desc_;
                if (ref instanceof String) {
                    d.g.c.g_2 bytes = d.g.c.g_2.copyFromUtf8((String) ref);
                    desc_ = bytes;
                    return bytes;
                }
                return (d.g.c.g_2) ref;
            }

            public Builder clearDesc() {
                desc_ = getDefaultInstance().getDesc();
                onChanged();
                return this;
            }

            /**
             * Plain long, 0 by default, and reset to 0L by clearErrorCode.
             */
            private long errorCode_;

            @Override
            public long getErrorCode() {
                return errorCode_;
            }

            public Builder clearErrorCode() {
                errorCode_ = 0L;
                onChanged();
                return this;
            }

            /**
             * Plain int with no getter on this builder; clearResourceType sets it back to 0.
             */
            private int resourceType_;

            public Builder clearResourceType() {
                resourceType_ = 0;
                onChanged();
                return this;
            }

            /**
             * Same String or bytes caching as the other string fields.
             */
            private Object errorMsg_ = "";

            @Override
            public String getErrorMsg() {
                Object ref = errorMsg_;
                if (!(ref instanceof String)) {
                    String s = ((d.g.c.g_2) ref).toStringUtf8();
                    errorMsg_ = s;
                    return s;
                }
                return (String) ref;
            }

            @Override
            public d.g.c.g_2 getErrorMsgBytes() {
                Object ref = errorMsg_;
                if (ref instanceof String) {
                    d.g.c.g_2 bytes = d.g.c.g_2.copyFromUtf8((String) ref);
                    errorMsg_ = bytes;
                    return bytes;
                }
                return (d.g.c.g_2) ref;
            }

            public Builder clearErrorMsg() {
                errorMsg_ = getDefaultInstance().getErrorMsg();
                onChanged();
                return this;
            }

            /**
             * Copy-on-first-write list tracked by bit 0x20000.
             */
            private a0 wordConfidence_ = z.c;

            private void ensureWordConfidenceIsMutable() {
                // Clear bit means the shared z.c value is still in place, so a private copy is
                // made before the first write.
                if (!((bitField0_ & 0x00020000) == 0x00020000)) {
                    wordConfidence_ = new z(wordConfidence_);
                    bitField0_ |= 0x00020000;
                }
            }

            public Builder addWordConfidence(String value) {
                Objects.requireNonNull(value);
                ensureWordConfidenceIsMutable();
                wordConfidence_.add(value);
                onChanged();
                return this;
            }

            /**
             * checkByteStringIsUtf8 runs before the copy and the append, as in the other byte adders.
             */
            public Builder addWordConfidenceBytes(d.g.c.g_2 bytes) {
                Objects.requireNonNull(bytes);
                checkByteStringIsUtf8(bytes);
                ensureWordConfidenceIsMutable();
                wordConfidence_.l(bytes);
                onChanged();
                return this;
            }

            public Builder addAllWordConfidence(Iterable<String> values) {
                // The copy and the bit come before the values, so an empty Iterable still sets bit
                // 0x20000.
                ensureWordConfidenceIsMutable();
                d.g.c.b_2.a_2.addAll(values, wordConfidence_);
                onChanged();
                return this;
            }

            public Builder clearWordConfidence() {
                // Puts back the shared value and clears bit 0x20000, so the next add copies again.
                wordConfidence_ = z.c;
                bitField0_ = (bitField0_ & ~0x00020000);
                onChanged();
                return this;
            }

            /**
             * Like recWordList, one of two stores is active: this plain value while
             * sentSentenceRecommendResponseBuilder_ is null, and the builder object after that.
             */
            private SentSentenceRecommendResponse sentSentenceRecommendResponse_;
            private q0<SentSentenceRecommendResponse, SentSentenceRecommendResponse.Builder, SentSentenceRecommendResponseOrBuilder> sentSentenceRecommendResponseBuilder_;

            private q0<SentSentenceRecommendResponse, SentSentenceRecommendResponse.Builder, SentSentenceRecommendResponseOrBuilder> getSentSentenceRecommendResponseFieldBuilder() {
                if (sentSentenceRecommendResponseBuilder_ == null) {
                    // The new q0 is seeded from getSentSentenceRecommendResponse(), which is
                    // called before the plain field is nulled.
                    sentSentenceRecommendResponseBuilder_ = new q0<>(getSentSentenceRecommendResponse(),
                            getParentForChildren(), isClean());
                    // After the switch the plain field is null, and the value lives only in the
                    // builder object.
                    sentSentenceRecommendResponse_ = null;
                }
                return sentSentenceRecommendResponseBuilder_;
            }

            public Builder clearSentSentenceRecommendResponse() {
                // Both branches null the plain field. Only the plain-value branch calls onChanged,
                // while the other branch drops the builder object so the next field-builder access
                // starts again from the current value.
                if (sentSentenceRecommendResponseBuilder_ == null) {
                    sentSentenceRecommendResponse_ = null;
                    onChanged();
                } else {
                    sentSentenceRecommendResponse_ = null;
                    sentSentenceRecommendResponseBuilder_ = null;
                }
                return this;
            }

            public static final k.b_2 getDescriptor() {
                // Both descriptor accessors return the same static field, so the class-level and
                // instance-level answers match.
                return PbCloudWordResponse.internal_static_ime_CloudResponse_descriptor;
            }

            @Override
            public k.b_2 getDescriptorForType() {
                return PbCloudWordResponse.internal_static_ime_CloudResponse_descriptor;
            }

            /**
             * Creates the recWordList field builder up front only when u.alwaysUseFieldBuilders is true.
             * Otherwise the plain list stays in use until a builder method needs the switch.
             */
            private void maybeForceBuilderInitialization() {
                if (u.alwaysUseFieldBuilders) {
                    // A true flag moves recWordList into builder mode at once, so later calls take
                    // the builder branch from the start.
                    getRecWordListFieldBuilder();
                }
            }
        }

    }

    /**
     * Read-only access to the sentence recommendation message: its sentence as a String or in byte
     * form, plus descriptor-based field lookup and initialization checks.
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

        /**
         * Looks up a field by a oneof descriptor of type k.k_2, the same type hasOneof takes.
         */
        k.g_2 getOneofFieldDescriptor(k.k_2 oneof);

        /**
         * Indexed read of a repeated field; getRepeatedFieldCount gives the number of entries for
         * the same descriptor.
         */
        Object getRepeatedField(k.g_2 field, int index);

        int getRepeatedFieldCount(k.g_2 field);

        /**
         * getSentence and getSentenceBytes are the String and d.g.c.g_2 forms of the sentence, the
         * same pairing the Builder's string getters use.
         */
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
}

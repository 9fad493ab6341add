/*
 * Holds the ime.CloudResponse message: a status part (sid, action, code, desc, error code and
 * message, query), two sets of candidate lists numbered 8–11 and 12–15, nested rec-word entries, a
 * version string, word-confidence strings, a resource type and an optional nested
 * sentence-recommend message. Instances come from PARSER, which is reachable from the static parse
 * methods and from getParserForType. Readers then use the getters, and each string getter switches
 * the stored field between its String and g_2 byte form on demand. getSerializedSize works out the
 * encoded size once and keeps it, along with the payload sizes of the packed lists. equals
 * compares the messages field by field. Two read-only interfaces describe the nested sentence and
 * rec-word messages.
 */
package com.vivo.ai.ime.operation.pb;

import d.g.c.a0;
import d.g.c.e0;
import d.g.c.f0;
import d.g.c.h0;
import d.g.c.k;
import d.g.c.m0;
import d.g.c.q;
import d.g.c.u;
import d.g.c.y0;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

public final class PbCloudWordResponse {

    /**
     * Descriptor for ime.CloudResponse. CloudResponse.getDescriptor returns it, so every
     * CloudResponse shares this one static instance.
     */
    private static final k.b_2
        internal_static_ime_CloudResponse_descriptor;

    /**
     * Protobuf type {@code ime.CloudResponse}
     */
    public  static final class CloudResponse extends
            u implements CloudResponseOrBuilder {
        private static final long serialVersionUID = 0L;

        /**
         * One shared instance with every field at its default value. getDefaultInstance returns
         * it, and newBuilder builds its builder from it.
         */
        private static final CloudResponse DEFAULT_INSTANCE = new CloudResponse();

        /**
         * The one parser for this type. Both the static parse methods and getParserForType hand
         * out this same object, so instance-based parsing and static parsing give the same result.
         */
        private static final m0<CloudResponse> PARSER = new d.g.c.c_2<CloudResponse>() {
            @Override
            public CloudResponse parsePartialFrom(d.g.c.h_2 input, q extensionRegistry) {
                // Each call builds a fresh message with the constructor that reads from input, and
                // passes extensionRegistry through to that constructor unchanged.
                return new CloudResponse(input, extensionRegistry);
            }
        };

        public static CloudResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            // The builder comes from the default instance, so it starts from default field values
            // rather than from another message's state.
            return DEFAULT_INSTANCE.toBuilder_2();
        }

        public static CloudResponse parseDelimitedFrom(InputStream stream) throws IOException {
            // Delegates to u.parseDelimitedWithIOException with PARSER, so read failures reach the
            // caller as the IOException this method declares.
            return u.parseDelimitedWithIOException(PARSER, stream);
        }

        public static CloudResponse parseFrom(ByteBuffer buffer) {
            // Unlike parseDelimitedFrom, this method declares no checked exception. Any failure
            // reported by PARSER.parseFrom passes straight through.
            return PARSER.parseFrom(buffer);
        }

        public static m0<CloudResponse> parser() {
            return PARSER;
        }

        @Override
        public m0<CloudResponse> getParserForType() {
            return PARSER;
        }

        @Override
        public final y0
        getUnknownFields() {
            // Holds the fields that parsing did not map to a known number. getSerializedSize adds
            // their size, and equals requires them to match.
            return this.unknownFields;
        }
        public static final k.b_2
        getDescriptor() {
            return PbCloudWordResponse.internal_static_ime_CloudResponse_descriptor;
        }

        private int bitField0_;
        /**
         * Each of these four fields starts at -1. getSerializedSize replaces it with the packed
         * payload byte count of its list: source, weight, cache_source and cache_weight.
         */
        private int sourceMemoizedSerializedSize = -1;
        private int weightMemoizedSerializedSize = -1;
        private int cacheSourceMemoizedSerializedSize = -1;
        private int cacheWeightMemoizedSerializedSize = -1;
        public static final int SID_FIELD_NUMBER = 1;
        /**
         * Holds either a String or a g_2, whichever form was used last. The field is volatile so
         * that a converted form written by one thread is seen by others. Both forms stand for the
         * same text, so two threads converting at once store equal values.
         */
        private volatile Object sid_;
        /**
         * <code>string sid = 1;</code>
         * @return The sid.
         */
        @Override
        public String getSid() {
            // The field is read once into ref, so the instanceof test and the cast act on the same
            // object even if another thread swaps the field in between.
            Object ref = sid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                d.g.c.g_2 bs =
                        (d.g.c.g_2) ref;
                String s = bs.toStringUtf8();
                // The decoded String is stored back, so the next getSid call skips decoding. A
                // later getSidBytes call will swap the field to bytes again.
                sid_ = s;
                return s;
            }
        }
        /**
         * <code>string sid = 1;</code>
         * @return The bytes for sid.
         */
        @Override
        public d.g.c.g_2
                getSidBytes() {
            Object ref = sid_;
            if (ref instanceof String) {
                d.g.c.g_2 b =
                        d.g.c.g_2.copyFromUtf8(
                                (String) ref);
                // The encoded bytes are cached in sid_. getSerializedSize calls this method, so
                // after sizing, sid_ holds the byte form.
                sid_ = b;
                return b;
            } else {
                return (d.g.c.g_2) ref;
            }
        }

        public static final int ACTION_FIELD_NUMBER = 2;
        private volatile Object action_;
        /**
         * <code>string action = 2;</code>
         * @return The action.
         */
        @Override
        public String getAction() {
            Object ref = action_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                d.g.c.g_2 bs =
                        (d.g.c.g_2) ref;
                String s = bs.toStringUtf8();
                // Same String/byte caching as sid_: the last accessor called decides which form
                // action_ keeps.
                action_ = s;
                return s;
            }
        }
        /**
         * <code>string action = 2;</code>
         * @return The bytes for action.
         */
        @Override
        public d.g.c.g_2
                getActionBytes() {
            Object ref = action_;
            if (ref instanceof String) {
                d.g.c.g_2 b =
                        d.g.c.g_2.copyFromUtf8(
                                (String) ref);
                // Caches the byte form of action_, which the size step relies on for field 2.
                action_ = b;
                return b;
            } else {
                return (d.g.c.g_2) ref;
            }
        }

        public static final int CODE_FIELD_NUMBER = 3;
        /**
         * Signed 64-bit field 3. When the value is 0, it adds nothing to the serialized size.
         */
        private long code_;
        /**
         * <code>int64 code = 3;</code>
         * @return The code.
         */
        @Override
        public long getCode() {
            return code_;
        }

        public static final int DESC_FIELD_NUMBER = 4;
        private volatile Object desc_;
        /**
         * <code>string desc = 4;</code>
         * @return The desc.
         */
        @Override
        public String getDesc() {
            Object ref = desc_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                d.g.c.g_2 bs =
                        (d.g.c.g_2) ref;
                String s = bs.toStringUtf8();
                // Stores the decoded text of field 4 in place of its bytes.
                desc_ = s;
                return s;
            }
        }
        /**
         * <code>string desc = 4;</code>
         * @return The bytes for desc.
         */
        @Override
        public d.g.c.g_2
                getDescBytes() {
            Object ref = desc_;
            if (ref instanceof String) {
                d.g.c.g_2 b =
                        d.g.c.g_2.copyFromUtf8(
                                (String) ref);
                desc_ = b;
                return b;
            } else {
                return (d.g.c.g_2) ref;
            }
        }

        public static final int ERROR_CODE_FIELD_NUMBER = 5;
        /**
         * Field 5, handled like code_: a zero value is left out of the size.
         */
        private long errorCode_;
        /**
         * <code>int64 error_code = 5;</code>
         * @return The errorCode.
         */
        @Override
        public long getErrorCode() {
            return errorCode_;
        }

        public static final int ERROR_MSG_FIELD_NUMBER = 6;
        private volatile Object errorMsg_;
        /**
         * <code>string error_msg = 6;</code>
         * @return The errorMsg.
         */
        @Override
        public String getErrorMsg() {
            Object ref = errorMsg_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                d.g.c.g_2 bs =
                        (d.g.c.g_2) ref;
                String s = bs.toStringUtf8();
                // Caches the String form of field 6 for later reads.
                errorMsg_ = s;
                return s;
            }
        }
        /**
         * <code>string error_msg = 6;</code>
         * @return The bytes for errorMsg.
         */
        @Override
        public d.g.c.g_2
                getErrorMsgBytes() {
            Object ref = errorMsg_;
            if (ref instanceof String) {
                d.g.c.g_2 b =
                        d.g.c.g_2.copyFromUtf8(
                                (String) ref);
                errorMsg_ = b;
                return b;
            } else {
                return (d.g.c.g_2) ref;
            }
        }

        public static final int QUERY_FIELD_NUMBER = 7;
        private volatile Object query_;
        /**
         * <code>string query = 7;</code>
         * @return The query.
         */
        @Override
        public String getQuery() {
            Object ref = query_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                d.g.c.g_2 bs =
                        (d.g.c.g_2) ref;
                String s = bs.toStringUtf8();
                // Caches the String form of field 7 for later reads.
                query_ = s;
                return s;
            }
        }
        /**
         * <code>string query = 7;</code>
         * @return The bytes for query.
         */
        @Override
        public d.g.c.g_2
                getQueryBytes() {
            Object ref = query_;
            if (ref instanceof String) {
                d.g.c.g_2 b =
                        d.g.c.g_2.copyFromUtf8(
                                (String) ref);
                query_ = b;
                return b;
            } else {
                return (d.g.c.g_2) ref;
            }
        }

        public static final int TEXT_FIELD_NUMBER = 8;
        /**
         * Repeated strings for field 8. get(index) returns the String form, b(index) returns the
         * g_2 form, and x(index) supplies the value that getSerializedSize sizes.
         */
        private a0 text_;
        /**
         * <code>repeated string text = 8;</code>
         * @return The count of text.
         */
        @Override
        public int getTextCount() {
            return text_.size();
        }
        /**
         * <code>repeated string text = 8;</code>
         * @param index The index of the element to return.
         * @return The text at the given index.
         */
        @Override
        public String getText(int index) {
            return text_.get(index);
        }
        /**
         * <code>repeated string text = 8;</code>
         * @param index The index of the value to return.
         * @return The bytes of the text at the given index.
         */
        @Override
        public d.g.c.g_2
                getTextBytes(int index) {
            // Returns the byte form of one element without changing the stored list. An index
            // outside 0 to count−1 fails in the list's own lookup.
            return text_.b(index);
        }

        public static final int CORRECT_QUERY_FIELD_NUMBER = 9;
        /**
         * Repeated strings for field 9, stored and read the same way as text_.
         */
        private a0 correctQuery_;
        /**
         * <code>repeated string correct_query = 9;</code>
         * @return The count of correctQuery.
         */
        @Override
        public int getCorrectQueryCount() {
            return correctQuery_.size();
        }
        /**
         * <code>repeated string correct_query = 9;</code>
         * @param index The index of the element to return.
         * @return The correctQuery at the given index.
         */
        @Override
        public String getCorrectQuery(int index) {
            return correctQuery_.get(index);
        }
        /**
         * <code>repeated string correct_query = 9;</code>
         * @param index The index of the value to return.
         * @return The bytes of the correctQuery at the given index.
         */
        @Override
        public d.g.c.g_2
                getCorrectQueryBytes(int index) {
            return correctQuery_.b(index);
        }

        public static final int SOURCE_FIELD_NUMBER = 10;
        /**
         * Boxed Long values for field 10. getSourceList returns this list object itself, and
         * getSource unboxes one element.
         */
        private List<Long> source_;
        /**
         * <code>repeated int64 source = 10;</code>
         * @return A list containing the source.
         */
        @Override
        public List<Long>
                getSourceList() {
            return source_;
        }
        /**
         * <code>repeated int64 source = 10;</code>
         * @return The count of source.
         */
        @Override
        public int getSourceCount() {
            return source_.size();
        }
        /**
         * <code>repeated int64 source = 10;</code>
         * @param index The index of the element to return.
         * @return The source at the given index.
         */
        @Override
        public long getSource(int index) {
            return source_.get(index).longValue();
        }

        public static final int WEIGHT_FIELD_NUMBER = 11;
        /**
         * Boxed Float values for field 11. Each element counts as a fixed 4 bytes in
         * getSerializedSize.
         */
        private List<Float> weight_;
        /**
         * <code>repeated float weight = 11;</code>
         * @return A list containing the weight.
         */
        @Override
        public List<Float>
                getWeightList() {
            return weight_;
        }
        /**
         * <code>repeated float weight = 11;</code>
         * @return The count of weight.
         */
        @Override
        public int getWeightCount() {
            return weight_.size();
        }
        /**
         * <code>repeated float weight = 11;</code>
         * @param index The index of the element to return.
         * @return The weight at the given index.
         */
        @Override
        public float getWeight(int index) {
            return weight_.get(index).floatValue();
        }

        public static final int CACHE_TEXT_FIELD_NUMBER = 12;
        /**
         * First of the field 12–15 lists. Their shapes match fields 8–11, and getSerializedSize
         * and equals treat them the same way.
         */
        private a0 cacheText_;
        /**
         * <code>repeated string cache_text = 12;</code>
         * @return The count of cacheText.
         */
        @Override
        public int getCacheTextCount() {
            return cacheText_.size();
        }
        /**
         * <code>repeated string cache_text = 12;</code>
         * @param index The index of the element to return.
         * @return The cacheText at the given index.
         */
        @Override
        public String getCacheText(int index) {
            return cacheText_.get(index);
        }
        /**
         * <code>repeated string cache_text = 12;</code>
         * @param index The index of the value to return.
         * @return The bytes of the cacheText at the given index.
         */
        @Override
        public d.g.c.g_2
                getCacheTextBytes(int index) {
            return cacheText_.b(index);
        }

        public static final int CACHE_CORRECT_QUERY_FIELD_NUMBER = 13;
        private a0 cacheCorrectQuery_;
        /**
         * <code>repeated string cache_correct_query = 13;</code>
         * @return The count of cacheCorrectQuery.
         */
        @Override
        public int getCacheCorrectQueryCount() {
            return cacheCorrectQuery_.size();
        }
        /**
         * <code>repeated string cache_correct_query = 13;</code>
         * @param index The index of the element to return.
         * @return The cacheCorrectQuery at the given index.
         */
        @Override
        public String getCacheCorrectQuery(int index) {
            return cacheCorrectQuery_.get(index);
        }
        /**
         * <code>repeated string cache_correct_query = 13;</code>
         * @param index The index of the value to return.
         * @return The bytes of the cacheCorrectQuery at the given index.
         */
        @Override
        public d.g.c.g_2
                getCacheCorrectQueryBytes(int index) {
            return cacheCorrectQuery_.b(index);
        }

        public static final int CACHE_SOURCE_FIELD_NUMBER = 14;
        /**
         * Field 14 uses the same packed sizing as source_ and writes its payload count to
         * cacheSourceMemoizedSerializedSize.
         */
        private List<Long> cacheSource_;
        /**
         * <code>repeated int64 cache_source = 14;</code>
         * @return A list containing the cacheSource.
         */
        @Override
        public List<Long>
                getCacheSourceList() {
            return cacheSource_;
        }
        /**
         * <code>repeated int64 cache_source = 14;</code>
         * @return The count of cacheSource.
         */
        @Override
        public int getCacheSourceCount() {
            return cacheSource_.size();
        }
        /**
         * <code>repeated int64 cache_source = 14;</code>
         * @param index The index of the element to return.
         * @return The cacheSource at the given index.
         */
        @Override
        public long getCacheSource(int index) {
            return cacheSource_.get(index).longValue();
        }

        public static final int CACHE_WEIGHT_FIELD_NUMBER = 15;
        /**
         * Field 15, sized at 4 bytes per element like weight_.
         */
        private List<Float> cacheWeight_;
        /**
         * <code>repeated float cache_weight = 15;</code>
         * @return A list containing the cacheWeight.
         */
        @Override
        public List<Float>
                getCacheWeightList() {
            return cacheWeight_;
        }
        /**
         * <code>repeated float cache_weight = 15;</code>
         * @return The count of cacheWeight.
         */
        @Override
        public int getCacheWeightCount() {
            return cacheWeight_.size();
        }
        /**
         * <code>repeated float cache_weight = 15;</code>
         * @param index The index of the element to return.
         * @return The cacheWeight at the given index.
         */
        @Override
        public float getCacheWeight(int index) {
            return cacheWeight_.get(index).floatValue();
        }

        public static final int REC_WORD_LIST_FIELD_NUMBER = 16;
        /**
         * Nested ImeRecWord messages for field 16. getSerializedSize sizes each one separately
         * with its field number.
         */
        private List<ImeRecWord> recWordList_;
        /**
         * <code>repeated .ime.ImeRecWord rec_word_list = 16;</code>
         */
        @Override
        public List<ImeRecWord> getRecWordListList() {
            return recWordList_;
        }
        /**
         * <code>repeated .ime.ImeRecWord rec_word_list = 16;</code>
         */
        @Override
        public List<? extends ImeRecWordOrBuilder>
                getRecWordListOrBuilderList() {
            // Returns the same list object as getRecWordListList, typed as the read-only
            // ImeRecWordOrBuilder view. This method makes no copy.
            return recWordList_;
        }
        /**
         * <code>repeated .ime.ImeRecWord rec_word_list = 16;</code>
         */
        @Override
        public int getRecWordListCount() {
            return recWordList_.size();
        }
        /**
         * <code>repeated .ime.ImeRecWord rec_word_list = 16;</code>
         */
        @Override
        public ImeRecWord getRecWordList(int index) {
            return recWordList_.get(index);
        }
        /**
         * <code>repeated .ime.ImeRecWord rec_word_list = 16;</code>
         */
        @Override
        public ImeRecWordOrBuilder getRecWordListOrBuilder(
                int index) {
            return recWordList_.get(index);
        }

        public static final int VERSION_FIELD_NUMBER = 17;
        private volatile Object version_;
        /**
         * <code>string version = 17;</code>
         * @return The version.
         */
        @Override
        public String getVersion() {
            Object ref = version_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                d.g.c.g_2 bs =
                        (d.g.c.g_2) ref;
                String s = bs.toStringUtf8();
                version_ = s;
                return s;
            }
        }
        /**
         * <code>string version = 17;</code>
         * @return The bytes for version.
         */
        @Override
        public d.g.c.g_2
                getVersionBytes() {
            Object ref = version_;
            if (ref instanceof String) {
                d.g.c.g_2 b =
                        d.g.c.g_2.copyFromUtf8(
                                (String) ref);
                version_ = b;
                return b;
            } else {
                return (d.g.c.g_2) ref;
            }
        }

        public static final int WORD_CONFIDENCE_FIELD_NUMBER = 18;
        /**
         * Repeated strings for field 18. getSerializedSize charges two tag bytes per element, and
         * equals compares the list.
         */
        private a0 wordConfidence_;

        public static final int RESOURCE_TYPE_FIELD_NUMBER = 19;
        /**
         * Keeps the raw wire number rather than the enum constant, so a number with no
         * ResourceType constant survives and can still be read through getResourceTypeValue.
         */
        private int resourceType_;
        /**
         * <code>.ime.ResourceType resource_type = 19;</code>
         * @return The enum numeric value on the wire for resourceType.
         */
        @Override public int getResourceTypeValue() {
            return resourceType_;
        }
        /**
         * <code>.ime.ResourceType resource_type = 19;</code>
         * @return The resourceType.
         */
        @Override public PbCloudWordRequest.ResourceType getResourceType() {
            PbCloudWordRequest.ResourceType result = PbCloudWordRequest.ResourceType.valueOf(resourceType_);
            // When valueOf has no constant for the stored number, it returns null, and this method
            // maps that to UNRECOGNIZED. So a stored number with no matching constant gives
            // UNRECOGNIZED here, while getResourceTypeValue still returns that number.
            return result == null ? PbCloudWordRequest.ResourceType.UNRECOGNIZED : result;
        }

        public static final int SENT_SENTENCE_RECOMMEND_RESPONSE_FIELD_NUMBER = 20;
        /**
         * A null value means field 20 is unset. The getter replaces it with the default instance,
         * while getSerializedSize and equals look at the null directly.
         */
        private SentSentenceRecommendResponse sentSentenceRecommendResponse_;
        /**
         * <code>.ime.SentSentenceRecommendResponse sent_sentence_recommend_response = 20;</code>
         * @return The sentSentenceRecommendResponse.
         */
        @Override
        public SentSentenceRecommendResponse getSentSentenceRecommendResponse() {
            // Never returns null: an unset field reads as SentSentenceRecommendResponse's default
            // instance.
            return sentSentenceRecommendResponse_ == null ? SentSentenceRecommendResponse.getDefaultInstance() : sentSentenceRecommendResponse_;
        }
        /**
         * <code>.ime.SentSentenceRecommendResponse sent_sentence_recommend_response = 20;</code>
         */
        @Override
        public SentSentenceRecommendResponseOrBuilder getSentSentenceRecommendResponseOrBuilder() {
            // Delegates to the getter above, so the read-only view is never null either.
            return getSentSentenceRecommendResponse();
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public int getSerializedSize() {
            // memoizedSize is -1 until the first full computation. After that, every call returns
            // the stored total without walking the fields again.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            // getSidBytes both tests for emptiness and leaves sid_ in byte form before
            // computeStringSize reads it. An empty string adds nothing to the total.
            if (!getSidBytes().isEmpty()) {
                size += u.computeStringSize(1, sid_);
            }
            if (!getActionBytes().isEmpty()) {
                size += u.computeStringSize(2, action_);
            }
            // Zero is the default for int64, so only nonzero values add bytes for field 3.
            if (code_ != 0L) {
                size += d.g.c.i_2
                        .j(3, code_);
            }
            if (!getDescBytes().isEmpty()) {
                size += u.computeStringSize(4, desc_);
            }
            if (errorCode_ != 0L) {
                size += d.g.c.i_2
                        .j(5, errorCode_);
            }
            if (!getErrorMsgBytes().isEmpty()) {
                size += u.computeStringSize(6, errorMsg_);
            }
            if (!getQueryBytes().isEmpty()) {
                size += u.computeStringSize(7, query_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < text_.size(); i++) {
                    // Each element is sized without its tag. The tag bytes are added once per
                    // element on the following lines.
                    dataSize += computeStringSizeNoTag(text_.x(i));
                }
                size += dataSize;
                // Field 8 elements each carry a one-byte tag: (8<<3)|2 is 66, below 128. For
                // example, two strings add their two no-tag sizes plus 2.
                size += 1 * getTextList().size();
            }
            {
                int dataSize = 0;
                for (int i = 0; i < correctQuery_.size(); i++) {
                    dataSize += computeStringSizeNoTag(correctQuery_.x(i));
                }
                size += dataSize;
                // Field 9 works like field 8. Its tag (9<<3)|2 = 74 also fits in one byte.
                size += 1 * getCorrectQueryList().size();
            }
            {
                int dataSize = 0;
                for (int i = 0; i < source_.size(); i++) {
                    // Sums the per-element sizes from i_2.t for every source value. This sum
                    // becomes the packed payload size.
                    dataSize += d.g.c.i_2
                            .t(source_.get(i).longValue());
                }
                size += dataSize;
                // A packed list adds one tag byte and the length prefix from i only when it has
                // elements. An empty list adds nothing at all.
                if (!getSourceList().isEmpty()) {
                    size += 1;
                    size += d.g.c.i_2.i(dataSize);
                }
                // Records the payload byte count, not including the tag or the prefix.
                sourceMemoizedSerializedSize = dataSize;
            }
            {
                // Floats take a fixed 4 bytes each. For example, three weights give dataSize 12,
                // and the total grows by 12 + 1 + i(12).
                int dataSize = 4 * getWeightList().size();
                size += dataSize;
                if (!getWeightList().isEmpty()) {
                    size += 1;
                    size += d.g.c.i_2.i(dataSize);
                }
                weightMemoizedSerializedSize = dataSize;
            }
            {
                int dataSize = 0;
                for (int i = 0; i < cacheText_.size(); i++) {
                    dataSize += computeStringSizeNoTag(cacheText_.x(i));
                }
                size += dataSize;
                // Field 12 tag (12<<3)|2 = 98 fits in one byte, so each element adds 1.
                size += 1 * getCacheTextList().size();
            }
            {
                int dataSize = 0;
                for (int i = 0; i < cacheCorrectQuery_.size(); i++) {
                    dataSize += computeStringSizeNoTag(cacheCorrectQuery_.x(i));
                }
                size += dataSize;
                // Field 13 tag (13<<3)|2 = 106 fits in one byte, so each element adds 1.
                size += 1 * getCacheCorrectQueryList().size();
            }
            {
                int dataSize = 0;
                for (int i = 0; i < cacheSource_.size(); i++) {
                    dataSize += d.g.c.i_2
                            .t(cacheSource_.get(i).longValue());
                }
                size += dataSize;
                // Same rule as source: the tag and prefix are added only when cache_source has
                // elements.
                if (!getCacheSourceList().isEmpty()) {
                    size += 1;
                    size += d.g.c.i_2.i(dataSize);
                }
                cacheSourceMemoizedSerializedSize = dataSize;
            }
            {
                int dataSize = 4 * getCacheWeightList().size();
                size += dataSize;
                // Same rule as weight: 4 bytes per float, plus a tag and prefix only when the list
                // has elements.
                if (!getCacheWeightList().isEmpty()) {
                    size += 1;
                    size += d.g.c.i_2.i(dataSize);
                }
                cacheWeightMemoizedSerializedSize = dataSize;
            }
            for (int i = 0; i < recWordList_.size(); i++) {
                // Each rec word is sized by n with field number 16, so the tag and length overhead
                // come out of that call.
                size += d.g.c.i_2
                        .n(16, recWordList_.get(i));
            }
            if (!getVersionBytes().isEmpty()) {
                size += u.computeStringSize(17, version_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < wordConfidence_.size(); i++) {
                    dataSize += computeStringSizeNoTag(wordConfidence_.x(i));
                }
                size += dataSize;
                // Two bytes per element, because the field 18 tag (18<<3)|2 = 146 is above 127 and
                // needs a two-byte prefix. For comparison, the largest one-byte tag here is field
                // 15's (15<<3)|2 = 122.
                size += 2 * getWordConfidenceList().size();
            }
            // The resource type is left out when it equals RESOURCE_TYPE_UNSPECIFIED's number. Any
            // other number, including one with no constant, adds bytes through g.
            if (resourceType_ != PbCloudWordRequest.ResourceType.RESOURCE_TYPE_UNSPECIFIED.getNumber()) {
                size += d.g.c.i_2.g(19, resourceType_);
            }
            // The nested message is counted whenever it is non-null, even if all of its own fields
            // hold defaults.
            if (sentSentenceRecommendResponse_ != null) {
                size += d.g.c.i_2
                        .n(20, getSentSentenceRecommendResponse());
            }
            // Adds the unknown fields last so that they are counted in the total too.
            size += unknownFields.getSerializedSize();
            // Stores the total for later calls. All other memoized values were written before this
            // point.
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof CloudResponse)) {
                // Any object that is not a CloudResponse is passed to the inherited equals instead
                // of being rejected here.
                return super.equals(obj);
            }
            CloudResponse other = (CloudResponse) obj;

            // Strings are compared as decoded text, so a message holding bytes and another holding
            // a String for the same value compare equal. A side effect is that sid_ may switch to
            // its String form.
            if (!getSid()
                    .equals(other.getSid())) return false;
            if (!getAction()
                    .equals(other.getAction())) return false;
            if (getCode()
                    != other.getCode()) return false;
            if (!getDesc()
                    .equals(other.getDesc())) return false;
            if (getErrorCode()
                    != other.getErrorCode()) return false;
            if (!getErrorMsg()
                    .equals(other.getErrorMsg())) return false;
            if (!getQuery()
                    .equals(other.getQuery())) return false;
            if (!getTextList()
                    .equals(other.getTextList())) return false;
            if (!getCorrectQueryList()
                    .equals(other.getCorrectQueryList())) return false;
            // List equality here depends on both order and length, so the same values in another
            // order make the messages unequal.
            if (!getSourceList()
                    .equals(other.getSourceList())) return false;
            if (!getWeightList()
                    .equals(other.getWeightList())) return false;
            if (!getCacheTextList()
                    .equals(other.getCacheTextList())) return false;
            if (!getCacheCorrectQueryList()
                    .equals(other.getCacheCorrectQueryList())) return false;
            if (!getCacheSourceList()
                    .equals(other.getCacheSourceList())) return false;
            if (!getCacheWeightList()
                    .equals(other.getCacheWeightList())) return false;
            if (!getRecWordListList()
                    .equals(other.getRecWordListList())) return false;
            if (!getVersion()
                    .equals(other.getVersion())) return false;
            if (!getWordConfidenceList()
                    .equals(other.getWordConfidenceList())) return false;
            // Compares raw numbers, so two messages with different numbers that both read as
            // UNRECOGNIZED are still unequal.
            if (resourceType_ != other.resourceType_) return false;
            // Presence is compared before content, so an unset field 20 and one set to the default
            // instance make the messages unequal.
            if (hasSentSentenceRecommendResponse() != other.hasSentSentenceRecommendResponse()) return false;
            if (hasSentSentenceRecommendResponse()) {
                if (!getSentSentenceRecommendResponse()
                        .equals(other.getSentSentenceRecommendResponse())) return false;
            }
            // Unknown fields must match too, so messages that differ only in unmapped data are
            // unequal.
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

    }

    /**
     * Read-only view of the nested sentence-recommend message. Besides its sentence text, it
     * exposes descriptor-driven access to fields and to presence checks.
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

        /**
         * Text form of the sentence. getSentenceBytes gives the same value as g_2 bytes.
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

    /**
     * Read-only view of one rec-word entry, as returned by getRecWordListOrBuilder. It pairs
     * context values (word, pinyin, source, weight, confidence) with recommend values (word,
     * pinyin, punct, weight, confidence).
     */
    public interface ImeRecWordOrBuilder extends h0 {
        List<String> findInitializationErrors();

        @Override
        Map<k.g_2, Object> getAllFields();

        String getContextPinyin();

        d.g.c.g_2 getContextPinyinBytes();

        /**
         * The context source is a 64-bit integer, matching the element type of CloudResponse's
         * source list.
         */
        long getContextSource();

        /**
         * The context weight is a float, while the recommend weight below is exposed as a String.
         */
        float getContextWeight();

        String getContextWord();

        d.g.c.g_2 getContextWordBytes();

        String getContextWordConfidence();

        d.g.c.g_2 getContextWordConfidenceBytes();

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

        String getRecommendPinyin();

        d.g.c.g_2 getRecommendPinyinBytes();

        String getRecommendPunct();

        d.g.c.g_2 getRecommendPunctBytes();

        /**
         * Exposed as text with a bytes twin, unlike the numeric getContextWeight.
         */
        String getRecommendWeight();

        d.g.c.g_2 getRecommendWeightBytes();

        String getRecommendWord();

        d.g.c.g_2 getRecommendWordBytes();

        String getRecommendWordConfidence();

        d.g.c.g_2 getRecommendWordConfidenceBytes();

        Object getRepeatedField(k.g_2 field, int index);

        int getRepeatedFieldCount(k.g_2 field);

        @Override
        y0 getUnknownFields();

        @Override
        boolean hasField(k.g_2 field);

        /**
         * Reports whether the given oneof has a member set. getOneofFieldDescriptor names which
         * member that is.
         */
        boolean hasOneof(k.k_2 oneof);

        @Override
        boolean isInitialized();
    }
}

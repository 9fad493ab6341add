/*
 * Defines two request messages, CloudRequest and the nested SentSentenceRecommendRequest, and the
 * ResourceType enum. Each message has an immutable class and a mutable Builder, and both implement
 * a shared read-only OrBuilder interface. The static initializer builds the file descriptor and
 * the per-message field accessor tables, so it has to finish before any message is used. Data
 * comes in either through a Builder, whose buildPartial copies its fields into a new message, or
 * through PARSER, which runs a tag-dispatching parsing constructor. It goes out through writeTo,
 * whose byte count getSerializedSize computes and caches. String fields are held as either a
 * String or a UTF-8 byte value and are converted lazily the first time the other form is asked
 * for.
 */
package com.vivo.ai.ime.operation.pb;

import j.g.c.a0_2;
import j.g.c.e0_2;
import j.g.c.f0_2;
import j.g.c.h0_2;
import j.g.c.k_2;
import j.g.c.m0_2;
import j.g.c.n0_2;
import j.g.c.o_2;
import j.g.c.q0_2;
import j.g.c.q_2;
import j.g.c.u_2;
import j.g.c.v_2;
import j.g.c.w_2;
import j.g.c.y0_2;
import j.g.c.z_2;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Serves only as a namespace: the private constructor blocks instances, and every other member is
 * static or a nested type. The static fields are written once in the static block and are then
 * read by the nested messages' getDescriptor and internalGetFieldAccessorTable methods.
 */
public final class PbCloudWordRequest {
    /**
     * Descriptor of the message type taken at position 0 of the file descriptor. CloudRequest and
     * its Builder return it from getDescriptor and getDescriptorForType.
     */
    private static final k_2.b_2 internal_static_ime_CloudRequest_descriptor;
    /**
     * Root file descriptor. It is not final because it is assigned inside the callback given to
     * k_2.h_2.o in the static block, not by a plain assignment in the initializer.
     */
    private static k_2.h_2 descriptor;
    /**
     * Accessor table for SentSentenceRecommendRequest, built from the descriptor at position 1
     * with the single field name "Sentence".
     */
    private static final u_2.f_2 internal_static_ime_SentSentenceRecommendRequest_fieldAccessorTable;
    /**
     * Accessor table for CloudRequest, built from the 18 field names in the static block. Both
     * CloudRequest and its Builder return this same object from internalGetFieldAccessorTable.
     */
    private static final u_2.f_2 internal_static_ime_CloudRequest_fieldAccessorTable;
    /**
     * Descriptor of the message type taken at position 1 of the file descriptor.
     * SentSentenceRecommendRequest and its Builder hand it out.
     */
    private static final k_2.b_2 internal_static_ime_SentSentenceRecommendRequest_descriptor;

    private PbCloudWordRequest() {
    }

    /**
     * Overload for an o_2 registry. It casts to q_2 and forwards, so both overloads end in the
     * same body.
     */
    public static void registerAllExtensions(o_2 registry) {
        registerAllExtensions((q_2)registry);
    }

    /**
     * The body is empty, so calling this leaves the registry exactly as it was.
     */
    public static void registerAllExtensions(q_2 registry) {
    }

    /**
     * Returns the root stored by the static block's callback. The static block itself reads the
     * root through this method, so the field must already be set when those reads run.
     */
    public static k_2.h_2 getDescriptor() {
        return descriptor;
    }

    static {
        // The descriptor strings go to k_2.h_2.o together with an empty dependency array and a
        // callback that captures the resulting root.
        String[] descriptorData = new String[]{"", ""};
        k_2.h_2.o(descriptorData, new k_2.h_2[0], new k_2.h_2.a() {
            // Stores the root into the static descriptor field and returns null.
            public o_2 assignDescriptors(k_2.h_2 root) {
                PbCloudWordRequest.descriptor = root;
                return null;
            }
        });
        // Reads the root back through getDescriptor(), which needs the callback above to have
        // stored it already. Message types are picked by position, 0 for CloudRequest and 1 for
        // SentSentenceRecommendRequest. Swapping these positions would bind each class to the
        // other's descriptor.
        internal_static_ime_CloudRequest_descriptor = (k_2.b_2)getDescriptor().i().get(0);
        // The 18 names follow field numbers 1 to 18 in order, and the accessor table pairs them
        // with the descriptor's fields. Adding, removing or reordering a field therefore means
        // editing this array to match.
        String[] fieldNames = new String[]{"BoardType", "QueryCode", "InputType", "ImeOptions", "InitialSelStart", "InitialSelEnd", "Pkg", "Location", "Extra", "WordSelect", "PinyinSelect", "City", "CityCode", "LangType", "WordsBeforeCursor", "ClientEngineResultSize", "ResourceType", "SentSentenceRecommendRequest"};
        internal_static_ime_CloudRequest_fieldAccessorTable = new u_2.f_2(internal_static_ime_CloudRequest_descriptor, fieldNames);
        internal_static_ime_SentSentenceRecommendRequest_descriptor = (k_2.b_2)getDescriptor().i().get(1);
        // The array variable is reused for the second table, which has one name.
        fieldNames = new String[]{"Sentence"};
        internal_static_ime_SentSentenceRecommendRequest_fieldAccessorTable = new u_2.f_2(internal_static_ime_SentSentenceRecommendRequest_descriptor, fieldNames);
    }

    /**
     * Read-only view implemented by both SentSentenceRecommendRequest and its Builder, so code
     * that only reads the sentence can accept either.
     * CloudRequest.getSentSentenceRecommendRequestOrBuilder returns this type.
     */
    public interface SentSentenceRecommendRequestOrBuilder extends h0_2 {
        List<String> findInitializationErrors();

        Map<k_2.g_2, Object> getAllFields();

        e0_2 getDefaultInstanceForType();

        f0_2 getDefaultInstanceForType_2();

        k_2.b_2 getDescriptorForType();

        Object getField(k_2.g_2 field);

        String getInitializationErrorString();

        k_2.g_2 getOneofFieldDescriptor(k_2.k_3 oneof);

        Object getRepeatedField(k_2.g_2 field, int index);

        int getRepeatedFieldCount(k_2.g_2 field);

        String getSentence();

        j.g.c.g_2 getSentenceBytes();

        y0_2 getUnknownFields();

        boolean hasField(k_2.g_2 field);

        boolean hasOneof(k_2.k_3 oneof);

        boolean isInitialized();
    }

    /**
     * Read-only view of all 18 CloudRequest fields, implemented by the message and its Builder
     * alike. Code that only inspects a request can take this type and work with a finished message
     * or one still being built.
     */
    public interface CloudRequestOrBuilder extends h0_2 {
        List<String> findInitializationErrors();

        Map<k_2.g_2, Object> getAllFields();

        e0_2 getDefaultInstanceForType();

        f0_2 getDefaultInstanceForType_2();

        k_2.b_2 getDescriptorForType();

        Object getField(k_2.g_2 field);

        String getInitializationErrorString();

        k_2.g_2 getOneofFieldDescriptor(k_2.k_3 oneof);

        Object getRepeatedField(k_2.g_2 field, int index);

        int getRepeatedFieldCount(k_2.g_2 field);

        y0_2 getUnknownFields();

        boolean hasField(k_2.g_2 field);

        boolean hasOneof(k_2.k_3 oneof);

        boolean isInitialized();

        String getBoardType();

        j.g.c.g_2 getBoardTypeBytes();

        String getQueryCode();

        j.g.c.g_2 getQueryCodeBytes();

        String getInputType();

        j.g.c.g_2 getInputTypeBytes();

        String getImeOptions();

        j.g.c.g_2 getImeOptionsBytes();

        long getInitialSelStart();

        long getInitialSelEnd();

        String getPkg();

        j.g.c.g_2 getPkgBytes();

        String getLocation();

        j.g.c.g_2 getLocationBytes();

        String getExtra();

        j.g.c.g_2 getExtraBytes();

        List<String> getWordSelectList();

        int getWordSelectCount();

        String getWordSelect(int index);

        j.g.c.g_2 getWordSelectBytes(int index);

        List<String> getPinyinSelectList();

        int getPinyinSelectCount();

        String getPinyinSelect(int index);

        j.g.c.g_2 getPinyinSelectBytes(int index);

        String getCity();

        j.g.c.g_2 getCityBytes();

        long getCityCode();

        String getLangType();

        j.g.c.g_2 getLangTypeBytes();

        List<String> getWordsBeforeCursorList();

        int getWordsBeforeCursorCount();

        String getWordsBeforeCursor(int index);

        j.g.c.g_2 getWordsBeforeCursorBytes(int index);

        long getClientEngineResultSize();

        int getResourceTypeValue();

        /**
         * Maps the stored raw number to a constant. A number that no named constant carries comes
         * back as UNRECOGNIZED, never as null.
         */
        ResourceType getResourceType();

        boolean hasSentSentenceRecommendRequest();

        SentSentenceRecommendRequest getSentSentenceRecommendRequest();

        SentSentenceRecommendRequestOrBuilder getSentSentenceRecommendRequestOrBuilder();
    }

    /**
     * Immutable request message with 18 fields: nine strings held as String or UTF-8 bytes, four
     * longs, three repeated string lists, one enum stored as its raw int, and one optional nested
     * SentSentenceRecommendRequest. Every constructor is private, so instances come only from
     * Builder.buildPartial, from PARSER, or as DEFAULT_INSTANCE. No method of the message changes
     * a field's value after construction. The getters only switch a string between its two
     * equivalent forms.
     */
    public static final class CloudRequest extends u_2 implements CloudRequestOrBuilder {
        /**
         * Field numbers used to form wire tags. A tag is the field number shifted left three bits
         * and ORed with the wire type, so field 1 carried as a length-delimited string gives tag
         * 1*8+2 = 10, the first case in the parsing switch.
         */
        public static final int BOARD_TYPE_FIELD_NUMBER = 1;
        public static final int QUERY_CODE_FIELD_NUMBER = 2;
        public static final int INPUT_TYPE_FIELD_NUMBER = 3;
        public static final int IME_OPTIONS_FIELD_NUMBER = 4;
        public static final int INITIAL_SEL_START_FIELD_NUMBER = 5;
        public static final int INITIAL_SEL_END_FIELD_NUMBER = 6;
        public static final int PKG_FIELD_NUMBER = 7;
        public static final int LOCATION_FIELD_NUMBER = 8;
        public static final int EXTRA_FIELD_NUMBER = 9;
        public static final int WORD_SELECT_FIELD_NUMBER = 10;
        public static final int PINYIN_SELECT_FIELD_NUMBER = 11;
        public static final int CITY_FIELD_NUMBER = 12;
        public static final int CITYCODE_FIELD_NUMBER = 13;
        public static final int LANG_TYPE_FIELD_NUMBER = 14;
        public static final int WORDS_BEFORE_CURSOR_FIELD_NUMBER = 15;
        public static final int CLIENT_ENGINE_RESULT_SIZE_FIELD_NUMBER = 16;
        public static final int RESOURCE_TYPE_FIELD_NUMBER = 17;
        public static final int SENT_SENTENCE_RECOMMEND_REQUEST_FIELD_NUMBER = 18;
        private static final long serialVersionUID = 0L;
        /**
         * In the message this is only ever set to 0, by buildPartial. The list-ownership bits that
         * matter live in the Builder's field of the same name.
         */
        private int bitField0_;
        /**
         * Holds either a String or a UTF-8 byte value. getBoardType and getBoardTypeBytes each
         * convert to the form they return and store it back, so the form can change during the
         * object's life while the text stays the same. volatile makes a stored conversion visible
         * to other threads. The same scheme applies to every Object-typed string field below.
         */
        private volatile Object boardType_;
        private volatile Object queryCode_;
        private volatile Object inputType_;
        private volatile Object imeOptions_;
        private long initialSelStart_;
        private long initialSelEnd_;
        private volatile Object pkg_;
        private volatile Object location_;
        private volatile Object extra_;
        /**
         * Repeated string list. It is either the shared default z_2.c or the list built during
         * parsing or building. No message method changes it afterward, which lets a Builder hold
         * the same list until it needs to edit it.
         */
        private a0_2 wordSelect_;
        private a0_2 pinyinSelect_;
        private volatile Object city_;
        private long cityCode_;
        private volatile Object langType_;
        private a0_2 wordsBeforeCursor_;
        private long clientEngineResultSize_;
        /**
         * Raw enum number, kept as an int so that numbers outside ResourceType survive parsing and
         * re-serialization unchanged. getResourceType maps it to a constant, and
         * getResourceTypeValue returns it as stored.
         */
        private int resourceType_;
        /**
         * Null means the nested message is absent. hasSentSentenceRecommendRequest tests for null,
         * and the getter substitutes the default instance, so readers are never handed null.
         */
        private SentSentenceRecommendRequest sentSentenceRecommendRequest_;
        /**
         * Cache for isInitialized: -1 means not yet computed and 1 means true.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Built with the no-argument constructor, so every field holds its default. It is what
         * getDefaultInstance returns and the starting point of newBuilder. mergeFrom recognises it
         * by identity and skips it.
         */
        private static final CloudRequest DEFAULT_INSTANCE = new CloudRequest();
        /**
         * Every static parseFrom and parseDelimitedFrom overload ends here. parsePartialFrom
         * simply runs the parsing constructor on a fresh instance, and that constructor does all
         * the field handling.
         */
        private static final m0_2<CloudRequest> PARSER = new j.g.c.c_2<CloudRequest>() {
            public CloudRequest parsePartialFrom(j.g.c.h_2 input, q_2 extensionRegistry) throws w_2 {
                return new CloudRequest(input, extensionRegistry);
            }
        };

        /**
         * Used by Builder.buildPartial, which assigns all 18 fields right after this call.
         */
        private CloudRequest(u_2.b_2<?> builder) {
            super(builder);
        }

        /**
         * Sets every field to its default. It backs DEFAULT_INSTANCE and also runs first in the
         * parsing constructor, so any field missing from the input keeps these values.
         */
        private CloudRequest() {
            this.boardType_ = "";
            this.queryCode_ = "";
            this.inputType_ = "";
            this.imeOptions_ = "";
            this.initialSelStart_ = 0L;
            this.initialSelEnd_ = 0L;
            this.pkg_ = "";
            this.location_ = "";
            this.extra_ = "";
            this.wordSelect_ = z_2.c;
            this.pinyinSelect_ = z_2.c;
            this.city_ = "";
            this.cityCode_ = 0L;
            this.langType_ = "";
            this.wordsBeforeCursor_ = z_2.c;
            this.clientEngineResultSize_ = 0L;
            this.resourceType_ = 0;
        }

        public final y0_2 getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Reads tags until tag 0, or until the unknown-field handler reports a stop, storing each
         * known field as it goes. A later occurrence of a string or long field overwrites the
         * earlier one, a repeated field appends, and a second nested message merges into the
         * first.
         */
        private CloudRequest(j.g.c.h_2 input, q_2 extensionRegistry) throws w_2 {
            this();
            // bits mark which repeated fields got a fresh mutable list during parsing
            int mutableBits = 0;
            // Collects every field whose tag matches no case, so those fields are kept and written
            // back out by writeTo instead of being lost.
            y0_2.b_2 unknownFieldsBuilder = y0_2.b();

            try {
                boolean done = false;

                while(!done) {
                    // Tag 0 ends the loop. Each other case value is field number times 8 plus wire
                    // type, for example 40 = 5*8+0 for the varint initialSelStart and 82 = 10*8+2
                    // for a wordSelect string.
                    int tag = input.F();
                    switch(tag) {
                    case 0:
                        done = true;
                        break;
                    case 10:
                        this.boardType_ = input.E();
                        break;
                    case 18:
                        this.queryCode_ = input.E();
                        break;
                    case 26:
                        this.inputType_ = input.E();
                        break;
                    case 34:
                        this.imeOptions_ = input.E();
                        break;
                    case 40:
                        // The long fields 5, 6, 13 and 16 use wire type 0, so their tags are plain
                        // multiples of 8: 40, 48, 104 and 128.
                        this.initialSelStart_ = input.u();
                        break;
                    case 48:
                        this.initialSelEnd_ = input.u();
                        break;
                    case 58:
                        this.pkg_ = input.E();
                        break;
                    case 66:
                        this.location_ = input.E();
                        break;
                    case 74:
                        this.extra_ = input.E();
                        break;
                    case 82:
                        // Each occurrence of tag 82 adds one element. The first one replaces the
                        // shared default with a new z_2 and sets bit 512 (1 << 9, for field 10),
                        // so later elements go into that same list without another allocation.
                        String value = input.E();
                        if((mutableBits & 512) != 512) {
                            this.wordSelect_ = new z_2();
                            mutableBits |= 512;
                        }

                        this.wordSelect_.add(value);
                        break;
                    case 90:
                        value = input.E();
                        // Bit 1024 (1 << 10) plays the same role for field 11, pinyinSelect.
                        if((mutableBits & 1024) != 1024) {
                            this.pinyinSelect_ = new z_2();
                            mutableBits |= 1024;
                        }

                        this.pinyinSelect_.add(value);
                        break;
                    case 98:
                        this.city_ = input.E();
                        break;
                    case 104:
                        this.cityCode_ = input.u();
                        break;
                    case 114:
                        this.langType_ = input.E();
                        break;
                    case 122:
                        value = input.E();
                        // Bit 16384 (1 << 14) plays the same role for field 15, wordsBeforeCursor.
                        if((mutableBits & 16384) != 16384) {
                            this.wordsBeforeCursor_ = new z_2();
                            mutableBits |= 16384;
                        }

                        this.wordsBeforeCursor_.add(value);
                        break;
                    case 128:
                        this.clientEngineResultSize_ = input.u();
                        break;
                    case 136:
                        // The raw number is stored without checking it against ResourceType, so an
                        // unknown number such as 7 is kept as is.
                        this.resourceType_ = input.o();
                        break;
                    case 146:
                        // If the nested message already appeared earlier in the same input, the
                        // new occurrence is merged into the earlier one through a builder rather
                        // than replacing it. With a single occurrence, subBuilder stays null and
                        // the parsed value is stored directly. For example, a first occurrence
                        // with Sentence "a" followed by an empty one leaves "a", because mergeFrom
                        // copies only non-empty strings.
                        SentSentenceRecommendRequest.Builder subBuilder = null;
                        if(this.sentSentenceRecommendRequest_ != null) {
                            subBuilder = this.sentSentenceRecommendRequest_.toBuilder_2();
                        }

                        this.sentSentenceRecommendRequest_ = input.v(SentSentenceRecommendRequest.parser(), extensionRegistry);
                        if(subBuilder != null) {
                            subBuilder.mergeFrom(this.sentSentenceRecommendRequest_);
                            this.sentSentenceRecommendRequest_ = subBuilder.buildPartial();
                        }
                        break;
                    default:
                        // Unrecognised tags go to the unknown-field builder. A false return stops
                        // the loop, and the fields read so far are kept.
                        if(!this.parseUnknownFieldProto3(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                            done = true;
                        }
                    }
                }
            } catch (w_2 e) {
                // The partly filled object is attached to the exception, so callers such as
                // Builder.mergeFrom_15 can still merge the fields read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Plain I/O errors are wrapped in w_2 with the same partial message attached, so
                // callers see one exception type from parsing.
                throw (new w_2(e)).setUnfinishedMessage(this);
            } finally {
                // Runs on success and failure alike, so even a partial message attached to an
                // exception has its lists passed through c() and its unknown fields built. Only
                // lists this parse replaced are touched, and an untouched list is still the shared
                // default.
                if((mutableBits & 512) == 512) {
                    this.wordSelect_ = this.wordSelect_.c();
                }

                if((mutableBits & 1024) == 1024) {
                    this.pinyinSelect_ = this.pinyinSelect_.c();
                }

                if((mutableBits & 16384) == 16384) {
                    this.wordsBeforeCursor_ = this.wordsBeforeCursor_.c();
                }

                this.unknownFields = unknownFieldsBuilder.build();
                this.makeExtensionsImmutable();
            }
        }

        public static final k_2.b_2 getDescriptor() {
            return PbCloudWordRequest.internal_static_ime_CloudRequest_descriptor;
        }

        /**
         * Calls c on the shared table with the message class and the Builder class, then returns
         * that same table object. The Builder's copy of this method does the same.
         */
        public u_2.f_2 internalGetFieldAccessorTable() {
            u_2.f_2 table = PbCloudWordRequest.internal_static_ime_CloudRequest_fieldAccessorTable;
            table.c(CloudRequest.class, CloudRequest.Builder.class);
            return table;
        }

        /**
         * When the field holds bytes, as it does after parsing, this decodes them with
         * toStringUtf8 and stores the String back, so the decode happens once. A stored String is
         * returned directly.
         */
        public String getBoardType() {
            Object ref = this.boardType_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                j.g.c.g_2 bytes = (j.g.c.g_2)ref;
                String s = bytes.toStringUtf8();
                this.boardType_ = s;
                return s;
            }
        }

        /**
         * The reverse conversion: a String is encoded with copyFromUtf8 and the byte value
         * replaces it. writeTo and getSerializedSize call this first, so after serialization the
         * field holds bytes and the next getBoardType decodes it again.
         */
        public j.g.c.g_2 getBoardTypeBytes() {
            Object ref = this.boardType_;
            if(ref instanceof String) {
                j.g.c.g_2 bytes = j.g.c.g_2.copyFromUtf8((String)ref);
                this.boardType_ = bytes;
                return bytes;
            } else {
                return (j.g.c.g_2)ref;
            }
        }

        /**
         * Same two-form caching as boardType_. inputType, imeOptions, pkg, location, extra, city
         * and langType below follow the identical pattern.
         */
        public String getQueryCode() {
            Object ref = this.queryCode_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                j.g.c.g_2 bytes = (j.g.c.g_2)ref;
                String s = bytes.toStringUtf8();
                this.queryCode_ = s;
                return s;
            }
        }

        public j.g.c.g_2 getQueryCodeBytes() {
            Object ref = this.queryCode_;
            if(ref instanceof String) {
                j.g.c.g_2 bytes = j.g.c.g_2.copyFromUtf8((String)ref);
                this.queryCode_ = bytes;
                return bytes;
            } else {
                return (j.g.c.g_2)ref;
            }
        }

        public String getInputType() {
            Object ref = this.inputType_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                j.g.c.g_2 bytes = (j.g.c.g_2)ref;
                String s = bytes.toStringUtf8();
                this.inputType_ = s;
                return s;
            }
        }

        public j.g.c.g_2 getInputTypeBytes() {
            Object ref = this.inputType_;
            if(ref instanceof String) {
                j.g.c.g_2 bytes = j.g.c.g_2.copyFromUtf8((String)ref);
                this.inputType_ = bytes;
                return bytes;
            } else {
                return (j.g.c.g_2)ref;
            }
        }

        public String getImeOptions() {
            Object ref = this.imeOptions_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                j.g.c.g_2 bytes = (j.g.c.g_2)ref;
                String s = bytes.toStringUtf8();
                this.imeOptions_ = s;
                return s;
            }
        }

        public j.g.c.g_2 getImeOptionsBytes() {
            Object ref = this.imeOptions_;
            if(ref instanceof String) {
                j.g.c.g_2 bytes = j.g.c.g_2.copyFromUtf8((String)ref);
                this.imeOptions_ = bytes;
                return bytes;
            } else {
                return (j.g.c.g_2)ref;
            }
        }

        public long getInitialSelStart() {
            return this.initialSelStart_;
        }

        public long getInitialSelEnd() {
            return this.initialSelEnd_;
        }

        public String getPkg() {
            Object ref = this.pkg_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                j.g.c.g_2 bytes = (j.g.c.g_2)ref;
                String s = bytes.toStringUtf8();
                this.pkg_ = s;
                return s;
            }
        }

        public j.g.c.g_2 getPkgBytes() {
            Object ref = this.pkg_;
            if(ref instanceof String) {
                j.g.c.g_2 bytes = j.g.c.g_2.copyFromUtf8((String)ref);
                this.pkg_ = bytes;
                return bytes;
            } else {
                return (j.g.c.g_2)ref;
            }
        }

        public String getLocation() {
            Object ref = this.location_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                j.g.c.g_2 bytes = (j.g.c.g_2)ref;
                String s = bytes.toStringUtf8();
                this.location_ = s;
                return s;
            }
        }

        public j.g.c.g_2 getLocationBytes() {
            Object ref = this.location_;
            if(ref instanceof String) {
                j.g.c.g_2 bytes = j.g.c.g_2.copyFromUtf8((String)ref);
                this.location_ = bytes;
                return bytes;
            } else {
                return (j.g.c.g_2)ref;
            }
        }

        public String getExtra() {
            Object ref = this.extra_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                j.g.c.g_2 bytes = (j.g.c.g_2)ref;
                String s = bytes.toStringUtf8();
                this.extra_ = s;
                return s;
            }
        }

        public j.g.c.g_2 getExtraBytes() {
            Object ref = this.extra_;
            if(ref instanceof String) {
                j.g.c.g_2 bytes = j.g.c.g_2.copyFromUtf8((String)ref);
                this.extra_ = bytes;
                return bytes;
            } else {
                return (j.g.c.g_2)ref;
            }
        }

        /**
         * Returns the stored list itself as n0_2, not a new list. This works because no message
         * method alters it once construction is over.
         */
        public n0_2 getWordSelectList() {
            return this.wordSelect_;
        }

        public int getWordSelectCount() {
            return this.wordSelect_.size();
        }

        public String getWordSelect(int index) {
            return this.wordSelect_.get(index);
        }

        public j.g.c.g_2 getWordSelectBytes(int index) {
            return this.wordSelect_.b(index);
        }

        /**
         * Same as the wordSelect accessors, for field 11.
         */
        public n0_2 getPinyinSelectList() {
            return this.pinyinSelect_;
        }

        public int getPinyinSelectCount() {
            return this.pinyinSelect_.size();
        }

        public String getPinyinSelect(int index) {
            return this.pinyinSelect_.get(index);
        }

        public j.g.c.g_2 getPinyinSelectBytes(int index) {
            return this.pinyinSelect_.b(index);
        }

        public String getCity() {
            Object ref = this.city_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                j.g.c.g_2 bytes = (j.g.c.g_2)ref;
                String s = bytes.toStringUtf8();
                this.city_ = s;
                return s;
            }
        }

        public j.g.c.g_2 getCityBytes() {
            Object ref = this.city_;
            if(ref instanceof String) {
                j.g.c.g_2 bytes = j.g.c.g_2.copyFromUtf8((String)ref);
                this.city_ = bytes;
                return bytes;
            } else {
                return (j.g.c.g_2)ref;
            }
        }

        public long getCityCode() {
            return this.cityCode_;
        }

        public String getLangType() {
            Object ref = this.langType_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                j.g.c.g_2 bytes = (j.g.c.g_2)ref;
                String s = bytes.toStringUtf8();
                this.langType_ = s;
                return s;
            }
        }

        public j.g.c.g_2 getLangTypeBytes() {
            Object ref = this.langType_;
            if(ref instanceof String) {
                j.g.c.g_2 bytes = j.g.c.g_2.copyFromUtf8((String)ref);
                this.langType_ = bytes;
                return bytes;
            } else {
                return (j.g.c.g_2)ref;
            }
        }

        /**
         * Same as the wordSelect accessors, for field 15.
         */
        public n0_2 getWordsBeforeCursorList() {
            return this.wordsBeforeCursor_;
        }

        public int getWordsBeforeCursorCount() {
            return this.wordsBeforeCursor_.size();
        }

        public String getWordsBeforeCursor(int index) {
            return this.wordsBeforeCursor_.get(index);
        }

        public j.g.c.g_2 getWordsBeforeCursorBytes(int index) {
            return this.wordsBeforeCursor_.b(index);
        }

        public long getClientEngineResultSize() {
            return this.clientEngineResultSize_;
        }

        public int getResourceTypeValue() {
            return this.resourceType_;
        }

        /**
         * valueOf(int) forwards to forNumber, which returns null for any number other than 0, 1 or
         * 2, and that null is turned into UNRECOGNIZED. For example, a raw 7 reads as UNRECOGNIZED
         * here while getResourceTypeValue still returns 7.
         */
        public ResourceType getResourceType() {
            ResourceType type = ResourceType.valueOf(this.resourceType_);
            return type == null?ResourceType.UNRECOGNIZED:type;
        }

        public boolean hasSentSentenceRecommendRequest() {
            return this.sentSentenceRecommendRequest_ != null;
        }

        /**
         * Returns the default instance when the field is absent, so callers can read nested fields
         * without a null check. Use hasSentSentenceRecommendRequest to tell absence apart from an
         * all-default value.
         */
        public SentSentenceRecommendRequest getSentSentenceRecommendRequest() {
            return this.sentSentenceRecommendRequest_ == null?SentSentenceRecommendRequest.getDefaultInstance():this.sentSentenceRecommendRequest_;
        }

        /**
         * The message implements the OrBuilder interface itself, so the nested message is returned
         * directly as the read-only view.
         */
        public SentSentenceRecommendRequestOrBuilder getSentSentenceRecommendRequestOrBuilder() {
            return this.getSentSentenceRecommendRequest();
        }

        /**
         * No field of this message is checked, so a first call stores 1 and returns true, and
         * later calls return the cached answer.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if(isInitialized == 1) {
                return true;
            } else if(isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Writes fields in ascending field-number order. It skips each string or long equal to its
         * default (empty or 0) and skips the nested message when it is null, then appends the
         * unknown fields kept from parsing. Every skip decision here must match getSerializedSize,
         * so the cached size equals the number of bytes actually written.
         */
        public void writeTo(j.g.c.i_2 output) throws IOException {
            // After getBoardTypeBytes returns, boardType_ always holds the byte form, which is
            // what writeString then receives.
            if(!this.getBoardTypeBytes().isEmpty()) {
                u_2.writeString(output, 1, this.boardType_);
            }

            if(!this.getQueryCodeBytes().isEmpty()) {
                u_2.writeString(output, 2, this.queryCode_);
            }

            if(!this.getInputTypeBytes().isEmpty()) {
                u_2.writeString(output, 3, this.inputType_);
            }

            if(!this.getImeOptionsBytes().isEmpty()) {
                u_2.writeString(output, 4, this.imeOptions_);
            }

            // Long fields are written only when nonzero. An omitted 0 reads back as 0 through the
            // parsing constructor's defaults, so nothing is lost.
            if(this.initialSelStart_ != 0L) {
                output.R(5, this.initialSelStart_);
            }

            if(this.initialSelEnd_ != 0L) {
                output.R(6, this.initialSelEnd_);
            }

            if(!this.getPkgBytes().isEmpty()) {
                u_2.writeString(output, 7, this.pkg_);
            }

            if(!this.getLocationBytes().isEmpty()) {
                u_2.writeString(output, 8, this.location_);
            }

            if(!this.getExtraBytes().isEmpty()) {
                u_2.writeString(output, 9, this.extra_);
            }

            int index;
            // Every element is written with its own tag, empty strings included, and in list
            // order. An empty list writes nothing at all.
            for(index = 0; index < this.wordSelect_.size(); ++index) {
                u_2.writeString(output, 10, this.wordSelect_.G(index));
            }

            for(index = 0; index < this.pinyinSelect_.size(); ++index) {
                u_2.writeString(output, 11, this.pinyinSelect_.G(index));
            }

            if(!this.getCityBytes().isEmpty()) {
                u_2.writeString(output, 12, this.city_);
            }

            if(this.cityCode_ != 0L) {
                output.R(13, this.cityCode_);
            }

            if(!this.getLangTypeBytes().isEmpty()) {
                u_2.writeString(output, 14, this.langType_);
            }

            for(index = 0; index < this.wordsBeforeCursor_.size(); ++index) {
                u_2.writeString(output, 15, this.wordsBeforeCursor_.G(index));
            }

            if(this.clientEngineResultSize_ != 0L) {
                output.R(16, this.clientEngineResultSize_);
            }

            // Skipped only when equal to RESOURCE_TYPE_UNSPECIFIED's number, 0. Unknown raw
            // numbers are written back unchanged. getNumber is called on the UNSPECIFIED constant,
            // not on UNRECOGNIZED, so it cannot throw here.
            if(this.resourceType_ != ResourceType.RESOURCE_TYPE_UNSPECIFIED.getNumber()) {
                output.H(17, this.resourceType_);
            }

            // Written whenever the field is set, even if every field inside it is default, so its
            // presence survives a round trip.
            if(this.sentSentenceRecommendRequest_ != null) {
                output.J(18, this.getSentSentenceRecommendRequest());
            }

            // Unknown fields go last, after all known fields, regardless of the numbers they
            // carried.
            this.unknownFields.writeTo(output);
        }

        /**
         * The result is cached in memoizedSize, where -1 means not yet computed. Because the
         * message's values never change, the cached count stays valid. Switching a string between
         * its String and byte forms does not change its encoded length.
         */
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if(size != -1) {
                return size;
            } else {
                size = 0;
                if(!this.getBoardTypeBytes().isEmpty()) {
                    size += u_2.computeStringSize(1, this.boardType_);
                }

                if(!this.getQueryCodeBytes().isEmpty()) {
                    size += u_2.computeStringSize(2, this.queryCode_);
                }

                if(!this.getInputTypeBytes().isEmpty()) {
                    size += u_2.computeStringSize(3, this.inputType_);
                }

                if(!this.getImeOptionsBytes().isEmpty()) {
                    size += u_2.computeStringSize(4, this.imeOptions_);
                }

                if(this.initialSelStart_ != 0L) {
                    size += j.g.c.i_2.j(5, this.initialSelStart_);
                }

                if(this.initialSelEnd_ != 0L) {
                    size += j.g.c.i_2.j(6, this.initialSelEnd_);
                }

                if(!this.getPkgBytes().isEmpty()) {
                    size += u_2.computeStringSize(7, this.pkg_);
                }

                if(!this.getLocationBytes().isEmpty()) {
                    size += u_2.computeStringSize(8, this.location_);
                }

                if(!this.getExtraBytes().isEmpty()) {
                    size += u_2.computeStringSize(9, this.extra_);
                }

                // For each repeated string list, the element bodies are summed without tags, then
                // one byte per element is added for the tag, since 82, 90 and 122 are all below
                // 128 and fit in one varint byte. For example, wordSelect ["ab", "c"] gives (1+2)
                // + (1+1) = 5 body bytes plus 2 tag bytes, 7 in all.
                int dataSize = 0;

                int index;
                for(index = 0; index < this.wordSelect_.size(); ++index) {
                    dataSize += u_2.computeStringSizeNoTag(this.wordSelect_.G(index));
                }

                size += dataSize;
                size += 1 * this.getWordSelectList().size();
                dataSize = 0;

                for(index = 0; index < this.pinyinSelect_.size(); ++index) {
                    dataSize += u_2.computeStringSizeNoTag(this.pinyinSelect_.G(index));
                }

                size += dataSize;
                size += 1 * this.getPinyinSelectList().size();
                if(!this.getCityBytes().isEmpty()) {
                    size += u_2.computeStringSize(12, this.city_);
                }

                if(this.cityCode_ != 0L) {
                    size += j.g.c.i_2.j(13, this.cityCode_);
                }

                if(!this.getLangTypeBytes().isEmpty()) {
                    size += u_2.computeStringSize(14, this.langType_);
                }

                dataSize = 0;

                for(index = 0; index < this.wordsBeforeCursor_.size(); ++index) {
                    dataSize += u_2.computeStringSizeNoTag(this.wordsBeforeCursor_.G(index));
                }

                size += dataSize;
                size += 1 * this.getWordsBeforeCursorList().size();
                // Fields 16, 17 and 18 have tags 128, 136 and 146, each two bytes long as a
                // varint. Fields 1 to 15 have one-byte tags.
                if(this.clientEngineResultSize_ != 0L) {
                    size += j.g.c.i_2.j(16, this.clientEngineResultSize_);
                }

                if(this.resourceType_ != ResourceType.RESOURCE_TYPE_UNSPECIFIED.getNumber()) {
                    size += j.g.c.i_2.g(17, this.resourceType_);
                }

                if(this.sentSentenceRecommendRequest_ != null) {
                    size += j.g.c.i_2.n(18, this.getSentSentenceRecommendRequest());
                }

                size += this.unknownFields.getSerializedSize();
                // Stored so later calls, including those made while writing, return at once.
                this.memoizedSize = size;
                return size;
            }
        }

        /**
         * Compares field by field through the getters, so a String in one message and the same
         * text as UTF-8 bytes in the other still match. resourceType_ is compared as the raw int,
         * so two different unrecognized numbers are unequal even though both read as UNRECOGNIZED.
         * An argument that is not a CloudRequest goes to super.equals.
         */
        public boolean equals(Object obj) {
            if(obj == this) {
                return true;
            } else if(!(obj instanceof CloudRequest)) {
                return super.equals(obj);
            } else {
                CloudRequest other = (CloudRequest)obj;
                boolean result = true;
                result = result && this.getBoardType().equals(other.getBoardType());
                result = result && this.getQueryCode().equals(other.getQueryCode());
                result = result && this.getInputType().equals(other.getInputType());
                result = result && this.getImeOptions().equals(other.getImeOptions());
                result = result && this.getInitialSelStart() == other.getInitialSelStart();
                result = result && this.getInitialSelEnd() == other.getInitialSelEnd();
                result = result && this.getPkg().equals(other.getPkg());
                result = result && this.getLocation().equals(other.getLocation());
                result = result && this.getExtra().equals(other.getExtra());
                result = result && this.getWordSelectList().equals(other.getWordSelectList());
                result = result && this.getPinyinSelectList().equals(other.getPinyinSelectList());
                result = result && this.getCity().equals(other.getCity());
                result = result && this.getCityCode() == other.getCityCode();
                result = result && this.getLangType().equals(other.getLangType());
                result = result && this.getWordsBeforeCursorList().equals(other.getWordsBeforeCursorList());
                result = result && this.getClientEngineResultSize() == other.getClientEngineResultSize();
                result = result && this.resourceType_ == other.resourceType_;
                // Presence must match before contents are compared. An absent nested message is
                // unequal to a present one even when the present one holds only defaults.
                result &= this.hasSentSentenceRecommendRequest() == other.hasSentSentenceRecommendRequest();
                if(this.hasSentSentenceRecommendRequest()) {
                    result &= this.getSentSentenceRecommendRequest().equals(other.getSentSentenceRecommendRequest());
                }

                // Unknown fields kept from parsing must match too, so two messages parsed from
                // inputs that differ only in unknown fields are unequal.
                result &= this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        /**
         * Mixes in each field as 37*hash + field number, then 53*hash + value hash, starting from
         * 779 plus the descriptor's hash and ending with 29*hash + the unknown-field hash.
         * Repeated lists contribute only when non-empty and the nested message only when present,
         * in line with equals. The result is cached in memoizedHashCode, where 0 means not
         * computed, so a hash that happens to be 0 is recomputed on every call.
         */
        public int hashCode() {
            if(this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 779 + getDescriptor().hashCode();
                hash = 37 * hash + 1;
                hash = 53 * hash + this.getBoardType().hashCode();
                hash = 37 * hash + 2;
                hash = 53 * hash + this.getQueryCode().hashCode();
                hash = 37 * hash + 3;
                hash = 53 * hash + this.getInputType().hashCode();
                hash = 37 * hash + 4;
                hash = 53 * hash + this.getImeOptions().hashCode();
                hash = 37 * hash + 5;
                hash = 53 * hash + v_2.b(this.getInitialSelStart());
                hash = 37 * hash + 6;
                hash = 53 * hash + v_2.b(this.getInitialSelEnd());
                hash = 37 * hash + 7;
                hash = 53 * hash + this.getPkg().hashCode();
                hash = 37 * hash + 8;
                hash = 53 * hash + this.getLocation().hashCode();
                hash = 37 * hash + 9;
                hash = 53 * hash + this.getExtra().hashCode();
                if(this.getWordSelectCount() > 0) {
                    hash = 37 * hash + 10;
                    hash = 53 * hash + this.getWordSelectList().hashCode();
                }

                if(this.getPinyinSelectCount() > 0) {
                    hash = 37 * hash + 11;
                    hash = 53 * hash + this.getPinyinSelectList().hashCode();
                }

                hash = 37 * hash + 12;
                hash = 53 * hash + this.getCity().hashCode();
                hash = 37 * hash + 13;
                hash = 53 * hash + v_2.b(this.getCityCode());
                hash = 37 * hash + 14;
                hash = 53 * hash + this.getLangType().hashCode();
                if(this.getWordsBeforeCursorCount() > 0) {
                    hash = 37 * hash + 15;
                    hash = 53 * hash + this.getWordsBeforeCursorList().hashCode();
                }

                hash = 37 * hash + 16;
                hash = 53 * hash + v_2.b(this.getClientEngineResultSize());
                hash = 37 * hash + 17;
                // The raw int is hashed, matching equals, so unrecognized numbers hash by their
                // actual value.
                hash = 53 * hash + this.resourceType_;
                if(this.hasSentSentenceRecommendRequest()) {
                    hash = 37 * hash + 18;
                    hash = 53 * hash + this.getSentSentenceRecommendRequest().hashCode();
                }

                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        /**
         * The ByteBuffer, byte-value and byte-array overloads call PARSER directly and throw w_2
         * on malformed input. The InputStream and h_2 overloads go through parseWithIOException
         * and declare IOException instead.
         */
        public static CloudRequest parseFrom(ByteBuffer data) throws w_2 {
            return PARSER.parseFrom(data);
        }

        public static CloudRequest parseFrom(ByteBuffer data, q_2 extensionRegistry) throws w_2 {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CloudRequest parseFrom(j.g.c.g_2 data) throws w_2 {
            return PARSER.parseFrom(data);
        }

        public static CloudRequest parseFrom(j.g.c.g_2 data, q_2 extensionRegistry) throws w_2 {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CloudRequest parseFrom(byte[] data) throws w_2 {
            return PARSER.parseFrom(data);
        }

        public static CloudRequest parseFrom(byte[] data, q_2 extensionRegistry) throws w_2 {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CloudRequest parseFrom(InputStream input) throws IOException {
            return u_2.parseWithIOException(PARSER, input);
        }

        public static CloudRequest parseFrom(InputStream input, q_2 extensionRegistry) throws IOException {
            return u_2.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed message from the stream, so several messages written one after
         * another can be read back one at a time.
         */
        public static CloudRequest parseDelimitedFrom(InputStream input) throws IOException {
            return u_2.parseDelimitedWithIOException(PARSER, input);
        }

        public static CloudRequest parseDelimitedFrom(InputStream input, q_2 extensionRegistry) throws IOException {
            return u_2.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static CloudRequest parseFrom(j.g.c.h_2 input) throws IOException {
            return u_2.parseWithIOException(PARSER, input);
        }

        public static CloudRequest parseFrom(j.g.c.h_2 input, q_2 extensionRegistry) throws IOException {
            return u_2.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public CloudRequest.Builder newBuilderForType() {
            return newBuilder();
        }

        public f0_2.a newBuilderForType_2() {
            return newBuilderForType();
        }

        /**
         * The default instance's toBuilder_2 returns a plain new Builder, so this yields a builder
         * holding only defaults.
         */
        public static CloudRequest.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder_2();
        }

        /**
         * Merges prototype into a fresh builder. Default-valued fields in prototype are not
         * copied, but the fresh builder already holds those defaults, so the builder ends up
         * matching prototype.
         */
        public static CloudRequest.Builder newBuilder(CloudRequest prototype) {
            return DEFAULT_INSTANCE.toBuilder_2().mergeFrom(prototype);
        }

        /**
         * The default instance gets a plain new Builder, skipping a merge that would copy nothing.
         * Any other instance is merged into a new Builder, which starts out sharing this message's
         * lists until it first edits them.
         */
        public CloudRequest.Builder toBuilder_2() {
            return this == DEFAULT_INSTANCE?new CloudRequest.Builder():(new CloudRequest.Builder()).mergeFrom(this);
        }

        public f0_2.a toBuilder() {
            return toBuilder_2();
        }

        /**
         * Creates a Builder nested under a parent builder. The parent is passed on to the
         * superclass constructor.
         */
        public CloudRequest.Builder newBuilderForType(u_2.c_2 parent) {
            return new CloudRequest.Builder(parent);
        }

        public static CloudRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static m0_2<CloudRequest> parser() {
            return PARSER;
        }

        public m0_2<CloudRequest> getParserForType() {
            return PARSER;
        }

        public CloudRequest getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public f0_2 getDefaultInstanceForType_2() {
            return getDefaultInstanceForType();
        }

        /**
         * Mutable counterpart of CloudRequest. In bitField0_, bits 512, 1024 and 16384 record
         * which of the three lists the Builder owns and may edit in place. Without the bit, the
         * list may be shared with a message or be the default, and the matching ensure...IsMutable
         * method replaces it before any change. The nested message is held either in
         * sentSentenceRecommendRequest_ or, once a field builder exists, in
         * sentSentenceRecommendRequestBuilder_, and the code keeps at most one of them non-null.
         */
        public static final class Builder extends u_2.b_2 implements CloudRequestOrBuilder {
            private int bitField0_;
            private Object boardType_;
            private Object queryCode_;
            private Object inputType_;
            private Object imeOptions_;
            private long initialSelStart_;
            private long initialSelEnd_;
            private Object pkg_;
            private Object location_;
            private Object extra_;
            private a0_2 wordSelect_;
            private a0_2 pinyinSelect_;
            private Object city_;
            private long cityCode_;
            private Object langType_;
            private a0_2 wordsBeforeCursor_;
            private long clientEngineResultSize_;
            private int resourceType_;
            private SentSentenceRecommendRequest sentSentenceRecommendRequest_;
            /**
             * Created lazily by getSentSentenceRecommendRequestFieldBuilder. While it is non-null,
             * every read, set, merge and build of the nested message goes through it rather than
             * through the plain field.
             */
            private q0_2<SentSentenceRecommendRequest, SentSentenceRecommendRequest.Builder, SentSentenceRecommendRequestOrBuilder> sentSentenceRecommendRequestBuilder_;

            public static final k_2.b_2 getDescriptor() {
                return PbCloudWordRequest.internal_static_ime_CloudRequest_descriptor;
            }

            public u_2.f_2 internalGetFieldAccessorTable() {
                u_2.f_2 table = PbCloudWordRequest.internal_static_ime_CloudRequest_fieldAccessorTable;
                table.c(CloudRequest.class, CloudRequest.Builder.class);
                return table;
            }

            /**
             * Same defaults as the message's no-argument constructor. The long fields are left at
             * Java's 0 instead of being set explicitly.
             */
            private Builder() {
                this.boardType_ = "";
                this.queryCode_ = "";
                this.inputType_ = "";
                this.imeOptions_ = "";
                this.pkg_ = "";
                this.location_ = "";
                this.extra_ = "";
                this.wordSelect_ = z_2.c;
                this.pinyinSelect_ = z_2.c;
                this.city_ = "";
                this.langType_ = "";
                this.wordsBeforeCursor_ = z_2.c;
                this.resourceType_ = 0;
                this.sentSentenceRecommendRequest_ = null;
                this.maybeForceBuilderInitialization();
            }

            /**
             * Same defaults as the plain constructor, after passing parent to the superclass
             * constructor.
             */
            private Builder(u_2.c_2 parent) {
                super(parent);
                this.boardType_ = "";
                this.queryCode_ = "";
                this.inputType_ = "";
                this.imeOptions_ = "";
                this.pkg_ = "";
                this.location_ = "";
                this.extra_ = "";
                this.wordSelect_ = z_2.c;
                this.pinyinSelect_ = z_2.c;
                this.city_ = "";
                this.langType_ = "";
                this.wordsBeforeCursor_ = z_2.c;
                this.resourceType_ = 0;
                this.sentSentenceRecommendRequest_ = null;
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if(u_2.alwaysUseFieldBuilders) {
                    ;
                }

            }

            /**
             * Resets every field to its default, starting with the superclass's clear_4. It clears
             * the three ownership bits, so the shared default lists are never edited in place. It
             * also drops any nested field builder along with the nested value.
             */
            public CloudRequest.Builder clear_3() {
                super.clear_4();
                this.boardType_ = "";
                this.queryCode_ = "";
                this.inputType_ = "";
                this.imeOptions_ = "";
                this.initialSelStart_ = 0L;
                this.initialSelEnd_ = 0L;
                this.pkg_ = "";
                this.location_ = "";
                this.extra_ = "";
                this.wordSelect_ = z_2.c;
                // -513 is ~512, so this clears only wordSelect's ownership bit. -1025 and -16385
                // below do the same for the other two lists.
                this.bitField0_ &= -513;
                this.pinyinSelect_ = z_2.c;
                this.bitField0_ &= -1025;
                this.city_ = "";
                this.cityCode_ = 0L;
                this.langType_ = "";
                this.wordsBeforeCursor_ = z_2.c;
                this.bitField0_ &= -16385;
                this.clientEngineResultSize_ = 0L;
                this.resourceType_ = 0;
                if(this.sentSentenceRecommendRequestBuilder_ == null) {
                    this.sentSentenceRecommendRequest_ = null;
                } else {
                    this.sentSentenceRecommendRequest_ = null;
                    this.sentSentenceRecommendRequestBuilder_ = null;
                }

                return this;
            }

            public k_2.b_2 getDescriptorForType() {
                return PbCloudWordRequest.internal_static_ime_CloudRequest_descriptor;
            }

            public CloudRequest getDefaultInstanceForType() {
                return CloudRequest.getDefaultInstance();
            }

            /**
             * Builds with buildPartial, then checks isInitialized. A fresh CloudRequest stores and
             * returns 1 from that check, so it passes, and newUninitializedMessageException is
             * only reached if that check changes.
             */
            public CloudRequest build() {
                CloudRequest result = this.buildPartial();
                if(!result.isInitialized()) {
                    throw j.g.c.a.a_2.newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Hands each field to a new message. Strings and the nested value are passed by
             * reference. Each owned list is first passed through c() and its ownership bit is
             * cleared, so the builder and the message then share the list, and the builder's next
             * list edit goes through ensure...IsMutable to get its own. The builder stays usable
             * after this call.
             */
            public CloudRequest buildPartial() {
                CloudRequest result = new CloudRequest(this);
                result.boardType_ = this.boardType_;
                result.queryCode_ = this.queryCode_;
                result.inputType_ = this.inputType_;
                result.imeOptions_ = this.imeOptions_;
                result.initialSelStart_ = this.initialSelStart_;
                result.initialSelEnd_ = this.initialSelEnd_;
                result.pkg_ = this.pkg_;
                result.location_ = this.location_;
                result.extra_ = this.extra_;
                if((this.bitField0_ & 512) == 512) {
                    this.wordSelect_ = this.wordSelect_.c();
                    this.bitField0_ &= -513;
                }

                result.wordSelect_ = this.wordSelect_;
                if((this.bitField0_ & 1024) == 1024) {
                    this.pinyinSelect_ = this.pinyinSelect_.c();
                    this.bitField0_ &= -1025;
                }

                result.pinyinSelect_ = this.pinyinSelect_;
                result.city_ = this.city_;
                result.cityCode_ = this.cityCode_;
                result.langType_ = this.langType_;
                if((this.bitField0_ & 16384) == 16384) {
                    this.wordsBeforeCursor_ = this.wordsBeforeCursor_.c();
                    this.bitField0_ &= -16385;
                }

                result.wordsBeforeCursor_ = this.wordsBeforeCursor_;
                result.clientEngineResultSize_ = this.clientEngineResultSize_;
                result.resourceType_ = this.resourceType_;
                // With a field builder active, its b() result is stored. Otherwise the plain value
                // is stored, and that value may be null.
                if(this.sentSentenceRecommendRequestBuilder_ == null) {
                    result.sentSentenceRecommendRequest_ = this.sentSentenceRecommendRequest_;
                } else {
                    result.sentSentenceRecommendRequest_ = this.sentSentenceRecommendRequestBuilder_.b();
                }

                // The message's bitField0_ is reset, because ownership bits only mean something to
                // a Builder.
                result.bitField0_ = 0;
                this.onBuilt();
                return result;
            }

            public CloudRequest.Builder clone_4() {
                return (CloudRequest.Builder)super.clone_4();
            }

            public CloudRequest.Builder setField(k_2.g_2 field, Object value) {
                return (CloudRequest.Builder)super.setField(field, value);
            }

            public CloudRequest.Builder clearField(k_2.g_2 field) {
                return (CloudRequest.Builder)super.clearField(field);
            }

            public CloudRequest.Builder clearOneof_2(k_2.k_3 oneof) {
                return (CloudRequest.Builder)super.clearOneof_2(oneof);
            }

            public CloudRequest.Builder setRepeatedField_2(k_2.g_2 field, int index, Object value) {
                return (CloudRequest.Builder)super.setRepeatedField_2(field, index, value);
            }

            public CloudRequest.Builder addRepeatedField(k_2.g_2 field, Object value) {
                return (CloudRequest.Builder)super.addRepeatedField(field, value);
            }

            /**
             * Takes the typed path for CloudRequest arguments and leaves any other message to the
             * superclass's generic merge.
             */
            public CloudRequest.Builder mergeFrom(e0_2 other) {
                if(other instanceof CloudRequest) {
                    return this.mergeFrom((CloudRequest)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Applies merge rules: a string or long in other overwrites this builder's value only
             * when non-empty or nonzero, lists are appended, the nested message is merged
             * recursively, and unknown fields are combined. For example, merging other with
             * queryCode "ni" and cityCode 0 into a builder with queryCode "a" and cityCode 5
             * leaves queryCode "ni" and cityCode 5. The default instance is recognised by identity
             * and returns at once.
             */
            public CloudRequest.Builder mergeFrom(CloudRequest other) {
                if(other == CloudRequest.getDefaultInstance()) {
                    return this;
                } else {
                    if(!other.getBoardType().isEmpty()) {
                        // other.getBoardType() on the line above leaves other.boardType_ as a
                        // String, so the String form is what gets copied.
                        this.boardType_ = other.boardType_;
                        this.onChanged();
                    }

                    if(!other.getQueryCode().isEmpty()) {
                        this.queryCode_ = other.queryCode_;
                        this.onChanged();
                    }

                    if(!other.getInputType().isEmpty()) {
                        this.inputType_ = other.inputType_;
                        this.onChanged();
                    }

                    if(!other.getImeOptions().isEmpty()) {
                        this.imeOptions_ = other.imeOptions_;
                        this.onChanged();
                    }

                    if(other.getInitialSelStart() != 0L) {
                        this.setInitialSelStart(other.getInitialSelStart());
                    }

                    if(other.getInitialSelEnd() != 0L) {
                        this.setInitialSelEnd(other.getInitialSelEnd());
                    }

                    if(!other.getPkg().isEmpty()) {
                        this.pkg_ = other.pkg_;
                        this.onChanged();
                    }

                    if(!other.getLocation().isEmpty()) {
                        this.location_ = other.location_;
                        this.onChanged();
                    }

                    if(!other.getExtra().isEmpty()) {
                        this.extra_ = other.extra_;
                        this.onChanged();
                    }

                    // When this builder's list is empty, it takes other's list by reference and
                    // clears the ownership bit, so the shared list is left unmodified. Otherwise
                    // it first secures a list of its own and appends all of other's elements. For
                    // example, builder ["a"] merged with other ["b", "c"] gives ["a", "b", "c"].
                    if(!other.wordSelect_.isEmpty()) {
                        if(this.wordSelect_.isEmpty()) {
                            this.wordSelect_ = other.wordSelect_;
                            this.bitField0_ &= -513;
                        } else {
                            this.ensureWordSelectIsMutable();
                            this.wordSelect_.addAll(other.wordSelect_);
                        }

                        this.onChanged();
                    }

                    // Same sharing-or-append rule as wordSelect, for pinyinSelect and bit 1024.
                    if(!other.pinyinSelect_.isEmpty()) {
                        if(this.pinyinSelect_.isEmpty()) {
                            this.pinyinSelect_ = other.pinyinSelect_;
                            this.bitField0_ &= -1025;
                        } else {
                            this.ensurePinyinSelectIsMutable();
                            this.pinyinSelect_.addAll(other.pinyinSelect_);
                        }

                        this.onChanged();
                    }

                    if(!other.getCity().isEmpty()) {
                        this.city_ = other.city_;
                        this.onChanged();
                    }

                    if(other.getCityCode() != 0L) {
                        this.setCityCode(other.getCityCode());
                    }

                    if(!other.getLangType().isEmpty()) {
                        this.langType_ = other.langType_;
                        this.onChanged();
                    }

                    // Same sharing-or-append rule as wordSelect, for wordsBeforeCursor and bit
                    // 16384.
                    if(!other.wordsBeforeCursor_.isEmpty()) {
                        if(this.wordsBeforeCursor_.isEmpty()) {
                            this.wordsBeforeCursor_ = other.wordsBeforeCursor_;
                            this.bitField0_ &= -16385;
                        } else {
                            this.ensureWordsBeforeCursorIsMutable();
                            this.wordsBeforeCursor_.addAll(other.wordsBeforeCursor_);
                        }

                        this.onChanged();
                    }

                    if(other.getClientEngineResultSize() != 0L) {
                        this.setClientEngineResultSize(other.getClientEngineResultSize());
                    }

                    // Any nonzero raw number overwrites, unrecognized ones included, because
                    // setResourceTypeValue stores the int without mapping it.
                    if(other.resourceType_ != 0) {
                        this.setResourceTypeValue(other.getResourceTypeValue());
                    }

                    // Merges rather than replaces, so non-empty fields already in this builder's
                    // nested message survive unless other's nested message has its own non-empty
                    // values.
                    if(other.hasSentSentenceRecommendRequest()) {
                        this.mergeSentSentenceRecommendRequest(other.getSentSentenceRecommendRequest());
                    }

                    // onChanged is called here unconditionally, even when no field above changed.
                    this.mergeUnknownFields_2(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            /**
             * The Builder has no required fields to check, so it always reports true.
             */
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a message from input and merges it into this builder. On a parse error, the
             * partial message carried by the exception is merged in the finally block before the
             * error is rethrown through unwrapIOException, so fields read before the failure stay
             * in the builder.
             */
            public CloudRequest.Builder mergeFrom_15(j.g.c.h_2 input, q_2 extensionRegistry) throws IOException {
                CloudRequest parsedMessage = null;

                try {
                    parsedMessage = (CloudRequest)CloudRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (w_2 e) {
                    parsedMessage = (CloudRequest)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if(parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            /**
             * Same two-form caching as the message's getter, with the test inverted. Strings
             * stored by setBoardType are returned directly.
             */
            public String getBoardType() {
                Object ref = this.boardType_;
                if(!(ref instanceof String)) {
                    j.g.c.g_2 bytes = (j.g.c.g_2)ref;
                    String s = bytes.toStringUtf8();
                    this.boardType_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public j.g.c.g_2 getBoardTypeBytes() {
                Object ref = this.boardType_;
                if(ref instanceof String) {
                    j.g.c.g_2 bytes = j.g.c.g_2.copyFromUtf8((String)ref);
                    this.boardType_ = bytes;
                    return bytes;
                } else {
                    return (j.g.c.g_2)ref;
                }
            }

            /**
             * Rejects null with NullPointerException and stores the String form. getBoardTypeBytes
             * encodes it only when asked.
             */
            public CloudRequest.Builder setBoardType(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.boardType_ = value;
                    this.onChanged();
                    return this;
                }
            }

            /**
             * Rejects null, runs checkByteStringIsUtf8 on the value, and then stores the byte form
             * directly. getBoardType decodes it on first read.
             */
            public CloudRequest.Builder setBoardTypeBytes(j.g.c.g_2 value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    j.g.c.b_2.checkByteStringIsUtf8(value);
                    this.boardType_ = value;
                    this.onChanged();
                    return this;
                }
            }

            /**
             * Takes the default instance's value, the empty string, so a cleared field is then
             * omitted by writeTo.
             */
            public CloudRequest.Builder clearBoardType() {
                this.boardType_ = CloudRequest.getDefaultInstance().getBoardType();
                this.onChanged();
                return this;
            }

            /**
             * queryCode's accessors, setters and clear follow the same pattern as boardType's, and
             * so do inputType, imeOptions, pkg, location, extra, city and langType further down.
             */
            public String getQueryCode() {
                Object ref = this.queryCode_;
                if(!(ref instanceof String)) {
                    j.g.c.g_2 bytes = (j.g.c.g_2)ref;
                    String s = bytes.toStringUtf8();
                    this.queryCode_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public j.g.c.g_2 getQueryCodeBytes() {
                Object ref = this.queryCode_;
                if(ref instanceof String) {
                    j.g.c.g_2 bytes = j.g.c.g_2.copyFromUtf8((String)ref);
                    this.queryCode_ = bytes;
                    return bytes;
                } else {
                    return (j.g.c.g_2)ref;
                }
            }

            public CloudRequest.Builder setQueryCode(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.queryCode_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public CloudRequest.Builder setQueryCodeBytes(j.g.c.g_2 value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    j.g.c.b_2.checkByteStringIsUtf8(value);
                    this.queryCode_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public CloudRequest.Builder clearQueryCode() {
                this.queryCode_ = CloudRequest.getDefaultInstance().getQueryCode();
                this.onChanged();
                return this;
            }

            public String getInputType() {
                Object ref = this.inputType_;
                if(!(ref instanceof String)) {
                    j.g.c.g_2 bytes = (j.g.c.g_2)ref;
                    String s = bytes.toStringUtf8();
                    this.inputType_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public j.g.c.g_2 getInputTypeBytes() {
                Object ref = this.inputType_;
                if(ref instanceof String) {
                    j.g.c.g_2 bytes = j.g.c.g_2.copyFromUtf8((String)ref);
                    this.inputType_ = bytes;
                    return bytes;
                } else {
                    return (j.g.c.g_2)ref;
                }
            }

            public CloudRequest.Builder setInputType(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.inputType_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public CloudRequest.Builder setInputTypeBytes(j.g.c.g_2 value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    j.g.c.b_2.checkByteStringIsUtf8(value);
                    this.inputType_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public CloudRequest.Builder clearInputType() {
                this.inputType_ = CloudRequest.getDefaultInstance().getInputType();
                this.onChanged();
                return this;
            }

            public String getImeOptions() {
                Object ref = this.imeOptions_;
                if(!(ref instanceof String)) {
                    j.g.c.g_2 bytes = (j.g.c.g_2)ref;
                    String s = bytes.toStringUtf8();
                    this.imeOptions_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public j.g.c.g_2 getImeOptionsBytes() {
                Object ref = this.imeOptions_;
                if(ref instanceof String) {
                    j.g.c.g_2 bytes = j.g.c.g_2.copyFromUtf8((String)ref);
                    this.imeOptions_ = bytes;
                    return bytes;
                } else {
                    return (j.g.c.g_2)ref;
                }
            }

            public CloudRequest.Builder setImeOptions(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.imeOptions_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public CloudRequest.Builder setImeOptionsBytes(j.g.c.g_2 value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    j.g.c.b_2.checkByteStringIsUtf8(value);
                    this.imeOptions_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public CloudRequest.Builder clearImeOptions() {
                this.imeOptions_ = CloudRequest.getDefaultInstance().getImeOptions();
                this.onChanged();
                return this;
            }

            public long getInitialSelStart() {
                return this.initialSelStart_;
            }

            /**
             * Any long is accepted without a range check. A value of 0 makes writeTo omit the
             * field, and a later mergeFrom into another builder ignores it.
             */
            public CloudRequest.Builder setInitialSelStart(long value) {
                this.initialSelStart_ = value;
                this.onChanged();
                return this;
            }

            public CloudRequest.Builder clearInitialSelStart() {
                this.initialSelStart_ = 0L;
                this.onChanged();
                return this;
            }

            public long getInitialSelEnd() {
                return this.initialSelEnd_;
            }

            public CloudRequest.Builder setInitialSelEnd(long value) {
                this.initialSelEnd_ = value;
                this.onChanged();
                return this;
            }

            public CloudRequest.Builder clearInitialSelEnd() {
                this.initialSelEnd_ = 0L;
                this.onChanged();
                return this;
            }

            public String getPkg() {
                Object ref = this.pkg_;
                if(!(ref instanceof String)) {
                    j.g.c.g_2 bytes = (j.g.c.g_2)ref;
                    String s = bytes.toStringUtf8();
                    this.pkg_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public j.g.c.g_2 getPkgBytes() {
                Object ref = this.pkg_;
                if(ref instanceof String) {
                    j.g.c.g_2 bytes = j.g.c.g_2.copyFromUtf8((String)ref);
                    this.pkg_ = bytes;
                    return bytes;
                } else {
                    return (j.g.c.g_2)ref;
                }
            }

            public CloudRequest.Builder setPkg(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.pkg_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public CloudRequest.Builder setPkgBytes(j.g.c.g_2 value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    j.g.c.b_2.checkByteStringIsUtf8(value);
                    this.pkg_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public CloudRequest.Builder clearPkg() {
                this.pkg_ = CloudRequest.getDefaultInstance().getPkg();
                this.onChanged();
                return this;
            }

            public String getLocation() {
                Object ref = this.location_;
                if(!(ref instanceof String)) {
                    j.g.c.g_2 bytes = (j.g.c.g_2)ref;
                    String s = bytes.toStringUtf8();
                    this.location_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public j.g.c.g_2 getLocationBytes() {
                Object ref = this.location_;
                if(ref instanceof String) {
                    j.g.c.g_2 bytes = j.g.c.g_2.copyFromUtf8((String)ref);
                    this.location_ = bytes;
                    return bytes;
                } else {
                    return (j.g.c.g_2)ref;
                }
            }

            public CloudRequest.Builder setLocation(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.location_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public CloudRequest.Builder setLocationBytes(j.g.c.g_2 value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    j.g.c.b_2.checkByteStringIsUtf8(value);
                    this.location_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public CloudRequest.Builder clearLocation() {
                this.location_ = CloudRequest.getDefaultInstance().getLocation();
                this.onChanged();
                return this;
            }

            public String getExtra() {
                Object ref = this.extra_;
                if(!(ref instanceof String)) {
                    j.g.c.g_2 bytes = (j.g.c.g_2)ref;
                    String s = bytes.toStringUtf8();
                    this.extra_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public j.g.c.g_2 getExtraBytes() {
                Object ref = this.extra_;
                if(ref instanceof String) {
                    j.g.c.g_2 bytes = j.g.c.g_2.copyFromUtf8((String)ref);
                    this.extra_ = bytes;
                    return bytes;
                } else {
                    return (j.g.c.g_2)ref;
                }
            }

            public CloudRequest.Builder setExtra(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.extra_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public CloudRequest.Builder setExtraBytes(j.g.c.g_2 value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    j.g.c.b_2.checkByteStringIsUtf8(value);
                    this.extra_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public CloudRequest.Builder clearExtra() {
                this.extra_ = CloudRequest.getDefaultInstance().getExtra();
                this.onChanged();
                return this;
            }

            /**
             * If the builder does not yet own wordSelect_ (bit 512 clear), this wraps the current
             * list in a new z_2 and sets the bit. With the bit already set it does nothing, so
             * repeated edits allocate only once.
             */
            private void ensureWordSelectIsMutable() {
                if((this.bitField0_ & 512) != 512) {
                    this.wordSelect_ = new z_2(this.wordSelect_);
                    this.bitField0_ |= 512;
                }

            }

            /**
             * Unlike the message, which returns its list as is, the Builder returns the result of
             * c() on its current list.
             */
            public n0_2 getWordSelectList() {
                return this.wordSelect_.c();
            }

            public int getWordSelectCount() {
                return this.wordSelect_.size();
            }

            public String getWordSelect(int index) {
                return this.wordSelect_.get(index);
            }

            public j.g.c.g_2 getWordSelectBytes(int index) {
                return this.wordSelect_.b(index);
            }

            /**
             * Rejects null, secures an owned list, and then replaces the element at index.
             */
            public CloudRequest.Builder setWordSelect(int index, String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.ensureWordSelectIsMutable();
                    this.wordSelect_.set(index, value);
                    this.onChanged();
                    return this;
                }
            }

            /**
             * Rejects null and secures an owned list before appending, so a list shared with an
             * earlier built message is never changed.
             */
            public CloudRequest.Builder addWordSelect(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.ensureWordSelectIsMutable();
                    this.wordSelect_.add(value);
                    this.onChanged();
                    return this;
                }
            }

            /**
             * Secures an owned list, then adds every element of values through j.g.c.b_2.a.addAll.
             */
            public CloudRequest.Builder addAllWordSelect(Iterable<String> values) {
                this.ensureWordSelectIsMutable();
                j.g.c.b_2.a.addAll(values, this.wordSelect_);
                this.onChanged();
                return this;
            }

            /**
             * Points back at the shared default and clears bit 512, so the next add secures a new
             * list instead of changing the default.
             */
            public CloudRequest.Builder clearWordSelect() {
                this.wordSelect_ = z_2.c;
                this.bitField0_ &= -513;
                this.onChanged();
                return this;
            }

            /**
             * Rejects null, runs checkByteStringIsUtf8, secures an owned list, and appends the
             * byte value through l.
             */
            public CloudRequest.Builder addWordSelectBytes(j.g.c.g_2 value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    j.g.c.b_2.checkByteStringIsUtf8(value);
                    this.ensureWordSelectIsMutable();
                    this.wordSelect_.l(value);
                    this.onChanged();
                    return this;
                }
            }

            /**
             * Same ownership check as ensureWordSelectIsMutable, using bit 1024 for pinyinSelect_.
             */
            private void ensurePinyinSelectIsMutable() {
                if((this.bitField0_ & 1024) != 1024) {
                    this.pinyinSelect_ = new z_2(this.pinyinSelect_);
                    this.bitField0_ |= 1024;
                }

            }

            public n0_2 getPinyinSelectList() {
                return this.pinyinSelect_.c();
            }

            public int getPinyinSelectCount() {
                return this.pinyinSelect_.size();
            }

            public String getPinyinSelect(int index) {
                return this.pinyinSelect_.get(index);
            }

            public j.g.c.g_2 getPinyinSelectBytes(int index) {
                return this.pinyinSelect_.b(index);
            }

            public CloudRequest.Builder setPinyinSelect(int index, String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.ensurePinyinSelectIsMutable();
                    this.pinyinSelect_.set(index, value);
                    this.onChanged();
                    return this;
                }
            }

            public CloudRequest.Builder addPinyinSelect(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.ensurePinyinSelectIsMutable();
                    this.pinyinSelect_.add(value);
                    this.onChanged();
                    return this;
                }
            }

            public CloudRequest.Builder addAllPinyinSelect(Iterable<String> values) {
                this.ensurePinyinSelectIsMutable();
                j.g.c.b_2.a.addAll(values, this.pinyinSelect_);
                this.onChanged();
                return this;
            }

            /**
             * Resets to the shared default and clears bit 1024, with the same reasoning as
             * clearWordSelect.
             */
            public CloudRequest.Builder clearPinyinSelect() {
                this.pinyinSelect_ = z_2.c;
                this.bitField0_ &= -1025;
                this.onChanged();
                return this;
            }

            public CloudRequest.Builder addPinyinSelectBytes(j.g.c.g_2 value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    j.g.c.b_2.checkByteStringIsUtf8(value);
                    this.ensurePinyinSelectIsMutable();
                    this.pinyinSelect_.l(value);
                    this.onChanged();
                    return this;
                }
            }

            public String getCity() {
                Object ref = this.city_;
                if(!(ref instanceof String)) {
                    j.g.c.g_2 bytes = (j.g.c.g_2)ref;
                    String s = bytes.toStringUtf8();
                    this.city_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public j.g.c.g_2 getCityBytes() {
                Object ref = this.city_;
                if(ref instanceof String) {
                    j.g.c.g_2 bytes = j.g.c.g_2.copyFromUtf8((String)ref);
                    this.city_ = bytes;
                    return bytes;
                } else {
                    return (j.g.c.g_2)ref;
                }
            }

            public CloudRequest.Builder setCity(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.city_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public CloudRequest.Builder setCityBytes(j.g.c.g_2 value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    j.g.c.b_2.checkByteStringIsUtf8(value);
                    this.city_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public CloudRequest.Builder clearCity() {
                this.city_ = CloudRequest.getDefaultInstance().getCity();
                this.onChanged();
                return this;
            }

            public long getCityCode() {
                return this.cityCode_;
            }

            /**
             * Stores any long. Zero is the default, so writeTo omits it and mergeFrom does not
             * copy it.
             */
            public CloudRequest.Builder setCityCode(long value) {
                this.cityCode_ = value;
                this.onChanged();
                return this;
            }

            public CloudRequest.Builder clearCityCode() {
                this.cityCode_ = 0L;
                this.onChanged();
                return this;
            }

            public String getLangType() {
                Object ref = this.langType_;
                if(!(ref instanceof String)) {
                    j.g.c.g_2 bytes = (j.g.c.g_2)ref;
                    String s = bytes.toStringUtf8();
                    this.langType_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public j.g.c.g_2 getLangTypeBytes() {
                Object ref = this.langType_;
                if(ref instanceof String) {
                    j.g.c.g_2 bytes = j.g.c.g_2.copyFromUtf8((String)ref);
                    this.langType_ = bytes;
                    return bytes;
                } else {
                    return (j.g.c.g_2)ref;
                }
            }

            public CloudRequest.Builder setLangType(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.langType_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public CloudRequest.Builder setLangTypeBytes(j.g.c.g_2 value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    j.g.c.b_2.checkByteStringIsUtf8(value);
                    this.langType_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public CloudRequest.Builder clearLangType() {
                this.langType_ = CloudRequest.getDefaultInstance().getLangType();
                this.onChanged();
                return this;
            }

            /**
             * Same ownership check as ensureWordSelectIsMutable, using bit 16384 for
             * wordsBeforeCursor_.
             */
            private void ensureWordsBeforeCursorIsMutable() {
                if((this.bitField0_ & 16384) != 16384) {
                    this.wordsBeforeCursor_ = new z_2(this.wordsBeforeCursor_);
                    this.bitField0_ |= 16384;
                }

            }

            public n0_2 getWordsBeforeCursorList() {
                return this.wordsBeforeCursor_.c();
            }

            public int getWordsBeforeCursorCount() {
                return this.wordsBeforeCursor_.size();
            }

            public String getWordsBeforeCursor(int index) {
                return this.wordsBeforeCursor_.get(index);
            }

            public j.g.c.g_2 getWordsBeforeCursorBytes(int index) {
                return this.wordsBeforeCursor_.b(index);
            }

            public CloudRequest.Builder setWordsBeforeCursor(int index, String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.ensureWordsBeforeCursorIsMutable();
                    this.wordsBeforeCursor_.set(index, value);
                    this.onChanged();
                    return this;
                }
            }

            public CloudRequest.Builder addWordsBeforeCursor(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.ensureWordsBeforeCursorIsMutable();
                    this.wordsBeforeCursor_.add(value);
                    this.onChanged();
                    return this;
                }
            }

            public CloudRequest.Builder addAllWordsBeforeCursor(Iterable<String> values) {
                this.ensureWordsBeforeCursorIsMutable();
                j.g.c.b_2.a.addAll(values, this.wordsBeforeCursor_);
                this.onChanged();
                return this;
            }

            /**
             * Resets to the shared default and clears bit 16384, with the same reasoning as
             * clearWordSelect.
             */
            public CloudRequest.Builder clearWordsBeforeCursor() {
                this.wordsBeforeCursor_ = z_2.c;
                this.bitField0_ &= -16385;
                this.onChanged();
                return this;
            }

            public CloudRequest.Builder addWordsBeforeCursorBytes(j.g.c.g_2 value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    j.g.c.b_2.checkByteStringIsUtf8(value);
                    this.ensureWordsBeforeCursorIsMutable();
                    this.wordsBeforeCursor_.l(value);
                    this.onChanged();
                    return this;
                }
            }

            public long getClientEngineResultSize() {
                return this.clientEngineResultSize_;
            }

            /**
             * Stores any long. A value of 0 is indistinguishable from unset once serialized.
             */
            public CloudRequest.Builder setClientEngineResultSize(long value) {
                this.clientEngineResultSize_ = value;
                this.onChanged();
                return this;
            }

            public CloudRequest.Builder clearClientEngineResultSize() {
                this.clientEngineResultSize_ = 0L;
                this.onChanged();
                return this;
            }

            public int getResourceTypeValue() {
                return this.resourceType_;
            }

            /**
             * Stores any int, including numbers outside ResourceType. Reading such a number back
             * through getResourceType yields UNRECOGNIZED.
             */
            public CloudRequest.Builder setResourceTypeValue(int value) {
                this.resourceType_ = value;
                this.onChanged();
                return this;
            }

            public ResourceType getResourceType() {
                ResourceType type = ResourceType.valueOf(this.resourceType_);
                return type == null?ResourceType.UNRECOGNIZED:type;
            }

            /**
             * Stores value.getNumber(). A null argument throws NullPointerException, and
             * UNRECOGNIZED throws IllegalArgumentException from getNumber before anything is
             * stored.
             */
            public CloudRequest.Builder setResourceType(ResourceType value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.resourceType_ = value.getNumber();
                    this.onChanged();
                    return this;
                }
            }

            /**
             * Sets 0, the number of RESOURCE_TYPE_UNSPECIFIED, which writeTo leaves out.
             */
            public CloudRequest.Builder clearResourceType() {
                this.resourceType_ = 0;
                this.onChanged();
                return this;
            }

            /**
             * True when either storage slot is set. Once getSentSentenceRecommendRequestBuilder
             * has been called, the field builder exists, so this stays true even if nothing was
             * set in it.
             */
            public boolean hasSentSentenceRecommendRequest() {
                return this.sentSentenceRecommendRequestBuilder_ != null || this.sentSentenceRecommendRequest_ != null;
            }

            /**
             * Reads from the field builder when one exists, otherwise from the plain field,
             * substituting the default instance for null.
             */
            public SentSentenceRecommendRequest getSentSentenceRecommendRequest() {
                if(this.sentSentenceRecommendRequestBuilder_ == null) {
                    return this.sentSentenceRecommendRequest_ == null?SentSentenceRecommendRequest.getDefaultInstance():this.sentSentenceRecommendRequest_;
                } else {
                    return this.sentSentenceRecommendRequestBuilder_.e();
                }
            }

            /**
             * Without a field builder, this rejects null and stores value. With one, it passes
             * value to the field builder's i method instead.
             */
            public CloudRequest.Builder setSentSentenceRecommendRequest(SentSentenceRecommendRequest value) {
                if(this.sentSentenceRecommendRequestBuilder_ == null) {
                    if(value == null) {
                        throw new NullPointerException();
                    }

                    this.sentSentenceRecommendRequest_ = value;
                    this.onChanged();
                } else {
                    this.sentSentenceRecommendRequestBuilder_.i(value);
                }

                return this;
            }

            /**
             * Finishes builderForValue with build(), not buildPartial, and then stores the result
             * the same way as the message overload.
             */
            public CloudRequest.Builder setSentSentenceRecommendRequest(SentSentenceRecommendRequest.Builder builderForValue) {
                if(this.sentSentenceRecommendRequestBuilder_ == null) {
                    this.sentSentenceRecommendRequest_ = builderForValue.build();
                    this.onChanged();
                } else {
                    this.sentSentenceRecommendRequestBuilder_.i(builderForValue.build());
                }

                return this;
            }

            /**
             * Without a field builder: if a value is already present, a builder made from it
             * merges value and buildPartial produces the combined message; if none is present,
             * value is stored as is. For example, existing Sentence "x" merged with a value whose
             * Sentence is empty keeps "x". With a field builder, the merge is delegated to its g
             * method.
             */
            public CloudRequest.Builder mergeSentSentenceRecommendRequest(SentSentenceRecommendRequest value) {
                if(this.sentSentenceRecommendRequestBuilder_ == null) {
                    if(this.sentSentenceRecommendRequest_ != null) {
                        this.sentSentenceRecommendRequest_ = SentSentenceRecommendRequest.newBuilder(this.sentSentenceRecommendRequest_).mergeFrom(value).buildPartial();
                    } else {
                        this.sentSentenceRecommendRequest_ = value;
                    }

                    this.onChanged();
                } else {
                    this.sentSentenceRecommendRequestBuilder_.g(value);
                }

                return this;
            }

            /**
             * Nulls the plain field and, if present, discards the field builder too, so
             * hasSentSentenceRecommendRequest becomes false.
             */
            public CloudRequest.Builder clearSentSentenceRecommendRequest() {
                if(this.sentSentenceRecommendRequestBuilder_ == null) {
                    this.sentSentenceRecommendRequest_ = null;
                    this.onChanged();
                } else {
                    this.sentSentenceRecommendRequest_ = null;
                    this.sentSentenceRecommendRequestBuilder_ = null;
                }

                return this;
            }

            /**
             * Calls onChanged, creates the field builder if needed, and returns the result of its
             * d method. After this call hasSentSentenceRecommendRequest reports true.
             */
            public SentSentenceRecommendRequest.Builder getSentSentenceRecommendRequestBuilder() {
                this.onChanged();
                return (SentSentenceRecommendRequest.Builder)this.getSentSentenceRecommendRequestFieldBuilder().d();
            }

            /**
             * Prefers the field builder's f() view when one exists. Otherwise it returns the plain
             * value, or the default instance when that is null.
             */
            public SentSentenceRecommendRequestOrBuilder getSentSentenceRecommendRequestOrBuilder() {
                return this.sentSentenceRecommendRequestBuilder_ != null?this.sentSentenceRecommendRequestBuilder_.f():(this.sentSentenceRecommendRequest_ == null?SentSentenceRecommendRequest.getDefaultInstance():this.sentSentenceRecommendRequest_);
            }

            /**
             * Created on first request from the current nested value (the default instance when
             * none is set), this builder's getParentForChildren() and isClean(). The plain field
             * is then nulled, so the field builder is the only holder from then on.
             */
            private q0_2<SentSentenceRecommendRequest, SentSentenceRecommendRequest.Builder, SentSentenceRecommendRequestOrBuilder> getSentSentenceRecommendRequestFieldBuilder() {
                if(this.sentSentenceRecommendRequestBuilder_ == null) {
                    this.sentSentenceRecommendRequestBuilder_ = new q0_2<>(this.getSentSentenceRecommendRequest(), this.getParentForChildren(), this.isClean());
                    this.sentSentenceRecommendRequest_ = null;
                }

                return this.sentSentenceRecommendRequestBuilder_;
            }

            /**
             * These overloads make every clear, clone, mergeFrom and mergeUnknownFields variant
             * declared by the supertypes land on one typed implementation: clear_3, clone_4,
             * mergeFrom_15 and mergeUnknownFields_2.
             */
            public u_2.b_2 clear_4() {
                return this.clear_3();
            }

            public e0_2.a clear() {
                return this.clear_3();
            }

            public f0_2.a clear_2() {
                return this.clear_3();
            }

            public j.g.c.b_2.a clone_2() {
                return this.clone_4();
            }

            public e0_2.a clone() {
                return this.clone_4();
            }

            public f0_2.a clone_3() {
                return this.clone_4();
            }

            public f0_2.a mergeFrom(j.g.c.h_2 input, q_2 extensionRegistry) throws IOException {
                return this.mergeFrom_15(input, extensionRegistry);
            }

            public j.g.c.b_2.a mergeFrom_13(j.g.c.h_2 input, q_2 extensionRegistry) throws IOException {
                return this.mergeFrom_15(input, extensionRegistry);
            }

            public e0_2.a mergeFrom_14(j.g.c.h_2 input, q_2 extensionRegistry) throws IOException {
                return this.mergeFrom_15(input, extensionRegistry);
            }

            public e0_2.a mergeUnknownFields(y0_2 unknownFields) {
                return this.mergeUnknownFields_2(unknownFields);
            }

            public final CloudRequest.Builder mergeUnknownFields_2(y0_2 unknownFields) {
                return (CloudRequest.Builder)super.mergeUnknownFields_2(unknownFields);
            }

            /**
             * Replaces the unknown fields outright through setUnknownFieldsProto3, unlike
             * mergeUnknownFields_2, which combines them.
             */
            public final CloudRequest.Builder setUnknownFields(y0_2 unknownFields) {
                return (CloudRequest.Builder)super.setUnknownFieldsProto3(unknownFields);
            }

            public f0_2 getDefaultInstanceForType_2() {
                return this.getDefaultInstanceForType();
            }

            public e0_2.a setRepeatedField(k_2.g_2 field, int index, Object value) {
                return this.setRepeatedField_2(field, index, value);
            }

            public e0_2.a clearOneof(k_2.k_3 oneof) {
                return this.clearOneof_2(oneof);
            }
        }
    }

    /**
     * Single-field message holding one string, Sentence, as field 1 with tag 10. It uses the same
     * String-or-bytes caching, default-skipping serialization, cached size and hash, and Builder
     * protocol as CloudRequest, but has no lists, no enum and no nested message.
     */
    public static final class SentSentenceRecommendRequest extends u_2 implements SentSentenceRecommendRequestOrBuilder {
        public static final int SENTENCE_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0L;
        /**
         * Holds either a String or UTF-8 bytes, converted and stored back by getSentence and
         * getSentenceBytes.
         */
        private volatile Object sentence_;
        private byte memoizedIsInitialized = -1;
        private static final SentSentenceRecommendRequest DEFAULT_INSTANCE = new SentSentenceRecommendRequest();
        private static final m0_2<SentSentenceRecommendRequest> PARSER = new j.g.c.c_2<SentSentenceRecommendRequest>() {
            public SentSentenceRecommendRequest parsePartialFrom(j.g.c.h_2 input, q_2 extensionRegistry) throws w_2 {
                return new SentSentenceRecommendRequest(input, extensionRegistry);
            }
        };

        private SentSentenceRecommendRequest(u_2.b_2<?> builder) {
            super(builder);
        }

        /**
         * Sets the empty-string default. It backs DEFAULT_INSTANCE and runs first in the parsing
         * constructor.
         */
        private SentSentenceRecommendRequest() {
            this.sentence_ = "";
        }

        public final y0_2 getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Same loop as CloudRequest's, with one known tag. A repeated tag 10 overwrites, so the
         * last occurrence wins.
         */
        private SentSentenceRecommendRequest(j.g.c.h_2 input, q_2 extensionRegistry) throws w_2 {
            this();
            y0_2.b_2 unknownFieldsBuilder = y0_2.b();

            try {
                boolean done = false;

                while(!done) {
                    int tag = input.F();
                    switch(tag) {
                    case 0:
                        done = true;
                        break;
                    case 10:
                        this.sentence_ = input.E();
                        break;
                    default:
                        if(!this.parseUnknownFieldProto3(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                            done = true;
                        }
                    }
                }
            } catch (w_2 e) {
                // Attaches the partial message so Builder.mergeFrom_15 can still merge what was
                // read.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new w_2(e)).setUnfinishedMessage(this);
            } finally {
                // Runs even when parsing fails, so the unknown fields read so far are kept on the
                // partial message.
                this.unknownFields = unknownFieldsBuilder.build();
                this.makeExtensionsImmutable();
            }
        }

        public static final k_2.b_2 getDescriptor() {
            return PbCloudWordRequest.internal_static_ime_SentSentenceRecommendRequest_descriptor;
        }

        public u_2.f_2 internalGetFieldAccessorTable() {
            u_2.f_2 table = PbCloudWordRequest.internal_static_ime_SentSentenceRecommendRequest_fieldAccessorTable;
            table.c(SentSentenceRecommendRequest.class, SentSentenceRecommendRequest.Builder.class);
            return table;
        }

        /**
         * Decodes a byte form once with toStringUtf8 and stores the String back. A String is
         * returned directly.
         */
        public String getSentence() {
            Object ref = this.sentence_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                j.g.c.g_2 bytes = (j.g.c.g_2)ref;
                String s = bytes.toStringUtf8();
                this.sentence_ = s;
                return s;
            }
        }

        /**
         * Encodes a String with copyFromUtf8 and stores the byte form back. writeTo and
         * getSerializedSize rely on this.
         */
        public j.g.c.g_2 getSentenceBytes() {
            Object ref = this.sentence_;
            if(ref instanceof String) {
                j.g.c.g_2 bytes = j.g.c.g_2.copyFromUtf8((String)ref);
                this.sentence_ = bytes;
                return bytes;
            } else {
                return (j.g.c.g_2)ref;
            }
        }

        /**
         * There is nothing to check, so the first call caches 1 and returns true.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if(isInitialized == 1) {
                return true;
            } else if(isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * An empty sentence is omitted, so a message that has only an empty sentence and no
         * unknown fields writes zero bytes.
         */
        public void writeTo(j.g.c.i_2 output) throws IOException {
            if(!this.getSentenceBytes().isEmpty()) {
                u_2.writeString(output, 1, this.sentence_);
            }

            this.unknownFields.writeTo(output);
        }

        /**
         * Cached in memoizedSize, where -1 means not computed. For example, sentence "hi" takes 1
         * tag byte + 1 length byte + 2 bytes = 4.
         */
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if(size != -1) {
                return size;
            } else {
                size = 0;
                if(!this.getSentenceBytes().isEmpty()) {
                    size += u_2.computeStringSize(1, this.sentence_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        /**
         * Compares the decoded sentence text and the unknown fields. Any other type goes to
         * super.equals.
         */
        public boolean equals(Object obj) {
            if(obj == this) {
                return true;
            } else if(!(obj instanceof SentSentenceRecommendRequest)) {
                return super.equals(obj);
            } else {
                SentSentenceRecommendRequest other = (SentSentenceRecommendRequest)obj;
                boolean result = true;
                result = result && this.getSentence().equals(other.getSentence());
                result &= this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        /**
         * Same mixing scheme as CloudRequest.hashCode with one field. It is cached in
         * memoizedHashCode, where 0 means not computed.
         */
        public int hashCode() {
            if(this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 779 + getDescriptor().hashCode();
                hash = 37 * hash + 1;
                hash = 53 * hash + this.getSentence().hashCode();
                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        /**
         * The byte-based overloads throw w_2, and the stream-based ones declare IOException
         * through parseWithIOException.
         */
        public static SentSentenceRecommendRequest parseFrom(ByteBuffer data) throws w_2 {
            return PARSER.parseFrom(data);
        }

        public static SentSentenceRecommendRequest parseFrom(ByteBuffer data, q_2 extensionRegistry) throws w_2 {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SentSentenceRecommendRequest parseFrom(j.g.c.g_2 data) throws w_2 {
            return PARSER.parseFrom(data);
        }

        public static SentSentenceRecommendRequest parseFrom(j.g.c.g_2 data, q_2 extensionRegistry) throws w_2 {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SentSentenceRecommendRequest parseFrom(byte[] data) throws w_2 {
            return PARSER.parseFrom(data);
        }

        public static SentSentenceRecommendRequest parseFrom(byte[] data, q_2 extensionRegistry) throws w_2 {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SentSentenceRecommendRequest parseFrom(InputStream input) throws IOException {
            return u_2.parseWithIOException(PARSER, input);
        }

        public static SentSentenceRecommendRequest parseFrom(InputStream input, q_2 extensionRegistry) throws IOException {
            return u_2.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static SentSentenceRecommendRequest parseDelimitedFrom(InputStream input) throws IOException {
            return u_2.parseDelimitedWithIOException(PARSER, input);
        }

        public static SentSentenceRecommendRequest parseDelimitedFrom(InputStream input, q_2 extensionRegistry) throws IOException {
            return u_2.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static SentSentenceRecommendRequest parseFrom(j.g.c.h_2 input) throws IOException {
            return u_2.parseWithIOException(PARSER, input);
        }

        public static SentSentenceRecommendRequest parseFrom(j.g.c.h_2 input, q_2 extensionRegistry) throws IOException {
            return u_2.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public SentSentenceRecommendRequest.Builder newBuilderForType() {
            return newBuilder();
        }

        public f0_2.a newBuilderForType_2() {
            return newBuilderForType();
        }

        public static SentSentenceRecommendRequest.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder_2();
        }

        public static SentSentenceRecommendRequest.Builder newBuilder(SentSentenceRecommendRequest prototype) {
            return DEFAULT_INSTANCE.toBuilder_2().mergeFrom(prototype);
        }

        /**
         * Returns a fresh Builder for the default instance. For any other instance, it returns a
         * Builder that has merged this message's values.
         */
        public SentSentenceRecommendRequest.Builder toBuilder_2() {
            return this == DEFAULT_INSTANCE?new SentSentenceRecommendRequest.Builder():(new SentSentenceRecommendRequest.Builder()).mergeFrom(this);
        }

        public f0_2.a toBuilder() {
            return toBuilder_2();
        }

        public SentSentenceRecommendRequest.Builder newBuilderForType(u_2.c_2 parent) {
            return new SentSentenceRecommendRequest.Builder(parent);
        }

        public static SentSentenceRecommendRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static m0_2<SentSentenceRecommendRequest> parser() {
            return PARSER;
        }

        public m0_2<SentSentenceRecommendRequest> getParserForType() {
            return PARSER;
        }

        public SentSentenceRecommendRequest getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public f0_2 getDefaultInstanceForType_2() {
            return getDefaultInstanceForType();
        }

        /**
         * Mutable counterpart holding one string. It has no lists and no nested builder, so it
         * needs no ownership bits.
         */
        public static final class Builder extends u_2.b_2 implements SentSentenceRecommendRequestOrBuilder {
            private Object sentence_;

            public static final k_2.b_2 getDescriptor() {
                return PbCloudWordRequest.internal_static_ime_SentSentenceRecommendRequest_descriptor;
            }

            public u_2.f_2 internalGetFieldAccessorTable() {
                u_2.f_2 table = PbCloudWordRequest.internal_static_ime_SentSentenceRecommendRequest_fieldAccessorTable;
                table.c(SentSentenceRecommendRequest.class, SentSentenceRecommendRequest.Builder.class);
                return table;
            }

            private Builder() {
                this.sentence_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(u_2.c_2 parent) {
                super(parent);
                this.sentence_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if(u_2.alwaysUseFieldBuilders) {
                    ;
                }

            }

            /**
             * Clears superclass state through clear_4 and resets the sentence to the empty string.
             */
            public SentSentenceRecommendRequest.Builder clear_3() {
                super.clear_4();
                this.sentence_ = "";
                return this;
            }

            public k_2.b_2 getDescriptorForType() {
                return PbCloudWordRequest.internal_static_ime_SentSentenceRecommendRequest_descriptor;
            }

            public SentSentenceRecommendRequest getDefaultInstanceForType() {
                return SentSentenceRecommendRequest.getDefaultInstance();
            }

            /**
             * Builds with buildPartial. A fresh message's isInitialized returns true, so this
             * returns the result.
             */
            public SentSentenceRecommendRequest build() {
                SentSentenceRecommendRequest result = this.buildPartial();
                if(!result.isInitialized()) {
                    throw j.g.c.a.a_2.newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * The only field is passed by reference, in whichever form it is currently held.
             */
            public SentSentenceRecommendRequest buildPartial() {
                SentSentenceRecommendRequest result = new SentSentenceRecommendRequest(this);
                result.sentence_ = this.sentence_;
                this.onBuilt();
                return result;
            }

            public SentSentenceRecommendRequest.Builder clone_4() {
                return (SentSentenceRecommendRequest.Builder)super.clone_4();
            }

            public SentSentenceRecommendRequest.Builder setField(k_2.g_2 field, Object value) {
                return (SentSentenceRecommendRequest.Builder)super.setField(field, value);
            }

            public SentSentenceRecommendRequest.Builder clearField(k_2.g_2 field) {
                return (SentSentenceRecommendRequest.Builder)super.clearField(field);
            }

            public SentSentenceRecommendRequest.Builder clearOneof_2(k_2.k_3 oneof) {
                return (SentSentenceRecommendRequest.Builder)super.clearOneof_2(oneof);
            }

            public SentSentenceRecommendRequest.Builder setRepeatedField_2(k_2.g_2 field, int index, Object value) {
                return (SentSentenceRecommendRequest.Builder)super.setRepeatedField_2(field, index, value);
            }

            public SentSentenceRecommendRequest.Builder addRepeatedField(k_2.g_2 field, Object value) {
                return (SentSentenceRecommendRequest.Builder)super.addRepeatedField(field, value);
            }

            public SentSentenceRecommendRequest.Builder mergeFrom(e0_2 other) {
                if(other instanceof SentSentenceRecommendRequest) {
                    return this.mergeFrom((SentSentenceRecommendRequest)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * An empty sentence in other does not overwrite a non-empty one here. Unknown fields
             * are combined, and onChanged runs unconditionally.
             */
            public SentSentenceRecommendRequest.Builder mergeFrom(SentSentenceRecommendRequest other) {
                if(other == SentSentenceRecommendRequest.getDefaultInstance()) {
                    return this;
                } else {
                    if(!other.getSentence().isEmpty()) {
                        this.sentence_ = other.sentence_;
                        this.onChanged();
                    }

                    this.mergeUnknownFields_2(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * On a parse error, merges the partial message from the exception before rethrowing,
             * so the sentence read before the failure is kept.
             */
            public SentSentenceRecommendRequest.Builder mergeFrom_15(j.g.c.h_2 input, q_2 extensionRegistry) throws IOException {
                SentSentenceRecommendRequest parsedMessage = null;

                try {
                    parsedMessage = (SentSentenceRecommendRequest)SentSentenceRecommendRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (w_2 e) {
                    parsedMessage = (SentSentenceRecommendRequest)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if(parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public String getSentence() {
                Object ref = this.sentence_;
                if(!(ref instanceof String)) {
                    j.g.c.g_2 bytes = (j.g.c.g_2)ref;
                    String s = bytes.toStringUtf8();
                    this.sentence_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public j.g.c.g_2 getSentenceBytes() {
                Object ref = this.sentence_;
                if(ref instanceof String) {
                    j.g.c.g_2 bytes = j.g.c.g_2.copyFromUtf8((String)ref);
                    this.sentence_ = bytes;
                    return bytes;
                } else {
                    return (j.g.c.g_2)ref;
                }
            }

            /**
             * Rejects null and stores the String form.
             */
            public SentSentenceRecommendRequest.Builder setSentence(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.sentence_ = value;
                    this.onChanged();
                    return this;
                }
            }

            /**
             * Rejects null, runs checkByteStringIsUtf8, and stores the byte form for getSentence
             * to decode later.
             */
            public SentSentenceRecommendRequest.Builder setSentenceBytes(j.g.c.g_2 value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    j.g.c.b_2.checkByteStringIsUtf8(value);
                    this.sentence_ = value;
                    this.onChanged();
                    return this;
                }
            }

            /**
             * Resets to the default instance's empty sentence, which writeTo then omits.
             */
            public SentSentenceRecommendRequest.Builder clearSentence() {
                this.sentence_ = SentSentenceRecommendRequest.getDefaultInstance().getSentence();
                this.onChanged();
                return this;
            }

            /**
             * Same bridging as in CloudRequest.Builder: each supertype variant forwards to
             * clear_3, clone_4, mergeFrom_15 or mergeUnknownFields_2.
             */
            public u_2.b_2 clear_4() {
                return this.clear_3();
            }

            public e0_2.a clear() {
                return this.clear_3();
            }

            public f0_2.a clear_2() {
                return this.clear_3();
            }

            public j.g.c.b_2.a clone_2() {
                return this.clone_4();
            }

            public e0_2.a clone() {
                return this.clone_4();
            }

            public f0_2.a clone_3() {
                return this.clone_4();
            }

            public f0_2.a mergeFrom(j.g.c.h_2 input, q_2 extensionRegistry) throws IOException {
                return this.mergeFrom_15(input, extensionRegistry);
            }

            public j.g.c.b_2.a mergeFrom_13(j.g.c.h_2 input, q_2 extensionRegistry) throws IOException {
                return this.mergeFrom_15(input, extensionRegistry);
            }

            public e0_2.a mergeFrom_14(j.g.c.h_2 input, q_2 extensionRegistry) throws IOException {
                return this.mergeFrom_15(input, extensionRegistry);
            }

            public e0_2.a mergeUnknownFields(y0_2 unknownFields) {
                return this.mergeUnknownFields_2(unknownFields);
            }

            public final SentSentenceRecommendRequest.Builder mergeUnknownFields_2(y0_2 unknownFields) {
                return (SentSentenceRecommendRequest.Builder)super.mergeUnknownFields_2(unknownFields);
            }

            public final SentSentenceRecommendRequest.Builder setUnknownFields(y0_2 unknownFields) {
                return (SentSentenceRecommendRequest.Builder)super.setUnknownFieldsProto3(unknownFields);
            }

            public f0_2 getDefaultInstanceForType_2() {
                return this.getDefaultInstanceForType();
            }

            public e0_2.a setRepeatedField(k_2.g_2 field, int index, Object value) {
                return this.setRepeatedField_2(field, index, value);
            }

            public e0_2.a clearOneof(k_2.k_3 oneof) {
                return this.clearOneof_2(oneof);
            }
        }
    }

    /**
     * Values of the resource type field. The three named constants carry wire numbers 0, 1 and 2,
     * and UNRECOGNIZED, with -1, stands for any other number met in a message.
     */
    public static enum ResourceType implements v_2.a {
        RESOURCE_TYPE_UNSPECIFIED(0),
        RESOURCE_TYPE_BASE_CLOUD_WORD(1),
        RESOURCE_TYPE_SENT_SENTENCE_RECOMMEND(2),
        UNRECOGNIZED(-1);

        public static final int RESOURCE_TYPE_UNSPECIFIED_VALUE = 0;
        public static final int RESOURCE_TYPE_BASE_CLOUD_WORD_VALUE = 1;
        public static final int RESOURCE_TYPE_SENT_SENTENCE_RECOMMEND_VALUE = 2;
        /**
         * Lookup object that forwards to forNumber, so it also yields null for numbers outside 0
         * to 2.
         */
        private static final v_2.b_2<ResourceType> internalValueMap = new v_2.b_2<ResourceType>() {
            public v_2.a findValueByNumber(int number) {
                return findValueByNumber_2(number);
            }

            public ResourceType findValueByNumber_2(int number) {
                return ResourceType.forNumber(number);
            }
        };
        /**
         * Constants in declaration order, indexed by valueOf(k_2.f_2) using the descriptor's a_4.
         */
        private static final PbCloudWordRequest.ResourceType[] VALUES = values();
        private final int value;

        /**
         * Throws for UNRECOGNIZED because -1 is not a real wire number. Callers that write the
         * field use the raw int, not this method on an unknown constant.
         */
        public final int getNumber() {
            if(this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        /**
         * Kept for compatibility and simply forwards to forNumber.
         */
        @Deprecated
        public static ResourceType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Maps 0, 1 and 2 to their constants and anything else to null, not UNRECOGNIZED. Callers
         * such as getResourceType replace that null themselves.
         */
        public static ResourceType forNumber(int value) {
            switch(value) {
            case 0:
                return RESOURCE_TYPE_UNSPECIFIED;
            case 1:
                return RESOURCE_TYPE_BASE_CLOUD_WORD;
            case 2:
                return RESOURCE_TYPE_SENT_SENTENCE_RECOMMEND;
            default:
                return null;
            }
        }

        public static v_2.b_2<ResourceType> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Indexes the enum descriptor's m() list by ordinal, so it depends on declaration order
         * matching the descriptor's value order.
         */
        public final k_2.f_2 getValueDescriptor() {
            return (k_2.f_2)getDescriptor().m().get(this.ordinal());
        }

        public final k_2.e_2 getDescriptorForType() {
            return getDescriptor();
        }

        /**
         * Takes the element at position 0 of the file descriptor's c array, wrapped in an
         * unmodifiable list.
         */
        public static final k_2.e_2 getDescriptor() {
            return (k_2.e_2)Collections.unmodifiableList(Arrays.asList(PbCloudWordRequest.getDescriptor().c)).get(0);
        }

        /**
         * Rejects a value descriptor that belongs to another enum type. It then returns
         * UNRECOGNIZED when the descriptor's a_4 is -1, and otherwise the VALUES entry at a_4.
         */
        public static ResourceType valueOf(k_2.f_2 valueDescriptor) {
            if(valueDescriptor.e != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return valueDescriptor.a_4 == -1?UNRECOGNIZED:VALUES[valueDescriptor.a_4];
            }
        }

        /**
         * Stores the wire number returned by getNumber.
         */
        private ResourceType(int value) {
            this.value = value;
        }
    }
}

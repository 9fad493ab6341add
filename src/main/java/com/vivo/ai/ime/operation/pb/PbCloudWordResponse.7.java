/*
 * Defines the read contracts for two response messages and the CloudResponse message with its
 * Builder, which carries a cloud word reply: ids, status codes, query text, parallel candidate
 * lists, cached candidate lists, recommended words and an optional nested sentence reply. PARSER
 * builds a CloudResponse from an input stream, and the Builder's mergeFrom_15 runs that parser and
 * folds the result, even a partial one, into the builder through mergeFrom(CloudResponse). In the
 * Builder, one bit of bitField0_ goes with each repeated list, and that bit is cleared whenever
 * the list is reset or adopted from another message. Recommended words and the nested reply each
 * live either in a plain field or in a field builder, and every method that touches them branches
 * on which one is active.
 */
package com.vivo.ai.ime.operation.pb;

import d.g.c.a0;
import d.g.c.e0;
import d.g.c.f0;
import d.g.c.h0;
import d.g.c.k;
import d.g.c.m0;
import d.g.c.o0;
import d.g.c.q;
import d.g.c.q0;
import d.g.c.u;
import d.g.c.w;
import d.g.c.y0;
import d.g.c.z;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Holder class only; it has no state of its own and groups the message contracts and the
 * CloudResponse implementation under one outer name.
 */
public final class PbCloudWordResponse {

  /**
   * Read side of the sentence recommendation reply, which carries one sentence, available both as
   * a String and in byte form, plus reflective field access by descriptor.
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
   * Read side shared by CloudResponse and its Builder, so callers can read either the same way.
   * Each repeated field is exposed three ways: an element by index, a count, and the whole list.
   * Each string field also has a byte-form getter, so both views describe the same stored value.
   */
  public interface CloudResponseOrBuilder extends h0 {
    List<String> findInitializationErrors();

    String getAction();

    d.g.c.g_2 getActionBytes();

    @Override
    Map<k.g_2, Object> getAllFields();

    String getCacheCorrectQuery(int index);

    d.g.c.g_2 getCacheCorrectQueryBytes(int index);

    int getCacheCorrectQueryCount();

    List<String> getCacheCorrectQueryList();

    long getCacheSource(int index);

    int getCacheSourceCount();

    List<Long> getCacheSourceList();

    String getCacheText(int index);

    d.g.c.g_2 getCacheTextBytes(int index);

    int getCacheTextCount();

    List<String> getCacheTextList();

    float getCacheWeight(int index);

    int getCacheWeightCount();

    List<Float> getCacheWeightList();

    long getCode();

    String getCorrectQuery(int index);

    d.g.c.g_2 getCorrectQueryBytes(int index);

    int getCorrectQueryCount();

    List<String> getCorrectQueryList();

    @Override
    e0 getDefaultInstanceForType();

    @Override
    f0 getDefaultInstanceForType_2();

    String getDesc();

    d.g.c.g_2 getDescBytes();

    @Override
    k.b_2 getDescriptorForType();

    long getErrorCode();

    String getErrorMsg();

    d.g.c.g_2 getErrorMsgBytes();

    @Override
    Object getField(k.g_2 field);

    String getInitializationErrorString();

    k.g_2 getOneofFieldDescriptor(k.k_2 oneof);

    String getQuery();

    d.g.c.g_2 getQueryBytes();

    ImeRecWord getRecWordList(int index);

    int getRecWordListCount();

    List<ImeRecWord> getRecWordListList();

    ImeRecWordOrBuilder getRecWordListOrBuilder(int index);

    List<? extends ImeRecWordOrBuilder> getRecWordListOrBuilderList();

    Object getRepeatedField(k.g_2 field, int index);

    int getRepeatedFieldCount(k.g_2 field);

    PbCloudWordRequest.ResourceType getResourceType();

    int getResourceTypeValue();

    SentSentenceRecommendResponse getSentSentenceRecommendResponse();

    SentSentenceRecommendResponseOrBuilder getSentSentenceRecommendResponseOrBuilder();

    String getSid();

    d.g.c.g_2 getSidBytes();

    long getSource(int index);

    int getSourceCount();

    List<Long> getSourceList();

    String getText(int index);

    d.g.c.g_2 getTextBytes(int index);

    int getTextCount();

    List<String> getTextList();

    @Override
    y0 getUnknownFields();

    String getVersion();

    d.g.c.g_2 getVersionBytes();

    float getWeight(int index);

    int getWeightCount();

    List<Float> getWeightList();

    String getWordConfidence(int index);

    d.g.c.g_2 getWordConfidenceBytes(int index);

    int getWordConfidenceCount();

    List<String> getWordConfidenceList();

    @Override
    boolean hasField(k.g_2 field);

    boolean hasOneof(k.k_2 oneof);

    boolean hasSentSentenceRecommendResponse();

    @Override
    boolean isInitialized();
  }

  /**
   * Reply message; its stored fields are read through CloudResponseOrBuilder and changed only
   * through Builder.
   */
  public static final class CloudResponse extends
      u implements CloudResponseOrBuilder {
    /**
     * Each parse creates a fresh message by passing the input and extension registry straight to
     * the stream constructor; parsePartialFrom itself does no validation.
     */
    private static final m0<CloudResponse> PARSER = new d.g.c.c_2<CloudResponse>() {
      @Override
      public CloudResponse parsePartialFrom(d.g.c.h_2 input, q extensionRegistry) {
        return new CloudResponse(input, extensionRegistry);
      }
    };
    /**
     * Bit flags paired with the repeated list fields; mergeFrom reads other.text_ and the other
     * lists directly, so these lists must never be null.
     */
    private int bitField0_;
    /**
     * Declared as Object rather than String, so Builder.mergeFrom copies the stored value as is,
     * in whatever form it holds, without a conversion.
     */
    private volatile Object sid_;
    private volatile Object action_;
    private long code_;
    private volatile Object desc_;
    private long errorCode_;
    private volatile Object errorMsg_;
    private volatile Object query_;
    /**
     * Repeated string fields use a0, while numeric repeated fields use List<Long> or List<Float>;
     * text_, correctQuery_, source_ and weight_ are compared by position only by code outside this
     * class.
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
     * Mutable counterpart of CloudResponse; every setter returns this, so calls chain.
     */
    public static final class Builder extends u.b_2 implements CloudResponseOrBuilder {
      @Override
      public f0.a_2 mergeFrom(d.g.c.h_2 input,
          q extensionRegistry) {
        return mergeFrom_15(input, extensionRegistry);
      }
      /**
       * Bits used here: 0x80 text_, 0x100 correctQuery_, 0x200 source_, 0x400 weight_, 0x800
       * cacheText_, 0x1000 cacheCorrectQuery_, 0x2000 cacheSource_, 0x4000 cacheWeight_, 0x8000
       * recWordList_, 0x20000 wordConfidence_. Every reset or adoption of a list clears its bit.
       */
      private int bitField0_;

      /**
       * Scalar string defaults are empty strings, and mergeFrom treats an empty string as absent.
       */
      private Object sid_ = "";

      private Object action_ = "";

      private long code_;

      private Object desc_ = "";

      private long errorCode_;

      private Object errorMsg_ = "";

      private Object query_ = "";

      private a0 text_ = z.c;

      private a0 correctQuery_ = z.c;

      private List<Long> source_ = Collections.emptyList();

      private List<Float> weight_ = Collections.emptyList();

      private a0 cacheText_ = z.c;

      private a0 cacheCorrectQuery_ = z.c;

      private List<Long> cacheSource_ = Collections.emptyList();

      private List<Float> cacheWeight_ = Collections.emptyList();

      /**
       * Only in use while recWordListBuilder_ is null; once that builder exists, all recWordList
       * methods go to it instead of this list.
       */
      private List<ImeRecWord> recWordList_ =
        Collections.emptyList();
      private o0<
          ImeRecWord, ImeRecWord.Builder, ImeRecWordOrBuilder> recWordListBuilder_;

      private Object version_ = "";

      private a0 wordConfidence_ = z.c;

      private int resourceType_ = 0;

      private SentSentenceRecommendResponse sentSentenceRecommendResponse_;
      /**
       * When non-null, setSentSentenceRecommendResponse hands the value to this builder rather
       * than to sentSentenceRecommendResponse_.
       */
      private q0<
          SentSentenceRecommendResponse, SentSentenceRecommendResponse.Builder, SentSentenceRecommendResponseOrBuilder> sentSentenceRecommendResponseBuilder_;

      /**
       * The super call must run first, so the parent link is in place before
       * maybeForceBuilderInitialization runs.
       */
      private Builder(
          u.c_2 parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      @Override
      public Builder clear_3() {
        super.clear_4();
        sid_ = "";

        action_ = "";

        code_ = 0L;

        desc_ = "";

        errorCode_ = 0L;

        errorMsg_ = "";

        query_ = "";

        text_ = z.c;
        bitField0_ = (bitField0_ & ~0x00000080);
        correctQuery_ = z.c;
        bitField0_ = (bitField0_ & ~0x00000100);
        source_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000200);
        weight_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000400);
        cacheText_ = z.c;
        bitField0_ = (bitField0_ & ~0x00000800);
        cacheCorrectQuery_ = z.c;
        bitField0_ = (bitField0_ & ~0x00001000);
        cacheSource_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00002000);
        cacheWeight_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00004000);
        // Clearing must follow the active storage: the plain list and its bit are reset, or the
        // field builder is told to clear through f(); the bit is not touched in the builder
        // branch.
        if (recWordListBuilder_ == null) {
          recWordList_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00008000);
        } else {
          recWordListBuilder_.f();
        }
        version_ = "";

        wordConfidence_ = z.c;
        bitField0_ = (bitField0_ & ~0x00020000);
        resourceType_ = 0;

        // Both branches null the stored message, and the builder branch also drops the field
        // builder, so no builder from a previous message survives the clear.
        if (sentSentenceRecommendResponseBuilder_ == null) {
          sentSentenceRecommendResponse_ = null;
        } else {
          sentSentenceRecommendResponse_ = null;
          sentSentenceRecommendResponseBuilder_ = null;
        }
        return this;
      }

      @Override
      public CloudResponse getDefaultInstanceForType() {
        return CloudResponse.getDefaultInstance();
      }

      @Override
      public Builder clone_4() {
        return (Builder) super.clone_4();
      }
      @Override
      public Builder setField(
          k.g_2 field,
          Object value) {
        return (Builder) super.setField(field, value);
      }
      @Override
      public Builder clearOneof_2(
          k.k_2 oneof) {
        return (Builder) super.clearOneof_2(oneof);
      }
      @Override
      public Builder setRepeatedField_2(
          k.g_2 field,
          int index, Object value) {
        return (Builder) super.setRepeatedField_2(field, index, value);
      }
      @Override
      public Builder mergeFrom(e0 other) {
        // Sends a CloudResponse to the typed merge below; any other message type goes to the
        // generic superclass merge.
        if (other instanceof CloudResponse) {
          return mergeFrom((CloudResponse)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Merges field by field. Strings, codes and resourceType overwrite only when other's value
       * is non-empty or non-zero, so a merge can never clear a field. Lists append other's
       * elements after the current ones, and the nested reply is merged, not replaced.
       */
      public Builder mergeFrom(CloudResponse other) {
        // The shared default instance holds nothing to merge, so it returns at once without
        // calling onChanged().
        if (other == CloudResponse.getDefaultInstance()) return this;
        if (!other.getSid().isEmpty()) {
          sid_ = other.sid_;
          onChanged();
        }
        if (!other.getAction().isEmpty()) {
          action_ = other.action_;
          onChanged();
        }
        // A code of 0 in other counts as unset and leaves this builder's code alone; errorCode
        // follows the same rule.
        if (other.getCode() != 0L) {
          setCode(other.getCode());
        }
        if (!other.getDesc().isEmpty()) {
          desc_ = other.desc_;
          onChanged();
        }
        if (other.getErrorCode() != 0L) {
          setErrorCode(other.getErrorCode());
        }
        if (!other.getErrorMsg().isEmpty()) {
          errorMsg_ = other.errorMsg_;
          onChanged();
        }
        if (!other.getQuery().isEmpty()) {
          query_ = other.query_;
          onChanged();
        }
        // Example: this text_ is [a] and other's is [b, c], so the list is made mutable and
        // becomes [a, b, c]. If this text_ were empty, other's list would be taken by reference
        // and bit 0x80 cleared, with no copy at this point.
        if (!other.text_.isEmpty()) {
          if (text_.isEmpty()) {
            text_ = other.text_;
            bitField0_ = (bitField0_ & ~0x00000080);
          } else {
            ensureTextIsMutable();
            text_.addAll(other.text_);
          }
          onChanged();
        }
        if (!other.correctQuery_.isEmpty()) {
          if (correctQuery_.isEmpty()) {
            correctQuery_ = other.correctQuery_;
            bitField0_ = (bitField0_ & ~0x00000100);
          } else {
            ensureCorrectQueryIsMutable();
            correctQuery_.addAll(other.correctQuery_);
          }
          onChanged();
        }
        if (!other.source_.isEmpty()) {
          if (source_.isEmpty()) {
            source_ = other.source_;
            bitField0_ = (bitField0_ & ~0x00000200);
          } else {
            ensureSourceIsMutable();
            source_.addAll(other.source_);
          }
          onChanged();
        }
        if (!other.weight_.isEmpty()) {
          if (weight_.isEmpty()) {
            weight_ = other.weight_;
            bitField0_ = (bitField0_ & ~0x00000400);
          } else {
            ensureWeightIsMutable();
            weight_.addAll(other.weight_);
          }
          onChanged();
        }
        if (!other.cacheText_.isEmpty()) {
          if (cacheText_.isEmpty()) {
            cacheText_ = other.cacheText_;
            bitField0_ = (bitField0_ & ~0x00000800);
          } else {
            ensureCacheTextIsMutable();
            cacheText_.addAll(other.cacheText_);
          }
          onChanged();
        }
        if (!other.cacheCorrectQuery_.isEmpty()) {
          if (cacheCorrectQuery_.isEmpty()) {
            cacheCorrectQuery_ = other.cacheCorrectQuery_;
            bitField0_ = (bitField0_ & ~0x00001000);
          } else {
            ensureCacheCorrectQueryIsMutable();
            cacheCorrectQuery_.addAll(other.cacheCorrectQuery_);
          }
          onChanged();
        }
        if (!other.cacheSource_.isEmpty()) {
          if (cacheSource_.isEmpty()) {
            cacheSource_ = other.cacheSource_;
            bitField0_ = (bitField0_ & ~0x00002000);
          } else {
            ensureCacheSourceIsMutable();
            cacheSource_.addAll(other.cacheSource_);
          }
          onChanged();
        }
        if (!other.cacheWeight_.isEmpty()) {
          if (cacheWeight_.isEmpty()) {
            cacheWeight_ = other.cacheWeight_;
            bitField0_ = (bitField0_ & ~0x00004000);
          } else {
            ensureCacheWeightIsMutable();
            cacheWeight_.addAll(other.cacheWeight_);
          }
          onChanged();
        }
        // Recommended words merge into whichever storage is active: the plain list follows the
        // same pattern as text_, and the field builder either takes other's list or appends it
        // with b(...).
        if (recWordListBuilder_ == null) {
          if (!other.recWordList_.isEmpty()) {
            if (recWordList_.isEmpty()) {
              recWordList_ = other.recWordList_;
              bitField0_ = (bitField0_ & ~0x00008000);
            } else {
              ensureRecWordListIsMutable();
              recWordList_.addAll(other.recWordList_);
            }
            onChanged();
          }
        } else {
          if (!other.recWordList_.isEmpty()) {
            if (recWordListBuilder_.n()) {
              recWordListBuilder_.a = null;
              recWordListBuilder_ = null;
              // Other's list is adopted by reference after the old field builder is dropped. A new
              // one is created only when u.alwaysUseFieldBuilders is true.
              recWordList_ = other.recWordList_;
              bitField0_ = (bitField0_ & ~0x00008000);
              recWordListBuilder_ =
                u.alwaysUseFieldBuilders ?
                   getRecWordListFieldBuilder() : null;
            } else {
              // The field builder stays, and other's elements are appended to it.
              recWordListBuilder_.b(other.recWordList_);
            }
          }
        }
        if (!other.getVersion().isEmpty()) {
          version_ = other.version_;
          onChanged();
        }
        if (!other.wordConfidence_.isEmpty()) {
          if (wordConfidence_.isEmpty()) {
            wordConfidence_ = other.wordConfidence_;
            bitField0_ = (bitField0_ & ~0x00020000);
          } else {
            ensureWordConfidenceIsMutable();
            wordConfidence_.addAll(other.wordConfidence_);
          }
          onChanged();
        }
        // Compares the raw enum number, so a reply whose resourceType number is 0 never overrides
        // the current value.
        if (other.resourceType_ != 0) {
          setResourceTypeValue(other.getResourceTypeValue());
        }
        // Only a set nested reply is merged, so a missing one in other keeps this builder's value.
        if (other.hasSentSentenceRecommendResponse()) {
          mergeSentSentenceRecommendResponse(other.getSentSentenceRecommendResponse());
        }
        // Unknown fields from other are merged last, and then one more onChanged() marks the whole
        // merge.
        this.mergeUnknownFields_2(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        // Returns true with no check, so nothing built from this builder is refused as incomplete.
        return true;
      }

      /**
       * This method and the bridges below only forward to the typed versions, so callers holding
       * the broader return types reach the same code.
       */
      @Override
      public f0.a_2 clear_2() {
        return clear_3();
      }

      @Override
      public e0.a_2 clone() {
        return clone_4();
      }

      @Override
      public e0.a_2 mergeUnknownFields(
          y0 unknownFields) {
        return mergeUnknownFields_2(unknownFields);
      }

      @Override
      public e0.a_2 clearOneof(
          k.k_2 oneof) {
        return clearOneof_2(oneof);
      }

      /**
       * Every stream merge entry, including mergeFrom_13, mergeFrom_14 and the mergeFrom(input,
       * registry) override, funnels into mergeFrom_15.
       */
      @Override
      public d.g.c.b_2.a_2 mergeFrom_13(d.g.c.h_2 input,
          q extensionRegistry) {
        return mergeFrom_15(input, extensionRegistry);
      }

      @Override
      public final Builder setUnknownFields(
          y0 unknownFields) {
        return (Builder) super.setUnknownFieldsProto3(unknownFields);
      }

      @Override
      public e0.a_2 mergeFrom_14(d.g.c.h_2 input,
          q extensionRegistry) {
        return mergeFrom_15(input, extensionRegistry);
      }

      @Override
      public final Builder mergeUnknownFields_2(
          y0 unknownFields) {
        return (Builder) super.mergeUnknownFields_2(unknownFields);
      }

      @Override
      public f0.a_2 clone_3() {
        return clone_4();
      }

      /**
       * Parses a full message, then merges it into this builder. If parsing fails with w, the
       * partly filled message is taken from the exception and the finally block still merges it
       * before the unwrapped IO exception leaves. Example: a stream that breaks after sid and
       * query still leaves those two values in this builder.
       */
      @Override
      public Builder mergeFrom_15(d.g.c.h_2 input,
          q extensionRegistry) {
        try {
          CloudResponse parsedMessage = null;
          try {
            // Lets the catch clause for w compile whatever the parser declares.
            if (false) {
              throw (w) null;
            }
            parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (w e) {
            parsedMessage = (CloudResponse) e.getUnfinishedMessage();
            throw e.unwrapIOException();
          } finally {
            if (parsedMessage != null) {
              mergeFrom(parsedMessage);
            }
          }
          return this;
        } catch (Throwable undeclared) {
          // Anything thrown, checked or not, is rethrown as is, so callers see the real IO
          // exception even though this method declares none.
          throw sneakyThrow(undeclared);
        }
      }

      // Rethrows a checked exception without declaring it.
      @SuppressWarnings("unchecked")
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so the original throwable reaches the
        // caller without being wrapped.
        throw (T) thrown;
      }

      /**
       * builderForValue is built at call time, and the result replaces the element at index, which
       * must already exist. In field-builder mode the same value is handed to p(index, ...).
       */
      public Builder setRecWordList(
          int index, ImeRecWord.Builder builderForValue) {
        if (recWordListBuilder_ == null) {
          ensureRecWordListIsMutable();
          recWordList_.set(index, builderForValue.build());
          onChanged();
        } else {
          recWordListBuilder_.p(index, builderForValue.build());
        }
        return this;
      }

      /**
       * In list mode a null value fails in Objects.requireNonNull before the list is touched; in
       * field-builder mode the value goes straight to c(index, value) with no check here.
       */
      public Builder addRecWordList(
          int index, ImeRecWord value) {
        if (recWordListBuilder_ == null) {
          Objects.requireNonNull(value);
          ensureRecWordListIsMutable();
          recWordList_.add(index, value);
          onChanged();
        } else {
          recWordListBuilder_.c(index, value);
        }
        return this;
      }

      /**
       * Appends at the end; the index overload below inserts at a position and shifts later
       * elements right.
       */
      public Builder addRecWordList(
          ImeRecWord.Builder builderForValue) {
        if (recWordListBuilder_ == null) {
          ensureRecWordListIsMutable();
          recWordList_.add(builderForValue.build());
          onChanged();
        } else {
          recWordListBuilder_.d(builderForValue.build());
        }
        return this;
      }

      public Builder addRecWordList(
          int index, ImeRecWord.Builder builderForValue) {
        if (recWordListBuilder_ == null) {
          ensureRecWordListIsMutable();
          recWordList_.add(index, builderForValue.build());
          onChanged();
        } else {
          recWordListBuilder_.c(index, builderForValue.build());
        }
        return this;
      }

      /**
       * Inserts an editable child at index, forcing field-builder mode through
       * getRecWordListFieldBuilder(). The calls h() and g() run before the lists are touched. The
       * null placeholder in b and the new child in d_4 go in at the same index, so the two lists
       * stay aligned. The caller edits the returned builder in place.
       */
      public ImeRecWord.Builder addRecWordListBuilder(
          int index) {
        o0<ImeRecWord, ImeRecWord.Builder, ImeRecWordOrBuilder> fieldBuilder = getRecWordListFieldBuilder();
        ImeRecWord defaultInstance = ImeRecWord.getDefaultInstance();
        fieldBuilder.h();
        fieldBuilder.g();
        q0 childBuilder = new q0<>(defaultInstance, fieldBuilder, fieldBuilder.e);
        fieldBuilder.b.add(index, null);
        fieldBuilder.d_4.add(index, childBuilder);
        fieldBuilder.o();
        fieldBuilder.m();
        return (ImeRecWord.Builder) childBuilder.d();
      }

      /**
       * The argument is built at call time, and the result goes either into the plain field,
       * followed by onChanged(), or into the active field builder through i(...).
       */
      public Builder setSentSentenceRecommendResponse(
          SentSentenceRecommendResponse.Builder builderForValue) {
        if (sentSentenceRecommendResponseBuilder_ == null) {
          sentSentenceRecommendResponse_ = builderForValue.build();
          onChanged();
        } else {
          sentSentenceRecommendResponseBuilder_.i(builderForValue.build());
        }

        return this;
      }
    }
  }

}

/*
 * Defines the protobuf response messages for cloud words, with SentSentenceRecommendResponse and
 * its Builder as the one message class carrying code here: it holds a single string field,
 * sentence (field 1). Bytes become a message through PARSER, whose parsePartialFrom runs the
 * private stream constructor. writeTo and getSerializedSize turn the message back into bytes, and
 * both leave out an empty sentence. The message and Builder both keep sentence as either a String
 * or a UTF-8 byte form and convert it lazily on read. The outer static block fills the descriptor
 * and accessor-table fields that getDescriptor and internalGetFieldAccessorTable read.
 */
package com.vivo.ai.ime.operation.pb;
import d.g.c.e0;
import d.g.c.f0;
import d.g.c.h0;
import d.g.c.k;
import d.g.c.m0;
import d.g.c.o;
import d.g.c.q;
import d.g.c.u;
import d.g.c.w;
import d.g.c.y0;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

/**
 * Only static members and nested types are used, since the private constructor blocks instances of
 * this outer class.
 */
public final class PbCloudWordResponse {
	private PbCloudWordResponse() {
	}
	
	/**
	 * Forwards to the q overload, whose body is empty, so registering extensions for this file
	 * changes nothing in the registry.
	 */
	public static void registerAllExtensions(o registry) {
		registerAllExtensions((q) registry);
	}
	
	public static void registerAllExtensions(q registry) {
	}
	
	/*
	 * 句子推荐响应
	 */
	public static final class SentSentenceRecommendResponse extends u
	    implements SentSentenceRecommendResponseOrBuilder {
		private static final long serialVersionUID = 0L;
		
		/**
		 * Used by Builder.buildPartial, which sets sentence_ on the result right after this call.
		 */
		private SentSentenceRecommendResponse(u.b_2<?> builder) {
			super(builder);
		}
		
		/**
		 * Used for DEFAULT_INSTANCE and, through this(), by the stream constructor, so a message
		 * whose input never carries field 1 reads back the same sentence as the default instance.
		 */
		private SentSentenceRecommendResponse() {
			sentence_ = "";
		}
		
		@Override
		public final y0 getUnknownFields() {
			return this.unknownFields;
		}
		
		/**
		 * Reads tags until one is 0 or parseUnknownFieldProto3 returns false; anything other than
		 * field 1 is kept in unknownFields so writeTo emits it again unchanged.
		 */
		private SentSentenceRecommendResponse(
		    d.g.c.h_2 input,
		    q extensionRegistry) {
			this();
			y0.b_2 unknownFields = y0.b();
			try {
				// Lets the w catch below compile, as the reads may throw it without declaring it
				if (false) {
					throw (w) null;
				}
				boolean done = false;
				while (!done) {
					int tag = input.F();
					switch (tag) {
						case 0:
							done = true;
							break;
						// Tag 10 is (1 << 3) | 2, that is field 1 with the length-delimited wire
						// type used for strings.
						case 10: {
							sentence_ = input.E();
							break;
						}
						// A tag for any other field goes to the unknown-field set rather than
						// being dropped.
						default: {
							if (!parseUnknownFieldProto3(
							    input, unknownFields, extensionRegistry, tag)) {
								done = true;
							}
							break;
						}
					}
				}
			} catch (w e) {
				// Attaching the partly read message lets Builder.mergeFrom_15 recover it through
				// getUnfinishedMessage and merge whatever was read before the failure.
				throw sneakyThrow(e.setUnfinishedMessage(this));
			} catch (IOException e) {
				throw sneakyThrow(new w(e).setUnfinishedMessage(this));
			} finally {
				// Runs on failure as well, so even a message handed out as unfinished has its
				// unknown fields set rather than left unbuilt.
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}
		
		public static final k.b_2 getDescriptor() {
			return internal_static_ime_SentSentenceRecommendResponse_descriptor;
		}
		
		@Override
		public u.f_2 internalGetFieldAccessorTable() {
			// The message and its Builder return this same static table, filled in by the outer
			// static block.
			u.f_2 table = internal_static_ime_SentSentenceRecommendResponse_fieldAccessorTable;
			table.c(
			    SentSentenceRecommendResponse.class,
			    Builder.class);
			return table;
		}
		
		// 句子推荐的文字
		public static final int SENTENCE_FIELD_NUMBER = 1;
		/**
		 * Holds a String or a d.g.c.g_2 byte form of the same text; volatile so the lazy swap done
		 * by the getters is seen by other threads.
		 */
		private volatile Object sentence_;
		/*
		 * 句子推荐的文字
		 * 
		 * <code>string sentence = 1;</code>
		 */
		@Override
		public String getSentence() {
			// A byte form is decoded once and the String is cached back into sentence_, so later
			// calls skip decoding.
			Object ref = sentence_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				d.g.c.g_2 bs = (d.g.c.g_2) ref;
				String s = bs.toStringUtf8();
				sentence_ = s;
				return s;
			}
		}
		/*
		 * 句子推荐的文字
		 * 
		 * <code>string sentence = 1;</code>
		 */
		@Override
		public d.g.c.g_2 getSentenceBytes() {
			Object ref = sentence_;
			if (ref instanceof String) {
				// The mirror of getSentence: a String is encoded once and the bytes are cached, so
				// calling the two getters alternately swaps the stored form back and forth.
				d.g.c.g_2 b = d.g.c.g_2
				    .copyFromUtf8((String) ref);
				sentence_ = b;
				return b;
			} else {
				return (d.g.c.g_2) ref;
			}
		}
		/**
		 * -1 means not yet computed, 1 means initialized; the only assignment in this class stores
		 * 1, so isInitialized always returns true.
		 */
		private byte memoizedIsInitialized = -1;
		
		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1)
				return true;
			if (isInitialized == 0)
				return false;
			
			memoizedIsInitialized = 1;
			return true;
		}
		
		@Override
		public void writeTo(d.g.c.i_2 output)
		    throws IOException {
			// An empty sentence is not written at all; sentence_ is passed in whichever form it
			// holds, and unknown fields follow after it.
			if (!getSentenceBytes().isEmpty()) {
				u
				    .writeString(output, 1, sentence_);
			}
			unknownFields.writeTo(output);
		}
		
		@Override
		public int getSerializedSize() {
			// -1 means not yet computed; the result is cached. With no unknown fields, sentence
			// "hi" gives 1 tag byte + 1 length byte + 2 data bytes = 4.
			int size = memoizedSize;
			if (size != -1)
				return size;
			size = 0;
			if (!getSentenceBytes().isEmpty()) {
				size += u
				    .computeStringSize(1, sentence_);
			}
			size += unknownFields
			    .getSerializedSize();
			memoizedSize = size;
			return size;
		}
		
		@Override
		public boolean equals(final Object obj) {
			if (obj == this) {
				return true;
			}
			if (!(obj instanceof SentSentenceRecommendResponse)) {
				// Other types fall back to the base class comparison.
				return super.equals(obj);
			}
			SentSentenceRecommendResponse other = (SentSentenceRecommendResponse) obj;
			
			boolean result = true;
			// Comparing decoded Strings makes a message holding bytes equal to one holding the
			// same text as a String.
			result = result && getSentence()
			    .equals(other.getSentence());
			result = result && unknownFields
			    .equals(other.unknownFields);
			return result;
		}
		
		@Override
		public int hashCode() {
			// 0 marks the hash as not yet computed, so a hash that really comes out as 0 is
			// recomputed on each call.
			if (memoizedHashCode != 0) {
				return memoizedHashCode;
			}
			int hash = 41;
			// Mixes the descriptor, field number, sentence and unknown fields, the same data
			// equals compares, so equal messages hash equally.
			hash = (19 * hash) + getDescriptor()
			    .hashCode();
			hash = (37 * hash) + SENTENCE_FIELD_NUMBER;
			hash = (53 * hash) + getSentence()
			    .hashCode();
			hash = (29 * hash) + unknownFields
			    .hashCode();
			memoizedHashCode = hash;
			return hash;
		}
		
		/**
		 * Each parseFrom overload goes through PARSER; the InputStream and d.g.c.h_2 overloads use
		 * parseWithIOException so read errors surface as IOException.
		 */
		public static SentSentenceRecommendResponse parseFrom(ByteBuffer data) {
			return PARSER
			    .parseFrom(data);
		}
		
		public static SentSentenceRecommendResponse parseFrom(
		    ByteBuffer data,
		    q extensionRegistry) {
			return PARSER
			    .parseFrom(data, extensionRegistry);
		}
		
		public static SentSentenceRecommendResponse parseFrom(d.g.c.g_2 data) {
			return PARSER
			    .parseFrom(data);
		}
		
		public static SentSentenceRecommendResponse parseFrom(
		    d.g.c.g_2 data,
		    q extensionRegistry) {
			return PARSER
			    .parseFrom(data, extensionRegistry);
		}
		
		public static SentSentenceRecommendResponse parseFrom(byte[] data) {
			return PARSER
			    .parseFrom(data);
		}
		
		public static SentSentenceRecommendResponse parseFrom(byte[] data,
		    q extensionRegistry) {
			return PARSER
			    .parseFrom(data, extensionRegistry);
		}
		
		public static SentSentenceRecommendResponse parseFrom(InputStream input)
		    throws IOException {
			return u.parseWithIOException(PARSER, input);
		}
		
		public static SentSentenceRecommendResponse parseFrom(
		    InputStream input,
		    q extensionRegistry)
		    throws IOException {
			return u.parseWithIOException(PARSER, input, extensionRegistry);
		}
		
		/**
		 * Expects a length prefix before the message bytes, so several messages can be read one
		 * after another from one stream.
		 */
		public static SentSentenceRecommendResponse parseDelimitedFrom(InputStream input)
		    throws IOException {
			return u.parseDelimitedWithIOException(PARSER, input);
		}
		
		public static SentSentenceRecommendResponse parseDelimitedFrom(
		    InputStream input,
		    q extensionRegistry)
		    throws IOException {
			return u.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
		}
		
		public static SentSentenceRecommendResponse parseFrom(d.g.c.h_2 input)
		    throws IOException {
			return u.parseWithIOException(PARSER, input);
		}
		
		public static SentSentenceRecommendResponse parseFrom(
		    d.g.c.h_2 input,
		    q extensionRegistry)
		    throws IOException {
			return u.parseWithIOException(PARSER, input, extensionRegistry);
		}
		
		@Override
		public Builder newBuilderForType() {
			return newBuilder();
		}
		
		@Override
		public f0.a_2 newBuilderForType_2() {
			return newBuilderForType();
		}
		
		public static Builder newBuilder() {
			// toBuilder_2 on the default instance returns a fresh Builder without merging
			// anything.
			return DEFAULT_INSTANCE
			    .toBuilder_2();
		}
		
		public static Builder newBuilder(SentSentenceRecommendResponse prototype) {
			return DEFAULT_INSTANCE.toBuilder_2()
			    .mergeFrom(prototype);
		}
		
		@Override
		public f0.a_2 toBuilder() {
			return toBuilder_2();
		}
		
		@Override
		public Builder toBuilder_2() {
			// Non-default instances are copied into the new Builder through mergeFrom.
			return this == DEFAULT_INSTANCE
			    ? new Builder()
			    : new Builder().mergeFrom(this);
		}
		
		@Override
		public Builder newBuilderForType(
		    u.c_2 parent) {
			Builder builder = new Builder(parent);
			return builder;
		}
		
		// Rethrows a checked exception without declaring it.
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
		/*
		 * 句子推荐响应
		 * 
		 * Protobuf type {@code ime.SentSentenceRecommendResponse}
		 */
		public static final class Builder extends u.b_2
		    implements SentSentenceRecommendResponseOrBuilder {
			public static final k.b_2 getDescriptor() {
				return internal_static_ime_SentSentenceRecommendResponse_descriptor;
			}
			
			@Override
			public u.f_2 internalGetFieldAccessorTable() {
				u.f_2 table = internal_static_ime_SentSentenceRecommendResponse_fieldAccessorTable;
				table.c(
				    SentSentenceRecommendResponse.class,
				    Builder.class);
				return table;
			}
			
			// Construct using
			// com.vivo.ai.ime.operation.pb.PbCloudWordResponse.SentSentenceRecommendResponse.newBuilder()
			private Builder() {
				maybeForceBuilderInitialization();
			}
			
			private Builder(u.c_2 parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}
			
			private void maybeForceBuilderInitialization() {
				if (u.alwaysUseFieldBuilders) {
				}
			}
			
			@Override
			public Builder clear_3() {
				super.clear_4();
				sentence_ = "";
				
				return this;
			}
			
			@Override
			public u.b_2 clear_4() {
				return clear_3();
			}
			
			@Override
			public e0.a_2 clear() {
				return clear_3();
			}
			
			@Override
			public f0.a_2 clear_2() {
				return clear_3();
			}
			
			@Override
			public k.b_2 getDescriptorForType() {
				return internal_static_ime_SentSentenceRecommendResponse_descriptor;
			}
			
			@Override
			public SentSentenceRecommendResponse getDefaultInstanceForType() {
				return SentSentenceRecommendResponse.getDefaultInstance();
			}
			
			@Override
			public f0 getDefaultInstanceForType_2() {
				return getDefaultInstanceForType();
			}
			
			@Override
			public SentSentenceRecommendResponse build() {
				// Because the message's isInitialized always returns true, this check never throws
				// for this type.
				SentSentenceRecommendResponse result = buildPartial();
				if (!result.isInitialized()) {
					throw d.g.c.a_2.a_3
					    .newUninitializedMessageException(result);
				}
				return result;
			}
			
			@Override
			public SentSentenceRecommendResponse buildPartial() {
				SentSentenceRecommendResponse result = new SentSentenceRecommendResponse(this);
				// Copies sentence_ in whichever form the builder holds, with no String/byte
				// conversion.
				result.sentence_ = sentence_;
				onBuilt();
				return result;
			}
			
			@Override
			public Builder clone_4() {
				return (Builder) super.clone_4();
			}
			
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
			public Builder setField(k.g_2 field, Object value) {
				return (Builder) super.setField(field, value);
			}
			
			@Override
			public Builder clearField(k.g_2 field) {
				return (Builder) super.clearField(field);
			}
			
			@Override
			public Builder clearOneof_2(
			    k.k_2 oneof) {
				return (Builder) super.clearOneof_2(oneof);
			}
			
			@Override
			public e0.a_2 clearOneof(
			    k.k_2 oneof) {
				return clearOneof_2(oneof);
			}
			
			@Override
			public Builder setRepeatedField_2(
			    k.g_2 field,
			    int index,
			    Object value) {
				return (Builder) super.setRepeatedField_2(field, index, value);
			}
			
			@Override
			public e0.a_2 setRepeatedField(
			    k.g_2 field,
			    int index,
			    Object value) {
				return setRepeatedField_2(field, index, value);
			}
			
			@Override
			public Builder addRepeatedField(k.g_2 field,
			    Object value) {
				return (Builder) super.addRepeatedField(field, value);
			}
			
			@Override
			public Builder mergeFrom(e0 other) {
				// A message of this exact type takes the field-by-field path; any other type uses
				// the base class merge.
				if (other instanceof SentSentenceRecommendResponse) {
					return mergeFrom((SentSentenceRecommendResponse) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}
			
			public Builder mergeFrom(SentSentenceRecommendResponse other) {
				// Merging the default instance is a no-op.
				if (other == SentSentenceRecommendResponse.getDefaultInstance())
					return this;
				// An empty sentence in other leaves the builder's value alone, so merging
				// {sentence "a"} with {sentence ""} keeps "a"; use clearSentence to empty it.
				if (!other.getSentence()
				    .isEmpty()) {
					sentence_ = other.sentence_;
					onChanged();
				}
				this.mergeUnknownFields_2(other.unknownFields);
				onChanged();
				return this;
			}
			
			@Override
			public final boolean isInitialized() {
				return true;
			}
			
			@Override
			public Builder mergeFrom_15(
			    d.g.c.h_2 input,
			    q extensionRegistry) {
				// Whatever part was parsed before an error is still merged in the finally block,
				// and the error is then rethrown as its underlying IOException where there is one.
				SentSentenceRecommendResponse parsedMessage = null;
				try {
					// Lets the w catch below compile, as the parser may throw it without declaring it
					if (false) {
						throw (w) null;
					}
					parsedMessage = PARSER
					    .parsePartialFrom(input, extensionRegistry);
				} catch (w e) {
					parsedMessage = (SentSentenceRecommendResponse) e.getUnfinishedMessage();
					throw sneakyThrow(e.unwrapIOException());
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}
			
			@Override
			public f0.a_2 mergeFrom(
			    d.g.c.h_2 input,
			    q extensionRegistry) {
				return mergeFrom_15(input, extensionRegistry);
			}
			
			@Override
			public d.g.c.b_2.a_2 mergeFrom_13(
			    d.g.c.h_2 input,
			    q extensionRegistry) {
				return mergeFrom_15(input, extensionRegistry);
			}
			
			@Override
			public e0.a_2 mergeFrom_14(
			    d.g.c.h_2 input,
			    q extensionRegistry) {
				return mergeFrom_15(input, extensionRegistry);
			}
			
			/**
			 * Same String-or-bytes scheme as the message field, starting from the same empty value
			 * as the default instance.
			 */
			private Object sentence_ = "";
			/*
			 * 句子推荐的文字
			 * 
			 * <code>string sentence = 1;</code>
			 */
			@Override
			public String getSentence() {
				Object ref = sentence_;
				if (!(ref instanceof String)) {
					d.g.c.g_2 bs = (d.g.c.g_2) ref;
					String s = bs.toStringUtf8();
					sentence_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}
			/*
			 * 句子推荐的文字
			 * 
			 * <code>string sentence = 1;</code>
			 */
			@Override
			public d.g.c.g_2 getSentenceBytes() {
				Object ref = sentence_;
				if (ref instanceof String) {
					d.g.c.g_2 b = d.g.c.g_2
					    .copyFromUtf8((String) ref);
					sentence_ = b;
					return b;
				} else {
					return (d.g.c.g_2) ref;
				}
			}
			/*
			 * 句子推荐的文字
			 * 
			 * <code>string sentence = 1;</code>
			 */
			public Builder setSentence(String value) {
				// Null is refused; clearSentence is the way to reset the field.
				if (value == null) {
					throw new NullPointerException();
				}
				
				sentence_ = value;
				onChanged();
				return this;
			}
			/*
			 * 句子推荐的文字
			 * 
			 * <code>string sentence = 1;</code>
			 */
			public Builder clearSentence() {
				
				// Takes the value from the default instance, the same value a new Builder starts
				// with.
				sentence_ = getDefaultInstance()
				    .getSentence();
				onChanged();
				return this;
			}
			/*
			 * 句子推荐的文字
			 * 
			 * <code>string sentence = 1;</code>
			 */
			public Builder setSentenceBytes(d.g.c.g_2 value) {
				if (value == null) {
					throw new NullPointerException();
				}
				// Bytes that are not valid UTF-8 are refused before being stored, so a later
				// getSentence always decodes well-formed text.
				checkByteStringIsUtf8(value);
				
				sentence_ = value;
				onChanged();
				return this;
			}
			@Override
			public final Builder setUnknownFields(
			    final y0 unknownFields) {
				// Uses the proto3 variant of the base setter.
				return (Builder) super.setUnknownFieldsProto3(unknownFields);
			}
			
			@Override
			public final Builder mergeUnknownFields_2(
			    final y0 unknownFields) {
				return (Builder) super.mergeUnknownFields_2(unknownFields);
			}
			
			@Override
			public e0.a_2 mergeUnknownFields(
			    y0 unknownFields) {
				return mergeUnknownFields_2(unknownFields);
			}
			
			// Rethrows a checked exception without declaring it.
			@SuppressWarnings("unchecked")
			private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
				throw (T) thrown;
			}
			
			// @@protoc_insertion_point(builder_scope:ime.SentSentenceRecommendResponse)
		}
		// @@protoc_insertion_point(class_scope:ime.SentSentenceRecommendResponse)
		private static final SentSentenceRecommendResponse DEFAULT_INSTANCE;
		static {
			// Built with the no-arg constructor; newBuilder, mergeFrom and
			// getDefaultInstanceForType all compare against or return this one shared instance.
			DEFAULT_INSTANCE = new SentSentenceRecommendResponse();
		}
		
		public static SentSentenceRecommendResponse getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}
		
		/**
		 * parsePartialFrom just runs the stream constructor; every parseFrom overload and
		 * Builder.mergeFrom_15 reach the bytes through this object.
		 */
		private static final m0<SentSentenceRecommendResponse> PARSER = new d.g.c.c_2<SentSentenceRecommendResponse>() {
			@Override
			public SentSentenceRecommendResponse parsePartialFrom(
			    d.g.c.h_2 input,
			    q extensionRegistry) {
				return new SentSentenceRecommendResponse(input, extensionRegistry);
			}
		};
		
		public static m0<SentSentenceRecommendResponse> parser() {
			return PARSER;
		}
		
		@Override
		public m0<SentSentenceRecommendResponse> getParserForType() {
			return PARSER;
		}
		
		@Override
		public SentSentenceRecommendResponse getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}
		
		@Override
		public f0 getDefaultInstanceForType_2() {
			return getDefaultInstanceForType();
		}
		
	}
	/**
	 * A read-only view shared by the message and its Builder, so callers can read sentence from
	 * either.
	 */
	public interface SentSentenceRecommendResponseOrBuilder
	    extends h0 {
		// @@protoc_insertion_point(interface_extends:ime.SentSentenceRecommendResponse)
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
		/*
		 * 句子推荐的文字
		 * 
		 * <code>string sentence = 1;</code>
		 */
		String getSentence();
		/*
		 * 句子推荐的文字
		 * 
		 * <code>string sentence = 1;</code>
		 */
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
	 * Filled in the static block below; the indexes 0, 1 and 2 used there must match the order of
	 * the messages in the file descriptor.
	 */
	private static final k.b_2 internal_static_ime_CloudResponse_descriptor;
	private static final u.f_2 internal_static_ime_CloudResponse_fieldAccessorTable;
	private static final k.b_2 internal_static_ime_ImeRecWord_descriptor;
	private static final u.f_2 internal_static_ime_ImeRecWord_fieldAccessorTable;
	private static final k.b_2 internal_static_ime_SentSentenceRecommendResponse_descriptor;
	private static final u.f_2 internal_static_ime_SentSentenceRecommendResponse_fieldAccessorTable;
	
	public static k.h_2 getDescriptor() {
		return descriptor;
	}
	
	private static k.h_2 descriptor;
	static {
		String[] descriptorData = {
		    "",
		    "",
		    ""
		};
		// The assigner stores the built root in the static descriptor field, which getDescriptor
		// returns.
		k.h_2
		    .a_2 assigner = new k.h_2
		        .a_2() {
			@Override
			public o assignDescriptors(
			    k.h_2
			        root) {
				PbCloudWordResponse.descriptor = root;
				return null;
			}
		};
		// Gets PbCloudWordRequest's descriptor as its only dependency; the lines after this read
		// getDescriptor, so they depend on the assigner having set descriptor by then.
		k.h_2
		    .o(
		        descriptorData,
		        new k.h_2[] {
		            PbCloudWordRequest
		                .getDescriptor(),
		        }, assigner);
		internal_static_ime_CloudResponse_descriptor = getDescriptor()
		    .i()
		    .get(0);
		// The names are matched by position to the CloudResponse fields, so adding or reordering a
		// field means updating this list in step.
		internal_static_ime_CloudResponse_fieldAccessorTable = new u.f_2(
		    internal_static_ime_CloudResponse_descriptor,
		    new String[] {
		        "",
		        "Action",
		        "Code",
		        "Desc",
		        "ErrorCode",
		        "ErrorMsg",
		        "Query",
		        "Text",
		        "CorrectQuery",
		        "Source",
		        "Weight",
		        "CacheText",
		        "CacheCorrectQuery",
		        "CacheSource",
		        "CacheWeight",
		        "RecWordList",
		        "Version",
		        "WordConfidence",
		        "ResourceType",
		        "SentSentenceRecommendResponse",
		    });
		internal_static_ime_ImeRecWord_descriptor = getDescriptor()
		    .i()
		    .get(1);
		internal_static_ime_ImeRecWord_fieldAccessorTable = new u.f_2(
		    internal_static_ime_ImeRecWord_descriptor,
		    new String[] {
		        "ContextWord",
		        "ContextPinyin",
		        "ContextWeight",
		        "ContextSource",
		        "RecommendWord",
		        "RecommendPinyin",
		        "RecommendWeight",
		        "RecommendPunct",
		        "ContextWordConfidence",
		        "RecommendWordConfidence",
		    });
		internal_static_ime_SentSentenceRecommendResponse_descriptor = getDescriptor()
		    .i()
		    .get(2);
		// The single name Sentence pairs with getSentence and setSentence on the message and
		// Builder.
		internal_static_ime_SentSentenceRecommendResponse_fieldAccessorTable = new u.f_2(
		    internal_static_ime_SentSentenceRecommendResponse_descriptor,
		    new String[] {
		        "Sentence",
		    });
		PbCloudWordRequest
		    .getDescriptor();
	}
	
	// @@protoc_insertion_point(outer_class_scope)
}

/*
 * Defines a protocol-buffer message with four required fields (a packet type, a client id string,
 * a user type and a user id string), its builder, two enums and the descriptor wiring they need.
 * PARSER reads bytes through the private stream constructor, which sets a bit in bitField0_ for
 * each field it finds and keeps unrecognized tags and unrecognized enum numbers as unknown fields.
 * writeTo and getSerializedSize emit only fields whose bit is set, followed by the unknown fields.
 * Builders gather values through setters or merges and turn them into messages with buildPartial;
 * build also rejects a message that lacks any required field. Descriptor and reflection calls
 * depend on the static fields that the outer class's static initializer fills in.
 */
package com.meldavel.library.messageservice.protocol;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * Holder class that groups the message type, its read interface and the static descriptor state
 * they share.
 */
public final class ConnectRequest
{

	/**
	 * The message itself: getters read fields set by the parse constructor or copied in by
	 * buildPartial, and presence is tracked separately from values in bitField0_.
	 */
	public static final class CConnectRequest extends GeneratedMessage implements
			CConnectRequestOrBuilder
	{
		// Use CConnectRequest.newBuilder() to construct.
		private CConnectRequest(GeneratedMessage.Builder<?> builder)
		{
			// Used by buildPartial, which then assigns the field values and presence bits
			// directly.
			super(builder);
			// Unknown fields gathered by the builder, for example from an earlier parse, are
			// carried into the message so that they are written out again.
			this.unknownFields = builder.getUnknownFields();
		}

		/**
		 * Used only for the default instance; the flag is ignored and field defaults are set
		 * afterwards by initFields in the static block.
		 */
		private CConnectRequest(boolean noInit)
		{
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		/**
		 * Shared empty message: every field holds its default value and no presence bit is set, so
		 * each has-method returns false for it.
		 */
		private static final CConnectRequest defaultInstance = new CConnectRequest(true);

		static
		{
			defaultInstance.initFields();
		}

		public static CConnectRequest getDefaultInstance()
		{
			return defaultInstance;
		}

		public CConnectRequest getDefaultInstanceForType()
		{
			return defaultInstance;
		}

		private final UnknownFieldSet unknownFields;

		@Override
		public final UnknownFieldSet getUnknownFields()
		{
			return this.unknownFields;
		}

		/**
		 * Parse constructor behind PARSER: reads tags until end of input, fills fields and
		 * presence bits, and diverts anything it does not recognize into unknown fields.
		 */
		private CConnectRequest(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException
		{
			// Defaults go in first so that fields missing from the input still read as Command,
			// "", Gravida and "".
			initFields();
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
			try
			{
				boolean done = false;
				while (!done)
				{
					// readTag returns 0 at the end of the input, which is how the loop ends for a
					// complete message.
					int tag = input.readTag();
					// In Java the order of switch labels does not matter, so placing default
					// before the numbered cases changes nothing; each tag is matched by value.
					switch (tag)
					{
					case 0:
						done = true;
						break;
					default:
					{
						// parseUnknownField stores the field and returns false when it meets an
						// end-group tag, which also ends this message.
						if (!parseUnknownField(input, unknownFields,
								extensionRegistry, tag))
						{
							done = true;
						}
						break;
					}
					// Tag 8 is field 1 shifted left three bits with wire type 0 (varint): 1 << 3 |
					// 0 = 8.
					case 8:
					{
						int rawValue = input.readEnum();
						PacketType value = PacketType.valueOf(rawValue);
						// A number with no matching constant, for example 7, is kept as a varint
						// under field 1 in the unknown fields so it survives re-serialization; the
						// presence bit stays clear, so isInitialized reports false.
						if (value == null)
						{
							unknownFields.mergeVarintField(1, rawValue);
						}
						else
						{
							bitField0_ |= 0x00000001;
							packetType_ = value;
						}
						break;
					}
					// Tag 18 is field 2 with wire type 2 (length-delimited): 2 << 3 | 2 = 18.
					case 18:
					{
						bitField0_ |= 0x00000002;
						// The raw bytes are stored and turned into a String only when getClientId
						// is first called.
						clientId_ = input.readBytes();
						break;
					}
					// Tag 24 is field 3 as a varint: 3 << 3 | 0 = 24.
					case 24:
					{
						int rawValue = input.readEnum();
						UserType value = UserType.valueOf(rawValue);
						if (value == null)
						{
							// Same handling as field 1: the unknown number goes into field 3 of
							// the unknown fields and UserType stays unset.
							unknownFields.mergeVarintField(3, rawValue);
						}
						else
						{
							bitField0_ |= 0x00000004;
							userType_ = value;
						}
						break;
					}
					// Tag 34 is field 4, length-delimited: 4 << 3 | 2 = 34.
					case 34:
					{
						bitField0_ |= 0x00000008;
						userId_ = input.readBytes();
						break;
					}
					}
				}
			}
			catch (InvalidProtocolBufferException e)
			{
				// Attaching the partly filled message lets callers such as mergeFromStream keep
				// the fields read before the error.
				throw e.setUnfinishedMessage(this);
			}
			catch (java.io.IOException e)
			{
				// Any other I/O failure is rewrapped as a protocol exception that carries the same
				// partial message.
				throw new InvalidProtocolBufferException(e.getMessage())
						.setUnfinishedMessage(this);
			}
			finally
			{
				// Runs on success and on failure, so even a partial message has its unknown fields
				// in place.
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		public static final Descriptors.Descriptor getDescriptor()
		{
			return ConnectRequest.descriptor;
		}

		protected FieldAccessorTable internalGetFieldAccessorTable()
		{
			// Gives the library's reflection the accessor table, built on first use against the
			// message and builder classes.
			return ConnectRequest.fieldAccessorTable.ensureFieldAccessorsInitialized(
					CConnectRequest.class, CConnectRequestBuilder.class);
		}

		/**
		 * parsePartialFrom does not check required fields; the library's AbstractParser.parseFrom
		 * methods add that check and throw when a required field is missing.
		 */
		public static Parser<CConnectRequest> PARSER = new AbstractParser<CConnectRequest>()
		{
			public CConnectRequest parsePartialFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException
			{
				return new CConnectRequest(input, extensionRegistry);
			}
		};

		@Override
		public Parser<CConnectRequest> getParserForType()
		{
			return PARSER;
		}

		/**
		 * Presence bits: 0x1 PacketType, 0x2 ClientId, 0x4 UserType, 0x8 UserId. A message holding
		 * only ClientId and UserId has the value 0x6.
		 */
		private int bitField0_;
		public static final int PACKETTYPE_FIELD_NUMBER = 1;
		/**
		 * <code>required .CConnectRequest.PacketType PacketType = 1;</code>
		 * 
		 * <pre>
		 * 数据包类型
		 * </pre>
		 */
		public boolean hasPacketType()
		{
			return ((this.bitField0_ & 0x00000001) == 0x00000001);
		}

		/**
		 * <code>required .CConnectRequest.PacketType PacketType = 1;</code>
		 * 
		 * <pre>
		 * 数据包类型
		 * </pre>
		 */
		public PacketType getPacketType()
		{
			return this.packetType_;
		}

		private PacketType packetType_;
		public static final int CLIENTID_FIELD_NUMBER = 2;
		/**
		 * <code>required string ClientId = 2;</code>
		 * 
		 * <pre>
		 *链接唯一ID
		 * </pre>
		 */
		public boolean hasClientId()
		{
			return ((this.bitField0_ & 0x00000002) == 0x00000002);
		}

		/**
		 * <code>required string ClientId = 2;</code>
		 * 
		 * <pre>
		 *链接唯一ID
		 * </pre>
		 */
		public String getClientId()
		{
			// clientId_ holds either a String or a ByteString; the decoded String replaces the
			// bytes only when they are valid UTF-8, so invalid input keeps its original bytes for
			// getClientIdBytes and writeTo.
			Object ref = this.clientId_;
			if (ref instanceof String)
			{
				return (String) ref;
			}
			else
			{
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8())
				{
					this.clientId_ = s;
				}
				return s;
			}
		}

		/**
		 * <code>required string ClientId = 2;</code>
		 * 
		 * <pre>
		 *链接唯一ID
		 * </pre>
		 */
		public ByteString getClientIdBytes()
		{
			// The reverse conversion: a String is encoded once and the ByteString replaces it, so
			// repeated serialization does not re-encode it.
			Object ref = this.clientId_;
			if (ref instanceof String)
			{
				ByteString b = ByteString.copyFromUtf8((String) ref);
				this.clientId_ = b;
				return b;
			}
			else
			{
				return (ByteString) ref;
			}
		}

		/**
		 * Declared as Object so that it can hold either representation.
		 */
		private Object clientId_;
		public static final int USERTYPE_FIELD_NUMBER = 3;
		/**
		 * <code>required .CConnectRequest.UserType UserType = 3;</code>
		 * 
		 * <pre>
		 *用户类型
		 * </pre>
		 */
		public boolean hasUserType()
		{
			return ((this.bitField0_ & 0x00000004) == 0x00000004);
		}

		/**
		 * <code>required .CConnectRequest.UserType UserType = 3;</code>
		 * 
		 * <pre>
		 *用户类型
		 * </pre>
		 */
		public UserType getUserType()
		{
			return this.userType_;
		}

		private UserType userType_;
		public static final int USERID_FIELD_NUMBER = 4;
		/**
		 * <code>required string UserId = 4;</code>
		 * 
		 * <pre>
		 *用户ID
		 * </pre>
		 */
		public boolean hasUserId()
		{
			return ((this.bitField0_ & 0x00000008) == 0x00000008);
		}

		/**
		 * <code>required string UserId = 4;</code>
		 * 
		 * <pre>
		 *用户ID
		 * </pre>
		 */
		public String getUserId()
		{
			// Same lazy decoding rules as getClientId, applied to userId_.
			Object ref = this.userId_;
			if (ref instanceof String)
			{
				return (String) ref;
			}
			else
			{
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8())
				{
					this.userId_ = s;
				}
				return s;
			}
		}

		/**
		 * <code>required string UserId = 4;</code>
		 * 
		 * <pre>
		 *用户ID
		 * </pre>
		 */
		public ByteString getUserIdBytes()
		{
			// Same lazy encoding as getClientIdBytes, applied to userId_.
			Object ref = this.userId_;
			if (ref instanceof String)
			{
				ByteString b = ByteString.copyFromUtf8((String) ref);
				this.userId_ = b;
				return b;
			}
			else
			{
				return (ByteString) ref;
			}
		}

		private Object userId_;

		/**
		 * Each default is the empty string or the enum constant numbered 0; presence bits are not
		 * touched here.
		 */
		private void initFields()
		{
			this.packetType_ = PacketType.Command;
			this.clientId_ = "";
			this.userType_ = UserType.Gravida;
			this.userId_ = "";
		}

		/**
		 * Tri-state cache: -1 not yet computed, 0 missing a required field, 1 complete.
		 */
		private byte memoizedIsInitialized = -1;

		public final boolean isInitialized()
		{
			byte isInitialized = this.memoizedIsInitialized;
			// A message is not changed after construction apart from string caching, so the first
			// answer can be reused.
			if (isInitialized != -1)
				return isInitialized == 1;

			// All four fields are required; the first one missing stores 0 and returns false.
			if (!hasPacketType())
			{
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!hasClientId())
			{
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!hasUserType())
			{
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!hasUserId())
			{
				this.memoizedIsInitialized = 0;
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Writes fields in field-number order, each only if its presence bit is set, and then the
		 * preserved unknown fields.
		 */
		public void writeTo(CodedOutputStream output) throws java.io.IOException
		{
			// Called for its side effect of computing and caching the size before any bytes are
			// written.
			getSerializedSize();
			if ((this.bitField0_ & 0x00000001) == 0x00000001)
			{
				// Enums go on the wire as their numbers, not as names or ordinals.
				output.writeEnum(1, this.packetType_.getNumber());
			}
			if ((this.bitField0_ & 0x00000002) == 0x00000002)
			{
				output.writeBytes(2, getClientIdBytes());
			}
			if ((this.bitField0_ & 0x00000004) == 0x00000004)
			{
				output.writeEnum(3, this.userType_.getNumber());
			}
			if ((this.bitField0_ & 0x00000008) == 0x00000008)
			{
				output.writeBytes(4, getUserIdBytes());
			}
			getUnknownFields().writeTo(output);
		}

		/**
		 * -1 means the size has not been computed yet; after the first call the cached value is
		 * returned.
		 */
		private int memoizedSerializedSize = -1;

		public int getSerializedSize()
		{
			int size = this.memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			if ((this.bitField0_ & 0x00000001) == 0x00000001)
			{
				// One tag byte plus the varint value: PacketType Response (2) takes 1 + 1 = 2
				// bytes.
				size += CodedOutputStream.computeEnumSize(1, this.packetType_.getNumber());
			}
			if ((this.bitField0_ & 0x00000002) == 0x00000002)
			{
				// Tag, length and data: a ClientId of "abc" takes 1 + 1 + 3 = 5 bytes.
				size += CodedOutputStream.computeBytesSize(2, getClientIdBytes());
			}
			if ((this.bitField0_ & 0x00000004) == 0x00000004)
			{
				size += CodedOutputStream.computeEnumSize(3, this.userType_.getNumber());
			}
			if ((this.bitField0_ & 0x00000008) == 0x00000008)
			{
				size += CodedOutputStream.computeBytesSize(4, getUserIdBytes());
			}
			// Unknown fields count toward the size because writeTo writes them out as well.
			size += getUnknownFields().getSerializedSize();
			this.memoizedSerializedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;

		@Override
		protected Object writeReplace() throws java.io.ObjectStreamException
		{
			// Java serialization uses the library's replacement form, which carries the message as
			// protobuf bytes.
			return super.writeReplace();
		}

		/**
		 * Every parseFrom overload delegates to PARSER and therefore throws when a required field
		 * is missing.
		 */
		public static CConnectRequest parseFrom(ByteString data)
				throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data);
		}

		public static CConnectRequest parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static CConnectRequest parseFrom(byte[] data)
				throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data);
		}

		public static CConnectRequest parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static CConnectRequest parseFrom(java.io.InputStream input)
				throws java.io.IOException
		{
			return PARSER.parseFrom(input);
		}

		public static CConnectRequest parseFrom(java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException
		{
			return PARSER.parseFrom(input, extensionRegistry);
		}

		/**
		 * Delimited parsing first reads a varint length prefix and then only that many bytes, so
		 * several messages can share one stream.
		 */
		public static CConnectRequest parseDelimitedFrom(
				java.io.InputStream input) throws java.io.IOException
		{
			return PARSER.parseDelimitedFrom(input);
		}

		public static CConnectRequest parseDelimitedFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException
		{
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static CConnectRequest parseFrom(CodedInputStream input)
				throws java.io.IOException
		{
			return PARSER.parseFrom(input);
		}

		public static CConnectRequest parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException
		{
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static CConnectRequestBuilder newBuilder()
		{
			return CConnectRequestBuilder.create();
		}

		public CConnectRequestBuilder newBuilderForType()
		{
			return newBuilder();
		}

		public static CConnectRequestBuilder newBuilder(
				CConnectRequest prototype)
		{
			// The new builder starts with a copy of every field the prototype has set, along with
			// its unknown fields.
			return newBuilder().mergeFromRequest(prototype);
		}

		public CConnectRequestBuilder toBuilder()
		{
			return newBuilder(this);
		}

		@Override
		protected CConnectRequestBuilder newBuilderForType(
				BuilderParent parent)
		{
			// A builder with a parent reports its changes to that parent through onChanged.
			CConnectRequestBuilder builder = new CConnectRequestBuilder(
					parent);
			return builder;
		}

		/**
		 * Protobuf type {@code CConnectRequest}
		 * 
		 * <pre>
		 * 连接请求数据包
		 * </pre>
		 */
		public static final class CConnectRequestBuilder extends GeneratedMessage.Builder<CConnectRequestBuilder>
				implements CConnectRequestOrBuilder
		{
			// The library's builder entry points, all routed to this builder's own methods.
			@Override
			public CConnectRequestBuilder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException
			{
				// Stream merges go to mergeFromStream, which keeps fields already in the builder
				// and overwrites any that also appear in the input.
				return mergeFromStream(input, extensionRegistry);
			}

			@Override
			public CConnectRequestBuilder clear()
			{
				return clearFields();
			}

			@Override
			public CConnectRequestBuilder clone()
			{
				return cloneBuilder();
			}

			@Override
			public CConnectRequestBuilder mergeFrom(com.google.protobuf.Message other)
			{
				// Generic merges go to mergeFromMessage, which has a fast path for this message
				// type.
				return mergeFromMessage(other);
			}

			@Override
			protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
			{
				return ConnectRequest.fieldAccessorTable.ensureFieldAccessorsInitialized(
						CConnectRequest.class, CConnectRequestBuilder.class);
			}

			// Construct using ConnectRequest.CConnectRequest.newBuilder()
			private CConnectRequestBuilder()
			{
				super();
				maybeForceBuilderInitialization();
			}

			private CConnectRequestBuilder(BuilderParent parent)
			{
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization()
			{
				if (alwaysUseFieldBuilders)
				{
				}
			}

			private static CConnectRequestBuilder create()
			{
				return new CConnectRequestBuilder();
			}

			public CConnectRequestBuilder clearFields()
			{
				// super.clear drops the unknown fields; each field is then reset to its default
				// and its presence bit cleared.
				super.clear();
				this.packetType_ = PacketType.Command;
				this.bitField0_ = (this.bitField0_ & ~0x00000001);
				this.clientId_ = "";
				this.bitField0_ = (this.bitField0_ & ~0x00000002);
				this.userType_ = UserType.Gravida;
				this.bitField0_ = (this.bitField0_ & ~0x00000004);
				this.userId_ = "";
				this.bitField0_ = (this.bitField0_ & ~0x00000008);
				return this;
			}

			public CConnectRequestBuilder cloneBuilder()
			{
				// Copies through buildPartial, so a builder with required fields still unset can
				// be cloned without an exception.
				return create().mergeFromRequest(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType()
			{
				return ConnectRequest.descriptor;
			}

			public CConnectRequest getDefaultInstanceForType()
			{
				return CConnectRequest.getDefaultInstance();
			}

			public CConnectRequest build()
			{
				// Throws the library's uninitialized-message exception when any of the four
				// required fields is unset; buildPartial skips that check.
				CConnectRequest result = buildPartial();
				if (!result.isInitialized())
				{
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			public CConnectRequest buildPartial()
			{
				// The constructor takes the builder's unknown fields; field values and presence
				// bits are copied below.
				CConnectRequest result = new CConnectRequest(
						this);
				// Local copy of the builder's bits; to_bitField0_ gathers the bits the message
				// will carry.
				int bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				if (((bitField0_ & 0x00000001) == 0x00000001))
				{
					to_bitField0_ |= 0x00000001;
				}
				// Values are copied whether set or not; only the bit decides presence. An unset
				// ClientId copies "" with bit 0x2 clear, so writeTo skips it.
				result.packetType_ = this.packetType_;
				if (((bitField0_ & 0x00000002) == 0x00000002))
				{
					to_bitField0_ |= 0x00000002;
				}
				// The String or ByteString object is shared as it is; both types are immutable.
				result.clientId_ = this.clientId_;
				if (((bitField0_ & 0x00000004) == 0x00000004))
				{
					to_bitField0_ |= 0x00000004;
				}
				result.userType_ = this.userType_;
				if (((bitField0_ & 0x00000008) == 0x00000008))
				{
					to_bitField0_ |= 0x00000008;
				}
				result.userId_ = this.userId_;
				result.bitField0_ = to_bitField0_;
				// Library hook called after a message is produced from this builder.
				onBuilt();
				return result;
			}

			public CConnectRequestBuilder mergeFromMessage(com.google.protobuf.Message other)
			{
				// Messages of any other type go through the library's reflective, descriptor-based
				// merge.
				if (other instanceof CConnectRequest)
				{
					return mergeFromRequest((CConnectRequest) other);
				}
				else
				{
					super.mergeFrom(other);
					return this;
				}
			}

			public CConnectRequestBuilder mergeFromRequest(
					CConnectRequest other)
			{
				// Identity check: the default instance has no fields set, so merging it would
				// change nothing.
				if (other == CConnectRequest.getDefaultInstance())
					return this;
				if (other.hasPacketType())
				{
					// Enum values go through the setters, which set the presence bit and call
					// onChanged.
					setPacketType(other.getPacketType());
				}
				if (other.hasClientId())
				{
					this.bitField0_ |= 0x00000002;
					// The raw field is copied rather than getClientId, so neither side has to
					// convert between String and bytes.
					this.clientId_ = other.clientId_;
					onChanged();
				}
				if (other.hasUserType())
				{
					setUserType(other.getUserType());
				}
				if (other.hasUserId())
				{
					this.bitField0_ |= 0x00000008;
					this.userId_ = other.userId_;
					onChanged();
				}
				// The other message's unknown fields are added to this builder's, so unknown data
				// from both is kept.
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			/**
			 * Not cached, because setters and merges can change the answer at any time.
			 */
			public final boolean isInitialized()
			{
				if (!hasPacketType())
				{
					return false;
				}
				if (!hasClientId())
				{
					return false;
				}
				if (!hasUserType())
				{
					return false;
				}
				if (!hasUserId())
				{
					return false;
				}
				return true;
			}

			public CConnectRequestBuilder mergeFromStream(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws java.io.IOException
			{
				CConnectRequest parsedMessage = null;
				try
				{
					// The partial parse does not enforce required fields; a stream holding only
					// ClientId still merges.
					parsedMessage = CConnectRequest.PARSER.parsePartialFrom(input, extensionRegistry);
				}
				catch (InvalidProtocolBufferException e)
				{
					// The fields read before the error are merged by the finally block and the
					// exception is then rethrown to the caller.
					parsedMessage = (CConnectRequest) e.getUnfinishedMessage();
					throw e;
				}
				finally
				{
					if (parsedMessage != null)
					{
						this.mergeFromRequest(parsedMessage);
					}
				}
				return this;
			}

			/**
			 * Same bit layout as the message's bitField0_; buildPartial copies it across.
			 */
			private int bitField0_;

			/**
			 * <code>required .CConnectRequest.PacketType PacketType = 1;</code>
			 * 
			 * <pre>
			 * 数据包类型
			 * </pre>
			 */
			public boolean hasPacketType()
			{
				return ((this.bitField0_ & 0x00000001) == 0x00000001);
			}

			/**
			 * <code>required .CConnectRequest.PacketType PacketType = 1;</code>
			 * 
			 * <pre>
			 * 数据包类型
			 * </pre>
			 */
			public PacketType getPacketType()
			{
				return this.packetType_;
			}

			/**
			 * <code>required .CConnectRequest.PacketType PacketType = 1;</code>
			 * 
			 * <pre>
			 * 数据包类型
			 * </pre>
			 */
			public CConnectRequestBuilder setPacketType(PacketType value)
			{
				// Null is rejected before any state changes, so the field and its bit stay as they
				// were.
				if (value == null)
				{
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x00000001;
				this.packetType_ = value;
				// Notifies a parent builder, if any, that this builder changed.
				onChanged();
				return this;
			}

			private PacketType packetType_ = PacketType.Command;

			/**
			 * <code>required string ClientId = 2;</code>
			 * 
			 * <pre>
			 *链接唯一ID
			 * </pre>
			 */
			public boolean hasClientId()
			{
				return ((this.bitField0_ & 0x00000002) == 0x00000002);
			}

			/**
			 * <code>required string ClientId = 2;</code>
			 * 
			 * <pre>
			 *链接唯一ID
			 * </pre>
			 */
			public String getClientId()
			{
				// Unlike the message getter, this replaces the stored bytes with the decoded
				// String in every case.
				Object ref = this.clientId_;
				if (!(ref instanceof String))
				{
					String s = ((ByteString) ref).toStringUtf8();
					this.clientId_ = s;
					return s;
				}
				else
				{
					return (String) ref;
				}
			}

			/**
			 * <code>required string ClientId = 2;</code>
			 * 
			 * <pre>
			 *链接唯一ID
			 * </pre>
			 */
			public ByteString getClientIdBytes()
			{
				Object ref = this.clientId_;
				if (ref instanceof String)
				{
					ByteString b = ByteString.copyFromUtf8((String) ref);
					this.clientId_ = b;
					return b;
				}
				else
				{
					return (ByteString) ref;
				}
			}

			/**
			 * <code>required string ClientId = 2;</code>
			 * 
			 * <pre>
			 *链接唯一ID
			 * </pre>
			 */
			public CConnectRequestBuilder setClientId(String value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				// Setting a value, even the empty string, marks the field present, so it is
				// written and counts toward isInitialized.
				this.bitField0_ |= 0x00000002;
				this.clientId_ = value;
				onChanged();
				return this;
			}

			private Object clientId_ = "";

			/**
			 * <code>required .CConnectRequest.UserType UserType = 3;</code>
			 * 
			 * <pre>
			 *用户类型
			 * </pre>
			 */
			public boolean hasUserType()
			{
				return ((this.bitField0_ & 0x00000004) == 0x00000004);
			}

			/**
			 * <code>required .CConnectRequest.UserType UserType = 3;</code>
			 * 
			 * <pre>
			 *用户类型
			 * </pre>
			 */
			public UserType getUserType()
			{
				return this.userType_;
			}

			/**
			 * <code>required .CConnectRequest.UserType UserType = 3;</code>
			 * 
			 * <pre>
			 *用户类型
			 * </pre>
			 */
			public CConnectRequestBuilder setUserType(
					UserType value)
			{
				// Same null rule as setPacketType.
				if (value == null)
				{
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x00000004;
				this.userType_ = value;
				onChanged();
				return this;
			}

			private UserType userType_ = UserType.Gravida;

			/**
			 * <code>required string UserId = 4;</code>
			 * 
			 * <pre>
			 *用户ID
			 * </pre>
			 */
			public boolean hasUserId()
			{
				return ((this.bitField0_ & 0x00000008) == 0x00000008);
			}

			/**
			 * <code>required string UserId = 4;</code>
			 * 
			 * <pre>
			 *用户ID
			 * </pre>
			 */
			public String getUserId()
			{
				// Same conversion as the builder's getClientId, applied to userId_.
				Object ref = this.userId_;
				if (!(ref instanceof String))
				{
					String s = ((ByteString) ref).toStringUtf8();
					this.userId_ = s;
					return s;
				}
				else
				{
					return (String) ref;
				}
			}

			/**
			 * <code>required string UserId = 4;</code>
			 * 
			 * <pre>
			 *用户ID
			 * </pre>
			 */
			public ByteString getUserIdBytes()
			{
				Object ref = this.userId_;
				if (ref instanceof String)
				{
					ByteString b = ByteString.copyFromUtf8((String) ref);
					this.userId_ = b;
					return b;
				}
				else
				{
					return (ByteString) ref;
				}
			}

			/**
			 * <code>required string UserId = 4;</code>
			 * 
			 * <pre>
			 *用户ID
			 * </pre>
			 */
			public CConnectRequestBuilder setUserId(String value)
			{
				// Same null rule and presence behaviour as setClientId.
				if (value == null)
				{
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x00000008;
				this.userId_ = value;
				onChanged();
				return this;
			}

			private Object userId_ = "";
		}

		/**
		 * Each constant carries its position in the descriptor (index) and its wire number
		 * (value); the two are equal for every constant here.
		 */
		public enum UserType implements ProtocolMessageEnum
		{
			Gravida(0, 0), Doctor(1, 1), DutyDoctor(
					2, 2), CustomerService(3, 3), MonitorBodyguard(4, 4), System(
					5, 5);

			public static final int Gravida_VALUE = 0;
			public static final int Doctor_VALUE = 1;
			public static final int DutyDoctor_VALUE = 2;
			public static final int CustomerService_VALUE = 3;
			public static final int MonitorBodyguard_VALUE = 4;
			public static final int System_VALUE = 5;

			public final int getNumber()
			{
				return this.value;
			}

			/**
			 * Returns null for numbers with no constant, which the parse constructor uses to move
			 * such values into unknown fields.
			 */
			public static UserType valueOf(int value)
			{
				switch (value)
				{
				case 0:
					return Gravida;
				case 1:
					return Doctor;
				case 2:
					return DutyDoctor;
				case 3:
					return CustomerService;
				case 4:
					return MonitorBodyguard;
				case 5:
					return System;
				default:
					return null;
				}
			}

			public static Internal.EnumLiteMap<UserType> internalGetValueMap()
			{
				return internalValueMap;
			}

			/**
			 * The library uses this map to look up constants by wire number.
			 */
			private static Internal.EnumLiteMap<UserType> internalValueMap = new Internal.EnumLiteMap<UserType>()
			{
				public UserType findValueByNumber(int number)
				{
					return UserType.valueOf(number);
				}
			};

			public final Descriptors.EnumValueDescriptor getValueDescriptor()
			{
				// Uses index, not the wire number, to pick the matching descriptor value.
				return getDescriptor().getValues().get(this.index);
			}

			public final Descriptors.EnumDescriptor getDescriptorForType()
			{
				return getDescriptor();
			}

			public static final Descriptors.EnumDescriptor getDescriptor()
			{
				// Takes position 1 among the message's nested enum types, while PacketType takes
				// position 0; each enum must stay paired with its position in the descriptor.
				return CConnectRequest.getDescriptor().getEnumTypes().get(1);
			}

			/**
			 * Cached once because values() returns a new array on every call.
			 */
			private static final UserType[] VALUES = values();

			public static UserType valueOf(Descriptors.EnumValueDescriptor desc)
			{
				// A descriptor value from another enum type is refused rather than mapped by its
				// index.
				if (desc.getType() != getDescriptor())
				{
					throw new IllegalArgumentException(
							"EnumValueDescriptor is not for this type.");
				}
				// The descriptor's index selects the constant, so declaration order must match the
				// descriptor's value order.
				return VALUES[desc.getIndex()];
			}

			private final int index;
			private final int value;

			private UserType(int index, int value)
			{
				this.index = index;
				this.value = value;
			}
		}

		/**
		 * Same layout as UserType: index and wire number coincide for all three constants.
		 */
		public enum PacketType implements ProtocolMessageEnum
		{
			Command(0, 0), Request(1, 1), Response(2, 2);

			public static final int Command_VALUE = 0;
			public static final int Request_VALUE = 1;
			public static final int Response_VALUE = 2;

			public final int getNumber()
			{
				return this.value;
			}

			/**
			 * Unknown numbers return null; the parse constructor then keeps them as unknown fields
			 * under field 1.
			 */
			public static PacketType valueOf(int value)
			{
				switch (value)
				{
				case 0:
					return Command;
				case 1:
					return Request;
				case 2:
					return Response;
				default:
					return null;
				}
			}

			public static Internal.EnumLiteMap<PacketType> internalGetValueMap()
			{
				return internalValueMap;
			}

			private static Internal.EnumLiteMap<PacketType> internalValueMap = new Internal.EnumLiteMap<PacketType>()
			{
				public PacketType findValueByNumber(int number)
				{
					return PacketType.valueOf(number);
				}
			};

			public final Descriptors.EnumValueDescriptor getValueDescriptor()
			{
				return getDescriptor().getValues().get(this.index);
			}

			public final Descriptors.EnumDescriptor getDescriptorForType()
			{
				return getDescriptor();
			}

			public static final Descriptors.EnumDescriptor getDescriptor()
			{
				// Position 0 among the message's nested enum types.
				return CConnectRequest.getDescriptor().getEnumTypes().get(0);
			}

			private static final PacketType[] VALUES = values();

			public static PacketType valueOf(Descriptors.EnumValueDescriptor desc)
			{
				if (desc.getType() != getDescriptor())
				{
					throw new IllegalArgumentException(
							"EnumValueDescriptor is not for this type.");
				}
				// As in UserType, the descriptor's index is used directly as the array position.
				return VALUES[desc.getIndex()];
			}

			private final int index;
			private final int value;

			private PacketType(int index, int value)
			{
				this.index = index;
				this.value = value;
			}
		}
	}

	/**
	 * Read-only API shared by the message and its builder, so code can read either one the same
	 * way.
	 */
	public interface CConnectRequestOrBuilder extends MessageOrBuilder
	{

		/**
		 * <code>required .CConnectRequest.PacketType PacketType = 1;</code>
		 * 
		 * <pre>
		 * 数据包类型
		 * </pre>
		 */
		boolean hasPacketType();

		/**
		 * <code>required .CConnectRequest.PacketType PacketType = 1;</code>
		 * 
		 * <pre>
		 * 数据包类型
		 * </pre>
		 */
		CConnectRequest.PacketType getPacketType();

		/**
		 * <code>required string ClientId = 2;</code>
		 * 
		 * <pre>
		 *链接唯一ID
		 * </pre>
		 */
		boolean hasClientId();

		/**
		 * <code>required string ClientId = 2;</code>
		 * 
		 * <pre>
		 *链接唯一ID
		 * </pre>
		 */
		String getClientId();

		/**
		 * <code>required string ClientId = 2;</code>
		 * 
		 * <pre>
		 *链接唯一ID
		 * </pre>
		 */
		ByteString getClientIdBytes();

		/**
		 * <code>required .CConnectRequest.UserType UserType = 3;</code>
		 * 
		 * <pre>
		 *用户类型
		 * </pre>
		 */
		boolean hasUserType();

		/**
		 * <code>required .CConnectRequest.UserType UserType = 3;</code>
		 * 
		 * <pre>
		 *用户类型
		 * </pre>
		 */
		CConnectRequest.UserType getUserType();

		/**
		 * <code>required string UserId = 4;</code>
		 * 
		 * <pre>
		 *用户ID
		 * </pre>
		 */
		boolean hasUserId();

		/**
		 * <code>required string UserId = 4;</code>
		 * 
		 * <pre>
		 *用户ID
		 * </pre>
		 */
		String getUserId();

		/**
		 * <code>required string UserId = 4;</code>
		 * 
		 * <pre>
		 *用户ID
		 * </pre>
		 */
		ByteString getUserIdBytes();
	}

	/**
	 * Returns the file descriptor that the static initializer below sets.
	 */
	public static Descriptors.FileDescriptor getFileDescriptor() {
		return ConnectRequest.fileDescriptor;
	}

	/**
	 * These stay null until the static initializer's assigner runs, and getDescriptor and the
	 * accessor tables read them afterwards.
	 */
	private static Descriptors.Descriptor descriptor = null;
	private static GeneratedMessage.FieldAccessorTable fieldAccessorTable = null;

	private static com.google.protobuf.Descriptors.FileDescriptor fileDescriptor = null;
	static {
		// Serialized descriptor for the whole file, split into concatenated literals; the library
		// parses it into the descriptor objects.
		String[] descriptorData = {
      "\n\024ConnectRequest.proto\"\263\002\n\017CConnectReque" +
      "st\022/\n\npacketType\030\001 \001(\0162\033.CConnectRequest" +
      ".PacketType\022\020\n\010clientId\030\002 \001(\t\022+\n\010userTyp" +
      "e\030\003 \001(\0162\031.CConnectRequest.UserType\022\016\n\006us" +
      "erId\030\004 \001(\t\"4\n\nPacketType\022\013\n\007Command\020\000\022\013\n" +
      "\007Request\020\001\022\014\n\010Response\020\002\"j\n\010UserType\022\013\n\007" +
      "Gravida\020\000\022\n\n\006Doctor\020\001\022\016\n\nDutyDoctor\020\002\022\023\n" +
      "\017CustomerService\020\003\022\024\n\020MonitorBodyguard\020\004" +
      "\022\n\n\006System\020\005B>\n,com.meldavel.library.mes" +
      "sageservice.protocolB\016ConnectRequest"
};

		// The library calls this callback once it has built the file descriptor from the data
		// above.
		com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			@Override
			public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {

				ConnectRequest.fileDescriptor = root;
				// The message descriptor is message type 0 of the file.
				ConnectRequest.descriptor = ConnectRequest
						.getFileDescriptor()
						.getMessageTypes().get(0);
				// The library's accessor table finds the has, get and set methods from these
				// names, so renaming an accessor breaks reflective access.
				ConnectRequest.fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						ConnectRequest.descriptor,
						new String[]{"PacketType", "ClientId", "UserType", "UserId",});
				// Returning null means this file registers no extensions.
				return null;
			}

		};
		// Built with an empty array of file dependencies.
		com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData, new com.google.protobuf.Descriptors.FileDescriptor[]{}, assigner);
	}

}

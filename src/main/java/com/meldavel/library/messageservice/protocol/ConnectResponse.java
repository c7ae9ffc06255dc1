/*
 * Defines the CConnectResponse protocol-buffer message: a packet type, a connect result code and a
 * repeated list of UserInfo.CUserInfo entries, plus the static descriptor setup of the outer
 * class. The static block builds the file descriptor from the embedded serialized form and the
 * UserInfo file descriptor. Its callback fills the shared descriptor and field accessor table that
 * the message, the builder and both enums read. Incoming bytes go through PARSER into the private
 * stream constructor; outgoing messages are assembled with CConnectResponseBuilder and written by
 * writeTo. Build succeeds only when both enum fields are set and each user entry is itself
 * initialized.
 */
package com.meldavel.library.messageservice.protocol;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Outer holder whose static fields are written once by the descriptor callback below and then read
 * by the nested message, builder and enum types.
 */
public final class ConnectResponse
{
	/**
	 * Reflection accessor table for the message, set in the descriptor callback; the three names
	 * passed there are matched to the message's fields in order.
	 */
	private static GeneratedMessage.FieldAccessorTable fieldAccessorTable;
	private static Descriptors.Descriptor descriptor;

	/**
	 * Exposes the descriptor set by the callback in the static block; UserInfo's version of this
	 * method is passed in below as a dependency in the same way.
	 */
	public static Descriptors.FileDescriptor getFileDescriptor()
	{
		return fileDescriptor;
	}

	private static Descriptors.FileDescriptor fileDescriptor;

	static {
		// Serialized descriptor for this file, split into string pieces that the library joins
		// before parsing.
		String[] descriptorData = {
      "\n\025ConnectResponse.proto\032\016UserInfo.proto\"" +
      "\261\002\n\020CConnectResponse\0220\n\npacketType\030\001 \001(\016" +
      "2\034.CConnectResponse.PacketType\022>\n\nresult" +
      "Code\030\002 \001(\0162*.CConnectResponse.ConnectReq" +
      "uestResultCode\022\034\n\010userList\030\003 \003(\0132\n.CUser" +
      "Info\"4\n\nPacketType\022\013\n\007Command\020\000\022\013\n\007Reque" +
      "st\020\001\022\014\n\010Response\020\002\"W\n\030ConnectRequestResu" +
      "ltCode\022\013\n\007Succeed\020\000\022\017\n\013IllegalUser\020\001\022\020\n\014" +
      "RepeatClient\020\002\022\013\n\007Failure\020\003B?\n,com.melda" +
      "vel.library.messageservice.protocolB\017Con",
      "nectResponse"
};
		// Runs once the file descriptor is built: it publishes the root, takes the first message
		// type as the CConnectResponse descriptor and builds the accessor table; returning null
		// means no extensions need registering.
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
			new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
				public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
					fileDescriptor = root;
					descriptor = (Descriptors.Descriptor)getFileDescriptor().getMessageTypes().get(0);
					fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(descriptor, new String[] { "PacketType", "ResultCode", "UserList" });
					return null;
				}
			};
		// UserInfo's descriptor is a dependency because field 3 holds CUserInfo messages, so that
		// class is initialized before this one finishes.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[] {
			UserInfo.getFileDescriptor() }, assigner);
	}

	/**
	 * Read-only view shared by the immutable message and its builder, so code can read a response
	 * whether or not it is still being built.
	 */
	public static abstract interface CConnectResponseOrBuilder extends MessageOrBuilder
	{
		public abstract boolean hasPacketType();

		public abstract ConnectResponse.CConnectResponse.PacketType getPacketType();

		public abstract boolean hasResultCode();

		public abstract ConnectResponse.CConnectResponse.ConnectRequestResultCode getResultCode();

		public abstract List<UserInfo.CUserInfo> getUserListList();

		public abstract UserInfo.CUserInfo getUserList(int paramInt);

		public abstract int getUserListCount();

		public abstract List<? extends UserInfo.CUserInfoOrBuilder> getUserListOrBuilderList();

		public abstract UserInfo.CUserInfoOrBuilder getUserListOrBuilder(int paramInt);
	}

	/**
	 * Immutable message: it is filled once, by parsing or by buildPartial, and its list and enum
	 * fields are only read afterwards.
	 */
	public static final class CConnectResponse extends GeneratedMessage
		implements ConnectResponse.CConnectResponseOrBuilder
	{
		/**
		 * Bit 1 marks packet type present and bit 2 marks result code present; the getters return
		 * defaults when a bit is clear.
		 */
		private int bitField0_;
		public static final int PACKETTYPE_FIELD_NUMBER = 1;
		private ConnectResponse.CConnectResponse.PacketType packetType_;
		public static final int RESULTCODE_FIELD_NUMBER = 2;
		private ConnectResponse.CConnectResponse.ConnectRequestResultCode resultCode_;
		public static final int USERLIST_FIELD_NUMBER = 3;

		/**
		 * Unmodifiable after construction: either Collections.emptyList or a list wrapped at the
		 * end of parsing or in buildPartial.
		 */
		private List<UserInfo.CUserInfo> userList_;
		private final UnknownFieldSet unknownFields;
		/**
		 * Cache for isInitialized: -1 means not yet checked, 0 false, 1 true.
		 */
		private byte memoizedIsInitialized = -1;
		/**
		 * Cached byte size, -1 until getSerializedSize first runs; it stays valid because the
		 * fields don't change once the message is handed out.
		 */
		private int memoizedSerializedSize = -1;
		private static final long serialVersionUID = 0L;
		/**
		 * Entry point for every static parseFrom overload and for the builder's stream merge;
		 * parsePartialFrom skips the required-field check, which the library's parseFrom applies
		 * afterwards.
		 */
		public static Parser<CConnectResponse> PARSER = new AbstractParser() {
			public ConnectResponse.CConnectResponse parsePartialFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return parseInstance(input, extensionRegistry);
			}

			public CConnectResponse parseInstance(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new CConnectResponse(input, extensionRegistry);
			}
		};
		/**
		 * Shared empty instance built with the no-init constructor and filled by the static block
		 * below; mergeResponse compares against it by identity to skip merging.
		 */
		private static final CConnectResponse defaultInstance = new CConnectResponse(true);

		static {
			defaultInstance.initFields();
		}

		/**
		 * Reads tags until end of input (tag 0) or an end-group tag. A tag is the field number
		 * shifted left 3 plus the wire type, so 8 is field 1 varint, 16 is field 2 varint and 26
		 * is field 3 length-delimited.
		 */
		private CConnectResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException
		{
			initFields();
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

			// Bit 4 here records that userList_ has been replaced with a fresh ArrayList, so the
			// first user entry allocates it and the finally block knows to wrap it.
			int mutable_bitField0_ = 0;
			try
			{
				boolean done = false;
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					default:
						// Fields this code doesn't know are kept in unknownFields so they survive
						// re-serialization; a false return means an end-group tag, which ends the
						// message.
						if (parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) break;
						done = true;
						break;
					case 8:
						int rawPacketType = input.readEnum();
						ConnectResponse.CConnectResponse.PacketType value = ConnectResponse.CConnectResponse.PacketType.valueOf(rawPacketType);
						// An enum number outside PacketType (valueOf returns null, for example for
						// 7) is stored as an unknown varint under field 1 instead, leaving the
						// has-bit clear so hasPacketType reports false.
						if (value == null) {
							unknownFields.mergeVarintField(1, rawPacketType);
						} else {
							this.bitField0_ |= 1;
							this.packetType_ = value;
						}
						break;
					case 16:
						int rawResultCode = input.readEnum();
						ConnectResponse.CConnectResponse.ConnectRequestResultCode value2 = ConnectResponse.CConnectResponse.ConnectRequestResultCode.valueOf(rawResultCode);
						// Same rule as field 1: an unlisted result code such as 9 goes to unknown
						// field 2, and hasResultCode stays false.
						if (value2 == null) {
							unknownFields.mergeVarintField(2, rawResultCode);
						} else {
							this.bitField0_ |= 2;
							this.resultCode_ = value2;
						}
						break;
					case 26:
						// Each occurrence of field 3 appends one CUserInfo in arrival order; a
						// stream with none keeps the empty list from initFields.
						if ((mutable_bitField0_ & 0x4) != 4) {
							this.userList_ = new ArrayList();
							mutable_bitField0_ |= 4;
						}
						this.userList_.add(
							input.readMessage(
UserInfo.CUserInfo.PARSER, extensionRegistry));
					}
				}
			}
			catch (InvalidProtocolBufferException e)
			{
				// The partly read message travels with the exception so mergeFromStream can still
				// merge what was read.
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				// Other I/O failures are rewrapped so every parse failure surfaces as
				// InvalidProtocolBufferException.
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			}
			finally {
				// Runs on success and failure alike, so even an unfinished message has an
				// unmodifiable list and its unknown fields set.
				if ((mutable_bitField0_ & 0x4) == 4) {
					this.userList_ = Collections.unmodifiableList(this.userList_);
				}
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		/**
		 * Used by buildPartial, which assigns the field values and has-bits directly after this
		 * constructor returns.
		 */
		private CConnectResponse(GeneratedMessage.Builder<?> builder)
		{
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		/**
		 * Only for the default instance; its fields are set by initFields in the static block.
		 */
		private CConnectResponse(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		public static CConnectResponse getDefaultInstance() {
			return defaultInstance;
		}

		public CConnectResponse getDefaultInstanceForType() {
			return defaultInstance;
		}

		public final UnknownFieldSet getUnknownFields() {
			return unknownFields;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return ConnectResponse.descriptor;
		}

		/**
		 * ensureFieldAccessorsInitialized binds the shared table to the message and builder
		 * classes on first use.
		 */
		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
		{
			return ConnectResponse.fieldAccessorTable
				.ensureFieldAccessorsInitialized(CConnectResponse.class,
				ConnectResponse.CConnectResponse.CConnectResponseBuilder.class);
		}

		public Parser<CConnectResponse> getParserForType() {
			return PARSER;
		}

		public boolean hasPacketType() {
			return (this.bitField0_ & 1) == 1;
		}

		/**
		 * Returns Command when hasPacketType is false, since initFields set that default.
		 */
		public ConnectResponse.CConnectResponse.PacketType getPacketType() {
			return this.packetType_;
		}

		public boolean hasResultCode() {
			return (this.bitField0_ & 2) == 2;
		}

		/**
		 * Returns Succeed when hasResultCode is false, from initFields.
		 */
		public ConnectResponse.CConnectResponse.ConnectRequestResultCode getResultCode() {
			return this.resultCode_;
		}

		/**
		 * Returns the stored unmodifiable list itself, so callers can read it but not change it.
		 */
		public List<UserInfo.CUserInfo> getUserListList() {
			return this.userList_;
		}

		public List<? extends UserInfo.CUserInfoOrBuilder> getUserListOrBuilderList() {
			return this.userList_;
		}

		public int getUserListCount() {
			return this.userList_.size();
		}

		public UserInfo.CUserInfo getUserList(int index) {
			return this.userList_.get(index);
		}

		public UserInfo.CUserInfoOrBuilder getUserListOrBuilder(int index) {
			return this.userList_.get(index);
		}

		/**
		 * Defaults for absent fields: Command, Succeed and an empty user list; both enum defaults
		 * are number 0.
		 */
		private void initFields()
		{
			this.packetType_ = ConnectResponse.CConnectResponse.PacketType.Command;
			this.resultCode_ = ConnectResponse.CConnectResponse.ConnectRequestResultCode.Succeed;
			this.userList_ = Collections.emptyList();
		}

		/**
		 * A message counts as initialized only when both enum fields are present and every user
		 * entry passes its own check; the answer is cached on first call. Example: a parsed
		 * message lacking field 2 caches 0 and returns false from then on.
		 */
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized != -1) return isInitialized == 1;

			if (!hasPacketType()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!hasResultCode()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			for (int i = 0; i < getUserListCount(); i++) {
				if (!getUserList(i).isInitialized()) {
					this.memoizedIsInitialized = 0;
					return false;
				}
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		public void writeTo(CodedOutputStream output) throws IOException
		{
			// Computing the size first caches it for this message and for each user entry, whose
			// length prefixes writeMessage writes below.
			getSerializedSize();
			// Fields are written in number order, each only when its has-bit is set, followed by
			// any unknown fields captured while parsing.
			if ((this.bitField0_ & 1) == 1) {
				output.writeEnum(1, this.packetType_.getNumber());
			}
			if ((this.bitField0_ & 2) == 2) {
				output.writeEnum(2, this.resultCode_.getNumber());
			}
			for (int i = 0; i < this.userList_.size(); i++) {
				output.writeMessage(3, this.userList_.get(i));
			}
			getUnknownFields().writeTo(output);
		}

		/**
		 * Sums tag-plus-value sizes for each present field. For instance, packet type Request and
		 * result code Failure with no users give 2 + 2 = 4 bytes, as each small enum takes one tag
		 * byte and one varint byte.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if ((this.bitField0_ & 0x1) == 1)
			{
				size += CodedOutputStream.computeEnumSize(1, this.packetType_.getNumber());
			}
			if ((this.bitField0_ & 0x2) == 2)
			{
				size += CodedOutputStream.computeEnumSize(2, this.resultCode_.getNumber());
			}
			for (int i = 0; i < this.userList_.size(); i++)
			{
				size += CodedOutputStream.computeMessageSize(3, this.userList_.get(i));
			}

			size += getUnknownFields().getSerializedSize();
			this.memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Java serialization of a message goes through the superclass's replacement object rather
		 * than these fields.
		 */
		protected Object writeReplace()
			throws ObjectStreamException
		{
			return super.writeReplace();
		}

		public static ConnectResponse.CConnectResponse parseFrom(ByteString data)
			throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data);
		}

		public static ConnectResponse.CConnectResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data,
				extensionRegistry);
		}

		public static ConnectResponse.CConnectResponse parseFrom(byte[] data)
			throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data);
		}

		public static ConnectResponse.CConnectResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data,
				extensionRegistry);
		}

		public static ConnectResponse.CConnectResponse parseFrom(InputStream input)
			throws IOException
		{
			return PARSER.parseFrom(input);
		}

		public static ConnectResponse.CConnectResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException
		{
			return PARSER.parseFrom(input,
				extensionRegistry);
		}

		/**
		 * Reads a varint length prefix first, so it pairs with writeDelimitedTo on the sending
		 * side.
		 */
		public static ConnectResponse.CConnectResponse parseDelimitedFrom(InputStream input)
			throws IOException
		{
			return PARSER.parseDelimitedFrom(input);
		}

		public static ConnectResponse.CConnectResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException
		{
			return PARSER.parseDelimitedFrom(
				input, extensionRegistry);
		}

		public static ConnectResponse.CConnectResponse parseFrom(CodedInputStream input)
			throws IOException
		{
			return PARSER.parseFrom(input);
		}

		public static ConnectResponse.CConnectResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException
		{
			return PARSER.parseFrom(input,
				extensionRegistry);
		}

		public static CConnectResponseBuilder newBuilder() { return CConnectResponseBuilder.create(); }

		public CConnectResponseBuilder newBuilderForType() { return newBuilder(); }

		/**
		 * Starts a builder holding prototype's present fields and all of its user entries.
		 */
		public static CConnectResponseBuilder newBuilder(ConnectResponse.CConnectResponse prototype) {
			return newBuilder().mergeResponse(prototype);
		}

		public CConnectResponseBuilder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Used when this message is nested in another builder, so changes here notify that parent.
		 */
		protected CConnectResponseBuilder newBuilderForType(GeneratedMessage.BuilderParent parent)
		{
			CConnectResponseBuilder builder =
				new CConnectResponseBuilder(parent);
			return builder;
		}

		/**
		 * Mutable counterpart. The user list lives either in userList or, once a field builder is
		 * requested, in userListBuilder, never both: getUserListFieldBuilder takes over the list
		 * and sets userList to null.
		 */
		public static final class CConnectResponseBuilder extends GeneratedMessage.Builder<CConnectResponseBuilder> implements ConnectResponse.CConnectResponseOrBuilder
		{
			/**
			 * Bits 1 and 2 are the has-bits of the two enum fields; bit 4 means userList is this
			 * builder's own ArrayList and may be changed in place.
			 */
			private int bitField0;
			private ConnectResponse.CConnectResponse.PacketType packetType = ConnectResponse.CConnectResponse.PacketType.Command;

			private ConnectResponse.CConnectResponse.ConnectRequestResultCode resultCode = ConnectResponse.CConnectResponse.ConnectRequestResultCode.Succeed;

			private List<UserInfo.CUserInfo> userList = Collections.emptyList();
			private RepeatedFieldBuilder<UserInfo.CUserInfo, UserInfo.CUserInfo.Builder, UserInfo.CUserInfoOrBuilder> userListBuilder;

			@Override
			public CConnectResponseBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
				return mergeFromStream(input, extensionRegistry);
			}

			@Override
			public CConnectResponseBuilder clear() {
				return clearFields();
			}

			@Override
			public CConnectResponseBuilder clone() {
				return cloneBuilder();
			}

			@Override
			public CConnectResponseBuilder mergeFrom(com.google.protobuf.Message other) {
				return mergeFromMessage(other);
			}

			protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return ConnectResponse.fieldAccessorTable
					.ensureFieldAccessorsInitialized(CConnectResponse.class, CConnectResponseBuilder.class);
			}

			private CConnectResponseBuilder()
			{
				maybeForceBuilderInitialization();
			}

			private CConnectResponseBuilder(GeneratedMessage.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			/**
			 * alwaysUseFieldBuilders is a library setting; when it is on, the user list starts in
			 * field-builder mode straight away.
			 */
			private void maybeForceBuilderInitialization() {
				if (ConnectResponse.CConnectResponse.alwaysUseFieldBuilders)
					getUserListFieldBuilder();
			}

			private static CConnectResponseBuilder create()
			{
				return new CConnectResponseBuilder();
			}

			/**
			 * -2, -3 and -5 are ~1, ~2 and ~4, so each of those lines clears one bit; in
			 * field-builder mode the list is cleared through the builder instead.
			 */
			public CConnectResponseBuilder clearFields() {
				super.clear();
				this.packetType = ConnectResponse.CConnectResponse.PacketType.Command;
				this.bitField0 &= -2;
				this.resultCode = ConnectResponse.CConnectResponse.ConnectRequestResultCode.Succeed;
				this.bitField0 &= -3;
				if (this.userListBuilder == null) {
					this.userList = Collections.emptyList();
					this.bitField0 &= -5;
				}
				else {
					this.userListBuilder.clear();
				}
				return this;
			}

			/**
			 * Copies by building a partial message and merging it into a fresh builder, so set
			 * fields keep their has-bits in the copy.
			 */
			public CConnectResponseBuilder cloneBuilder() {
				return create().mergeResponse(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return ConnectResponse.descriptor;
			}

			public CConnectResponse getDefaultInstanceForType() {
				return CConnectResponse.getDefaultInstance();
			}

			/**
			 * Throws the library's uninitialized-message exception when either enum field is unset
			 * or a user entry fails its own check; buildPartial skips this check.
			 */
			public CConnectResponse build() {
				ConnectResponse.CConnectResponse result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Enum values are copied even when unset, but a has-bit is carried over only for a set
			 * field. The user list is wrapped and bit 4 cleared, so message and builder share one
			 * unmodifiable list and this builder's next edit copies it first.
			 */
			public CConnectResponse buildPartial() {
				ConnectResponse.CConnectResponse result = new ConnectResponse.CConnectResponse(this);
				int from_bitField0_ = this.bitField0;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x1) == 1) {
					to_bitField0_ |= 1;
				}
				result.packetType_ = this.packetType;
				if ((from_bitField0_ & 0x2) == 2) {
					to_bitField0_ |= 2;
				}
				result.resultCode_ = this.resultCode;
				if (this.userListBuilder == null) {
					if ((this.bitField0 & 0x4) == 4) {
						this.userList =
							Collections.unmodifiableList(this.userList);
						this.bitField0 &= -5;
					}
					result.userList_ = this.userList;
				} else {
					result.userList_ = this.userListBuilder.build();
				}
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			/**
			 * A CConnectResponse merges field by field; any other message goes through the
			 * library's reflective merge.
			 */
			public CConnectResponseBuilder mergeFromMessage(com.google.protobuf.Message other) {
				if ((other instanceof ConnectResponse.CConnectResponse)) {
					return mergeResponse((ConnectResponse.CConnectResponse)other);
				}
				super.mergeFrom(other);
				return this;
			}

			/**
			 * Present enum fields overwrite this builder's values, and user entries are appended.
			 * When this builder's list is empty it adopts other's unmodifiable list without
			 * copying and clears bit 4, so ensureUserListMutable copies it before any later edit.
			 */
			public CConnectResponseBuilder mergeResponse(ConnectResponse.CConnectResponse other) {
				if (other == ConnectResponse.CConnectResponse.getDefaultInstance()) return this;
				if (other.hasPacketType()) {
					setPacketType(other.getPacketType());
				}
				if (other.hasResultCode()) {
					setResultCode(other.getResultCode());
				}
				if (this.userListBuilder == null) {
					if (!other.userList_.isEmpty()) {
						if (this.userList.isEmpty()) {
							this.userList = other.userList_;
							this.bitField0 &= -5;
						} else {
							ensureUserListMutable();
							this.userList.addAll(other.userList_);
						}
						onChanged();
					}
				}
				else if (!other.userList_.isEmpty()) {
					// An empty field builder is dropped so the other list can be adopted as is,
					// and it is recreated only if field builders are forced.
					if (this.userListBuilder.isEmpty()) {
						this.userListBuilder.dispose();
						this.userListBuilder = null;
						this.userList = other.userList_;
						this.bitField0 &= -5;
						this.userListBuilder =
							(CConnectResponse.alwaysUseFieldBuilders ?
							getUserListFieldBuilder() : null);
					} else {
						this.userListBuilder.addAllMessages(other.userList_);
					}
				}
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			/**
			 * Same checks as the message's isInitialized, but not cached, since builder fields
			 * keep changing.
			 */
			public final boolean isInitialized() {
				if (!hasPacketType()) {
					return false;
				}
				if (!hasResultCode()) {
					return false;
				}
				for (int i = 0; i < getUserListCount(); i++) {
					if (!getUserList(i).isInitialized()) {
						return false;
					}
				}
				return true;
			}

			/**
			 * If parsing fails partway, the fields read so far are still merged in the finally
			 * block before the exception reaches the caller.
			 */
			public CConnectResponseBuilder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException
			{
				CConnectResponse parsedMessage = null;
				try {
					parsedMessage = CConnectResponse.PARSER.parsePartialFrom(input,
						extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (CConnectResponse)e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeResponse(parsedMessage);
					}
				}
				return this;
			}

			public boolean hasPacketType() { return (this.bitField0 & 0x1) == 1; } //也就是最后一位需要是1；

			public ConnectResponse.CConnectResponse.PacketType getPacketType() {
				return this.packetType;
			}

			/**
			 * Null is rejected, since an absent value is expressed by the has-bit, not by null.
			 */
			public CConnectResponseBuilder setPacketType(ConnectResponse.CConnectResponse.PacketType value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0 |= 1;
				this.packetType = value;
				onChanged();
				return this;
			}

			public boolean hasResultCode() { return (this.bitField0 & 0x2) == 2; }

			public ConnectResponse.CConnectResponse.ConnectRequestResultCode getResultCode() {
				return this.resultCode;
			}

			public CConnectResponseBuilder setResultCode(ConnectResponse.CConnectResponse.ConnectRequestResultCode value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0 |= 2;
				this.resultCode = value;
				onChanged();
				return this;
			}

			/**
			 * Copies the current list into a new ArrayList on first edit, so a list shared with a
			 * built message, or emptyList, is never changed.
			 */
			private void ensureUserListMutable() { if ((this.bitField0 & 0x4) != 4) { this.userList = new ArrayList(this.userList); this.bitField0 |= 4; } }

			/**
			 * Read-only view in list mode; in field-builder mode the builder supplies the list of
			 * built messages.
			 */
			public List<UserInfo.CUserInfo> getUserListList() {
				if (this.userListBuilder == null) {
					return Collections.unmodifiableList(this.userList);
				}
				return this.userListBuilder.getMessageList();
			}

			public int getUserListCount() {
				if (this.userListBuilder == null) {
					return this.userList.size();
				}
				return this.userListBuilder.getCount();
			}

			public UserInfo.CUserInfo getUserList(int index) {
				if (this.userListBuilder == null) {
					return this.userList.get(index);
				}
				return this.userListBuilder.getMessage(index);
			}

			public UserInfo.CUserInfoOrBuilder getUserListOrBuilder(int index) {
				if (this.userListBuilder == null) {
					return this.userList.get(index);
				}
				return this.userListBuilder.getMessageOrBuilder(index);
			}

			public List<? extends UserInfo.CUserInfoOrBuilder> getUserListOrBuilderList() {
				if (this.userListBuilder != null) {
					return this.userListBuilder.getMessageOrBuilderList();
				}
				return Collections.unmodifiableList(this.userList);
			}

			/**
			 * Moves the list into a RepeatedFieldBuilder, passing bit 4 to say whether the list is
			 * already privately owned. After this, userList stays null and every accessor above
			 * takes the builder branch.
			 */
			private RepeatedFieldBuilder<UserInfo.CUserInfo, UserInfo.CUserInfo.Builder, UserInfo.CUserInfoOrBuilder> getUserListFieldBuilder()
			{
				if (this.userListBuilder == null) {
					this.userListBuilder =
						new RepeatedFieldBuilder(
						this.userList,
						(this.bitField0 & 0x4) == 4,
						getParentForChildren(),
						isClean());

					this.userList = null;
				}
				return this.userListBuilder;
			}
		}

		/**
		 * Result of a connect request, carried in field 2; index is the position in the enum's
		 * descriptor and value is the wire number, equal for each constant here.
		 */
		public static enum ConnectRequestResultCode
			implements ProtocolMessageEnum
		{
			Succeed(0, 0),
			IllegalUser(1, 1),
			RepeatClient(2, 2),
			Failure(3, 3);

			public static final int Succeed_VALUE = 0;
			public static final int IllegalUser_VALUE = 1;
			public static final int RepeatClient_VALUE = 2;
			public static final int Failure_VALUE = 3;

			public final int getNumber()
			{
				return this.value;
			}

			/**
			 * Returns null for numbers outside 0 to 3; the parser relies on that to route unknown
			 * codes into unknown fields.
			 */
			public static ConnectRequestResultCode valueOf(int value)
			{
				switch (value) {
				case 0:
					return Succeed;
				case 1:
					return IllegalUser;
				case 2:
					return RepeatClient;
				case 3:
					return Failure;
				}
				return null;
			}

			public static Internal.EnumLiteMap<ConnectRequestResultCode> internalGetValueMap()
			{
				return internalValueMap;
			}

			/**
			 * Lets library code map wire numbers to constants through the same switch.
			 */
			private static Internal.EnumLiteMap<ConnectRequestResultCode> internalValueMap = new Internal.EnumLiteMap<ConnectRequestResultCode>()
			{
				public ConnectResponse.CConnectResponse.ConnectRequestResultCode findValueByNumber(int number)
				{
					return ConnectResponse.CConnectResponse.ConnectRequestResultCode.valueOf(number);
				}
			};

			/**
			 * Looks the constant up by index, so constant order must match the order of values in
			 * the descriptor.
			 */
			public final Descriptors.EnumValueDescriptor getValueDescriptor()
			{
				return (Descriptors.EnumValueDescriptor)getDescriptor()
					.getValues()
					.get(this.index);
			}

			public final Descriptors.EnumDescriptor getDescriptorForType() {
				return getDescriptor();
			}

			/**
			 * Second enum of the message descriptor; PacketType's getDescriptor takes the first.
			 */
			public static final Descriptors.EnumDescriptor getDescriptor()
			{
				return (Descriptors.EnumDescriptor)ConnectResponse.CConnectResponse.getDescriptor()
					.getEnumTypes()
					.get(1);
			}

			private static final ConnectRequestResultCode[] VALUES = values();
			private final int index;
			private final int value;

			/**
			 * Rejects descriptors from any other enum type, then maps by index into the cached
			 * values() array.
			 */
			public static ConnectRequestResultCode valueOf(Descriptors.EnumValueDescriptor desc)
			{
				if (desc.getType() != getDescriptor()) {
					throw new IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
				}
				return VALUES[desc.getIndex()];
			}

			private ConnectRequestResultCode(int index, int value) {
				this.index = index;
				this.value = value;
			}
		}

		/**
		 * Packet kind carried in field 1, built the same way as ConnectRequestResultCode with
		 * numbers 0 to 2.
		 */
		public static enum PacketType
			implements ProtocolMessageEnum
		{
			Command(0, 0),
			Request(1, 1),
			Response(2, 2);

			public static final int Command_VALUE = 0;
			public static final int Request_VALUE = 1;
			public static final int Response_VALUE = 2;

			public final int getNumber()
			{
				return this.value;
			}

			/**
			 * Null for any number other than 0, 1 or 2, which the parser treats as unknown.
			 */
			public static PacketType valueOf(int value)
			{
				switch (value) {
				case 0:
					return Command;
				case 1:
					return Request;
				case 2:
					return Response;
				}
				return null;
			}

			public static Internal.EnumLiteMap<PacketType> internalGetValueMap()
			{
				return internalValueMap;
			}

			private static Internal.EnumLiteMap<PacketType> internalValueMap = new Internal.EnumLiteMap<PacketType>()
			{
				public ConnectResponse.CConnectResponse.PacketType findValueByNumber(int number)
				{
					return ConnectResponse.CConnectResponse.PacketType.valueOf(number);
				}
			};

			public final Descriptors.EnumValueDescriptor getValueDescriptor()
			{
				return (Descriptors.EnumValueDescriptor)getDescriptor()
					.getValues()
					.get(this.index);
			}

			public final Descriptors.EnumDescriptor getDescriptorForType() {
				return getDescriptor();
			}

			/**
			 * First enum of the message descriptor, at position 0.
			 */
			public static final Descriptors.EnumDescriptor getDescriptor()
			{
				return (Descriptors.EnumDescriptor)ConnectResponse.CConnectResponse.getDescriptor()
					.getEnumTypes()
					.get(0);
			}

			private static final PacketType[] VALUES = values();
			private final int index;
			private final int value;

			/**
			 * Same type check as in ConnectRequestResultCode, then an index lookup into the cached
			 * values() array.
			 */
			public static PacketType valueOf(Descriptors.EnumValueDescriptor desc)
			{
				if (desc.getType() != getDescriptor()) {
					throw new IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
				}
				return VALUES[desc.getIndex()];
			}

			private PacketType(int index, int value) {
				this.index = index;
				this.value = value;
			}
		}
	}
}

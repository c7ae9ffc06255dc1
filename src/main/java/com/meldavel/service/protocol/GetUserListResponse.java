/*
 * Defines a protocol-buffer message that carries a packet type, a target user type and a repeated
 * list of UserInfo.CUserInfo entries, together with the descriptor setup that ties it to the
 * protobuf runtime. A static initializer builds the file descriptor from serialized descriptor
 * data and the UserInfo file descriptor. It then stores the message descriptor and field accessor
 * table, which the message and the builder use for reflection. Bytes come in through the static
 * parseFrom methods, which delegate to PARSER and so to the private streaming constructor.
 * Messages are assembled in CGetUserListResponseBuilder, whose buildPartial copies its state into
 * a new immutable message, and both classes record which fields were set as bit flags in
 * bitField0_.
 */
package com.meldavel.service.protocol;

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
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import com.meldavel.library.messageservice.protocol.UserInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Outer holder class for the message type, its read interface and its enums. Its static descriptor
 * state must be initialized before any descriptor-based method of the nested types can work.
 */
public final class GetUserListResponse {
  public static Descriptors.FileDescriptor getFileDescriptor() {
    return fileDescriptor;
  }
  /**
   * Set once by the assigner callback during class initialization and read by the getDescriptor
   * methods of both the message and the builder.
   */
  private static Descriptors.Descriptor messageDescriptor;
  private static GeneratedMessage.FieldAccessorTable messageFieldAccessorTable;
  private static Descriptors.FileDescriptor fileDescriptor;
  static {
    // Serialized descriptor of the .proto file, handed to the runtime as it stands.
    String[] descriptorData = {
      "\n\031GetUserListResponse.proto\032\016U" +
      "serInfo.proto\"\211\002\n\024CGetUserLis" +
      "tResponse\0224\n\npacketType\030\001 \002" +
      "(\0162 .CGetUserListResponse.PacketType\022" +
      "<\n\016targetUserType\030\002 \002(\0162" +
      "$.CGetUserListResponse.TargetUserType\022" +
      "\034\n\010userList\030\003 \003(\0132\n." +
      "CUserInfo\"4\n\nPacketType\022\013\n\007" +
      "Command\020\000\022\013\n\007Request\020" +
      "\001\022\014\n\010Response\020\002\")\n\016" +
      "TargetUserType\022\n\n\006Friend\020\000" +
      "\022\013\n\007Monitor\020\001B4\n\035com" +
      ".meldavel.service.protocolB\023GetUserLi" +
      "stResponse"
    };
    // Called by internalBuildGeneratedFileFrom once the file descriptor is built; it keeps the
    // root and the first message type. The accessor table lists field names in field order so
    // reflection can find the matching getters and setters. Returning null means no extension
    // registry is supplied.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
      @Override
      public ExtensionRegistry assignDescriptors(
          Descriptors.FileDescriptor root) {
        fileDescriptor = root;
        messageDescriptor = getFileDescriptor().getMessageTypes().get(0);
        messageFieldAccessorTable = new
          GeneratedMessage.FieldAccessorTable(
            messageDescriptor,
            new String[] { "PacketType", "TargetUserType", "UserList", });
        return null;
      }
    };
    // Builds the file descriptor with UserInfo's file descriptor as a dependency, which makes
    // UserInfo initialize first so that CUserInfo can be resolved.
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
      new Descriptors.FileDescriptor[] {
        UserInfo.getFileDescriptor(),
      }, assigner);
  }

  /**
   * Read-only view shared by the message and its builder, so callers can read either one without
   * knowing which they hold.
   */
  public interface CGetUserListResponseOrBuilder extends
      MessageOrBuilder {
    boolean hasPacketType();
    CGetUserListResponse.PacketType getPacketType();
    boolean hasTargetUserType();
    CGetUserListResponse.TargetUserType getTargetUserType();
    List<UserInfo.CUserInfo>
        getUserListList();
    UserInfo.CUserInfo getUserList(int index);
    int getUserListCount();
    List<? extends UserInfo.CUserInfoOrBuilder>
        getUserListOrBuilderList();
    UserInfo.CUserInfoOrBuilder getUserListOrBuilder(
        int index);
  }
  /**
   * Immutable message; instances come from parsing, from the builder, or from the default
   * instance.
   */
  public static final class CGetUserListResponse extends
      GeneratedMessage  implements CGetUserListResponseOrBuilder {
    /**
     * Takes over the unknown fields collected by the builder; buildPartial fills in the remaining
     * fields afterwards.
     */
    private CGetUserListResponse(GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the default instance, which receives field defaults from initFields in the
     * static block at the end of the class.
     */
    private CGetUserListResponse(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    private static final CGetUserListResponse defaultInstance;
    public static CGetUserListResponse getDefaultInstance() {
      return defaultInstance;
    }

    @Override
    public CGetUserListResponse getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parses directly from a stream, where each tag is the field number shifted left by three plus
     * the wire type: 8 is field 1 as a varint, 16 is field 2 as a varint, and 26 is field 3
     * length-delimited. initFields runs first so that fields absent from the input keep their
     * defaults.
     */
    private CGetUserListResponse(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      // Bit 0x4 marks that userList_ has been replaced by a mutable list during parsing.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            // A tag of 0 means the input is exhausted.
            case 0:
              done = true;
              break;
            // Any other tag is kept in unknownFields; parseUnknownField returns false on an
            // end-group tag, which also ends this message.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              int rawValue = input.readEnum();
              PacketType value = PacketType.valueOf(rawValue);
              // A number with no matching constant, such as 7, is kept as an unknown varint under
              // field 1 instead of being dropped, so it is written back out on serialization. The
              // has-bit stays clear, so the message then fails isInitialized.
              if (value == null) {
                unknownFields.mergeVarintField(1, rawValue);
              } else {
                bitField0_ |= 0x00000001;
                packetType_ = value;
              }
              break;
            }
            case 16: {
              int rawValue = input.readEnum();
              TargetUserType value = TargetUserType.valueOf(rawValue);
              // Handled the same way as packetType but under field 2; for example, 5 has no
              // TargetUserType constant and goes to unknown fields.
              if (value == null) {
                unknownFields.mergeVarintField(2, rawValue);
              } else {
                bitField0_ |= 0x00000002;
                targetUserType_ = value;
              }
              break;
            }
            case 26: {
              // The first element replaces the shared empty list from initFields with a fresh
              // ArrayList, and later elements are appended to it.
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                userList_ = new ArrayList<UserInfo.CUserInfo>();
                mutable_bitField0_ |= 0x00000004;
              }
              userList_.add(input.readMessage(UserInfo.CUserInfo.PARSER, extensionRegistry));
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly parsed message so that callers such as the builder's mergeFromStream
        // can still recover what was read.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Other I/O failures are wrapped so that parsing only ever throws
        // InvalidProtocolBufferException.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and failure alike, so the message never exposes a mutable list and
        // always has its unknown fields set.
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          userList_ = Collections.unmodifiableList(userList_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return GetUserListResponse.messageDescriptor;
    }

    /**
     * The accessor table is bound to the message and builder classes lazily, on first reflective
     * use.
     */
    @Override
    protected GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return GetUserListResponse.messageFieldAccessorTable
          .ensureFieldAccessorsInitialized(CGetUserListResponse.class, CGetUserListResponseBuilder.class);
    }

    /**
     * Every parseFrom and parseDelimitedFrom overload delegates here. parsePartialFrom skips the
     * required-field check, which the AbstractParser parse methods apply afterwards.
     */
    public static Parser<CGetUserListResponse> PARSER =
        new AbstractParser<CGetUserListResponse>() {
      public CGetUserListResponse parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new CGetUserListResponse(input, extensionRegistry);
      }
    };

    @Override
    public Parser<CGetUserListResponse> getParserForType() {
      return PARSER;
    }

    /**
     * Bit 0x1 records that packetType was set and bit 0x2 that targetUserType was set; the list
     * has no has-bit because emptiness already says the same.
     */
    private int bitField0_;
    public static final int PACKETTYPE_FIELD_NUMBER = 1;
    private PacketType packetType_;
    public boolean hasPacketType() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns Command when the field is unset, so hasPacketType is needed to tell a default apart
     * from an explicit Command.
     */
    public PacketType getPacketType() {
      return packetType_;
    }

    public static final int TARGETUSERTYPE_FIELD_NUMBER = 2;
    private TargetUserType targetUserType_;
    public boolean hasTargetUserType() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * Returns Friend when the field is unset; use hasTargetUserType to tell the two cases apart.
     */
    public TargetUserType getTargetUserType() {
      return targetUserType_;
    }

    public static final int USERLIST_FIELD_NUMBER = 3;
    private List<UserInfo.CUserInfo> userList_;
    /**
     * Returns the internal list itself. It is never a list this message can change, because
     * parsing and buildPartial wrap it as unmodifiable, or it is the immutable empty list from
     * initFields.
     */
    public List<UserInfo.CUserInfo> getUserListList() {
      return userList_;
    }
    /**
     * Works because CUserInfo implements CUserInfoOrBuilder, so the same list serves both views.
     */
    public List<? extends UserInfo.CUserInfoOrBuilder>
        getUserListOrBuilderList() {
      return userList_;
    }
    public int getUserListCount() {
      return userList_.size();
    }
    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to count minus one, as List.get
     * does.
     */
    public UserInfo.CUserInfo getUserList(int index) {
      return userList_.get(index);
    }
    public UserInfo.CUserInfoOrBuilder getUserListOrBuilder(
        int index) {
      return userList_.get(index);
    }

    /**
     * Defaults are the first constant of each enum; has-bits are left untouched, so the fields
     * still count as unset.
     */
    private void initFields() {
      packetType_ = PacketType.Command;
      targetUserType_ = TargetUserType.Friend;
      userList_ = Collections.emptyList();
    }
    /**
     * -1 means not yet computed, 0 means false and 1 means true; caching is sound because the
     * message cannot change.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // Both enum fields are required. A message that lacks either one fails, and so does one with
      // any list element that is itself incomplete.
      if (!hasPacketType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasTargetUserType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      for (int i = 0; i < getUserListCount(); i++) {
        if (!getUserList(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Computes and caches the sizes before writing; each writeMessage prefixes a nested message
      // with its length, which uses those sizes.
      getSerializedSize();
      // Fields go out in field-number order, enum fields only when set, and list elements in their
      // stored order. Unknown fields, including unrecognized enum numbers kept during parsing, are
      // written last.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, packetType_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeEnum(2, targetUserType_.getNumber());
      }
      for (int i = 0; i < userList_.size(); i++) {
        output.writeMessage(3, userList_.get(i));
      }
      getUnknownFields().writeTo(output);
    }

    /**
     * -1 means not yet computed; the value is cached because the message cannot change.
     */
    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // For example, packetType Response, targetUserType Monitor, an empty list and no unknown
      // fields add up to 4 bytes: one tag byte plus one value byte for each enum.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeEnumSize(1, packetType_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeEnumSize(2, targetUserType_.getNumber());
      }
      for (int i = 0; i < userList_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(3, userList_.get(i));
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    /**
     * Java serialization is handed to the replacement object from the superclass.
     */
    @Override
    protected Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }

    public static CGetUserListResponse parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static CGetUserListResponse parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static CGetUserListResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static CGetUserListResponse parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static CGetUserListResponse parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static CGetUserListResponse parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can
     * follow one another in one stream.
     */
    public static CGetUserListResponse parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static CGetUserListResponse parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static CGetUserListResponse parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static CGetUserListResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Starts from defaults. The prototype overload copies only the fields the prototype has set,
     * plus its list and its unknown fields.
     */
    public static CGetUserListResponseBuilder newBuilder() { return CGetUserListResponseBuilder.createBuilder(); }
    @Override
    public CGetUserListResponseBuilder newBuilderForType() { return newBuilder(); }
    public static CGetUserListResponseBuilder newBuilder(CGetUserListResponse prototype) {
      return newBuilder().mergeFromResponse(prototype);
    }
    @Override
    public CGetUserListResponseBuilder toBuilder() { return newBuilder(this); }

    /**
     * Used when this message is nested inside another builder, so that the parent is told about
     * changes.
     */
    @Override
    protected CGetUserListResponseBuilder newBuilderForType(
        GeneratedMessage.BuilderParent parent) {
      CGetUserListResponseBuilder builder = new CGetUserListResponseBuilder(parent);
      return builder;
    }
    /**
     * Mutable builder whose list lives in one of two places: in userList_ while userListBuilder_
     * is null, otherwise inside userListBuilder_ with userList_ set to null. Every list accessor
     * checks which mode is active.
     */
    public static final class CGetUserListResponseBuilder extends
        GeneratedMessage.Builder  implements CGetUserListResponseOrBuilder {
      /**
       * Bits 0x1 and 0x2 are has-bits as in the message; bit 0x4 means userList_ is a private
       * ArrayList that this builder may change in place.
       */
      private int bitField0_;

      @Override
      public CGetUserListResponseBuilder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }

      @Override
      public CGetUserListResponseBuilder clear() {
        return clearFields();
      }

      @Override
      public CGetUserListResponseBuilder clone() {
        return copyBuilder();
      }

      @Override
      public CGetUserListResponseBuilder mergeFrom(com.google.protobuf.Message other) {
        return mergeFromMessage(other);
      }

      @Override
      protected GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return GetUserListResponse.messageFieldAccessorTable
            .ensureFieldAccessorsInitialized(CGetUserListResponse.class, CGetUserListResponseBuilder.class);
      }

      private CGetUserListResponseBuilder() {
        maybeCreateFieldBuilders();
      }
      private CGetUserListResponseBuilder(
          GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeCreateFieldBuilders();
      }
      /**
       * alwaysUseFieldBuilders is a runtime switch in GeneratedMessage; when it is on, the list
       * moves into a RepeatedFieldBuilder straight away.
       */
      private void maybeCreateFieldBuilders() {
        if (CGetUserListResponse.alwaysUseFieldBuilders) {
          getUserListFieldBuilder();
        }
      }
      private static CGetUserListResponseBuilder createBuilder() {
        return new CGetUserListResponseBuilder();
      }

      /**
       * Resets both enums to their defaults and clears their has-bits. When a field builder holds
       * the list it is cleared in place, since userList_ is null in that mode.
       */
      public CGetUserListResponseBuilder clearFields() {
        super.clear();
        packetType_ = PacketType.Command;
        bitField0_ = (bitField0_ & ~0x00000001);
        targetUserType_ = TargetUserType.Friend;
        bitField0_ = (bitField0_ & ~0x00000002);
        if (userListBuilder_ == null) {
          userList_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
        } else {
          userListBuilder_.clear();
        }
        return this;
      }

      /**
       * buildPartial freezes this builder's list and clears its mutable bit. The copy and this
       * builder then share the list until one of them changes it and copies it first.
       */
      public CGetUserListResponseBuilder copyBuilder() {
        return createBuilder().mergeFromResponse(buildPartial());
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return GetUserListResponse.messageDescriptor;
      }

      @Override
      public CGetUserListResponse getDefaultInstanceForType() {
        return CGetUserListResponse.getDefaultInstance();
      }

      /**
       * Rejects a message that is missing either enum or that holds an incomplete user entry.
       */
      @Override
      public CGetUserListResponse build() {
        CGetUserListResponse result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public CGetUserListResponse buildPartial() {
        CGetUserListResponse result =
            new CGetUserListResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        // Has-bits are carried over apart from the values, so an unset field still passes its
        // default value to the message.
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.packetType_ = packetType_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.targetUserType_ = targetUserType_;
        if (userListBuilder_ == null) {
          // Wrapping the list and clearing bit 0x4 hands the list to the message. If the builder
          // later changes its list, ensureUserListMutable copies it first, so a built message
          // never changes.
          if (((bitField0_ & 0x00000004) == 0x00000004)) {
            userList_ = Collections.unmodifiableList(userList_);
            bitField0_ = (bitField0_ & ~0x00000004);
          }
          result.userList_ = userList_;
        } else {
          result.userList_ = userListBuilder_.build();
        }
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      /**
       * Message types other than this one fall back to the reflective merge in the superclass.
       */
      public CGetUserListResponseBuilder mergeFromMessage(com.google.protobuf.Message other) {
        if (other instanceof CGetUserListResponse) {
          return mergeFromResponse((CGetUserListResponse)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Merging the default instance changes nothing. Enum fields that are set in other overwrite
       * this builder's values, and list elements are appended after existing ones: merging [c]
       * into a builder holding [a, b] gives [a, b, c].
       */
      public CGetUserListResponseBuilder mergeFromResponse(CGetUserListResponse other) {
        if (other == CGetUserListResponse.getDefaultInstance()) return this;
        if (other.hasPacketType()) {
          setPacketType(other.getPacketType());
        }
        if (other.hasTargetUserType()) {
          setTargetUserType(other.getTargetUserType());
        }
        if (userListBuilder_ == null) {
          if (!other.userList_.isEmpty()) {
            // When this list is empty, the other message's immutable list is shared without
            // copying; clearing bit 0x4 makes the next change copy it first.
            if (userList_.isEmpty()) {
              userList_ = other.userList_;
              bitField0_ = (bitField0_ & ~0x00000004);
            } else {
              ensureUserListMutable();
              userList_.addAll(other.userList_);
            }
            onChanged();
          }
        } else {
          if (!other.userList_.isEmpty()) {
            // An empty field builder is thrown away so the other list can be shared the same way.
            // It is recreated at once if alwaysUseFieldBuilders calls for field builders.
            if (userListBuilder_.isEmpty()) {
              userListBuilder_.dispose();
              userListBuilder_ = null;
              userList_ = other.userList_;
              bitField0_ = (bitField0_ & ~0x00000004);
              userListBuilder_ =
                CGetUserListResponse.alwaysUseFieldBuilders ?
                   getUserListFieldBuilder() : null;
            } else {
              userListBuilder_.addAllMessages(other.userList_);
            }
          }
        }
        // Unknown fields are merged too, so numbers that were read but not understood survive a
        // round trip.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Same rules as the message's check, but recomputed on every call because the builder can
       * change.
       */
      @Override
      public final boolean isInitialized() {
        if (!hasPacketType()) {
          return false;
        }
        if (!hasTargetUserType()) {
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
       * Parses a whole message and merges it in. If parsing fails, the partly read message is
       * still merged in the finally block before the exception propagates, so this builder keeps
       * the fields read before the error.
       */
      public CGetUserListResponseBuilder mergeFromStream(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        CGetUserListResponse parsedResponse = null;
        try {
          parsedResponse = CGetUserListResponse.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedResponse = (CGetUserListResponse) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedResponse != null) {
            mergeFromResponse(parsedResponse);
          }
        }
        return this;
      }

      private PacketType packetType_ = PacketType.Command;
      public boolean hasPacketType() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public PacketType getPacketType() {
        return packetType_;
      }
      /**
       * Null is rejected because an unset field is expressed by the has-bit, not by a null value.
       */
      public CGetUserListResponseBuilder setPacketType(PacketType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        packetType_ = value;
        onChanged();
        return this;
      }

      private TargetUserType targetUserType_ = TargetUserType.Friend;
      public boolean hasTargetUserType() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public TargetUserType getTargetUserType() {
        return targetUserType_;
      }
      public CGetUserListResponseBuilder setTargetUserType(TargetUserType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        targetUserType_ = value;
        onChanged();
        return this;
      }

      /**
       * Starts as the shared immutable empty list, with bit 0x4 clear until ensureUserListMutable
       * copies it.
       */
      private List<UserInfo.CUserInfo> userList_ =
        Collections.emptyList();
      /**
       * Copy-on-write step: the first change after construction, sharing or building copies the
       * list into a private ArrayList. For example, a shared list of 2 becomes a new list of 2
       * that can grow to 3 without touching the original.
       */
      private void ensureUserListMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          userList_ = new ArrayList<UserInfo.CUserInfo>(userList_);
          bitField0_ |= 0x00000004;
         }
      }

      private RepeatedFieldBuilder<
          UserInfo.CUserInfo, UserInfo.CUserInfo.Builder, UserInfo.CUserInfoOrBuilder> userListBuilder_;

      /**
       * Wrapped so that callers cannot change the builder's list directly.
       */
      public List<UserInfo.CUserInfo> getUserListList() {
        if (userListBuilder_ == null) {
          return Collections.unmodifiableList(userList_);
        } else {
          return userListBuilder_.getMessageList();
        }
      }
      public int getUserListCount() {
        if (userListBuilder_ == null) {
          return userList_.size();
        } else {
          return userListBuilder_.getCount();
        }
      }
      public UserInfo.CUserInfo getUserList(int index) {
        if (userListBuilder_ == null) {
          return userList_.get(index);
        } else {
          return userListBuilder_.getMessage(index);
        }
      }

      public UserInfo.CUserInfoOrBuilder getUserListOrBuilder(
          int index) {
        if (userListBuilder_ == null) {
          return userList_.get(index);
        } else {
          return userListBuilder_.getMessageOrBuilder(index);
        }
      }

      public List<? extends UserInfo.CUserInfoOrBuilder>
           getUserListOrBuilderList() {
        if (userListBuilder_ != null) {
          return userListBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(userList_);
        }
      }

      /**
       * Creates the field builder on the first call and gives it the current list along with
       * whether this builder owns it, so the field builder knows whether it must copy. userList_
       * is then set to null because the field builder now holds the list.
       */
      private RepeatedFieldBuilder<
          UserInfo.CUserInfo, UserInfo.CUserInfo.Builder, UserInfo.CUserInfoOrBuilder>
          getUserListFieldBuilder() {
        if (userListBuilder_ == null) {
          userListBuilder_ = new RepeatedFieldBuilder<
              UserInfo.CUserInfo, UserInfo.CUserInfo.Builder, UserInfo.CUserInfoOrBuilder>(
                  userList_,
                  ((bitField0_ & 0x00000004) == 0x00000004),
                  getParentForChildren(),
                  isClean());
          userList_ = null;
        }
        return userListBuilder_;
      }

    }

    /**
     * Constants for the packetType field. index is the constant's position in the descriptor and
     * value is its wire number; the two are equal for every constant here.
     */
    public enum PacketType
        implements ProtocolMessageEnum {
      Command(0, 0),
      Request(1, 1),
      Response(2, 2),
      ;

      public static final int Command_VALUE = 0;
      public static final int Request_VALUE = 1;
      public static final int Response_VALUE = 2;

      public final int getNumber() { return value; }

      /**
       * Returns null for numbers without a constant, such as 3; the parser keeps such numbers as
       * unknown fields.
       */
      public static PacketType valueOf(int value) {
        switch (value) {
          case 0: return Command;
          case 1: return Request;
          case 2: return Response;
          default: return null;
        }
      }

      public static Internal.EnumLiteMap<PacketType>
          internalGetValueMap() {
        return internalValueMap;
      }
      /**
       * Lets the runtime map wire numbers to constants without knowing this enum type.
       */
      private static Internal.EnumLiteMap<PacketType>
          internalValueMap =
            new Internal.EnumLiteMap<PacketType>() {
              public PacketType findValueByNumber(int number) {
                return PacketType.valueOf(number);
              }
            };

      public final Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        return getDescriptor().getValues().get(index);
      }
      public final Descriptors.EnumDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }
      /**
       * The first enum type declared inside the message descriptor; TargetUserType is the second.
       */
      public static final Descriptors.EnumDescriptor
          getDescriptor() {
        return CGetUserListResponse.getDescriptor().getEnumTypes().get(0);
      }

      private static final PacketType[] VALUES = values();

      /**
       * Looks up the constant by descriptor position. A descriptor from another enum type is
       * rejected, so the index cannot pick the wrong constant.
       */
      public static PacketType valueOf(
          Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.getIndex()];
      }

      private final int index;
      private final int value;

      private PacketType(int index, int value) {
        this.index = index;
        this.value = value;
      }

    }

    /**
     * Constants for the targetUserType field, with the same index and value layout as PacketType.
     */
    public enum TargetUserType
        implements ProtocolMessageEnum {
      Friend(0, 0),
      Monitor(1, 1),
      ;

      public static final int Friend_VALUE = 0;
      public static final int Monitor_VALUE = 1;

      public final int getNumber() { return value; }

      /**
       * Returns null for numbers without a constant, for example 2, so the parser keeps them as
       * unknown fields.
       */
      public static TargetUserType valueOf(int value) {
        switch (value) {
          case 0: return Friend;
          case 1: return Monitor;
          default: return null;
        }
      }

      public static Internal.EnumLiteMap<TargetUserType>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static Internal.EnumLiteMap<TargetUserType>
          internalValueMap =
            new Internal.EnumLiteMap<TargetUserType>() {
              public TargetUserType findValueByNumber(int number) {
                return TargetUserType.valueOf(number);
              }
            };

      public final Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        return getDescriptor().getValues().get(index);
      }
      public final Descriptors.EnumDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }
      public static final Descriptors.EnumDescriptor
          getDescriptor() {
        // Index 1 selects the second enum type declared within the message.
        return CGetUserListResponse.getDescriptor().getEnumTypes().get(1);
      }

      private static final TargetUserType[] VALUES = values();

      public static TargetUserType valueOf(
          Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.getIndex()];
      }

      private final int index;
      private final int value;

      private TargetUserType(int index, int value) {
        this.index = index;
        this.value = value;
      }

    }

    static {
      // The default instance has no has-bits set and an empty list, so it fails isInitialized. It
      // is returned by getDefaultInstanceForType and is what mergeFromResponse checks against to
      // skip the merge.
      defaultInstance = new CGetUserListResponse(true);
      defaultInstance.initFields();
    }
  }
}

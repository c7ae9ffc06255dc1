/*
 * Defines the protocol-buffer message CGetUserListResponse, which carries a packet type, a target
 * user type and a repeated list of UserInfo.CUserInfo entries, together with its two enums, its
 * Builder and its file descriptor. Bytes enter through PARSER, which runs the private stream
 * constructor to fill the fields and collect unknown tags. Bytes leave through writeTo, which
 * relies on sizes cached by getSerializedSize. A Builder accumulates values and hands them to
 * buildPartial, which copies them into a new immutable message. Every descriptor lookup depends on
 * the static block at the end, which builds the file descriptor and the reflection accessor table.
 */
package com.meldavel.library.messageservice.protocol;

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

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GetUserListResponse {
  /**
   * Read-only view shared by the message and its Builder, so code that only reads fields can
   * accept either one.
   */
  public interface CGetUserListResponseOrBuilder extends
      MessageOrBuilder {

    /**
     * <pre>
     *包类型
     * </pre>
     */
    boolean hasPacketType();
    /**
     * <pre>
     *包类型
     * </pre>
     */
    CGetUserListResponse.PacketType getPacketType();

    boolean hasTargetUserType();
    CGetUserListResponse.TargetUserType getTargetUserType();

    /**
     * Besides the indexed accessors, the list appears twice: as finished messages and as the
     * OrBuilder view, which a Builder can back with nested builders.
     */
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
   * <pre>
   **获取用户列表响应
   * </pre>
   */
  public static final class CGetUserListResponse extends
      GeneratedMessage
      implements CGetUserListResponseOrBuilder {
    // Use CGetUserListResponse.newBuilder() to construct.
    private CGetUserListResponse(GeneratedMessage.Builder<?> builder) {
      super(builder);
      // Takes over the builder's unknown fields so that tags the parser did not recognise are
      // written back out by writeTo.
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Only the static block calls this, to create the default instance; initFields runs afterwards
     * to give the fields their defaults.
     */
    private CGetUserListResponse(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    /**
     * Shared empty message: every has-bit is clear, the enums hold Command and Friend, and the
     * list is empty.
     */
    private static final CGetUserListResponse defaultInstance;
    public static CGetUserListResponse getDefaultInstance() {
      return defaultInstance;
    }

    public CGetUserListResponse getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parses one message from the stream, looping until the end tag or a tag that
     * parseUnknownField refuses, and keeps any unrecognised or out-of-range data in unknownFields.
     */
    private CGetUserListResponse(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Fills in defaults first, so a field missing from the input still reads as Command, Friend
      // or an empty list.
      initFields();
      // Bit 0x4 records that this constructor allocated its own ArrayList for userList_, so it can
      // be frozen in the finally block.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // Returns 0 at the end of input, and case 0 ends the loop on that value.
          int tag = input.readTag();
          // tag = (field number << 3) | wire type
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Anything not matched below is kept as an unknown field, and a false return here
              // also stops the loop.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 8 is field 1 with wire type 0 (1 << 3 | 0), the varint encoding used for enums.
            case 8: {
              int rawValue = input.readEnum();
              PacketType value = PacketType.valueOf(rawValue);
              // An enum number with no constant (for example 7) goes into the unknown fields as
              // field 1 and leaves the has-bit clear, so the number is still written back out by
              // writeTo.
              if (value == null) {
                unknownFields.mergeVarintField(1, rawValue);
              } else {
                bitField0_ |= 0x00000001;
                packetType_ = value;
              }
              break;
            }
            // Tag 16 is field 2 with wire type 0 (2 << 3 | 0).
            case 16: {
              int rawValue = input.readEnum();
              TargetUserType value = TargetUserType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(2, rawValue);
              } else {
                bitField0_ |= 0x00000002;
                targetUserType_ = value;
              }
              break;
            }
            // Tag 26 is field 3 with wire type 2 (3 << 3 | 2), a length-delimited nested
            // CUserInfo; each occurrence appends one element.
            case 26: {
              // Replaces the shared empty list with a private ArrayList the first time a list
              // element arrives.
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
        // Attaches the partly filled message so callers such as mergePartialFrom can still recover
        // whatever was parsed before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike: the list becomes unmodifiable and the unknown
        // fields are fixed, so even an unfinished message cannot be changed.
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          userList_ = Collections.unmodifiableList(userList_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return GetUserListResponse.descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return GetUserListResponse.fieldAccessorTable
          .ensureFieldAccessorsInitialized(CGetUserListResponse.class, Builder.class);
    }

    /**
     * Each parse call builds a new message through the stream constructor; the parseFrom helpers
     * below all delegate here.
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
     * <pre>
     *目标用户类型
     * </pre>
     */
    public enum TargetUserType
        implements ProtocolMessageEnum {
      /**
       * <pre>
       * 好友
       * </pre>
       */
      Friend(0, 0),
      /**
       * <pre>
       * 监护/被监护
       * </pre>
       */
      Monitor(1, 1),
      ;

      /**
       * <pre>
       * 好友
       * </pre>
       */
      public static final int Friend_VALUE = 0;
      /**
       * <pre>
       * 监护/被监护
       * </pre>
       */
      public static final int Monitor_VALUE = 1;


      public final int getNumber() { return value; }

      /**
       * Maps a wire number to its constant and returns null for numbers with no constant, which
       * the parser takes as the signal to keep the value as unknown.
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
      /**
       * Lookup table used by the library to resolve wire numbers; it delegates to valueOf(int).
       */
      private static Internal.EnumLiteMap<TargetUserType>
          internalValueMap =
            new Internal.EnumLiteMap<TargetUserType>() {
              public TargetUserType findValueByNumber(int number) {
                return TargetUserType.valueOf(number);
              }
            };

      public final Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        // index is the declaration position, which selects the matching value descriptor.
        return (Descriptors.EnumValueDescriptor) getDescriptor().getValues().get(index);
      }
      public final Descriptors.EnumDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }
      public static final Descriptors.EnumDescriptor
          getDescriptor() {
        // Position 1 among the message's enum types; it must agree with the order in the file
        // descriptor, where PacketType sits at position 0.
        return (Descriptors.EnumDescriptor) CGetUserListResponse.getDescriptor().getEnumTypes().get(1);
      }

      private static final TargetUserType[] VALUES = values();

      /**
       * Reflection entry point: it rejects a descriptor of another enum type, then maps the
       * descriptor's position to the constant in the same position.
       */
      public static TargetUserType valueOf(
          Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.getIndex()];
      }

      /**
       * index is the position in the descriptor and value is the wire number; for both constants
       * they happen to be equal.
       */
      private final int index;
      private final int value;

      private TargetUserType(int index, int value) {
        this.index = index;
        this.value = value;
      }

      // @@protoc_insertion_point(enum_scope:GetUserListResponse.TargetUserType)
    }

    /**
     * <pre>
     *通讯包类型
     * </pre>
     */
    public enum PacketType
        implements ProtocolMessageEnum {
      /**
       * <pre>
       * 命令
       * </pre>
       */
      Command(0, 0),
      /**
       * <pre>
       * 请求
       * </pre>
       */
      Request(1, 1),
      /**
       * <pre>
       * 响应
       * </pre>
       */
      Response(2, 2),
      ;

      /**
       * <pre>
       * 命令
       * </pre>
       */
      public static final int Command_VALUE = 0;
      /**
       * <pre>
       * 请求
       * </pre>
       */
      public static final int Request_VALUE = 1;
      /**
       * <pre>
       * 响应
       * </pre>
       */
      public static final int Response_VALUE = 2;


      public final int getNumber() { return value; }

      /**
       * Same contract as TargetUserType.valueOf: numbers outside 0..2 yield null.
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
      private static Internal.EnumLiteMap<PacketType>
          internalValueMap =
            new Internal.EnumLiteMap<PacketType>() {
              public PacketType findValueByNumber(int number) {
                return PacketType.valueOf(number);
              }
            };

      public final Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        return (Descriptors.EnumValueDescriptor) getDescriptor().getValues().get(index);
      }
      public final Descriptors.EnumDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }
      public static final Descriptors.EnumDescriptor
          getDescriptor() {
        // Position 0 among the message's enum types in the file descriptor.
        return (Descriptors.EnumDescriptor) CGetUserListResponse.getDescriptor().getEnumTypes().get(0);
      }

      private static final PacketType[] VALUES = values();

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

      // @@protoc_insertion_point(enum_scope:GetUserListResponse.PacketType)
    }

    /**
     * Has-bits for the message: 0x1 means packetType was present and 0x2 means targetUserType was
     * present; the list needs no bit because emptiness stands in for absence.
     */
    private int bitField0_;
    public static final int PACKETTYPE_FIELD_NUMBER = 1;
    private PacketType packetType_;
    /**
     * <pre>
     *包类型
     * </pre>
     */
    public boolean hasPacketType() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <pre>
     *包类型
     * </pre>
     */
    public PacketType getPacketType() {
      // Returns the default Command when the field was never set, so hasPacketType is the only way
      // to tell absent from explicitly Command.
      return packetType_;
    }

    public static final int TARGETUSERTYPE_FIELD_NUMBER = 2;
    private TargetUserType targetUserType_;
    public boolean hasTargetUserType() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public TargetUserType getTargetUserType() {
      return targetUserType_;
    }

    public static final int USERLIST_FIELD_NUMBER = 3;
    private List<UserInfo.CUserInfo> userList_;
    /**
     * Returns the stored list as is; after parsing or building it is either unmodifiable or the
     * shared empty list.
     */
    public List<UserInfo.CUserInfo> getUserListList() {
      return userList_;
    }
    public List<? extends UserInfo.CUserInfoOrBuilder> 
        getUserListOrBuilderList() {
      return userList_;
    }
    public int getUserListCount() {
      return userList_.size();
    }
    public UserInfo.CUserInfo getUserList(int index) {
      return userList_.get(index);
    }
    public UserInfo.CUserInfoOrBuilder getUserListOrBuilder(
        int index) {
      return userList_.get(index);
    }

    /**
     * Defaults used both by the parse constructor and by the default instance; the has-bits are
     * left unchanged.
     */
    private void initFields() {
      packetType_ = PacketType.Command;
      targetUserType_ = TargetUserType.Friend;
      userList_ = Collections.emptyList();
    }
    /**
     * Cache for isInitialized: -1 means not yet computed, 0 means false and 1 means true; the
     * cache is safe because the message cannot change.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // Both enum fields are required, so a message missing either one fails the check, as does
      // any list element that fails its own check.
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

    /**
     * Writes the fields in field-number order and then any unknown fields, so unknown data
     * survives a parse-and-write round trip.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Computes and caches the sizes first, so the length prefixes of the nested CUserInfo
      // messages are ready when they are written.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, packetType_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeEnum(2, targetUserType_.getNumber());
      }
      // Each element goes out as its own field-3 record, matching the one-element-per-tag reading
      // in the parse constructor.
      for (int i = 0; i < userList_.size(); i++) {
        output.writeMessage(3, userList_.get(i));
      }
      getUnknownFields().writeTo(output);
    }

    /**
     * -1 means not yet computed; the value is cached after the first call because the message
     * cannot change.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream.computeEnumSize(1, packetType_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream.computeEnumSize(2, targetUserType_.getNumber());
      }
      for (int i = 0; i < userList_.size(); i++) {
        size += CodedOutputStream.computeMessageSize(3, userList_.get(i));
      }
      // Unknown fields count toward the size because writeTo emits them too.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * These helpers go through PARSER's full parse, which also runs the isInitialized check and
     * throws when a required enum is absent.
     */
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
     * Reads a varint length prefix first, then exactly that many bytes as one message, so several
     * messages can share one stream.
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
     * newBuilder(prototype) and toBuilder start from a fresh builder and copy in the set fields,
     * unknown fields and list elements.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(CGetUserListResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Builder whose changes are reported to an enclosing parent builder, used when this message is
     * nested inside another.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * <pre>
     **获取用户列表响应
     * </pre>
     */
    public static final class Builder extends
        GeneratedMessage.Builder
       implements CGetUserListResponseOrBuilder {
      /**
       * Parses from the stream and merges the result into this builder, keeping any partial data
       * if parsing fails.
       */
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return mergePartialFrom(input, extensionRegistry);
      }

      @Override
      public Builder clear() {
        return clearImpl();
      }

      @Override
      public Builder clone() {
        return cloneBuilder();
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return GetUserListResponse.fieldAccessorTable
            .ensureFieldAccessorsInitialized(CGetUserListResponse.class, Builder.class);
      }

      // Construct using CGetUserListResponse.newBuilder()
      private Builder() {
        // The no-argument constructor and the parent constructor both give the library the chance
        // to create the list field builder at once.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When the library flag is set, the list is held through a RepeatedFieldBuilder from the
       * start and never as a plain list.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
          getUserListFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets both enums to their defaults and clears their has-bits; the list is emptied in
       * whichever form currently holds it.
       */
      public Builder clearImpl() {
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
       * Copies through a built snapshot, so the clone shares no mutable list with this builder.
       */
      public Builder cloneBuilder() {
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return GetUserListResponse.descriptor;
      }

      public CGetUserListResponse getDefaultInstanceForType() {
        return CGetUserListResponse.getDefaultInstance();
      }

      /**
       * Same as buildPartial, but throws if either required enum is unset or a list element fails
       * its own check.
       */
      public CGetUserListResponse build() {
        CGetUserListResponse result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Builds a message without checking required fields; the has-bits are copied, and the values
       * are copied whether or not their bit is set.
       */
      public CGetUserListResponse buildPartial() {
        CGetUserListResponse result = new CGetUserListResponse(this);
        // Only bits 0x1 and 0x2 reach the message; builder bit 0x4 means list ownership and has no
        // meaning there.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.packetType_ = packetType_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.targetUserType_ = targetUserType_;
        // Hands the list to the message without copying: it is frozen first and the ownership bit
        // is cleared, so a later change in this builder copies it via ensureUserListIsMutable.
        if (userListBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004)) {
            userList_ = Collections.unmodifiableList(userList_);
            bitField0_ = (bitField0_ & ~0x00000004);
          }
          result.userList_ = userList_;
        } else {
          result.userList_ = userListBuilder_.build();
        }
        // onBuilt tells the base builder that a message was produced from its current state.
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      /**
       * A message of this exact type takes the field-wise path below; any other type goes to the
       * superclass's reflection-based merge.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof CGetUserListResponse) {
          return mergeFrom((CGetUserListResponse)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Set enums overwrite this builder's values, list elements are appended, and unknown fields
       * are merged; merging the default instance returns at once.
       */
      public Builder mergeFrom(CGetUserListResponse other) {
        if (other == CGetUserListResponse.getDefaultInstance()) return this;
        if (other.hasPacketType()) {
          setPacketType(other.getPacketType());
        }
        if (other.hasTargetUserType()) {
          setTargetUserType(other.getTargetUserType());
        }
        if (userListBuilder_ == null) {
          // When this list is empty, the other message's immutable list is shared rather than
          // copied, and the cleared ownership bit forces a copy before any later change.
          if (!other.userList_.isEmpty()) {
            if (userList_.isEmpty()) {
              userList_ = other.userList_;
              bitField0_ = (bitField0_ & ~0x00000004);
            } else {
              ensureUserListIsMutable();
              userList_.addAll(other.userList_);
            }
            onChanged();
          }
        } else {
          if (!other.userList_.isEmpty()) {
            // An empty field builder is thrown away so the other list can be shared; a new one is
            // made only if the library flag demands field builders.
            if (userListBuilder_.isEmpty()) {
              userListBuilder_.dispose();
              userListBuilder_ = null;
              userList_ = other.userList_;
              bitField0_ = (bitField0_ & ~0x00000004);
              userListBuilder_ = 
                GeneratedMessage.alwaysUseFieldBuilders ?
                   getUserListFieldBuilder() : null;
            } else {
              userListBuilder_.addAllMessages(other.userList_);
            }
          }
        }
        // Unknown fields are merged too, so data unknown to this code passes through a merge.
        mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Builder-side required check, recomputed on every call because the builder can still
       * change.
       */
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
       * On a parse error, the finally block merges the partly parsed message before the exception
       * propagates, so this builder keeps every field read before the failure.
       */
      public Builder mergePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        CGetUserListResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (CGetUserListResponse) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder bits: 0x1 and 0x2 are the has-bits for the two enums, and 0x4 means userList_ is a
       * private ArrayList this builder may change in place.
       */
      private int bitField0_;

      /**
       * Same default as the message, so getPacketType returns Command before any set call.
       */
      private PacketType packetType_ = PacketType.Command;
      /**
       * <pre>
       *包类型
       * </pre>
       */
      public boolean hasPacketType() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <pre>
       *包类型
       * </pre>
       */
      public PacketType getPacketType() {
        return packetType_;
      }
      /**
       * <pre>
       *包类型
       * </pre>
       */
      public Builder setPacketType(PacketType value) {
        // Enum setters reject null rather than treat it as clearing; clearImpl is the reset path.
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
      public Builder setTargetUserType(TargetUserType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        targetUserType_ = value;
        onChanged();
        return this;
      }

      private List<UserInfo.CUserInfo> userList_ =
        Collections.emptyList();
      /**
       * Copy-on-write: a shared or frozen list is copied into a new ArrayList before the first
       * change, and bit 0x4 then skips further copies.
       */
      private void ensureUserListIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          userList_ = new ArrayList<UserInfo.CUserInfo>(userList_);
          bitField0_ |= 0x00000004;
         }
      }

      /**
       * Once created, this replaces userList_ entirely; every list accessor checks it first and
       * uses the plain list only while it is null.
       */
      private RepeatedFieldBuilder<
          UserInfo.CUserInfo, UserInfo.CUserInfo.Builder, UserInfo.CUserInfoOrBuilder> userListBuilder_;

      /**
       * Wraps the plain list so callers cannot change the builder's state around
       * ensureUserListIsMutable.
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
          // Without a field builder the stored message itself serves as the OrBuilder view.
          return userList_.get(index);  } else {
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
       * Creates the field builder lazily from the current list, passing whether this builder owns
       * that list and the clean state, so change events reach the parent.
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
          // The list now lives only inside the field builder, so userList_ is cleared to keep one
          // source of truth.
          userList_ = null;
        }
        return userListBuilder_;
      }

      // @@protoc_insertion_point(builder_scope:GetUserListResponse.CGetUserListResponse)
    }

    static {
      // Built here rather than in the field initialiser so that initFields can set its defaults
      // after construction.
      defaultInstance = new CGetUserListResponse(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:GetUserListResponse.CGetUserListResponse)
  }

  /**
   * descriptor, fieldAccessorTable and fileDescriptor stay unset until the static block below has
   * run.
   */
  private static Descriptors.Descriptor
    descriptor;
  private static
    GeneratedMessage.FieldAccessorTable fieldAccessorTable;
  private static Descriptors.FileDescriptor
      fileDescriptor;
  static {
    // Serialized descriptor of the .proto file that declares this message, kept as escaped string
    // fragments joined together and read by the library.
    String[] descriptorData = {
      "\n\031GetUserListResponse.proto\032\016UserInfo.pr" +
      "oto\"\211\002\n\024CGetUserListResponse\0224\n\npacketTy" +
      "pe\030\001 \001(\0162 .CGetUserListResponse.PacketTy" +
      "pe\022<\n\016targetUserType\030\002 \001(\0162$.CGetUserLis" +
      "tResponse.TargetUserType\022\034\n\010userList\030\003 \003" +
      "(\0132\n.CUserInfo\"4\n\nPacketType\022\013\n\007Command\020" +
      "\000\022\013\n\007Request\020\001\022\014\n\010Response\020\002\")\n\016TargetUs" +
      "erType\022\n\n\006Friend\020\000\022\013\n\007Monitor\020\001BC\n,com.m" +
      "eldavel.library.messageservice.protocolB" +
      "\023GetUserListResponse"
};
    // The library calls back with the built file descriptor, and the callback fills in the static
    // fields that every getDescriptor call relies on.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public ExtensionRegistry assignDescriptors(
            Descriptors.FileDescriptor root) {
          fileDescriptor = root;
          // This message is the first message type in the file.
          descriptor = (Descriptors.Descriptor) getFileDescriptor().getMessageTypes().get(0);
          // The names are the field names in camel case; the reflection table uses them to find
          // accessors such as getPacketType and setUserList on the message and Builder classes.
          fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
              descriptor,
              new String[] { "PacketType", "TargetUserType", "UserList", });
          // No extension registry is supplied, since the file declares no extensions.
          return null;
        }
      };
    // UserInfo's file descriptor is passed as a dependency because the userList field refers to
    // CUserInfo.
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
      new Descriptors.FileDescriptor[] {
        UserInfo.getFileDescriptor(),
      }, assigner);
  }

  /**
   * Returns null only if read before the static block above has finished.
   */
  public static Descriptors.FileDescriptor getFileDescriptor() {
    return fileDescriptor;
  }

}

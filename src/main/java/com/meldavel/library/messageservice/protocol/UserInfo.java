// Protocol classes of the message service (protobuf 2.6.1).
// source: UserInfo.proto

package com.meldavel.library.messageservice.protocol;

/**
 * Defines the wire format and Java API for one user record: an id, a type taken from a six-value
 * enumeration, a name, a head portrait string and an intro, all optional. A message is built by
 * filling a Builder through setters or mergeFrom. buildPartial then copies the values and presence
 * bits into a new message, and writeTo and getSerializedSize turn that message back into bytes.
 * Parsing runs through the static PARSER, whose constructor reads tags until end of input and
 * keeps fields it does not recognize. String fields are held as either String or ByteString and
 * converted on first access. The static initializer at the end builds the file descriptor from
 * embedded serialized data, and the message descriptor and reflection accessor table are taken
 * from it.
 */
public final class UserInfo {
  /**
   * The outer class only holds nested types and descriptors, so it is never instantiated.
   */
  private UserInfo() {}
  /**
   * The body is empty, so calling this adds nothing to the given registry.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * Read-only view shared by the message and its Builder, so code that only reads fields can
   * accept either one.
   */
  public interface CUserInfoOrBuilder extends
      // @@protoc_insertion_point(interface_extends:CUserInfo)
      com.google.protobuf.MessageOrBuilder {

    /**
     * <code>optional string userId = 1;</code>
     */
    boolean hasUserId();
    /**
     * <code>optional string userId = 1;</code>
     */
    java.lang.String getUserId();
    /**
     * <code>optional string userId = 1;</code>
     */
    com.google.protobuf.ByteString
        getUserIdBytes();

    /**
     * <code>optional .CUserInfo.UserType userType = 2;</code>
     */
    boolean hasUserType();
    /**
     * <code>optional .CUserInfo.UserType userType = 2;</code>
     */
    com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo.UserType getUserType();

    /**
     * <code>optional string userName = 3;</code>
     */
    boolean hasUserName();
    /**
     * <code>optional string userName = 3;</code>
     */
    java.lang.String getUserName();
    /**
     * <code>optional string userName = 3;</code>
     */
    com.google.protobuf.ByteString
        getUserNameBytes();

    /**
     * <code>optional string headPortrait = 4;</code>
     */
    boolean hasHeadPortrait();
    /**
     * <code>optional string headPortrait = 4;</code>
     */
    java.lang.String getHeadPortrait();
    /**
     * <code>optional string headPortrait = 4;</code>
     */
    com.google.protobuf.ByteString
        getHeadPortraitBytes();

    /**
     * <code>optional string intro = 5;</code>
     */
    boolean hasIntro();
    /**
     * <code>optional string intro = 5;</code>
     */
    java.lang.String getIntro();
    /**
     * <code>optional string intro = 5;</code>
     */
    com.google.protobuf.ByteString
        getIntroBytes();
  }
  /**
   * Protobuf type {@code CUserInfo}
   */
  public static final class CUserInfo extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:CUserInfo)
      CUserInfoOrBuilder {
    // Use CUserInfo.newBuilder() to construct.
    private CUserInfo(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      // Values and presence bits are copied afterwards by Builder.buildPartial; this constructor
      // only takes over the builder's unknown fields.
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only by the static block for the shared default instance; its fields stay unset until
     * that block calls initFields.
     */
    private CUserInfo(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    /**
     * Shared empty message returned for every getDefaultInstance call; Builder.mergeFrom compares
     * against it by identity to skip merging.
     */
    private static final CUserInfo defaultInstance;
    public static CUserInfo getDefaultInstance() {
      return defaultInstance;
    }

    public CUserInfo getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Holds fields read from the wire that this type does not recognize, including userType
     * numbers outside 0 to 5; writeTo and getSerializedSize include them, so they survive a
     * parse-and-write round trip.
     */
    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Reads one message from the stream. Each tag is the field number shifted left by three, or'ed
     * with the wire type: 10 is field 1 length-delimited, 16 is field 2 varint, and 26, 34 and 42
     * are fields 3, 4 and 5 length-delimited. A field seen twice keeps the last value.
     */
    private CUserInfo(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Defaults are set first, so any field absent from the input reads as an empty string or
      // Gravida.
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // A tag of 0 means the input is exhausted and ends the loop through case 0.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Java matches case labels regardless of their order, so default catches only tags
            // that match none of the cases below. Those go into unknownFields, and a false return
            // from parseUnknownField stops the loop.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              // The raw bytes are stored undecoded; UTF-8 decoding is deferred until getUserId is
              // called.
              com.google.protobuf.ByteString bs = input.readBytes();
              // The presence bit is set even for an empty string, so hasUserId tells an empty id
              // from a missing one.
              bitField0_ |= 0x00000001;
              userId_ = bs;
              break;
            }
            case 16: {
              int rawValue = input.readEnum();
              // valueOf returns null for any number outside 0 to 5.
              com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo.UserType value = com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo.UserType.valueOf(rawValue);
              // For example, a raw value of 7 yields null, is kept as unknown varint field 2, and
              // leaves hasUserType false while getUserType still returns Gravida.
              if (value == null) {
                unknownFields.mergeVarintField(2, rawValue);
              } else {
                bitField0_ |= 0x00000002;
                userType_ = value;
              }
              break;
            }
            case 26: {
              // Same handling as userId, under bit 0x4.
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000004;
              userName_ = bs;
              break;
            }
            case 34: {
              // Same handling as userId, under bit 0x8.
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000008;
              headPortrait_ = bs;
              break;
            }
            case 42: {
              // Same handling as userId, under bit 0x10.
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000010;
              intro_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // The partly read message is attached to the exception, so Builder.mergeFrom can still
        // merge the fields read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Other I/O failures are rewrapped as a protocol exception that also carries the partial
        // message.
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs even on failure, so the unfinished message attached to an exception still has its
        // unknown fields set.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      // Filled in by the outer class's static block, which must have run before this is used.
      return com.meldavel.library.messageservice.protocol.UserInfo.internal_static_CUserInfo_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Binds the reflection accessors to the message and Builder classes;
      // ensureFieldAccessorsInitialized sets them up on the first call.
      return com.meldavel.library.messageservice.protocol.UserInfo.internal_static_CUserInfo_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo.class, com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo.Builder.class);
    }

    /**
     * Shared parser behind every parseFrom overload; each parse creates a fresh message through
     * the stream constructor.
     */
    public static com.google.protobuf.Parser<CUserInfo> PARSER =
        new com.google.protobuf.AbstractParser<CUserInfo>() {
      public CUserInfo parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        // parsePartialFrom does not check isInitialized; the library's parseFrom methods do that
        // check afterwards, and for this type it always passes.
        return new CUserInfo(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<CUserInfo> getParserForType() {
      return PARSER;
    }

    /**
     * Protobuf enum {@code CUserInfo.UserType}
     */
    public enum UserType
        implements com.google.protobuf.ProtocolMessageEnum {
      /**
       * <code>Gravida = 0;</code>
       */
      Gravida(0, 0),
      /**
       * <code>Doctor = 1;</code>
       */
      Doctor(1, 1),
      /**
       * <code>DutyDoctor = 2;</code>
       */
      DutyDoctor(2, 2),
      /**
       * <code>CustomerService = 3;</code>
       */
      CustomerService(3, 3),
      /**
       * <code>MonitorBodyguard = 4;</code>
       */
      MonitorBodyguard(4, 4),
      /**
       * <code>System = 5;</code>
       */
      System(5, 5),
      /**
       * Each constant carries a descriptor index and a wire number; here the two are equal for all
       * six, but getValueDescriptor uses the index and serialization uses the number.
       */
      ;

      /**
       * <code>Gravida = 0;</code>
       */
      public static final int Gravida_VALUE = 0;
      /**
       * <code>Doctor = 1;</code>
       */
      public static final int Doctor_VALUE = 1;
      /**
       * <code>DutyDoctor = 2;</code>
       */
      public static final int DutyDoctor_VALUE = 2;
      /**
       * <code>CustomerService = 3;</code>
       */
      public static final int CustomerService_VALUE = 3;
      /**
       * <code>MonitorBodyguard = 4;</code>
       */
      public static final int MonitorBodyguard_VALUE = 4;
      /**
       * <code>System = 5;</code>
       */
      public static final int System_VALUE = 5;


      /**
       * Returns the wire number that writeTo and getSerializedSize encode for userType.
       */
      public final int getNumber() { return value; }

      /**
       * Maps a wire number to its constant; unknown numbers give null, and the parser relies on
       * that null to route a value into unknown fields.
       */
      public static UserType valueOf(int value) {
        switch (value) {
          case 0: return Gravida;
          case 1: return Doctor;
          case 2: return DutyDoctor;
          case 3: return CustomerService;
          case 4: return MonitorBodyguard;
          case 5: return System;
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<UserType>
          internalGetValueMap() {
        return internalValueMap;
      }
      /**
       * Lets library code look up constants by number without knowing this enum's type; it defers
       * to valueOf(int).
       */
      private static com.google.protobuf.Internal.EnumLiteMap<UserType>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<UserType>() {
              public UserType findValueByNumber(int number) {
                return UserType.valueOf(number);
              }
            };

      public final com.google.protobuf.Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        // Looks the value up by position in the enum descriptor, so the index passed to the
        // constructor must match declaration order.
        return getDescriptor().getValues().get(index);
      }
      public final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }
      public static final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptor() {
        // This is the first, and only, enum nested in the CUserInfo descriptor.
        return com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo.getDescriptor().getEnumTypes().get(0);
      }

      /**
       * Cached because values() returns a new array copy on every call.
       */
      private static final UserType[] VALUES = values();

      public static UserType valueOf(
          com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
        // Rejects value descriptors that belong to a different enum type, since their index would
        // point at the wrong constant.
        if (desc.getType() != getDescriptor()) {
          throw new java.lang.IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        // The descriptor's index is the position in VALUES, for example index 4 gives
        // MonitorBodyguard.
        return VALUES[desc.getIndex()];
      }

      private final int index;
      private final int value;

      private UserType(int index, int value) {
        this.index = index;
        this.value = value;
      }

      // @@protoc_insertion_point(enum_scope:CUserInfo.UserType)
    }

    /**
     * Presence bits: 0x1 userId, 0x2 userType, 0x4 userName, 0x8 headPortrait, 0x10 intro. For
     * example, a message with only userId and userName set has the value 0x05.
     */
    private int bitField0_;
    public static final int USERID_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString; the getters below switch it between the two forms.
     */
    private java.lang.Object userId_;
    /**
     * <code>optional string userId = 1;</code>
     */
    public boolean hasUserId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional string userId = 1;</code>
     */
    public java.lang.String getUserId() {
      // A value still held as bytes is decoded. The String is cached only when the bytes are valid
      // UTF-8, so invalid input keeps its original bytes for getUserIdBytes and writeTo and is
      // decoded again on each call.
      java.lang.Object ref = userId_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          userId_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string userId = 1;</code>
     */
    public com.google.protobuf.ByteString
        getUserIdBytes() {
      // Encodes a String form as UTF-8 and caches the ByteString in its place, so repeated
      // serialization does not re-encode.
      java.lang.Object ref = userId_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        userId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int USERTYPE_FIELD_NUMBER = 2;
    /**
     * Starts as Gravida through initFields; read hasUserType to tell a set Gravida from an unset
     * field.
     */
    private com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo.UserType userType_;
    /**
     * <code>optional .CUserInfo.UserType userType = 2;</code>
     */
    public boolean hasUserType() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional .CUserInfo.UserType userType = 2;</code>
     */
    public com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo.UserType getUserType() {
      return userType_;
    }

    public static final int USERNAME_FIELD_NUMBER = 3;
    /**
     * Same String-or-ByteString handling as userId_.
     */
    private java.lang.Object userName_;
    /**
     * <code>optional string userName = 3;</code>
     */
    public boolean hasUserName() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional string userName = 3;</code>
     */
    public java.lang.String getUserName() {
      // Same decoding and caching rule as getUserId.
      java.lang.Object ref = userName_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          userName_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string userName = 3;</code>
     */
    public com.google.protobuf.ByteString
        getUserNameBytes() {
      // Same encode-and-cache rule as getUserIdBytes.
      java.lang.Object ref = userName_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        userName_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int HEADPORTRAIT_FIELD_NUMBER = 4;
    /**
     * Same String-or-ByteString handling as userId_.
     */
    private java.lang.Object headPortrait_;
    /**
     * <code>optional string headPortrait = 4;</code>
     */
    public boolean hasHeadPortrait() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional string headPortrait = 4;</code>
     */
    public java.lang.String getHeadPortrait() {
      // Same decoding and caching rule as getUserId.
      java.lang.Object ref = headPortrait_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          headPortrait_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string headPortrait = 4;</code>
     */
    public com.google.protobuf.ByteString
        getHeadPortraitBytes() {
      // Same encode-and-cache rule as getUserIdBytes.
      java.lang.Object ref = headPortrait_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        headPortrait_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int INTRO_FIELD_NUMBER = 5;
    /**
     * Same String-or-ByteString handling as userId_.
     */
    private java.lang.Object intro_;
    /**
     * <code>optional string intro = 5;</code>
     */
    public boolean hasIntro() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional string intro = 5;</code>
     */
    public java.lang.String getIntro() {
      // Same decoding and caching rule as getUserId.
      java.lang.Object ref = intro_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          intro_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string intro = 5;</code>
     */
    public com.google.protobuf.ByteString
        getIntroBytes() {
      // Same encode-and-cache rule as getUserIdBytes.
      java.lang.Object ref = intro_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        intro_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    /**
     * Sets default values only; presence bits are left as they are, so this does not mark any
     * field as set.
     */
    private void initFields() {
      userId_ = "";
      userType_ = com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo.UserType.Gravida;
      userName_ = "";
      headPortrait_ = "";
      intro_ = "";
    }
    /**
     * Memo states: -1 not yet checked, 1 initialized, 0 not. With no required fields, the first
     * check always stores 1.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Computes and memoizes the size before any bytes are written.
      getSerializedSize();
      // Only fields whose presence bit is set are written, in field-number order, so an unset
      // field and a default value set explicitly produce different bytes.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getUserIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeEnum(2, userType_.getNumber());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getUserNameBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getHeadPortraitBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(5, getIntroBytes());
      }
      // Unknown fields, including out-of-range userType numbers, are appended after the known
      // ones.
      getUnknownFields().writeTo(output);
    }

    /**
     * -1 means not yet computed; the memo holds because a built message's fields do not change.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Each length-delimited field costs one tag byte, a varint length and its bytes. For example,
     * userId "ab" alone gives 1 + 1 + 2 = 4, and adding userType Doctor adds 1 + 1 = 2, for a
     * total of 6.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getUserIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, userType_.getNumber());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, getUserNameBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(4, getHeadPortraitBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(5, getIntroBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Java serialization goes through writeReplace below rather than through these fields.
     */
    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      // Delegates Java serialization to the base class.
      return super.writeReplace();
    }

    public static com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Every parseFrom overload delegates to PARSER; any that are given an extension registry
      // pass it through, though this type declares no extensions.
      return PARSER.parseFrom(data);
    }
    public static com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // The delimited variants first read a varint length prefix, so several messages can be read
      // in sequence from one stream.
      return PARSER.parseDelimitedFrom(input);
    }
    public static com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Starts from defaults with no presence bits set.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo prototype) {
      // Copies only the fields that the prototype has set, plus its unknown fields.
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * The returned builder is independent; changing it never alters this message.
     */
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      // The parent is notified of changes through onChanged, so it can track edits made inside it.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code CUserInfo}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:CUserInfo)
        com.meldavel.library.messageservice.protocol.UserInfo.CUserInfoOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        // Same descriptor as the message class; the two share one accessor table.
        return com.meldavel.library.messageservice.protocol.UserInfo.internal_static_CUserInfo_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.meldavel.library.messageservice.protocol.UserInfo.internal_static_CUserInfo_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo.class, com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo.Builder.class);
      }

      // Construct using com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets every value to its default and clears its presence bit; super.clear also drops
       * unknown fields.
       */
      public Builder clear() {
        super.clear();
        userId_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        userType_ = com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo.UserType.Gravida;
        bitField0_ = (bitField0_ & ~0x00000002);
        userName_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        headPortrait_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        intro_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }

      public Builder clone() {
        // Copies through a built snapshot, so the clone and this builder no longer share state.
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.meldavel.library.messageservice.protocol.UserInfo.internal_static_CUserInfo_descriptor;
      }

      public com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo getDefaultInstanceForType() {
        return com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo.getDefaultInstance();
      }

      /**
       * Because isInitialized is always true for this type, build returns the same result as
       * buildPartial.
       */
      public com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo build() {
        com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Every value is copied whether or not its bit is set, and the bits are copied separately. A
       * cleared field still holds its default, so hasX and the value stay consistent. String and
       * ByteString references are shared, as both are immutable.
       */
      public com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo buildPartial() {
        com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo result = new com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.userId_ = userId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.userType_ = userType_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.userName_ = userName_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.headPortrait_ = headPortrait_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.intro_ = intro_;
        // The message gets only the bits that were set in the builder at this moment; later
        // builder changes do not affect it.
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        // Messages of this same type take the field-by-field path below; any other message type is
        // merged reflectively by the base class.
        if (other instanceof com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo) {
          return mergeFrom((com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Set fields in other overwrite this builder's values, and unset ones are left alone. For
       * example, a builder holding userName "a" merged with a message holding only userId "x" ends
       * with both.
       */
      public Builder mergeFrom(com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo other) {
        // The default instance has nothing set, so merging it would change nothing.
        if (other == com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo.getDefaultInstance()) return this;
        if (other.hasUserId()) {
          bitField0_ |= 0x00000001;
          // The raw field is copied, so a value held as bytes stays bytes without a decode.
          userId_ = other.userId_;
          onChanged();
        }
        if (other.hasUserType()) {
          // Goes through the setter, which sets bit 0x2 and calls onChanged.
          setUserType(other.getUserType());
        }
        if (other.hasUserName()) {
          bitField0_ |= 0x00000004;
          userName_ = other.userName_;
          onChanged();
        }
        if (other.hasHeadPortrait()) {
          bitField0_ |= 0x00000008;
          headPortrait_ = other.headPortrait_;
          onChanged();
        }
        if (other.hasIntro()) {
          bitField0_ |= 0x00000010;
          intro_ = other.intro_;
          onChanged();
        }
        // Unknown fields from both sides are combined rather than replaced.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        // There are no required fields, so a builder is always complete.
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // On a parse error the partly read message is still merged in the finally block before
          // the exception propagates, so the builder keeps what was read.
          parsedMessage = (com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Same bit layout as the message's bitField0_.
       */
      private int bitField0_;

      /**
       * Starts as an empty string, matching the message default.
       */
      private java.lang.Object userId_ = "";
      /**
       * <code>optional string userId = 1;</code>
       */
      public boolean hasUserId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional string userId = 1;</code>
       */
      public java.lang.String getUserId() {
        // Same decoding rule as the message getter; a value from setUserIdBytes that is not valid
        // UTF-8 is decoded again on each call.
        java.lang.Object ref = userId_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            userId_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string userId = 1;</code>
       */
      public com.google.protobuf.ByteString
          getUserIdBytes() {
        // Caches the encoded form in the builder, so a later buildPartial passes bytes to the
        // message.
        java.lang.Object ref = userId_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          userId_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string userId = 1;</code>
       */
      public Builder setUserId(
          java.lang.String value) {
        // Null is rejected; to unset the field use clearUserId, since an empty string still marks
        // it present.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        userId_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string userId = 1;</code>
       */
      public Builder clearUserId() {
        // Clears the bit and restores the default instance's empty id.
        bitField0_ = (bitField0_ & ~0x00000001);
        userId_ = getDefaultInstance().getUserId();
        onChanged();
        return this;
      }
      /**
       * <code>optional string userId = 1;</code>
       */
      public Builder setUserIdBytes(
          com.google.protobuf.ByteString value) {
        // Bytes are stored as given, with no UTF-8 check here.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        userId_ = value;
        onChanged();
        return this;
      }

      /**
       * Defaults to Gravida, number 0, matching the message default.
       */
      private com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo.UserType userType_ = com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo.UserType.Gravida;
      /**
       * <code>optional .CUserInfo.UserType userType = 2;</code>
       */
      public boolean hasUserType() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional .CUserInfo.UserType userType = 2;</code>
       */
      public com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo.UserType getUserType() {
        return userType_;
      }
      /**
       * <code>optional .CUserInfo.UserType userType = 2;</code>
       */
      public Builder setUserType(com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo.UserType value) {
        // Null is rejected; out-of-range numbers cannot be set here, because only enum constants
        // are accepted.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        userType_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional .CUserInfo.UserType userType = 2;</code>
       */
      public Builder clearUserType() {
        // Restores Gravida and clears bit 0x2, so hasUserType becomes false.
        bitField0_ = (bitField0_ & ~0x00000002);
        userType_ = com.meldavel.library.messageservice.protocol.UserInfo.CUserInfo.UserType.Gravida;
        onChanged();
        return this;
      }

      /**
       * Same rules as the builder's userId_, under bit 0x4.
       */
      private java.lang.Object userName_ = "";
      /**
       * <code>optional string userName = 3;</code>
       */
      public boolean hasUserName() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional string userName = 3;</code>
       */
      public java.lang.String getUserName() {
        // Same decoding rule as the builder's getUserId.
        java.lang.Object ref = userName_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            userName_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string userName = 3;</code>
       */
      public com.google.protobuf.ByteString
          getUserNameBytes() {
        java.lang.Object ref = userName_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          userName_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string userName = 3;</code>
       */
      public Builder setUserName(
          java.lang.String value) {
        // Null is rejected, and an empty string still sets bit 0x4.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        userName_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string userName = 3;</code>
       */
      public Builder clearUserName() {
        // Clears bit 0x4 and restores the default empty name.
        bitField0_ = (bitField0_ & ~0x00000004);
        userName_ = getDefaultInstance().getUserName();
        onChanged();
        return this;
      }
      /**
       * <code>optional string userName = 3;</code>
       */
      public Builder setUserNameBytes(
          com.google.protobuf.ByteString value) {
        // Bytes are stored as given, with no UTF-8 check here.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        userName_ = value;
        onChanged();
        return this;
      }

      /**
       * Same rules as the builder's userId_, under bit 0x8.
       */
      private java.lang.Object headPortrait_ = "";
      /**
       * <code>optional string headPortrait = 4;</code>
       */
      public boolean hasHeadPortrait() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional string headPortrait = 4;</code>
       */
      public java.lang.String getHeadPortrait() {
        // Same decoding rule as the builder's getUserId.
        java.lang.Object ref = headPortrait_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            headPortrait_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string headPortrait = 4;</code>
       */
      public com.google.protobuf.ByteString
          getHeadPortraitBytes() {
        java.lang.Object ref = headPortrait_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          headPortrait_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string headPortrait = 4;</code>
       */
      public Builder setHeadPortrait(
          java.lang.String value) {
        // Null is rejected, and an empty string still sets bit 0x8.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        headPortrait_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string headPortrait = 4;</code>
       */
      public Builder clearHeadPortrait() {
        // Clears bit 0x8 and restores the default empty value.
        bitField0_ = (bitField0_ & ~0x00000008);
        headPortrait_ = getDefaultInstance().getHeadPortrait();
        onChanged();
        return this;
      }
      /**
       * <code>optional string headPortrait = 4;</code>
       */
      public Builder setHeadPortraitBytes(
          com.google.protobuf.ByteString value) {
        // Bytes are stored as given, with no UTF-8 check here.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        headPortrait_ = value;
        onChanged();
        return this;
      }

      /**
       * Same rules as the builder's userId_, under bit 0x10.
       */
      private java.lang.Object intro_ = "";
      /**
       * <code>optional string intro = 5;</code>
       */
      public boolean hasIntro() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional string intro = 5;</code>
       */
      public java.lang.String getIntro() {
        // Same decoding rule as the builder's getUserId.
        java.lang.Object ref = intro_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            intro_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string intro = 5;</code>
       */
      public com.google.protobuf.ByteString
          getIntroBytes() {
        java.lang.Object ref = intro_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          intro_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string intro = 5;</code>
       */
      public Builder setIntro(
          java.lang.String value) {
        // Null is rejected, and an empty string still sets bit 0x10.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        intro_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string intro = 5;</code>
       */
      public Builder clearIntro() {
        // Clears bit 0x10 and restores the default empty intro.
        bitField0_ = (bitField0_ & ~0x00000010);
        intro_ = getDefaultInstance().getIntro();
        onChanged();
        return this;
      }
      /**
       * <code>optional string intro = 5;</code>
       */
      public Builder setIntroBytes(
          com.google.protobuf.ByteString value) {
        // Bytes are stored as given, with no UTF-8 check here.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        intro_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:CUserInfo)
    }

    static {
      // Built without a builder and then given defaults; bitField0_ stays zero, so the default
      // instance reports every field as absent.
      defaultInstance = new CUserInfo(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:CUserInfo)
  }

  /**
   * Assigned once by the static block below; the message's getDescriptor and accessor table depend
   * on it.
   */
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_CUserInfo_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_CUserInfo_fieldAccessorTable;

  public static com.google.protobuf.Descriptors.FileDescriptor
      getFileDescriptor() {
    // Set by the assigner during the static block below.
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The file descriptor in serialized form, split into string pieces; the library parses it
    // below, and it must agree with the field numbers and enum values used in this code.
    java.lang.String[] descriptorData = {
      "\n\016UserInfo.proto\"\345\001\n\tCUserInfo\022\016\n\006userId" +
      "\030\001 \001(\t\022%\n\010userType\030\002 \001(\0162\023.CUserInfo.Use" +
      "rType\022\020\n\010userName\030\003 \001(\t\022\024\n\014headPortrait\030" +
      "\004 \001(\t\022\r\n\005intro\030\005 \001(\t\"j\n\010UserType\022\013\n\007Grav" +
      "ida\020\000\022\n\n\006Doctor\020\001\022\016\n\nDutyDoctor\020\002\022\023\n\017Cus" +
      "tomerService\020\003\022\024\n\020MonitorBodyguard\020\004\022\n\n\006" +
      "System\020\005B8\n,com.meldavel.library.message" +
      "service.protocolB\010UserInfo"
    };
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new com.google.protobuf.Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
          // Receives the built descriptor and stores it; returning null means no extension
          // registry has to be filled.
          public com.google.protobuf.ExtensionRegistry assignDescriptors(
              com.google.protobuf.Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // The empty array means the descriptor depends on no other descriptor files.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
    // CUserInfo is the first message type in the file descriptor, so index 0 selects it.
    internal_static_CUserInfo_descriptor =
      getFileDescriptor().getMessageTypes().get(0);
    // The names are matched to accessor methods by reflection, for example "UserId" to getUserId,
    // setUserId and hasUserId, and their order must follow the field order in the descriptor.
    internal_static_CUserInfo_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_CUserInfo_descriptor,
        new java.lang.String[] { "UserId", "UserType", "UserName", "HeadPortrait", "Intro", });
  }

  // @@protoc_insertion_point(outer_class_scope)
}

// Protocol classes of the message service (protobuf 2.6.1).
// source: Message.proto

package com.meldavel.library.messageservice.protocol;

/**
 * Holds the CMessage protobuf type, its two enums and its builder, together with the file
 * descriptor that the static block at the end builds from embedded serialized data. CMessage's
 * descriptor, its accessor table and all reflective access read from that block, which the JVM
 * runs on first use of this class.
 */
public final class Message {
  /**
   * This is a static holder only; nothing creates an instance.
   */
  private Message() {}
  /**
   * The body is empty, so passing a registry here adds nothing to it.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * A read-only view shared by CMessage and its Builder, so code that only reads fields can accept
   * either. Each field has a has method that reports whether it was set and a get method that
   * returns its default when it was not: empty text, Text or Gravida. Text fields also offer their
   * raw UTF-8 bytes.
   */
  public interface CMessageOrBuilder extends
      // @@protoc_insertion_point(interface_extends:CMessage)
      com.google.protobuf.MessageOrBuilder {

    /**
     * <code>optional string messageId = 1;</code>
     */
    boolean hasMessageId();
    /**
     * <code>optional string messageId = 1;</code>
     */
    java.lang.String getMessageId();
    /**
     * <code>optional string messageId = 1;</code>
     */
    com.google.protobuf.ByteString
        getMessageIdBytes();

    /**
     * <code>optional .CMessage.MessageType messageType = 2;</code>
     */
    boolean hasMessageType();
    /**
     * <code>optional .CMessage.MessageType messageType = 2;</code>
     */
    com.meldavel.library.messageservice.protocol.Message.CMessage.MessageType getMessageType();

    /**
     * <code>optional bytes content = 3;</code>
     */
    boolean hasContent();
    /**
     * <code>optional bytes content = 3;</code>
     */
    com.google.protobuf.ByteString getContent();

    /**
     * <code>optional string fromUserId = 4;</code>
     */
    boolean hasFromUserId();
    /**
     * <code>optional string fromUserId = 4;</code>
     */
    java.lang.String getFromUserId();
    /**
     * <code>optional string fromUserId = 4;</code>
     */
    com.google.protobuf.ByteString
        getFromUserIdBytes();

    /**
     * <code>optional .CMessage.UserType fromUserType = 5;</code>
     */
    boolean hasFromUserType();
    /**
     * <code>optional .CMessage.UserType fromUserType = 5;</code>
     */
    com.meldavel.library.messageservice.protocol.Message.CMessage.UserType getFromUserType();

    /**
     * <code>optional string toUserId = 6;</code>
     */
    boolean hasToUserId();
    /**
     * <code>optional string toUserId = 6;</code>
     */
    java.lang.String getToUserId();
    /**
     * <code>optional string toUserId = 6;</code>
     */
    com.google.protobuf.ByteString
        getToUserIdBytes();

    /**
     * <code>optional .CMessage.UserType toUserType = 7;</code>
     */
    boolean hasToUserType();
    /**
     * <code>optional .CMessage.UserType toUserType = 7;</code>
     */
    com.meldavel.library.messageservice.protocol.Message.CMessage.UserType getToUserType();

    /**
     * <code>optional string sendTime = 8;</code>
     */
    boolean hasSendTime();
    /**
     * <code>optional string sendTime = 8;</code>
     */
    java.lang.String getSendTime();
    /**
     * <code>optional string sendTime = 8;</code>
     */
    com.google.protobuf.ByteString
        getSendTimeBytes();
  }
  /**
   * Protobuf type {@code CMessage}
   */
  public static final class CMessage extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:CMessage)
      CMessageOrBuilder {
    // Use CMessage.newBuilder() to construct.
    private CMessage(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      // On the builder path, buildPartial copies the field values and presence bits afterwards;
      // only the unknown fields come straight from the builder here.
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the shared default instance, whose fields initFields fills in the static
     * block. It starts with an empty unknown-field set.
     */
    private CMessage(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    /**
     * The empty message shared as the default. Builder.mergeFrom compares against it by identity
     * and skips merging it.
     */
    private static final CMessage defaultInstance;
    public static CMessage getDefaultInstance() {
      return defaultInstance;
    }

    public CMessage getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Holds wire fields this type has no case for, and enum numbers with no constant, so that
     * writeTo can pass them on unchanged.
     */
    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parses one message from the stream. Each tag is the field number shifted left three bits,
     * or'd with the wire type: 10 = 1<<3 | 2 is the length-delimited messageId, and 16 = 2<<3 | 0
     * is the varint messageType. The loop ends on tag 0, which readTag returns at end of input, or
     * when reading an unknown field reports an end-group tag.
     */
    private CMessage(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Defaults go in first, so a field missing from the input still reads as empty text, Text or
      // Gravida.
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Any tag without a case below is stored in unknownFields, including a known field
              // number sent with another wire type, such as tag 8 for field 1. A false return ends
              // this message.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Text fields are stored as the raw ByteString; decoding to a String waits until a
            // getter asks for it. The presence bit is set alongside the value.
            case 10: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              messageId_ = bs;
              break;
            }
            case 16: {
              int rawValue = input.readEnum();
              com.meldavel.library.messageservice.protocol.Message.CMessage.MessageType value = com.meldavel.library.messageservice.protocol.Message.CMessage.MessageType.valueOf(rawValue);
              // valueOf returns null for a number with no constant, such as 9. The raw number is
              // then kept as unknown varint field 2, the presence bit stays clear, and
              // getMessageType keeps returning Text.
              if (value == null) {
                unknownFields.mergeVarintField(2, rawValue);
              } else {
                bitField0_ |= 0x00000002;
                messageType_ = value;
              }
              break;
            }
            // Tag 26 is field 3, length-delimited. The bytes are kept exactly as read, with no
            // UTF-8 step.
            case 26: {
              bitField0_ |= 0x00000004;
              content_ = input.readBytes();
              break;
            }
            case 34: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000008;
              fromUserId_ = bs;
              break;
            }
            // Tags 40 and 56 (fields 5 and 7) share the UserType enum. Unknown numbers again go to
            // unknownFields under their own field number.
            case 40: {
              int rawValue = input.readEnum();
              com.meldavel.library.messageservice.protocol.Message.CMessage.UserType value = com.meldavel.library.messageservice.protocol.Message.CMessage.UserType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(5, rawValue);
              } else {
                bitField0_ |= 0x00000010;
                fromUserType_ = value;
              }
              break;
            }
            // Tag 50 is field 6, length-delimited, read the same way as messageId.
            case 50: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000020;
              toUserId_ = bs;
              break;
            }
            case 56: {
              int rawValue = input.readEnum();
              com.meldavel.library.messageservice.protocol.Message.CMessage.UserType value = com.meldavel.library.messageservice.protocol.Message.CMessage.UserType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(7, rawValue);
              } else {
                bitField0_ |= 0x00000040;
                toUserType_ = value;
              }
              break;
            }
            // Tag 66 is field 8. If a field appears more than once in the input, the last
            // occurrence overwrites the earlier value.
            case 66: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000080;
              sendTime_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // The partly filled message travels on the exception, so Builder.mergeFrom can still merge
        // the fields read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Other I/O failures are rethrown as InvalidProtocolBufferException, with the same partial
        // message attached.
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so even an unfinished message carries the unknown
        // fields collected so far.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * The descriptor comes from the outer class's static block.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.meldavel.library.messageservice.protocol.Message.internal_static_CMessage_descriptor;
    }

    /**
     * A reflection table that binds the descriptor's fields to the accessor methods here by name;
     * ensureFieldAccessorsInitialized fills it on first use.
     */
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.meldavel.library.messageservice.protocol.Message.internal_static_CMessage_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.meldavel.library.messageservice.protocol.Message.CMessage.class, com.meldavel.library.messageservice.protocol.Message.CMessage.Builder.class);
    }

    /**
     * Every static parseFrom and parseDelimitedFrom below goes through this parser, which builds
     * each message with the parsing constructor.
     */
    public static com.google.protobuf.Parser<CMessage> PARSER =
        new com.google.protobuf.AbstractParser<CMessage>() {
      public CMessage parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new CMessage(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<CMessage> getParserForType() {
      return PARSER;
    }

    /**
     * Protobuf enum {@code CMessage.MessageType}
     */
    public enum MessageType
        implements com.google.protobuf.ProtocolMessageEnum {
      /**
       * <code>Text = 0;</code>
       */
      Text(0, 0),
      /**
       * <code>JsonText = 1;</code>
       */
      JsonText(1, 1),
      ;

      /**
       * <code>Text = 0;</code>
       */
      public static final int Text_VALUE = 0;
      /**
       * <code>JsonText = 1;</code>
       */
      public static final int JsonText_VALUE = 1;


      /**
       * Returns the wire number, not the ordinal, although here the two match: Text is 0 and
       * JsonText is 1.
       */
      public final int getNumber() { return value; }

      /**
       * Returns null instead of throwing for a number with no constant; the parsing constructor
       * relies on this to route such numbers to unknownFields.
       */
      public static MessageType valueOf(int value) {
        switch (value) {
          case 0: return Text;
          case 1: return JsonText;
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<MessageType>
          internalGetValueMap() {
        return internalValueMap;
      }
      /**
       * The number-to-constant lookup handed to the protobuf runtime; it forwards to valueOf(int).
       */
      private static com.google.protobuf.Internal.EnumLiteMap<MessageType>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<MessageType>() {
              public MessageType findValueByNumber(int number) {
                return MessageType.valueOf(number);
              }
            };

      public final com.google.protobuf.Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        // index is the constant's position in the enum descriptor and is used to fetch its value
        // descriptor.
        return getDescriptor().getValues().get(index);
      }
      public final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }
      public static final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptor() {
        // MessageType is taken as the first enum inside CMessage, hence get(0), and UserType uses
        // get(1). Both indexes must follow the order of the enums in the descriptor.
        return com.meldavel.library.messageservice.protocol.Message.CMessage.getDescriptor().getEnumTypes().get(0);
      }

      /**
       * Keeps one copy of values(), because each call to values() creates a new array.
       */
      private static final MessageType[] VALUES = values();

      /**
       * Maps a value descriptor back to its constant by indexing VALUES. A descriptor that belongs
       * to another enum is refused with IllegalArgumentException.
       */
      public static MessageType valueOf(
          com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
          throw new java.lang.IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.getIndex()];
      }

      private final int index;
      private final int value;

      private MessageType(int index, int value) {
        this.index = index;
        this.value = value;
      }

      // @@protoc_insertion_point(enum_scope:CMessage.MessageType)
    }

    /**
     * Protobuf enum {@code CMessage.UserType}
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
       * Returns the wire number, from Gravida at 0 to System at 5.
       */
      public final int getNumber() { return value; }

      /**
       * Numbers 0 to 5 map to the constants in order; any other number, such as 6, gives null.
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
      private static com.google.protobuf.Internal.EnumLiteMap<UserType>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<UserType>() {
              public UserType findValueByNumber(int number) {
                return UserType.valueOf(number);
              }
            };

      public final com.google.protobuf.Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        return getDescriptor().getValues().get(index);
      }
      public final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }
      public static final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptor() {
        // UserType is the second enum inside CMessage, hence index 1.
        return com.meldavel.library.messageservice.protocol.Message.CMessage.getDescriptor().getEnumTypes().get(1);
      }

      private static final UserType[] VALUES = values();

      public static UserType valueOf(
          com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
          throw new java.lang.IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        // desc.getIndex() works as an index into VALUES because the constants are declared in the
        // descriptor's order.
        return VALUES[desc.getIndex()];
      }

      private final int index;
      private final int value;

      private UserType(int index, int value) {
        this.index = index;
        this.value = value;
      }

      // @@protoc_insertion_point(enum_scope:CMessage.UserType)
    }

    /**
     * Holds one presence bit per field, 1 << (field number - 1): 0x01 for messageId up to 0x80 for
     * sendTime. Presence is kept apart from the value, so a field explicitly set to its default
     * still counts as set and is still written.
     */
    private int bitField0_;
    /**
     * This field-number constant and the ones below match the numbers used in the parsing cases
     * and in writeTo.
     */
    public static final int MESSAGEID_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString. Each getter converts on demand and caches the form it
     * produced.
     */
    private java.lang.Object messageId_;
    /**
     * <code>optional string messageId = 1;</code>
     */
    public boolean hasMessageId() {
      // Tests bit 0x01. It is true whenever the input or a setter supplied messageId, even as
      // empty text.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional string messageId = 1;</code>
     */
    public java.lang.String getMessageId() {
      // A cached String is returned directly; otherwise the stored bytes are decoded.
      java.lang.Object ref = messageId_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        // The decoded String replaces the bytes only when they are valid UTF-8. For invalid bytes,
        // every call decodes again and the original bytes stay available for writing.
        if (bs.isValidUtf8()) {
          messageId_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string messageId = 1;</code>
     */
    public com.google.protobuf.ByteString
        getMessageIdBytes() {
      // The reverse conversion: a String is encoded once and the ByteString is cached. writeTo and
      // getSerializedSize both call this, so the encoding happens only once.
      java.lang.Object ref = messageId_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        messageId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int MESSAGETYPE_FIELD_NUMBER = 2;
    private com.meldavel.library.messageservice.protocol.Message.CMessage.MessageType messageType_;
    /**
     * <code>optional .CMessage.MessageType messageType = 2;</code>
     */
    public boolean hasMessageType() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional .CMessage.MessageType messageType = 2;</code>
     */
    public com.meldavel.library.messageservice.protocol.Message.CMessage.MessageType getMessageType() {
      // Returns Text when the field was not set; use hasMessageType to tell an explicit Text apart
      // from an unset field.
      return messageType_;
    }

    public static final int CONTENT_FIELD_NUMBER = 3;
    /**
     * Opaque bytes with no String form, handed out as stored.
     */
    private com.google.protobuf.ByteString content_;
    /**
     * <code>optional bytes content = 3;</code>
     */
    public boolean hasContent() {
      // True only if field 3 was read or set, even when its bytes are empty.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional bytes content = 3;</code>
     */
    public com.google.protobuf.ByteString getContent() {
      return content_;
    }

    public static final int FROMUSERID_FIELD_NUMBER = 4;
    /**
     * Uses the same String-or-ByteString caching as messageId_, here for the sender id.
     */
    private java.lang.Object fromUserId_;
    /**
     * <code>optional string fromUserId = 4;</code>
     */
    public boolean hasFromUserId() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional string fromUserId = 4;</code>
     */
    public java.lang.String getFromUserId() {
      java.lang.Object ref = fromUserId_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          fromUserId_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string fromUserId = 4;</code>
     */
    public com.google.protobuf.ByteString
        getFromUserIdBytes() {
      java.lang.Object ref = fromUserId_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        fromUserId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int FROMUSERTYPE_FIELD_NUMBER = 5;
    /**
     * Reads as Gravida when unset, as toUserType_ does.
     */
    private com.meldavel.library.messageservice.protocol.Message.CMessage.UserType fromUserType_;
    /**
     * <code>optional .CMessage.UserType fromUserType = 5;</code>
     */
    public boolean hasFromUserType() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional .CMessage.UserType fromUserType = 5;</code>
     */
    public com.meldavel.library.messageservice.protocol.Message.CMessage.UserType getFromUserType() {
      return fromUserType_;
    }

    public static final int TOUSERID_FIELD_NUMBER = 6;
    /**
     * Uses the same lazy caching as messageId_.
     */
    private java.lang.Object toUserId_;
    /**
     * <code>optional string toUserId = 6;</code>
     */
    public boolean hasToUserId() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional string toUserId = 6;</code>
     */
    public java.lang.String getToUserId() {
      java.lang.Object ref = toUserId_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          toUserId_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string toUserId = 6;</code>
     */
    public com.google.protobuf.ByteString
        getToUserIdBytes() {
      java.lang.Object ref = toUserId_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        toUserId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int TOUSERTYPE_FIELD_NUMBER = 7;
    private com.meldavel.library.messageservice.protocol.Message.CMessage.UserType toUserType_;
    /**
     * <code>optional .CMessage.UserType toUserType = 7;</code>
     */
    public boolean hasToUserType() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>optional .CMessage.UserType toUserType = 7;</code>
     */
    public com.meldavel.library.messageservice.protocol.Message.CMessage.UserType getToUserType() {
      return toUserType_;
    }

    public static final int SENDTIME_FIELD_NUMBER = 8;
    /**
     * Uses the same lazy caching. The time is kept as text and nothing here parses it.
     */
    private java.lang.Object sendTime_;
    /**
     * <code>optional string sendTime = 8;</code>
     */
    public boolean hasSendTime() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <code>optional string sendTime = 8;</code>
     */
    public java.lang.String getSendTime() {
      java.lang.Object ref = sendTime_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          sendTime_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string sendTime = 8;</code>
     */
    public com.google.protobuf.ByteString
        getSendTimeBytes() {
      java.lang.Object ref = sendTime_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        sendTime_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    /**
     * Sets every field to its default: empty text and bytes, Text and Gravida. Presence bits are
     * left untouched, so they stay 0 on the default instance and before parsing starts.
     */
    private void initFields() {
      messageId_ = "";
      messageType_ = com.meldavel.library.messageservice.protocol.Message.CMessage.MessageType.Text;
      content_ = com.google.protobuf.ByteString.EMPTY;
      fromUserId_ = "";
      fromUserType_ = com.meldavel.library.messageservice.protocol.Message.CMessage.UserType.Gravida;
      toUserId_ = "";
      toUserType_ = com.meldavel.library.messageservice.protocol.Message.CMessage.UserType.Gravida;
      sendTime_ = "";
    }
    /**
     * Holds -1 when not yet checked, 1 when initialized and 0 when not. The method has no field
     * checks, so the first call stores 1 and every call returns true.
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
      // Fills memoizedSerializedSize before any bytes are written.
      getSerializedSize();
      // Fields are written in field-number order and only when their presence bit is set. Text
      // fields go out as their UTF-8 bytes.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getMessageIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeEnum(2, messageType_.getNumber());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, content_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getFromUserIdBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeEnum(5, fromUserType_.getNumber());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBytes(6, getToUserIdBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeEnum(7, toUserType_.getNumber());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeBytes(8, getSendTimeBytes());
      }
      // Unknown fields kept from parsing are written after all the known fields.
      getUnknownFields().writeTo(output);
    }

    /**
     * Holds -1 until the size is computed. A built message's values do not change, so the first
     * result is reused.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Sums each set field's tag, length and payload, plus the unknown fields. For example, with
     * only messageId "ab" set, computeBytesSize gives 1 tag byte + 1 length byte + 2 data bytes =
     * 4.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Every call after the first returns the stored size.
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getMessageIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, messageType_.getNumber());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, content_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(4, getFromUserIdBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(5, fromUserType_.getNumber());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(6, getToUserIdBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(7, toUserType_.getNumber());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(8, getSendTimeBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * A fixed id for Java serialization of this class.
     */
    private static final long serialVersionUID = 0L;
    /**
     * Java serialization uses the replacement object that the GeneratedMessage base class
     * supplies.
     */
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Parses one complete message from a ByteString. Every parseFrom overload forwards to PARSER,
     * and the overloads without a registry pass none.
     */
    public static com.meldavel.library.messageservice.protocol.Message.CMessage parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.meldavel.library.messageservice.protocol.Message.CMessage parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.meldavel.library.messageservice.protocol.Message.CMessage parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.meldavel.library.messageservice.protocol.Message.CMessage parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Reads the stream up to its end as one message.
     */
    public static com.meldavel.library.messageservice.protocol.Message.CMessage parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.meldavel.library.messageservice.protocol.Message.CMessage parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Expects a varint length prefix and then reads only that many bytes, so several messages can
     * follow one another on one stream.
     */
    public static com.meldavel.library.messageservice.protocol.Message.CMessage parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static com.meldavel.library.messageservice.protocol.Message.CMessage parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    /**
     * Reads from a CodedInputStream that the caller has already positioned.
     */
    public static com.meldavel.library.messageservice.protocol.Message.CMessage parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.meldavel.library.messageservice.protocol.Message.CMessage parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Returns a fresh builder with every field unset.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from the prototype's set fields and unknown fields; unset fields keep the builder's
     * defaults.
     */
    public static Builder newBuilder(com.meldavel.library.messageservice.protocol.Message.CMessage prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Returns this message's set fields as a builder; changing the builder does not change this
     * message.
     */
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Creates a builder nested under a parent builder; its onChanged calls notify that parent.
     */
    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code CMessage}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:CMessage)
        com.meldavel.library.messageservice.protocol.Message.CMessageOrBuilder {
      /**
       * Returns the same descriptor as CMessage.getDescriptor.
       */
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.meldavel.library.messageservice.protocol.Message.internal_static_CMessage_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.meldavel.library.messageservice.protocol.Message.internal_static_CMessage_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.meldavel.library.messageservice.protocol.Message.CMessage.class, com.meldavel.library.messageservice.protocol.Message.CMessage.Builder.class);
      }

      // Construct using com.meldavel.library.messageservice.protocol.Message.CMessage.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * The if body is empty, so the runtime flag has no effect for this type.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * The base class clears the unknown fields first; then each field goes back to its default
       * and its presence bit is cleared.
       */
      public Builder clear() {
        super.clear();
        messageId_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        messageType_ = com.meldavel.library.messageservice.protocol.Message.CMessage.MessageType.Text;
        bitField0_ = (bitField0_ & ~0x00000002);
        content_ = com.google.protobuf.ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000004);
        fromUserId_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        fromUserType_ = com.meldavel.library.messageservice.protocol.Message.CMessage.UserType.Gravida;
        bitField0_ = (bitField0_ & ~0x00000010);
        toUserId_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        toUserType_ = com.meldavel.library.messageservice.protocol.Message.CMessage.UserType.Gravida;
        bitField0_ = (bitField0_ & ~0x00000040);
        sendTime_ = "";
        bitField0_ = (bitField0_ & ~0x00000080);
        return this;
      }

      /**
       * Copies the builder through a partial build, so the clone starts with the same set fields
       * and unknown fields.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.meldavel.library.messageservice.protocol.Message.internal_static_CMessage_descriptor;
      }

      public com.meldavel.library.messageservice.protocol.Message.CMessage getDefaultInstanceForType() {
        return com.meldavel.library.messageservice.protocol.Message.CMessage.getDefaultInstance();
      }

      /**
       * Runs buildPartial and then the initialized check, which always passes here because
       * CMessage.isInitialized returns true.
       */
      public com.meldavel.library.messageservice.protocol.Message.CMessage build() {
        com.meldavel.library.messageservice.protocol.Message.CMessage result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.meldavel.library.messageservice.protocol.Message.CMessage buildPartial() {
        // The new message takes the builder's unknown fields through its builder constructor.
        com.meldavel.library.messageservice.protocol.Message.CMessage result = new com.meldavel.library.messageservice.protocol.Message.CMessage(this);
        // Values are copied for every field, set or not, but only the set fields' bits move to the
        // result, so an unset field still reads as its default there.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.messageId_ = messageId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.messageType_ = messageType_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.content_ = content_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.fromUserId_ = fromUserId_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.fromUserType_ = fromUserType_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.toUserId_ = toUserId_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.toUserType_ = toUserType_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.sendTime_ = sendTime_;
        // The new message gets only the collected bits; the builder keeps its own bits and can go
        // on being used.
        result.bitField0_ = to_bitField0_;
        // Tells the base builder that a message was produced, so the next change notifies a parent
        // builder again.
        onBuilt();
        return result;
      }

      /**
       * A CMessage takes the typed path below; any other message type goes to the base class's
       * reflective merge.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.meldavel.library.messageservice.protocol.Message.CMessage) {
          return mergeFrom((com.meldavel.library.messageservice.protocol.Message.CMessage)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * For each field set in other, overwrites this builder's field; fields other leaves unset
       * stay as they are. Text fields copy the stored String or ByteString as it is, so no
       * conversion runs, while enum and bytes fields go through their setters. The default
       * instance is skipped because it has nothing set.
       */
      public Builder mergeFrom(com.meldavel.library.messageservice.protocol.Message.CMessage other) {
        if (other == com.meldavel.library.messageservice.protocol.Message.CMessage.getDefaultInstance()) return this;
        if (other.hasMessageId()) {
          bitField0_ |= 0x00000001;
          messageId_ = other.messageId_;
          onChanged();
        }
        if (other.hasMessageType()) {
          setMessageType(other.getMessageType());
        }
        if (other.hasContent()) {
          setContent(other.getContent());
        }
        if (other.hasFromUserId()) {
          bitField0_ |= 0x00000008;
          fromUserId_ = other.fromUserId_;
          onChanged();
        }
        if (other.hasFromUserType()) {
          setFromUserType(other.getFromUserType());
        }
        if (other.hasToUserId()) {
          bitField0_ |= 0x00000020;
          toUserId_ = other.toUserId_;
          onChanged();
        }
        if (other.hasToUserType()) {
          setToUserType(other.getToUserType());
        }
        if (other.hasSendTime()) {
          bitField0_ |= 0x00000080;
          sendTime_ = other.sendTime_;
          onChanged();
        }
        // Unknown fields are merged in, not replaced.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Always true, so build never fails for a missing field.
       */
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses from the stream and merges the result. On a parse error, the finally block still
       * merges the fields read before the error, and then the exception propagates.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.meldavel.library.messageservice.protocol.Message.CMessage parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Takes the unfinished message that the parsing constructor attached to the exception.
          parsedMessage = (com.meldavel.library.messageservice.protocol.Message.CMessage) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Presence bits with the same layout as in CMessage.
       */
      private int bitField0_;

      /**
       * Starts as empty text with its bit clear.
       */
      private java.lang.Object messageId_ = "";
      /**
       * <code>optional string messageId = 1;</code>
       */
      public boolean hasMessageId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional string messageId = 1;</code>
       */
      public java.lang.String getMessageId() {
        java.lang.Object ref = messageId_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            messageId_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string messageId = 1;</code>
       */
      public com.google.protobuf.ByteString
          getMessageIdBytes() {
        java.lang.Object ref = messageId_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          messageId_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string messageId = 1;</code>
       */
      public Builder setMessageId(
          java.lang.String value) {
        // null is refused; clearMessageId is the way to unset the field.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        messageId_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string messageId = 1;</code>
       */
      public Builder clearMessageId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        // Goes back to the default instance's value, empty text, and clears the bit.
        messageId_ = getDefaultInstance().getMessageId();
        onChanged();
        return this;
      }
      /**
       * <code>optional string messageId = 1;</code>
       */
      public Builder setMessageIdBytes(
          com.google.protobuf.ByteString value) {
        // The bytes are stored without a UTF-8 check; getMessageId caches a String only when they
        // are valid.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        messageId_ = value;
        onChanged();
        return this;
      }

      private com.meldavel.library.messageservice.protocol.Message.CMessage.MessageType messageType_ = com.meldavel.library.messageservice.protocol.Message.CMessage.MessageType.Text;
      /**
       * <code>optional .CMessage.MessageType messageType = 2;</code>
       */
      public boolean hasMessageType() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional .CMessage.MessageType messageType = 2;</code>
       */
      public com.meldavel.library.messageservice.protocol.Message.CMessage.MessageType getMessageType() {
        return messageType_;
      }
      /**
       * <code>optional .CMessage.MessageType messageType = 2;</code>
       */
      public Builder setMessageType(com.meldavel.library.messageservice.protocol.Message.CMessage.MessageType value) {
        // null is refused, so a number with no constant cannot be set through this method.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        messageType_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional .CMessage.MessageType messageType = 2;</code>
       */
      public Builder clearMessageType() {
        bitField0_ = (bitField0_ & ~0x00000002);
        messageType_ = com.meldavel.library.messageservice.protocol.Message.CMessage.MessageType.Text;
        onChanged();
        return this;
      }

      /**
       * Starts as ByteString.EMPTY with its bit clear.
       */
      private com.google.protobuf.ByteString content_ = com.google.protobuf.ByteString.EMPTY;
      /**
       * <code>optional bytes content = 3;</code>
       */
      public boolean hasContent() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional bytes content = 3;</code>
       */
      public com.google.protobuf.ByteString getContent() {
        return content_;
      }
      /**
       * <code>optional bytes content = 3;</code>
       */
      public Builder setContent(com.google.protobuf.ByteString value) {
        // Stores the given ByteString reference; null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        content_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional bytes content = 3;</code>
       */
      public Builder clearContent() {
        bitField0_ = (bitField0_ & ~0x00000004);
        content_ = getDefaultInstance().getContent();
        onChanged();
        return this;
      }

      private java.lang.Object fromUserId_ = "";
      /**
       * <code>optional string fromUserId = 4;</code>
       */
      public boolean hasFromUserId() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional string fromUserId = 4;</code>
       */
      public java.lang.String getFromUserId() {
        java.lang.Object ref = fromUserId_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            fromUserId_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string fromUserId = 4;</code>
       */
      public com.google.protobuf.ByteString
          getFromUserIdBytes() {
        java.lang.Object ref = fromUserId_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          fromUserId_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string fromUserId = 4;</code>
       */
      public Builder setFromUserId(
          java.lang.String value) {
        // Follows the same rules as setMessageId: null is refused and bit 0x08 is set.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        fromUserId_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string fromUserId = 4;</code>
       */
      public Builder clearFromUserId() {
        bitField0_ = (bitField0_ & ~0x00000008);
        fromUserId_ = getDefaultInstance().getFromUserId();
        onChanged();
        return this;
      }
      /**
       * <code>optional string fromUserId = 4;</code>
       */
      public Builder setFromUserIdBytes(
          com.google.protobuf.ByteString value) {
        // Takes raw bytes with no UTF-8 check, as setMessageIdBytes does.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        fromUserId_ = value;
        onChanged();
        return this;
      }

      private com.meldavel.library.messageservice.protocol.Message.CMessage.UserType fromUserType_ = com.meldavel.library.messageservice.protocol.Message.CMessage.UserType.Gravida;
      /**
       * <code>optional .CMessage.UserType fromUserType = 5;</code>
       */
      public boolean hasFromUserType() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional .CMessage.UserType fromUserType = 5;</code>
       */
      public com.meldavel.library.messageservice.protocol.Message.CMessage.UserType getFromUserType() {
        return fromUserType_;
      }
      /**
       * <code>optional .CMessage.UserType fromUserType = 5;</code>
       */
      public Builder setFromUserType(com.meldavel.library.messageservice.protocol.Message.CMessage.UserType value) {
        // Sets bit 0x10 even for Gravida, so an explicit Gravida is written while an unset field
        // is not.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000010;
        fromUserType_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional .CMessage.UserType fromUserType = 5;</code>
       */
      public Builder clearFromUserType() {
        bitField0_ = (bitField0_ & ~0x00000010);
        fromUserType_ = com.meldavel.library.messageservice.protocol.Message.CMessage.UserType.Gravida;
        onChanged();
        return this;
      }

      private java.lang.Object toUserId_ = "";
      /**
       * <code>optional string toUserId = 6;</code>
       */
      public boolean hasToUserId() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <code>optional string toUserId = 6;</code>
       */
      public java.lang.String getToUserId() {
        java.lang.Object ref = toUserId_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            toUserId_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string toUserId = 6;</code>
       */
      public com.google.protobuf.ByteString
          getToUserIdBytes() {
        java.lang.Object ref = toUserId_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          toUserId_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string toUserId = 6;</code>
       */
      public Builder setToUserId(
          java.lang.String value) {
        // Bit 0x20 marks toUserId as set.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        toUserId_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string toUserId = 6;</code>
       */
      public Builder clearToUserId() {
        bitField0_ = (bitField0_ & ~0x00000020);
        toUserId_ = getDefaultInstance().getToUserId();
        onChanged();
        return this;
      }
      /**
       * <code>optional string toUserId = 6;</code>
       */
      public Builder setToUserIdBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        toUserId_ = value;
        onChanged();
        return this;
      }

      private com.meldavel.library.messageservice.protocol.Message.CMessage.UserType toUserType_ = com.meldavel.library.messageservice.protocol.Message.CMessage.UserType.Gravida;
      /**
       * <code>optional .CMessage.UserType toUserType = 7;</code>
       */
      public boolean hasToUserType() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      /**
       * <code>optional .CMessage.UserType toUserType = 7;</code>
       */
      public com.meldavel.library.messageservice.protocol.Message.CMessage.UserType getToUserType() {
        return toUserType_;
      }
      /**
       * <code>optional .CMessage.UserType toUserType = 7;</code>
       */
      public Builder setToUserType(com.meldavel.library.messageservice.protocol.Message.CMessage.UserType value) {
        // Sets bit 0x40; an explicit Gravida is still written.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000040;
        toUserType_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional .CMessage.UserType toUserType = 7;</code>
       */
      public Builder clearToUserType() {
        // Unsets the field, so it reads Gravida again and is left out of the output.
        bitField0_ = (bitField0_ & ~0x00000040);
        toUserType_ = com.meldavel.library.messageservice.protocol.Message.CMessage.UserType.Gravida;
        onChanged();
        return this;
      }

      private java.lang.Object sendTime_ = "";
      /**
       * <code>optional string sendTime = 8;</code>
       */
      public boolean hasSendTime() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      /**
       * <code>optional string sendTime = 8;</code>
       */
      public java.lang.String getSendTime() {
        java.lang.Object ref = sendTime_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            sendTime_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string sendTime = 8;</code>
       */
      public com.google.protobuf.ByteString
          getSendTimeBytes() {
        java.lang.Object ref = sendTime_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          sendTime_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string sendTime = 8;</code>
       */
      public Builder setSendTime(
          java.lang.String value) {
        // Sets bit 0x80 and accepts any text; nothing checks its form.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
        sendTime_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string sendTime = 8;</code>
       */
      public Builder clearSendTime() {
        bitField0_ = (bitField0_ & ~0x00000080);
        sendTime_ = getDefaultInstance().getSendTime();
        onChanged();
        return this;
      }
      /**
       * <code>optional string sendTime = 8;</code>
       */
      public Builder setSendTimeBytes(
          com.google.protobuf.ByteString value) {
        // As with the other Bytes setters, null is refused and the bytes are taken as given.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
        sendTime_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:CMessage)
    }

    static {
      // The default instance gets its values from initFields after the noInit constructor, with
      // every presence bit 0.
      defaultInstance = new CMessage(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:CMessage)
  }

  /**
   * Both are set once by the outer static block below; CMessage and its Builder read them for the
   * descriptor and for reflection.
   */
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_CMessage_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_CMessage_fieldAccessorTable;

  /**
   * Returns the file's descriptor, which the assigner sets when the static block builds it.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getFileDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The serialized descriptor of the .proto file, split over string literals. The runtime parses
    // it into the file descriptor, so its content must agree with the field numbers and enum
    // values used in the code above.
    java.lang.String[] descriptorData = {
      "\n\rMessage.proto\"\367\002\n\010CMessage\022\021\n\tmessageI" +
      "d\030\001 \001(\t\022*\n\013messageType\030\002 \001(\0162\025.CMessage." +
      "MessageType\022\017\n\007content\030\003 \001(\014\022\022\n\nfromUser" +
      "Id\030\004 \001(\t\022(\n\014fromUserType\030\005 \001(\0162\022.CMessag" +
      "e.UserType\022\020\n\010toUserId\030\006 \001(\t\022&\n\ntoUserTy" +
      "pe\030\007 \001(\0162\022.CMessage.UserType\022\020\n\010sendTime" +
      "\030\010 \001(\t\"%\n\013MessageType\022\010\n\004Text\020\000\022\014\n\010JsonT" +
      "ext\020\001\"j\n\010UserType\022\013\n\007Gravida\020\000\022\n\n\006Doctor" +
      "\020\001\022\016\n\nDutyDoctor\020\002\022\023\n\017CustomerService\020\003\022" +
      "\024\n\020MonitorBodyguard\020\004\022\n\n\006System\020\005B7\n,com",
      ".meldavel.library.messageservice.protoco" +
      "lB\007Message"
    };
    // A callback the runtime invokes with the built descriptor. It keeps the root, and returning
    // null means no extension registry is supplied.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new com.google.protobuf.Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
          public com.google.protobuf.ExtensionRegistry assignDescriptors(
              com.google.protobuf.Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // Builds the descriptor from the data with an empty dependency list, then calls the assigner.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
    // CMessage is taken as item 0 of the file's message types.
    internal_static_CMessage_descriptor =
      getFileDescriptor().getMessageTypes().get(0);
    // The camel-case names must follow the descriptor's field order. Reflection combines them with
    // get, set, has and clear to find the accessor methods above.
    internal_static_CMessage_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_CMessage_descriptor,
        new java.lang.String[] { "MessageId", "MessageType", "Content", "FromUserId", "FromUserType", "ToUserId", "ToUserType", "SendTime", });
  }

  // @@protoc_insertion_point(outer_class_scope)
}

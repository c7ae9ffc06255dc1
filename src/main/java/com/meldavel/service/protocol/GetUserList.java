/*
 * Defines a protocol buffer message that carries a packet type, a user type, a user id, a target
 * user type and a repeated list of UserInfo.CUserInfo entries. It also defines the message's three
 * enums, the immutable message class, its builder and a read-only interface that both share. The
 * static initializer builds the file descriptor from serialized descriptor data, with UserInfo's
 * file descriptor as a dependency, and stores the message descriptor and accessor table that
 * reflection relies on. Bytes come in through PARSER and the stream constructor, and new messages
 * are made through CGetUserListBuilder. Presence bits in bitField0_ decide which singular fields
 * are serialized and whether the four required fields make the message initialized.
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
import com.google.protobuf.Message;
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

public final class GetUserList {

	 /**
	  * Message descriptor for CGetUserList; it stays null until the assigner in the static
	  * initializer runs, so every reflection call depends on that block having completed.
	  */
	 private static Descriptors.Descriptor descriptor;
	  /**
	   * Reflection table over the five field names; it is bound to the message and builder classes
	   * lazily, through ensureFieldAccessorsInitialized, on first use.
	   */
	  private static GeneratedMessage.FieldAccessorTable fieldAccessorTable;
	  
	  private static Descriptors.FileDescriptor fileDescriptor;
	  /**
	   * Returns the descriptor assigned during static initialization; calling this static method
	   * triggers that initialization if it has not happened yet.
	   */
	  public static Descriptors.FileDescriptor getFileDescriptor() {
	    return fileDescriptor;
	  }
	  
	  // Builds the file descriptor, then wires up the message descriptor and its accessor table.
	  static {
	    // Serialized file descriptor in escaped string form; the field numbers, field order and
	    // enum order it encodes must agree with the tag cases, bit masks and enum indexes used
	    // throughout this class.
	    String[] descriptorData = {
	      "\n\021GetUserList.proto\032\016UserInfo." +
	      "proto\"\227\003\n\014CGetUserList\022,\n" +
	      "\npacketType\030\001 \002(\0162\030.CGet" +
	      "UserList.PacketType\022(\n\010userType\030" +
	      "\002 \002(\0162\026.CGetUserList.UserTyp" +
	      "e\022\016\n\006userId\030\003 \002(\t\022" +
	      "4\n\016targetUserType\030\004 \002(\0162" +
	      "\034.CGetUserList.TargetUserType\022\034" +
	      "\n\010userList\030\005 \003(\0132\n.CUse" +
	      "rInfo\"4\n\nPacketType\022\013\n\007Comm" +
	      "and\020\000\022\013\n\007Request\020\001" +
	      "\022\014\n\010Response\020\002\"j\n\010U" +
	      "serType\022\013\n\007Gravida\020\000\022" +
	      "\n\n\006Doctor\020\001\022\016\n\nDutyDo" +
	      "ctor\020\002\022\023\n\017CustomerServic" +
	      "e\020\003\022\024\n\020MonitorBodyguard\020" +
	      "\004\022\n\n\006System\020\005\")\n\016T" +
	      "argetUserType\022\n\n\006Friend\020\000\022" +
	      "\013\n\007Monitor\020\001B,\n\035com.mel" +
	      "davel.service.protocolB\013GetUserList"
	    };
	    // Callback that internalBuildGeneratedFileFrom invokes once the file descriptor is built;
	    // returning null means no extension registry is supplied for this file.
	    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
	      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
	        public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
	          fileDescriptor = root;
	          // CGetUserList is taken as the first top-level message type in the file, index 0.
	          descriptor = getFileDescriptor().getMessageTypes().get(0);
	          fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(descriptor,
	              new String[] { "PacketType", "UserType", "UserId", "TargetUserType", "UserList", });
	          return null;
	        }
	      };
	    // UserInfo's descriptor is passed as a dependency because the userList field refers to
	    // CUserInfo; evaluating the argument loads UserInfo's class first.
	    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[] {UserInfo.getFileDescriptor()}, assigner);
	  }
	  
/**
 * Immutable message; its field values are fixed by the builder or the stream constructor, and only
 * the cached userId form and the memo fields change afterwards.
 */
public static final class CGetUserList extends GeneratedMessage implements CGetUserListOrBuilder
  {
    /**
     * Used by buildPartial, which assigns the field values and presence bits right after
     * construction; -1 in both memo fields means not yet computed.
     */
    private CGetUserList(GeneratedMessage.Builder<?> builder)
    {
      super(builder);
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
      this.unknownFields = builder.getUnknownFields();
    }
    
    /**
     * Used only for the default instance; its fields get their defaults from the static block at
     * the end of the class.
     */
    private CGetUserList(boolean noInit)
    {
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }
    
    /**
     * Shared empty message returned by getDefaultInstance and getDefaultInstanceForType; mergeFrom
     * recognizes it by identity and skips it.
     */
    private static final CGetUserList defaultInstance = new CGetUserList(true);
    
    public static CGetUserList getDefaultInstance()
    {
      return defaultInstance;
    }
    
    public CGetUserList getDefaultInstanceForType()
    {
      return defaultInstance;
    }
    
    /**
     * Fields read from the wire that this message does not recognize, including enum numbers
     * outside the known constants; writeTo emits them again after the known fields.
     */
    private final UnknownFieldSet unknownFields;
    
    public final UnknownFieldSet getUnknownFields()
    {
      return this.unknownFields;
    }
    
    /**
     * Reads tags until tag 0 (end of input) or until parseUnknownField returns false. A tag is the
     * field number shifted left by three, ORed with the wire type: 8 is field 1 as a varint, 26 is
     * field 3 length-delimited (3<<3|2), 42 is field 5 length-delimited (5<<3|2).
     */
    private CGetUserList(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
      // Defaults are set first so that any field absent from the input reads as its default value.
      initFields();
      // Local bit 0x10 records whether this parse has already replaced userList_ with a fresh
      // ArrayList; it is separate from the message's presence bits.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
      try
      {
        boolean done = false;
        while (!done)
        {
          int tag = input.readTag();
          
          // The default branch comes first but still matches only tags not listed; Java switch
          // matching does not depend on case order.
          switch (tag)
          {
          case 0: 
            done = true;
            break;
          default: 
            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag))
            {
              done = true;
            }
            break;
          case 8: 
          {
            int rawValue = input.readEnum();
            PacketType value = PacketType.valueOf(rawValue);
            // An enum number with no constant, for example 7 for packetType, is kept as a varint
            // under field 1 in the unknown fields and the presence bit stays clear, so the value
            // survives reserialization.
            if (value == null)
            {
              unknownFields.mergeVarintField(1, rawValue);
            }
            else
            {
              this.bitField0_ |= 0x1;
              this.packetType_ = value;
            }
            break;
          }
          case 16: 
          {
            int rawValue = input.readEnum();
            UserType value = UserType.valueOf(rawValue);
            if (value == null)
            {
              unknownFields.mergeVarintField(2, rawValue);
            }
            else
            {
              this.bitField0_ |= 0x2;
              this.userType_ = value;
            }
            break;
          }
          case 26: 
            this.bitField0_ |= 0x4;
            // The id is stored as raw bytes; UTF-8 decoding is deferred to getUserId.
            this.userId_ = input.readBytes();
            break;
          case 32: 
          {
            int rawValue = input.readEnum();
            TargetUserType value = TargetUserType.valueOf(rawValue);
            if (value == null)
            {
              unknownFields.mergeVarintField(4, rawValue);
            }
            else
            {
              this.bitField0_ |= 0x8;
              this.targetUserType_ = value;
            }
            break;
          }
          case 42: 
            // The first entry replaces the empty default list with a new ArrayList; later entries
            // append in wire order.
            if ((mutable_bitField0_ & 0x10) != 16)
            {
              this.userList_ = new ArrayList();
              mutable_bitField0_ |= 0x10;
            }
            this.userList_.add(input.readMessage(UserInfo.CUserInfo.PARSER, extensionRegistry));
            break;
          }
          
        }
      }
      catch (InvalidProtocolBufferException e)
      {
        // The partially read message is attached so a caller such as the builder's mergeFrom can
        // keep the fields read before the error.
        throw e.setUnfinishedMessage(this);
      }
      catch (IOException e)
      {
        // Other I/O errors are wrapped into the protobuf exception type so callers handle a single
        // kind of failure.
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      }
      finally
      {
        // Runs on success and on failure alike, so even an unfinished message ends up with a
        // read-only list and a built unknown field set.
        if ((mutable_bitField0_ & 0x10) == 16) {
          this.userList_ = Collections.unmodifiableList(this.userList_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    
    public static final Descriptors.Descriptor getDescriptor()
    {
      return GetUserList.descriptor;
    }
    
    /**
     * Binds the shared accessor table to this class and the builder class the first time
     * reflection needs it.
     */
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
    {
      return GetUserList.fieldAccessorTable.ensureFieldAccessorsInitialized(CGetUserList.class, CGetUserListBuilder.class);
    }
    
    /**
     * Each parse creates a new message through the stream constructor; AbstractParser's parseFrom
     * methods also reject results whose required fields are missing, while parsePartialFrom does
     * not check.
     */
    public static Parser<CGetUserList> PARSER = new AbstractParser()
    {
      public GetUserList.CGetUserList parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException
      {
        return new GetUserList.CGetUserList(input, extensionRegistry);
      }
    };
    
    public Parser<CGetUserList> getParserForType()
    {
      return PARSER;
    }
    
    /**
     * Presence bits: 0x1 packetType, 0x2 userType, 0x4 userId, 0x8 targetUserType; the repeated
     * list has no bit and is present when non-empty.
     */
    private int bitField0_;
    
    /**
     * Each constant carries its position in the descriptor (index) and its wire number (value);
     * the two coincide here, but getValueDescriptor uses the first and serialization uses the
     * second.
     */
    public static enum PacketType
      implements ProtocolMessageEnum
    {
      Command(0, 0),  Request(1, 1),  Response(2, 2);
      
      public static final int Command_VALUE = 0;
      public static final int Request_VALUE = 1;
      public static final int Response_VALUE = 2;
      
      public final int getNumber()
      {
        return this.value;
      }
      
      /**
       * Maps a wire number to its constant and returns null for any other number; the parser
       * relies on that null to divert the value into unknown fields.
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
        }
        return null;
      }
      
      public static Internal.EnumLiteMap<PacketType> internalGetValueMap()
      {
        return internalValueMap;
      }
      
      /**
       * Lookup object handed to the protobuf runtime; it delegates to valueOf(int), so it has the
       * same null result for unknown numbers.
       */
      private static Internal.EnumLiteMap<PacketType> internalValueMap = new Internal.EnumLiteMap()
      {
        public GetUserList.CGetUserList.PacketType findValueByNumber(int number)
        {
          return GetUserList.CGetUserList.PacketType.valueOf(number);
        }
      };
      
      public final Descriptors.EnumValueDescriptor getValueDescriptor()
      {
        // Relies on the constants being declared in the same order as the values in the
        // descriptor.
        return getDescriptor().getValues().get(this.index);
      }
      
      public final Descriptors.EnumDescriptor getDescriptorForType()
      {
        return getDescriptor();
      }
      
      public static final Descriptors.EnumDescriptor getDescriptor()
      {
        // The message's enum types are taken by declaration position: 0 is PacketType, 1 is
        // UserType, 2 is TargetUserType.
        return (Descriptors.EnumDescriptor)CGetUserList.getDescriptor().getEnumTypes().get(0);
      }
      
      private static final PacketType[] VALUES = values();
      
      /**
       * Reverse lookup from a descriptor value; a descriptor belonging to a different enum type is
       * rejected before its index selects from VALUES.
       */
      public static PacketType valueOf(Descriptors.EnumValueDescriptor desc)
      {
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.getIndex()];
      }
      
      private final int index;
      
      private PacketType(int index, int value)
      {
        this.index = index;
        this.value = value;
      }
      
      private final int value;
    }
    
    public static final int PACKETTYPE_FIELD_NUMBER = 1;
    private PacketType packetType_;
    
    public boolean hasPacketType()
    {
      return (this.bitField0_ & 0x1) == 1;
    }
    
    /**
     * Returns Command when the field was never set, because initFields and the builder both
     * default to it; use hasPacketType to tell an explicit Command from absence.
     */
    public PacketType getPacketType()
    {
      return this.packetType_;
    }
    
    public static enum UserType
      implements ProtocolMessageEnum
    {
      Gravida(0, 0),  Doctor(1, 1),  DutyDoctor(2, 2),  CustomerService(3, 3),  MonitorBodyguard(4, 4),  System(5, 5);
      
      public static final int CustomerService_VALUE = 3;
      public static final int Doctor_VALUE = 1;
      public static final int DutyDoctor_VALUE = 2;
      public static final int Gravida_VALUE = 0;
      public static final int MonitorBodyguard_VALUE = 4;
      public static final int System_VALUE = 5;
      
      public final int getNumber()
      {
        return this.value;
      }
      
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
        }
        return null;
      }
      
      public static Internal.EnumLiteMap<UserType> internalGetValueMap()
      {
        return internalValueMap;
      }
      
      private static Internal.EnumLiteMap<UserType> internalValueMap = new Internal.EnumLiteMap()
      {
        public GetUserList.CGetUserList.UserType findValueByNumber(int number)
        {
          return GetUserList.CGetUserList.UserType.valueOf(number);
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
        // Position 1 among the message's enum types, matching UserType's place in the descriptor.
        return (Descriptors.EnumDescriptor)CGetUserList.getDescriptor().getEnumTypes().get(1);
      }
      
      private static final UserType[] VALUES = values();
      
      public static UserType valueOf(Descriptors.EnumValueDescriptor desc)
      {
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.getIndex()];
      }
      
      private final int index;
      
      private UserType(int index, int value)
      {
        this.index = index;
        this.value = value;
      }
      
      private final int value;
    }
    
    public static final int USERTYPE_FIELD_NUMBER = 2;
    private UserType userType_;
    
    public boolean hasUserType()
    {
      return (this.bitField0_ & 0x2) == 2;
    }
    
    public UserType getUserType()
    {
      return this.userType_;
    }
    
    public static final int USERID_FIELD_NUMBER = 3;
    /**
     * Holds either a String or a ByteString; the two accessors below convert between them and
     * cache the result in this field.
     */
    private Object userId_;
    
    public boolean hasUserId()
    {
      return (this.bitField0_ & 0x4) == 4;
    }
    
    /**
     * Decodes the bytes on first call and caches the String only if the bytes are valid UTF-8, so
     * invalid bytes are kept and getUserIdBytes still returns them unchanged.
     */
    public String getUserId()
    {
      Object ref = this.userId_;
      if ((ref instanceof String))
      {
        return (String)ref;
      }
      ByteString bs = (ByteString)ref;
      
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        this.userId_ = s;
      }
      return s;
    }
    
    /**
     * Encodes the String once and caches the bytes; writeTo and getSerializedSize both call this,
     * so the encoding is reused.
     */
    public ByteString getUserIdBytes()
    {
      Object ref = this.userId_;
      if ((ref instanceof String))
      {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.userId_ = b;
        return b;
      }
      return (ByteString)ref;
    }
    
    public static enum TargetUserType
      implements ProtocolMessageEnum
    {
      Friend(0, 0),  Monitor(1, 1);
      
      public static final int Friend_VALUE = 0;
      public static final int Monitor_VALUE = 1;
      
      public final int getNumber()
      {
        return this.value;
      }
      
      public static TargetUserType valueOf(int value)
      {
        switch (value)
        {
        case 0:
          return Friend;
        case 1: 
          return Monitor;
        }
        return null;
      }
      
      public static Internal.EnumLiteMap<TargetUserType> internalGetValueMap()
      {
        return internalValueMap;
      }
      
      private static Internal.EnumLiteMap<TargetUserType> internalValueMap = new Internal.EnumLiteMap()
      {
        public GetUserList.CGetUserList.TargetUserType findValueByNumber(int number)
        {
          return GetUserList.CGetUserList.TargetUserType.valueOf(number);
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
        // Position 2 among the message's enum types, matching TargetUserType's place in the
        // descriptor.
        return (Descriptors.EnumDescriptor)CGetUserList.getDescriptor().getEnumTypes().get(2);
      }
      
      private static final TargetUserType[] VALUES = values();
      
      public static TargetUserType valueOf(Descriptors.EnumValueDescriptor desc)
      {
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.getIndex()];
      }
      
      private final int index;
      
      private TargetUserType(int index, int value)
      {
        this.index = index;
        this.value = value;
      }
      
      private final int value;
    }
    
    public static final int TARGETUSERTYPE_FIELD_NUMBER = 4;
    private TargetUserType targetUserType_;
    
    public boolean hasTargetUserType()
    {
      return (this.bitField0_ & 0x8) == 8;
    }
    
    public TargetUserType getTargetUserType()
    {
      return this.targetUserType_;
    }
    
    public static final int USERLIST_FIELD_NUMBER = 5;
    private List<UserInfo.CUserInfo> userList_;
    
    /**
     * Returns the stored list itself; after parsing it is either the empty default or wrapped
     * read-only in the finally block.
     */
    public List<UserInfo.CUserInfo> getUserListList()
    {
      return this.userList_;
    }
    
    public List<? extends UserInfo.CUserInfoOrBuilder> getUserListOrBuilderList()
    {
      return this.userList_;
    }
    
    /**
     * Zero when no entries were parsed or added, since the list defaults to an empty list rather
     * than null.
     */
    public int getUserListCount()
    {
      return this.userList_.size();
    }
    
    public UserInfo.CUserInfo getUserList(int index)
    {
      return this.userList_.get(index);
    }
    
    public UserInfo.CUserInfoOrBuilder getUserListOrBuilder(int index)
    {
      return this.userList_.get(index);
    }
    
    /**
     * Defaults used when a field is absent; called by the stream constructor before reading and by
     * the static block for the default instance.
     */
    private void initFields()
    {
      this.packetType_ = PacketType.Command;
      this.userType_ = UserType.Gravida;
      this.userId_ = "";
      this.targetUserType_ = TargetUserType.Friend;
      this.userList_ = Collections.emptyList();
    }
    
    /**
     * Three-state cache: -1 not yet checked, 0 not initialized, 1 initialized; caching works
     * because presence bits and list entries do not change after construction.
     */
    private byte memoizedIsInitialized = -1;
    
    /**
     * All four singular fields are required and every list entry must itself be initialized; the
     * first failure stores 0 and returns false.
     */
    public final boolean isInitialized()
    {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized != -1) {
        return isInitialized == 1;
      }
      if (!hasPacketType())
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
      if (!hasTargetUserType())
      {
        this.memoizedIsInitialized = 0;
        return false;
      }
      for (int i = 0; i < getUserListCount(); i++) {
        if (!getUserList(i).isInitialized())
        {
          this.memoizedIsInitialized = 0;
          return false;
        }
      }
      this.memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * getSerializedSize runs first so that sizes are memoized before writeMessage writes each
     * entry's length prefix; fields are written in field-number order, then the unknown fields.
     */
    public void writeTo(CodedOutputStream output)
      throws IOException
    {
      getSerializedSize();
      if ((this.bitField0_ & 0x1) == 1) {
        output.writeEnum(1, this.packetType_.getNumber());
      }
      if ((this.bitField0_ & 0x2) == 2) {
        output.writeEnum(2, this.userType_.getNumber());
      }
      if ((this.bitField0_ & 0x4) == 4) {
        // The id goes out as length-delimited bytes, so a String value is encoded to UTF-8 here.
        output.writeBytes(3, getUserIdBytes());
      }
      if ((this.bitField0_ & 0x8) == 8) {
        output.writeEnum(4, this.targetUserType_.getNumber());
      }
      for (int i = 0; i < this.userList_.size(); i++) {
        output.writeMessage(5, this.userList_.get(i));
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    
    /**
     * Sums the encoded size of each present field plus the unknown fields and memoizes it.
     * Example: packetType Request alone gives a one-byte tag plus a one-byte varint, 2; adding
     * userId "abc" adds tag 1 + length 1 + 3 bytes, 5 more, for 7.
     */
    public int getSerializedSize()
    {
      int size = this.memoizedSerializedSize;
      if (size != -1) {
        return size;
      }
      size = 0;
      if ((this.bitField0_ & 0x1) == 1) {
        size += CodedOutputStream.computeEnumSize(1, this.packetType_.getNumber());
      }
      if ((this.bitField0_ & 0x2) == 2) {
        size += CodedOutputStream.computeEnumSize(2, this.userType_.getNumber());
      }
      if ((this.bitField0_ & 0x4) == 4) {
        size += CodedOutputStream.computeBytesSize(3, getUserIdBytes());
      }
      if ((this.bitField0_ & 0x8) == 8) {
        size += CodedOutputStream.computeEnumSize(4, this.targetUserType_.getNumber());
      }
      for (int i = 0; i < this.userList_.size(); i++) {
        size += CodedOutputStream.computeMessageSize(5, this.userList_.get(i));
      }
      size += getUnknownFields().getSerializedSize();
      this.memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    
    /**
     * Java serialization goes through the superclass's replacement object, which carries the
     * message in its protobuf encoding.
     */
    protected Object writeReplace()
      throws ObjectStreamException
    {
      return super.writeReplace();
    }
    
    /**
     * Each parseFrom overload delegates to PARSER and therefore rejects input that lacks a
     * required field.
     */
    public static CGetUserList parseFrom(ByteString data)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data);
    }
    
    public static CGetUserList parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    
    public static CGetUserList parseFrom(byte[] data)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data);
    }
    
    public static CGetUserList parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    
    public static CGetUserList parseFrom(InputStream input)
      throws IOException
    {
      return PARSER.parseFrom(input);
    }
    
    public static CGetUserList parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException
    {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    /**
     * Reads a varint length prefix first, then exactly that many bytes as one message, so several
     * messages can share one stream.
     */
    public static CGetUserList parseDelimitedFrom(InputStream input)
      throws IOException
    {
      return PARSER.parseDelimitedFrom(input);
    }
    
    public static CGetUserList parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException
    {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    
    public static CGetUserList parseFrom(CodedInputStream input)
      throws IOException
    {
      return PARSER.parseFrom(input);
    }
    
    public static CGetUserList parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException
    {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    public static CGetUserListBuilder newBuilder()
    {
      return CGetUserListBuilder.create();
    }
    
    public CGetUserListBuilder newBuilderForType()
    {
      return newBuilder();
    }
    
    /**
     * Starts from a new builder and merges the prototype, so only fields present in the prototype
     * become present in the builder.
     */
    public static CGetUserListBuilder newBuilder(CGetUserList prototype)
    {
      return newBuilder().mergeFrom(prototype);
    }
    
    public CGetUserListBuilder toBuilder()
    {
      return newBuilder(this);
    }
    
    /**
     * Creates a builder attached to a parent builder, so changes made here notify that parent.
     */
    protected CGetUserListBuilder newBuilderForType(GeneratedMessage.BuilderParent parent)
    {
      CGetUserListBuilder builder = new CGetUserListBuilder(parent);
      return builder;
    }
    
    /**
     * Mutable counterpart of the message; it keeps its own field copies and bitField0_, where 0x10
     * means userList_ is a private ArrayList that may be modified in place.
     */
    public static final class CGetUserListBuilder extends GeneratedMessage.Builder<CGetUserListBuilder>
      implements GetUserList.CGetUserListOrBuilder
    {
      @Override
      protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
      {
        return GetUserList.fieldAccessorTable.ensureFieldAccessorsInitialized(GetUserList.CGetUserList.class, CGetUserListBuilder.class);
      }
      
      private CGetUserListBuilder()
      {
        maybeForceBuilderInitialization();
      }
      
      private CGetUserListBuilder(GeneratedMessage.BuilderParent parent)
      {
        super(parent);
        maybeForceBuilderInitialization();
      }
      
      /**
       * When the runtime flag alwaysUseFieldBuilders is set, the list is moved into a field
       * builder as soon as the builder is created.
       */
      private void maybeForceBuilderInitialization()
      {
        if (GetUserList.CGetUserList.alwaysUseFieldBuilders) {
          getUserListFieldBuilder();
        }
      }
      
      private static CGetUserListBuilder create()
      {
        return new CGetUserListBuilder();
      }
      
      /**
       * Resets each singular field to its default and clears its presence bit; the list is either
       * reset to empty or, once a field builder exists, cleared through it.
       */
      @Override
      public CGetUserListBuilder clear()
      {
        super.clear();
        this.packetType_ = PacketType.Command;
        // Each mask clears exactly one bit: 0xFFFFFFFE clears 0x1, and the masks that follow clear
        // 0x2, 0x4, 0x8 and 0x10 in turn.
        this.bitField0_ &= 0xFFFFFFFE;
        this.userType_ = UserType.Gravida;
        this.bitField0_ &= 0xFFFFFFFD;
        this.userId_ = "";
        this.bitField0_ &= 0xFFFFFFFB;
        this.targetUserType_ = TargetUserType.Friend;
        this.bitField0_ &= 0xFFFFFFF7;
        if (this.userListBuilder == null)
        {
          this.userList_ = Collections.emptyList();
          this.bitField0_ &= 0xFFFFFFEF;
        }
        else
        {
          this.userListBuilder.clear();
        }
        return this;
      }
      
      @Override
      public CGetUserListBuilder clone()
      {
        // Goes through buildPartial, so cloning also works while required fields are still
        // missing.
        return create().mergeFrom(buildPartial());
      }
      
      public Descriptors.Descriptor getDescriptorForType()
      {
        return GetUserList.descriptor;
      }
      
      public GetUserList.CGetUserList getDefaultInstanceForType()
      {
        return GetUserList.CGetUserList.getDefaultInstance();
      }
      
      /**
       * Throws if any required field is missing or a list entry is uninitialized; use buildPartial
       * to get the message anyway.
       */
      public GetUserList.CGetUserList build()
      {
        GetUserList.CGetUserList result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Field values are copied whether or not they are set, but only the set presence bits carry
       * over, so an unset field reads as its default in the result.
       */
      public GetUserList.CGetUserList buildPartial()
      {
        GetUserList.CGetUserList result = new GetUserList.CGetUserList(this);
        int from_bitField0_ = this.bitField0_;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 0x1) == 1) {
          to_bitField0_ |= 0x1;
        }
        result.packetType_ = this.packetType_;
        if ((from_bitField0_ & 0x2) == 2) {
          to_bitField0_ |= 0x2;
        }
        result.userType_ = this.userType_;
        if ((from_bitField0_ & 0x4) == 4) {
          to_bitField0_ |= 0x4;
        }
        result.userId_ = this.userId_;
        if ((from_bitField0_ & 0x8) == 8) {
          to_bitField0_ |= 0x8;
        }
        result.targetUserType_ = this.targetUserType_;
        if (this.userListBuilder == null)
        {
          // Freezes the privately owned list and clears 0x10, so the builder and the new message
          // share one read-only list and the builder copies it before any later in-place change.
          if ((this.bitField0_ & 0x10) == 16)
          {
            this.userList_ = Collections.unmodifiableList(this.userList_);
            this.bitField0_ &= 0xFFFFFFEF;
          }
          result.userList_ = this.userList_;
        }
        else
        {
          result.userList_ = this.userListBuilder.build();
        }
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }
      
      /**
       * Any other Message type goes through the superclass's reflection-based merge.
       */
      public CGetUserListBuilder mergeFrom(Message other)
      {
        if ((other instanceof GetUserList.CGetUserList)) {
          return mergeFrom((GetUserList.CGetUserList)other);
        }
        super.mergeFrom(other);
        return this;
      }
      
      /**
       * Singular fields present in other overwrite this builder's values, list entries are
       * appended after existing ones, and unknown fields are merged; the default instance is
       * skipped as it has nothing set.
       */
      public CGetUserListBuilder mergeFrom(GetUserList.CGetUserList other)
      {
        if (other == GetUserList.CGetUserList.getDefaultInstance()) {
          return this;
        }
        if (other.hasPacketType()) {
          setPacketType(other.getPacketType());
        }
        if (other.hasUserType()) {
          setUserType(other.getUserType());
        }
        if (other.hasUserId())
        {
          this.bitField0_ |= 0x4;
          // The raw String or ByteString is copied across with no conversion.
          this.userId_ = other.userId_;
          onChanged();
        }
        if (other.hasTargetUserType()) {
          setTargetUserType(other.getTargetUserType());
        }
        if (this.userListBuilder == null)
        {
          if (!other.userList_.isEmpty())
          {
            // If this builder's list is empty, it adopts other's list by reference and clears
            // 0x10; for example, with two incoming entries, a later in-place change first copies
            // those two into a new ArrayList.
            if (this.userList_.isEmpty())
            {
              this.userList_ = other.userList_;
              this.bitField0_ &= 0xFFFFFFEF;
            }
            else
            {
              ensureUserListIsMutable();
              this.userList_.addAll(other.userList_);
            }
            onChanged();
          }
        }
        else if (!other.userList_.isEmpty()) {
          // The same adoption applies to an empty field builder: it is disposed and the incoming
          // list taken by reference, then the field builder is recreated only if the runtime flag
          // demands it.
          if (this.userListBuilder.isEmpty())
          {
            this.userListBuilder.dispose();
            this.userListBuilder = null;
            this.userList_ = other.userList_;
            this.bitField0_ &= 0xFFFFFFEF;
            this.userListBuilder = (GetUserList.CGetUserList.alwaysUseFieldBuilders ? getUserListFieldBuilder() : null);
          }
          else
          {
            this.userListBuilder.addAllMessages(other.userList_);
          }
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * Same checks as the message but without memoizing, because builder state can still change.
       */
      public final boolean isInitialized()
      {
        if (!hasPacketType()) {
          return false;
        }
        if (!hasUserType()) {
          return false;
        }
        if (!hasUserId()) {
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
       * On a parse error the partially read message is still merged in the finally block, so
       * fields read before the error stay in the builder, and the exception is then rethrown.
       */
      @Override
      public CGetUserListBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws IOException
      {
        GetUserList.CGetUserList parsedMessage = null;
        try
        {
          parsedMessage = GetUserList.CGetUserList.PARSER.parsePartialFrom(input, extensionRegistry);
        }
        catch (InvalidProtocolBufferException e)
        {
          parsedMessage = (GetUserList.CGetUserList)e.getUnfinishedMessage();
          throw e;
        }
        finally
        {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      
      private int bitField0_;
      
      public boolean hasPacketType()
      {
        return (this.bitField0_ & 0x1) == 1;
      }
      
      public GetUserList.CGetUserList.PacketType getPacketType()
      {
        return this.packetType_;
      }
      
      /**
       * Null is rejected because a null enum would fail when the field is serialized; the presence
       * bit is set even when the value equals the default.
       */
      public CGetUserListBuilder setPacketType(GetUserList.CGetUserList.PacketType value)
      {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField0_ |= 0x1;
        this.packetType_ = value;
        onChanged();
        return this;
      }
      
      private GetUserList.CGetUserList.PacketType packetType_ = GetUserList.CGetUserList.PacketType.Command;
      
      public boolean hasUserType()
      {
        return (this.bitField0_ & 0x2) == 2;
      }
      
      public GetUserList.CGetUserList.UserType getUserType()
      {
        return this.userType_;
      }
      
      public CGetUserListBuilder setUserType(GetUserList.CGetUserList.UserType value)
      {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField0_ |= 0x2;
        this.userType_ = value;
        onChanged();
        return this;
      }
      
      private GetUserList.CGetUserList.UserType userType_ = GetUserList.CGetUserList.UserType.Gravida;
      
      public boolean hasUserId()
      {
        return (this.bitField0_ & 0x4) == 4;
      }
      
      /**
       * Unlike the message accessor, this caches the decoded String without checking that the
       * bytes were valid UTF-8.
       */
      public String getUserId()
      {
        Object ref = this.userId_;
        if (!(ref instanceof String))
        {
          String s = ((ByteString)ref).toStringUtf8();
          this.userId_ = s;
          return s;
        }
        return (String)ref;
      }
      
      public ByteString getUserIdBytes()
      {
        Object ref = this.userId_;
        if ((ref instanceof String))
        {
          ByteString b = ByteString.copyFromUtf8((String)ref);
          this.userId_ = b;
          return b;
        }
        return (ByteString)ref;
      }
      
      private Object userId_ = "";
      
      public boolean hasTargetUserType()
      {
        return (this.bitField0_ & 0x8) == 8;
      }
      
      public GetUserList.CGetUserList.TargetUserType getTargetUserType()
      {
        return this.targetUserType_;
      }
      
      public CGetUserListBuilder setTargetUserType(GetUserList.CGetUserList.TargetUserType value)
      {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField0_ |= 0x8;
        this.targetUserType_ = value;
        onChanged();
        return this;
      }
      
      private GetUserList.CGetUserList.TargetUserType targetUserType_ = GetUserList.CGetUserList.TargetUserType.Friend;
      
      /**
       * Starts as the shared immutable empty list; bit 0x10 clear means it must be copied before
       * any change.
       */
      private List<UserInfo.CUserInfo> userList_ = Collections.emptyList();
      
      /**
       * Copy-on-write step: the first in-place change after sharing copies the entries into a new
       * ArrayList and sets 0x10, so later calls reuse that copy.
       */
      private void ensureUserListIsMutable()
      {
        if ((this.bitField0_ & 0x10) != 16)
        {
          this.userList_ = new ArrayList(this.userList_);
          this.bitField0_ |= 0x10;
        }
      }
      
      /**
       * Once created, it owns the entries and userList_ becomes null; every list accessor checks
       * this field to choose which one to read.
       */
      private RepeatedFieldBuilder<UserInfo.CUserInfo, UserInfo.CUserInfo.Builder, UserInfo.CUserInfoOrBuilder> userListBuilder;
      
      /**
       * The plain list is wrapped read-only so callers cannot modify the builder's list through
       * it.
       */
      public List<UserInfo.CUserInfo> getUserListList()
      {
        if (this.userListBuilder == null) {
          return Collections.unmodifiableList(this.userList_);
        }
        return this.userListBuilder.getMessageList();
      }
      
      public int getUserListCount()
      {
        if (this.userListBuilder == null) {
          return this.userList_.size();
        }
        return this.userListBuilder.getCount();
      }
      
      public UserInfo.CUserInfo getUserList(int index)
      {
        if (this.userListBuilder == null) {
          return this.userList_.get(index);
        }
        return this.userListBuilder.getMessage(index);
      }
      
      public UserInfo.CUserInfoOrBuilder getUserListOrBuilder(int index)
      {
        if (this.userListBuilder == null) {
          return this.userList_.get(index);
        }
        return this.userListBuilder.getMessageOrBuilder(index);
      }
      
      public List<? extends UserInfo.CUserInfoOrBuilder> getUserListOrBuilderList()
      {
        if (this.userListBuilder != null) {
          return this.userListBuilder.getMessageOrBuilderList();
        }
        return Collections.unmodifiableList(this.userList_);
      }
      
      // Lazily switches the user list over to a field builder; the plain list is dropped afterwards.
      private RepeatedFieldBuilder<UserInfo.CUserInfo, UserInfo.CUserInfo.Builder, UserInfo.CUserInfoOrBuilder> getUserListFieldBuilder()
      {
        if (this.userListBuilder == null)
        {
          // The flag tells the field builder whether the list is already privately owned or must
          // be copied before it changes it.
          this.userListBuilder = new RepeatedFieldBuilder<UserInfo.CUserInfo, UserInfo.CUserInfo.Builder, UserInfo.CUserInfoOrBuilder>(
              this.userList_, (this.bitField0_ & 0x10) == 16, getParentForChildren(), isClean());
          this.userList_ = null;
        }
        return this.userListBuilder;
      }
    }
    
    /**
     * Runs after the class's other static fields are set, so the default instance gets its field
     * defaults here rather than in its constructor.
     */
    static
    {
      defaultInstance.initFields();
    }
  }
  
  /**
   * Read-only view implemented by both CGetUserList and CGetUserListBuilder, so reading code can
   * accept either one.
   */
  public static abstract interface CGetUserListOrBuilder
    extends MessageOrBuilder
  {
	    public abstract boolean hasPacketType();
	    
	    public abstract GetUserList.CGetUserList.PacketType getPacketType();
	    
	    public abstract boolean hasUserType();
	    
	    public abstract GetUserList.CGetUserList.UserType getUserType();
	    
	    public abstract boolean hasUserId();
	    
	    public abstract String getUserId();
	    
	    public abstract ByteString getUserIdBytes();
	    
	    public abstract boolean hasTargetUserType();
	    
	    public abstract GetUserList.CGetUserList.TargetUserType getTargetUserType();
	    
	    public abstract List<UserInfo.CUserInfo> getUserListList();
	    
	    public abstract UserInfo.CUserInfo getUserList(int paramInt);
	    
	    public abstract int getUserListCount();
	    
	    public abstract List<? extends UserInfo.CUserInfoOrBuilder> getUserListOrBuilderList();
	    
	    public abstract UserInfo.CUserInfoOrBuilder getUserListOrBuilder(int paramInt);
  }
}

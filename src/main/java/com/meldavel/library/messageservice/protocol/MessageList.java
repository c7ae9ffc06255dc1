// Protocol classes of the message service (protobuf 2.6.1).
// source: MessageList.proto

package com.meldavel.library.messageservice.protocol;

/**
 * Defines the CMessageList protocol message, whose only declared field is a repeated field 1 of
 * CMessage entries, together with its builder and its descriptor. Bytes come in through PARSER,
 * whose parsing constructor reads each field-1 record into a list that is then made unmodifiable;
 * getSerializedSize and writeTo turn that list back into bytes. Builder holds the list either as a
 * plain copy-on-write list or, once nested builders are asked for, inside a RepeatedFieldBuilder,
 * and buildPartial hands the list to a new message. The outer static block must finish before
 * getDescriptor or internalGetFieldAccessorTable is used, since both read the fields it fills.
 */
public final class MessageList {
  private MessageList() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * Read-only view shared by the message and its Builder, so callers can read the entries without
   * caring whether they hold a finished message or one still being edited.
   */
  public interface CMessageListOrBuilder extends
      // @@protoc_insertion_point(interface_extends:CMessageList)
      com.google.protobuf.MessageOrBuilder {

    /**
     * <code>repeated .CMessage message = 1;</code>
     */
    java.util.List<com.meldavel.library.messageservice.protocol.Message.CMessage> 
        getMessageList();
    /**
     * <code>repeated .CMessage message = 1;</code>
     */
    com.meldavel.library.messageservice.protocol.Message.CMessage getMessage(int index);
    /**
     * <code>repeated .CMessage message = 1;</code>
     */
    int getMessageCount();
    /**
     * <code>repeated .CMessage message = 1;</code>
     */
    java.util.List<? extends com.meldavel.library.messageservice.protocol.Message.CMessageOrBuilder> 
        getMessageOrBuilderList();
    /**
     * <code>repeated .CMessage message = 1;</code>
     */
    com.meldavel.library.messageservice.protocol.Message.CMessageOrBuilder getMessageOrBuilder(
        int index);
  }
  /**
   * Protobuf type {@code CMessageList}
   */
  public static final class CMessageList extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:CMessageList)
      CMessageListOrBuilder {
    // Use CMessageList.newBuilder() to construct.
    private CMessageList(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      // The superclass constructor takes what it needs from the builder; only the unknown fields
      // collected by the builder are copied here.
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the default instance: message_ stays null until the static block calls
     * initFields, and the unknown-field set starts empty.
     */
    private CMessageList(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    /**
     * Shared empty message; Builder.mergeFrom compares against it by identity to skip merging an
     * empty list.
     */
    private static final CMessageList defaultInstance;
    public static CMessageList getDefaultInstance() {
      return defaultInstance;
    }

    public CMessageList getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Fields seen on the wire that this type does not declare, kept so that writeTo can emit them
     * again unchanged.
     */
    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parsing constructor used by PARSER; it reads tags until the end of input or an end-group tag
     * and stores each field-1 entry in order.
     */
    private CMessageList(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Sets message_ to the shared empty list first, so input with no field 1 still yields a
      // usable zero-length list.
      initFields();
      // Bit 0x1 records whether message_ has been replaced by a private ArrayList that this
      // constructor may append to.
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // A tag packs the field number and wire type as (number << 3) | type, so each record
          // starts with this value.
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 when the input is exhausted, which ends the loop normally.
            case 0:
              done = true;
              break;
            default: {
              // Unrecognised fields are kept in the unknown-field set; a false return means an
              // end-group tag was read, which also stops parsing.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 10 is field 1 with wire type 2, a length-delimited record: (1 << 3) | 2 = 10,
            // which here is one embedded CMessage.
            case 10: {
              // The ArrayList is created only for the first entry, so a message with no entries
              // keeps the shared empty list and allocates nothing.
              if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                message_ = new java.util.ArrayList<com.meldavel.library.messageservice.protocol.Message.CMessage>();
                mutable_bitField0_ |= 0x00000001;
              }
              message_.add(input.readMessage(com.meldavel.library.messageservice.protocol.Message.CMessage.PARSER, extensionRegistry));
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Attaches the partly built message so callers such as Builder.mergeFrom can still keep
        // the entries read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Any other I/O failure is reported as a protocol error carrying the same partial message.
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so even a partial message exposes only an
        // unmodifiable list and a finished unknown-field set.
        if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
          message_ = java.util.Collections.unmodifiableList(message_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.meldavel.library.messageservice.protocol.MessageList.internal_static_CMessageList_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.meldavel.library.messageservice.protocol.MessageList.internal_static_CMessageList_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.meldavel.library.messageservice.protocol.MessageList.CMessageList.class, com.meldavel.library.messageservice.protocol.MessageList.CMessageList.Builder.class);
    }

    /**
     * Each parse call builds a fresh message through the parsing constructor; the parseFrom
     * helpers below all go through this object.
     */
    public static com.google.protobuf.Parser<CMessageList> PARSER =
        new com.google.protobuf.AbstractParser<CMessageList>() {
      public CMessageList parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new CMessageList(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<CMessageList> getParserForType() {
      return PARSER;
    }

    /**
     * Field number of the repeated entries; it matches the 1 packed into tag 10 and the number
     * passed to writeMessage.
     */
    public static final int MESSAGE_FIELD_NUMBER = 1;
    /**
     * Holds the entries in wire order; after construction it is either the shared empty list or an
     * unmodifiable wrapper, so the getters below can return it directly.
     */
    private java.util.List<com.meldavel.library.messageservice.protocol.Message.CMessage> message_;
    /**
     * <code>repeated .CMessage message = 1;</code>
     */
    public java.util.List<com.meldavel.library.messageservice.protocol.Message.CMessage> getMessageList() {
      return message_;
    }
    /**
     * <code>repeated .CMessage message = 1;</code>
     */
    public java.util.List<? extends com.meldavel.library.messageservice.protocol.Message.CMessageOrBuilder> 
        getMessageOrBuilderList() {
      return message_;
    }
    /**
     * <code>repeated .CMessage message = 1;</code>
     */
    public int getMessageCount() {
      // Count of entries parsed or built; zero when field 1 never appeared.
      return message_.size();
    }
    /**
     * <code>repeated .CMessage message = 1;</code>
     */
    public com.meldavel.library.messageservice.protocol.Message.CMessage getMessage(int index) {
      return message_.get(index);
    }
    /**
     * <code>repeated .CMessage message = 1;</code>
     */
    public com.meldavel.library.messageservice.protocol.Message.CMessageOrBuilder getMessageOrBuilder(
        int index) {
      return message_.get(index);
    }

    /**
     * Sets the field to its empty default; called by the parsing constructor and by the static
     * block for the default instance.
     */
    private void initFields() {
      message_ = java.util.Collections.emptyList();
    }
    /**
     * Cache for isInitialized: -1 means not yet checked and 1 means valid.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * The type declares no required fields, so the first call stores 1 and every later call
     * returns true from the cache.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes each entry as its own field-1 record, in list order, followed by any unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Called first so that this message's size and its entries' sizes are cached before the
      // length prefixes are written.
      getSerializedSize();
      for (int i = 0; i < message_.size(); i++) {
        output.writeMessage(1, message_.get(i));
      }
      getUnknownFields().writeTo(output);
    }

    /**
     * Cached byte count; -1 means not yet computed, and because the message never changes the
     * cache stays valid.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Sums the encoded size of every entry plus the unknown fields and stores the total for later
     * calls.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < message_.size(); i++) {
        // Each entry costs one tag byte, a varint length and its own bytes; an entry of 5 bytes
        // adds 1 + 1 + 5 = 7.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, message_.get(i));
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Java serialization goes through the superclass's writeReplace below rather than through the
     * fields of this class.
     */
    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * The parseFrom overloads differ only in their input source and in whether an extension
     * registry is passed, and each delegates to PARSER.
     */
    public static com.meldavel.library.messageservice.protocol.MessageList.CMessageList parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.meldavel.library.messageservice.protocol.MessageList.CMessageList parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.meldavel.library.messageservice.protocol.MessageList.CMessageList parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.meldavel.library.messageservice.protocol.MessageList.CMessageList parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.meldavel.library.messageservice.protocol.MessageList.CMessageList parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.meldavel.library.messageservice.protocol.MessageList.CMessageList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Delimited forms read a varint length prefix first, so several messages can be read one after
     * another from one stream.
     */
    public static com.meldavel.library.messageservice.protocol.MessageList.CMessageList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static com.meldavel.library.messageservice.protocol.MessageList.CMessageList parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static com.meldavel.library.messageservice.protocol.MessageList.CMessageList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.meldavel.library.messageservice.protocol.MessageList.CMessageList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * A new builder starts with an empty entry list and no nested builders.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts a builder holding a copy of the prototype's entries by merging them into an empty
     * builder.
     */
    public static Builder newBuilder(com.meldavel.library.messageservice.protocol.MessageList.CMessageList prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Used when this message is edited as a child of another builder; the parent is notified when
     * this builder changes.
     */
    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code CMessageList}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:CMessageList)
        com.meldavel.library.messageservice.protocol.MessageList.CMessageListOrBuilder {
      /**
       * Same descriptor as the message type; the builder and the message both read it from the
       * outer class.
       */
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.meldavel.library.messageservice.protocol.MessageList.internal_static_CMessageList_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.meldavel.library.messageservice.protocol.MessageList.internal_static_CMessageList_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.meldavel.library.messageservice.protocol.MessageList.CMessageList.class, com.meldavel.library.messageservice.protocol.MessageList.CMessageList.Builder.class);
      }

      // Construct using com.meldavel.library.messageservice.protocol.MessageList.CMessageList.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * Only when the library asks for field builders at all times does the builder switch to the
       * RepeatedFieldBuilder right away; otherwise it keeps the plain list until it is needed.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getMessageFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets the entry list in whichever of the two storage modes is active; in list mode the
       * shared empty list replaces the current one and the mutable bit is dropped.
       */
      public Builder clear() {
        super.clear();
        if (messageBuilder_ == null) {
          message_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          messageBuilder_.clear();
        }
        return this;
      }

      /**
       * Builds a partial message from the current state and merges it into a fresh builder, so the
       * copy shares no mutable list with this one.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.meldavel.library.messageservice.protocol.MessageList.internal_static_CMessageList_descriptor;
      }

      public com.meldavel.library.messageservice.protocol.MessageList.CMessageList getDefaultInstanceForType() {
        return com.meldavel.library.messageservice.protocol.MessageList.CMessageList.getDefaultInstance();
      }

      /**
       * Same as buildPartial plus the isInitialized check; since CMessageList.isInitialized only
       * returns true, the exception is never thrown for this type.
       */
      public com.meldavel.library.messageservice.protocol.MessageList.CMessageList build() {
        com.meldavel.library.messageservice.protocol.MessageList.CMessageList result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Hands the current entries to a new message without checking required fields.
       */
      public com.meldavel.library.messageservice.protocol.MessageList.CMessageList buildPartial() {
        com.meldavel.library.messageservice.protocol.MessageList.CMessageList result = new com.meldavel.library.messageservice.protocol.MessageList.CMessageList(this);
        int from_bitField0_ = bitField0_;
        // In list mode, message_ is the only storage and messageBuilder_ is null; after
        // getMessageFieldBuilder runs, the reverse holds.
        if (messageBuilder_ == null) {
          // Wrapping the list and clearing the bit means the next edit through this builder copies
          // the list first, so the returned message never sees later changes.
          if (((bitField0_ & 0x00000001) == 0x00000001)) {
            message_ = java.util.Collections.unmodifiableList(message_);
            bitField0_ = (bitField0_ & ~0x00000001);
          }
          result.message_ = message_;
        } else {
          result.message_ = messageBuilder_.build();
        }
        onBuilt();
        return result;
      }

      /**
       * Merges a CMessageList directly; any other message type falls back to the generic
       * field-by-field merge in the superclass.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.meldavel.library.messageservice.protocol.MessageList.CMessageList) {
          return mergeFrom((com.meldavel.library.messageservice.protocol.MessageList.CMessageList)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Appends the other message's entries after the current ones and merges its unknown fields;
       * merging the default instance changes nothing.
       */
      public Builder mergeFrom(com.meldavel.library.messageservice.protocol.MessageList.CMessageList other) {
        // An identity check against the shared empty message, which avoids any work when there is
        // nothing to add.
        if (other == com.meldavel.library.messageservice.protocol.MessageList.CMessageList.getDefaultInstance()) return this;
        if (messageBuilder_ == null) {
          if (!other.message_.isEmpty()) {
            // When this builder is empty it shares the other message's unmodifiable list instead
            // of copying it, and the cleared bit forces a copy before any later edit.
            if (message_.isEmpty()) {
              message_ = other.message_;
              bitField0_ = (bitField0_ & ~0x00000001);
            } else {
              ensureMessageIsMutable();
              message_.addAll(other.message_);
            }
            onChanged();
          }
        } else {
          if (!other.message_.isEmpty()) {
            // An empty field builder is discarded so the other list can be shared in list mode; it
            // is recreated only when field builders are always required.
            if (messageBuilder_.isEmpty()) {
              messageBuilder_.dispose();
              messageBuilder_ = null;
              message_ = other.message_;
              bitField0_ = (bitField0_ & ~0x00000001);
              // After this line at most one of message_ and messageBuilder_ is meant to be in use:
              // the shared list, or a field builder that has taken it over.
              messageBuilder_ = 
                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                   getMessageFieldBuilder() : null;
            } else {
              messageBuilder_.addAllMessages(other.message_);
            }
          }
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Always true because the type declares no required fields, so builds never fail this check.
       */
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses a whole message from the stream and merges it into this builder.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.meldavel.library.messageservice.protocol.MessageList.CMessageList parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // On a parse error, the partly read message is still taken from the exception and merged
          // in the finally block before the error is rethrown.
          parsedMessage = (com.meldavel.library.messageservice.protocol.MessageList.CMessageList) e.getUnfinishedMessage();
          throw e;
        } finally {
          // parsedMessage stays null only if no partial message could be obtained, in which case
          // nothing is merged.
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Bit 0x1 means message_ is a private ArrayList that this builder may change in place.
       */
      private int bitField0_;

      /**
       * Starts as the shared immutable empty list; ensureMessageIsMutable copies it before the
       * first change.
       */
      private java.util.List<com.meldavel.library.messageservice.protocol.Message.CMessage> message_ =
        java.util.Collections.emptyList();
      /**
       * Copy-on-write: when the bit is clear, the current list may be shared or unmodifiable, so
       * it is copied into a new ArrayList before any change.
       */
      private void ensureMessageIsMutable() {
        if (!((bitField0_ & 0x00000001) == 0x00000001)) {
          message_ = new java.util.ArrayList<com.meldavel.library.messageservice.protocol.Message.CMessage>(message_);
          bitField0_ |= 0x00000001;
         }
      }

      /**
       * Created lazily by getMessageFieldBuilder; once set, every read and write of the entries
       * goes through it and message_ is null.
       */
      private com.google.protobuf.RepeatedFieldBuilder<
          com.meldavel.library.messageservice.protocol.Message.CMessage, com.meldavel.library.messageservice.protocol.Message.CMessage.Builder, com.meldavel.library.messageservice.protocol.Message.CMessageOrBuilder> messageBuilder_;

      /**
       * <code>repeated .CMessage message = 1;</code>
       */
      public java.util.List<com.meldavel.library.messageservice.protocol.Message.CMessage> getMessageList() {
        // In list mode the caller gets an unmodifiable view, so the builder's list can only be
        // changed through its own methods.
        if (messageBuilder_ == null) {
          return java.util.Collections.unmodifiableList(message_);
        } else {
          return messageBuilder_.getMessageList();
        }
      }
      /**
       * <code>repeated .CMessage message = 1;</code>
       */
      public int getMessageCount() {
        if (messageBuilder_ == null) {
          return message_.size();
        } else {
          return messageBuilder_.getCount();
        }
      }
      /**
       * <code>repeated .CMessage message = 1;</code>
       */
      public com.meldavel.library.messageservice.protocol.Message.CMessage getMessage(int index) {
        if (messageBuilder_ == null) {
          return message_.get(index);
        } else {
          return messageBuilder_.getMessage(index);
        }
      }
      /**
       * <code>repeated .CMessage message = 1;</code>
       */
      public Builder setMessage(
          int index, com.meldavel.library.messageservice.protocol.Message.CMessage value) {
        // List mode checks for null itself before the list changes; in field-builder mode the
        // value is passed on unchecked here.
        if (messageBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureMessageIsMutable();
          message_.set(index, value);
          onChanged();
        } else {
          messageBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .CMessage message = 1;</code>
       */
      public Builder setMessage(
          int index, com.meldavel.library.messageservice.protocol.Message.CMessage.Builder builderForValue) {
        // The given builder is built at once, so later changes to it do not reach this list.
        if (messageBuilder_ == null) {
          ensureMessageIsMutable();
          message_.set(index, builderForValue.build());
          onChanged();
        } else {
          messageBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .CMessage message = 1;</code>
       */
      public Builder addMessage(com.meldavel.library.messageservice.protocol.Message.CMessage value) {
        if (messageBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureMessageIsMutable();
          message_.add(value);
          onChanged();
        } else {
          messageBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * <code>repeated .CMessage message = 1;</code>
       */
      public Builder addMessage(
          int index, com.meldavel.library.messageservice.protocol.Message.CMessage value) {
        if (messageBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureMessageIsMutable();
          message_.add(index, value);
          onChanged();
        } else {
          messageBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .CMessage message = 1;</code>
       */
      public Builder addMessage(
          com.meldavel.library.messageservice.protocol.Message.CMessage.Builder builderForValue) {
        if (messageBuilder_ == null) {
          ensureMessageIsMutable();
          message_.add(builderForValue.build());
          onChanged();
        } else {
          messageBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .CMessage message = 1;</code>
       */
      public Builder addMessage(
          int index, com.meldavel.library.messageservice.protocol.Message.CMessage.Builder builderForValue) {
        if (messageBuilder_ == null) {
          ensureMessageIsMutable();
          message_.add(index, builderForValue.build());
          onChanged();
        } else {
          messageBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .CMessage message = 1;</code>
       */
      public Builder addAllMessage(
          java.lang.Iterable<? extends com.meldavel.library.messageservice.protocol.Message.CMessage> values) {
        // Copies the values into the mutable list in iteration order and then notifies listeners
        // of the change.
        if (messageBuilder_ == null) {
          ensureMessageIsMutable();
          com.google.protobuf.AbstractMessageLite.Builder.addAll(
              values, message_);
          onChanged();
        } else {
          messageBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <code>repeated .CMessage message = 1;</code>
       */
      public Builder clearMessage() {
        // Drops the list for the shared empty one instead of clearing in place, since the old list
        // may be shared with a built message.
        if (messageBuilder_ == null) {
          message_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
          onChanged();
        } else {
          messageBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>repeated .CMessage message = 1;</code>
       */
      public Builder removeMessage(int index) {
        if (messageBuilder_ == null) {
          ensureMessageIsMutable();
          message_.remove(index);
          onChanged();
        } else {
          messageBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <code>repeated .CMessage message = 1;</code>
       */
      public com.meldavel.library.messageservice.protocol.Message.CMessage.Builder getMessageBuilder(
          int index) {
        // Switches this builder into field-builder mode for good; the returned builder edits the
        // entry at that index in place.
        return getMessageFieldBuilder().getBuilder(index);
      }
      /**
       * <code>repeated .CMessage message = 1;</code>
       */
      public com.meldavel.library.messageservice.protocol.Message.CMessageOrBuilder getMessageOrBuilder(
          int index) {
        if (messageBuilder_ == null) {
          return message_.get(index);  } else {
          return messageBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <code>repeated .CMessage message = 1;</code>
       */
      public java.util.List<? extends com.meldavel.library.messageservice.protocol.Message.CMessageOrBuilder> 
           getMessageOrBuilderList() {
        if (messageBuilder_ != null) {
          return messageBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(message_);
        }
      }
      /**
       * <code>repeated .CMessage message = 1;</code>
       */
      public com.meldavel.library.messageservice.protocol.Message.CMessage.Builder addMessageBuilder() {
        return getMessageFieldBuilder().addBuilder(
            com.meldavel.library.messageservice.protocol.Message.CMessage.getDefaultInstance());
      }
      /**
       * <code>repeated .CMessage message = 1;</code>
       */
      public com.meldavel.library.messageservice.protocol.Message.CMessage.Builder addMessageBuilder(
          int index) {
        return getMessageFieldBuilder().addBuilder(
            index, com.meldavel.library.messageservice.protocol.Message.CMessage.getDefaultInstance());
      }
      /**
       * <code>repeated .CMessage message = 1;</code>
       */
      public java.util.List<com.meldavel.library.messageservice.protocol.Message.CMessage.Builder> 
           getMessageBuilderList() {
        return getMessageFieldBuilder().getBuilderList();
      }
      /**
       * Moves the entries from message_ into a RepeatedFieldBuilder on first use, passing whether
       * the list is already a private mutable copy.
       */
      private com.google.protobuf.RepeatedFieldBuilder<
          com.meldavel.library.messageservice.protocol.Message.CMessage, com.meldavel.library.messageservice.protocol.Message.CMessage.Builder, com.meldavel.library.messageservice.protocol.Message.CMessageOrBuilder> 
          getMessageFieldBuilder() {
        if (messageBuilder_ == null) {
          // isClean tells the new field builder whether this builder has unreported changes, so it
          // can decide when to notify the parent.
          messageBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              com.meldavel.library.messageservice.protocol.Message.CMessage, com.meldavel.library.messageservice.protocol.Message.CMessage.Builder, com.meldavel.library.messageservice.protocol.Message.CMessageOrBuilder>(
                  message_,
                  ((bitField0_ & 0x00000001) == 0x00000001),
                  getParentForChildren(),
                  isClean());
          // Nulling the list marks the switch; from here on the field builder owns the entries and
          // message_ must not be read.
          message_ = null;
        }
        return messageBuilder_;
      }

      // @@protoc_insertion_point(builder_scope:CMessageList)
    }

    static {
      // Built with the noInit constructor and then given an empty list, so it serialises to zero
      // bytes plus empty unknown fields.
      defaultInstance = new CMessageList(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:CMessageList)
  }

  /**
   * Descriptor of CMessageList, filled by the static block below; both the message and the builder
   * read it.
   */
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_CMessageList_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_CMessageList_fieldAccessorTable;

  public static com.google.protobuf.Descriptors.FileDescriptor
      getFileDescriptor() {
    return descriptor;
  }
  /**
   * Set by the assigner callback while the file descriptor is being built from the serialized
   * data.
   */
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized description of this file's message types, split into string pieces; it is parsed
    // when the descriptor is built.
    java.lang.String[] descriptorData = {
      "\n\021MessageList.proto\032\rMessage.proto\"*\n\014CM" +
      "essageList\022\032\n\007message\030\001 \003(\0132\t.CMessageB;" +
      "\n,com.meldavel.library.messageservice.pr" +
      "otocolB\013MessageList"
    };
    // Receives the finished file descriptor and stores it; returning null means no extensions need
    // registering.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new com.google.protobuf.Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
          public com.google.protobuf.ExtensionRegistry assignDescriptors(
              com.google.protobuf.Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // Builds the file descriptor from the serialized data, linking it to Message's file
    // descriptor, which must be available first because CMessageList entries refer to CMessage.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.meldavel.library.messageservice.protocol.Message.getFileDescriptor(),
        }, assigner);
    // CMessageList is taken as the first message type declared in the file.
    internal_static_CMessageList_descriptor =
      getFileDescriptor().getMessageTypes().get(0);
    // Binds the field named Message to its getter and setter methods in the message and builder
    // for reflection-based access.
    internal_static_CMessageList_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_CMessageList_descriptor,
        new java.lang.String[] { "Message", });
    com.meldavel.library.messageservice.protocol.Message.getFileDescriptor();
  }

  // @@protoc_insertion_point(outer_class_scope)
}

/*
 * Defines the wire format of a receipt that carries a packet type, a result code and a list of
 * message-ID strings, built on the protocol buffers runtime. Bytes enter through the static parse
 * methods and PARSER, which run the tag-reading constructor and yield an immutable
 * CMessageListReceipt. New receipts are assembled with CMessageListReceiptBuilder, whose
 * buildPartial copies its fields into a message. Message and builder use the same presence bits
 * and may share one message-ID list until the builder must change it. The static block at the end
 * must run before descriptors or field accessors are used, since it sets the fields they read.
 */
package com.meldavel.library.messageservice.protocol;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.List;

/**
 * Holder class: it is never instantiated and only groups the message type with the file-level
 * descriptor state set up by its static initializer.
 */
public final class MessageListReceipt {

    /**
     * Read-only view shared by the message and its builder, so code can read a receipt without
     * knowing which of the two it holds.
     */
    public interface CMessageListReceiptOrBuilder
            extends MessageOrBuilder {

        boolean hasPacketType();

        CMessageListReceipt.PacketType getPacketType();

        boolean hasResultCode();

        CMessageListReceipt.MessageListReceiptResultCode getResultCode();

        List<String> getMessageIdList();

        int getMessageIdCount();

        String getMessageId(int index);

        ByteString
        getMessageIdBytes(int index);
    }

    /**
     * Immutable receipt message; packetType and resultCode each carry a presence bit, while
     * messageId is a repeated list with no presence bit.
     */
    public static final class CMessageListReceipt extends
            GeneratedMessage implements CMessageListReceiptOrBuilder {
        /**
         * Used only by buildPartial, which assigns the field values and presence bits right after
         * this constructor returns.
         */
        private CMessageListReceipt(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Leaves every field null; the static block calls initFields on the single instance made
         * this way.
         */
        private CMessageListReceipt(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        /**
         * Shared empty receipt with no presence bits set, so it fails isInitialized;
         * mergeFromReceipt recognises it by identity and skips it.
         */
        private static final CMessageListReceipt defaultInstance;

        public static CMessageListReceipt getDefaultInstance() {
            return defaultInstance;
        }

        public CMessageListReceipt getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Reads tag/value pairs until end of input or an end-group tag, filling fields and
         * collecting unrecognised data so it survives re-serialisation.
         */
        private CMessageListReceipt(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Defaults go in first so that fields absent from the input read as Command, Succeed
            // and an empty list.
            initFields();
            // Bit 0x4 records that messageId_ was replaced by a fresh list during this parse, so
            // the shared EMPTY list is never added to and the finally block knows what to freeze.
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of the input, which ends the loop through case
                    // 0.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unknown tags are stored in unknownFields; a false result means an
                            // end-group tag was read and parsing of this message stops.
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is field 1 with varint wire type: (1 << 3) | 0.
                        case 8: {
                            int rawValue = input.readEnum();
                            PacketType value = PacketType.valueOf(rawValue);
                            // A number outside the enum, say 7, is kept as an unknown varint under
                            // field 1, so hasPacketType stays false but the value is written back
                            // out by writeTo.
                            if (value == null) {
                                unknownFields.mergeVarintField(1, rawValue);
                            } else {
                                bitField0_ |= 0x00000001;
                                packetType_ = value;
                            }
                            break;
                        }
                        // Tag 16 is field 2 with varint wire type: (2 << 3) | 0; unknown numbers
                        // are handled as for field 1.
                        case 16: {
                            int rawValue = input.readEnum();
                            MessageListReceiptResultCode value =
                                    MessageListReceiptResultCode.valueOf(rawValue);
                            if (value == null) {
                                unknownFields.mergeVarintField(2, rawValue);
                            } else {
                                bitField0_ |= 0x00000002;
                                resultCode_ = value;
                            }
                            break;
                        }
                        // Tag 26 is field 3 with length-delimited wire type: (3 << 3) | 2. Each
                        // occurrence appends one ID, so repeated tags accumulate in arrival order.
                        case 26: {
                            if ((mutable_bitField0_ & 0x00000004) != 0x00000004) {
                                messageId_ = new LazyStringArrayList();
                                mutable_bitField0_ |= 0x00000004;
                            }
                            // The raw bytes are stored and turned into a String only when an
                            // element is read as text.
                            messageId_.add(input.readBytes());
                            break;
                        }

                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly filled message goes with the exception, so a caller such as the
                // builder's mergeFrom can still merge what was read.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Other I/O failures are wrapped so callers only need to handle
                // InvalidProtocolBufferException, again carrying the partial message.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure, so even an unfinished message holds a read-only
                // ID list and a built unknown-field set.
                if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                    messageId_ = new UnmodifiableLazyStringList(messageId_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Reads the descriptor assigned in the outer static block and is null before that block
         * has run.
         */
        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return MessageListReceipt.messageDescriptor;
        }

        /**
         * Binds the descriptor's field table to this class and its builder on first use; later
         * calls reuse the same table.
         */
        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return MessageListReceipt.fieldAccessorTable
                    .ensureFieldAccessorsInitialized(CMessageListReceipt.class,
                            CMessageListReceiptBuilder.class);
        }

        /**
         * Single parser used by every parseFrom overload and by the builder; parsePartialFrom
         * skips the required-field check.
         */
        public static Parser<CMessageListReceipt> PARSER =
                new AbstractParser<CMessageListReceipt>() {
                    public CMessageListReceipt parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new CMessageListReceipt(input, extensionRegistry);
                    }
                };

        /**
         * Lets runtime code that only holds a message instance obtain this type's parser.
         */
        @Override
        public Parser<CMessageListReceipt> getParserForType() {
            return PARSER;
        }

        /**
         * Each constant holds its declaration index and its wire number, which happen to be equal
         * here.
         */
        public enum PacketType
                implements ProtocolMessageEnum {
            Command(0, 0),
            Request(1, 1),
            Response(2, 2);

            public final static int Command_VALUE = 0;
            public final static int Request_VALUE = 1;
            public final static int Response_VALUE = 2;


            public final int getNumber() {
                return value;
            }

            /**
             * Maps a wire number to a constant and returns null for unknown numbers, which the
             * parser relies on to keep them as unknown fields.
             */
            public static PacketType valueOf(int value) {
                switch (value) {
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

            public static Internal.EnumLiteMap<PacketType>
            internalGetValueMap() {
                return internalValueMap;
            }

            /**
             * Lets runtime code look up constants by wire number through the same valueOf mapping.
             */
            private static Internal.EnumLiteMap<PacketType>
                    internalValueMap =
                    new Internal.EnumLiteMap<PacketType>() {
                        public PacketType findValueByNumber(int number) {
                            return PacketType.valueOf(number);
                        }
                    };

            /**
             * Uses the declaration index, so constant order must match the order of values in the
             * enum descriptor.
             */
            public final com.google.protobuf.Descriptors.EnumValueDescriptor
            getValueDescriptor() {
                return getDescriptor().getValues().get(index);
            }

            @Override
            public final com.google.protobuf.Descriptors.EnumDescriptor
            getDescriptorForType() {
                return getDescriptor();
            }

            public static final com.google.protobuf.Descriptors.EnumDescriptor
            getDescriptor() {
                // This enum is the first enum type nested in the message descriptor; the result
                // code enum is the second.
                return CMessageListReceipt.getDescriptor().getEnumTypes().get(0);
            }

            /**
             * Cached once because values() returns a new array on every call.
             */
            private static final PacketType[] VALUES = values();

            /**
             * Rejects descriptors from other enum types, then indexes VALUES by the descriptor's
             * position, again relying on matching declaration order.
             */
            public static PacketType valueOf(
                    com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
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
         * Result code carried in field 2, with the same layout as PacketType.
         */
        public enum MessageListReceiptResultCode
                implements ProtocolMessageEnum {
            Succeed(0, 0),
            Failure(1, 1);

            public final static int Succeed_VALUE = 0;
            public final static int Failure_VALUE = 1;

            public final int getNumber() {
                return value;
            }

            /**
             * Returns null for anything other than 0 or 1; for example 5 yields null and the
             * parser keeps it in the unknown fields of field 2.
             */
            public static MessageListReceiptResultCode valueOf(int value) {
                switch (value) {
                    case 0:
                        return Succeed;
                    case 1:
                        return Failure;
                    default:
                        return null;
                }
            }

            public static Internal.EnumLiteMap<MessageListReceiptResultCode>
            internalGetValueMap() {
                return internalValueMap;
            }

            private static Internal.EnumLiteMap<MessageListReceiptResultCode>
                    internalValueMap =
                    new Internal.EnumLiteMap<MessageListReceiptResultCode>() {
                        @Override
                        public MessageListReceiptResultCode findValueByNumber(int number) {
                            return MessageListReceiptResultCode.valueOf(number);
                        }
                    };

            public final com.google.protobuf.Descriptors.EnumValueDescriptor
            getValueDescriptor() {
                return getDescriptor().getValues().get(index);
            }

            @Override
            public final com.google.protobuf.Descriptors.EnumDescriptor
            getDescriptorForType() {
                return getDescriptor();
            }

            public static final com.google.protobuf.Descriptors.EnumDescriptor
            getDescriptor() {
                // Index 1 because this enum follows PacketType in the message descriptor.
                return CMessageListReceipt.getDescriptor().getEnumTypes().get(1);
            }

            private static final MessageListReceiptResultCode[] VALUES = values();

            public static MessageListReceiptResultCode valueOf(
                    com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
                if (desc.getType() != getDescriptor()) {
                    throw new IllegalArgumentException(
                            "EnumValueDescriptor is not for this type.");
                }
                // Same index lookup as PacketType.valueOf, so declaration order must match the
                // descriptor.
                return VALUES[desc.getIndex()];
            }

            private final int index;
            private final int value;

            private MessageListReceiptResultCode(int index, int value) {
                this.index = index;
                this.value = value;
            }
        }

        /**
         * Presence bits: 0x1 marks packetType as set and 0x2 marks resultCode as set; no bit is
         * kept for the list.
         */
        private int bitField0_;
        public static final int PACKETTYPE_FIELD_NUMBER = 1;
        private PacketType packetType_;

        /**
         * The getter still returns the default Command when this is false, so presence must be
         * checked here and not by comparing values.
         */
        public boolean hasPacketType() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public PacketType getPacketType() {
            return packetType_;
        }

        public static final int RESULTCODE_FIELD_NUMBER = 2;
        private MessageListReceiptResultCode resultCode_;

        public boolean hasResultCode() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public MessageListReceiptResultCode getResultCode() {
            return resultCode_;
        }

        public static final int MESSAGEID_FIELD_NUMBER = 3;
        /**
         * Either the shared EMPTY list or a list frozen by the parser or by buildPartial; it is
         * never null once initFields or buildPartial has run.
         */
        private LazyStringList messageId_;

        public List<String>
        getMessageIdList() {
            // Returns the stored list itself, which is the read-only wrapper or the shared empty
            // list, not a copy.
            return messageId_;
        }

        public int getMessageIdCount() {
            return messageId_.size();
        }

        public String getMessageId(int index) {
            return messageId_.get(index);
        }

        public ByteString
        getMessageIdBytes(int index) {
            return messageId_.getByteString(index);
        }

        /**
         * Sets the default values without touching the presence bits, so defaults read back but
         * are not written by writeTo.
         */
        private void initFields() {
            packetType_ = PacketType.Command;
            resultCode_ = MessageListReceiptResultCode.Succeed;
            messageId_ = LazyStringArrayList.EMPTY;
        }

        /**
         * -1 means not yet computed, 0 means missing a required field, and 1 means complete.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Both packetType and resultCode must be present; the answer is cached because a built
         * message does not change.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            if (!hasPacketType()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasResultCode()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Called first so the size is cached before any bytes go out.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeEnum(1, packetType_.getNumber());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeEnum(2, resultCode_.getNumber());
            }
            // Each ID is written under its own tag; an empty list writes nothing.
            for (int i = 0; i < messageId_.size(); i++) {
                output.writeBytes(3, messageId_.getByteString(i));
            }
            // Unrecognised fields, including unknown enum numbers, are appended after the known
            // ones.
            getUnknownFields().writeTo(output);
        }

        /**
         * Cached total byte size; -1 means not yet computed.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Adds each present field's tag plus value size. For example, Request, Failure and IDs
         * ["ab"] give 2 + 2 + (1 length byte + 2 bytes) + 1 tag byte = 8, plus any unknown fields.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeEnumSize(1, packetType_.getNumber());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeEnumSize(2, resultCode_.getNumber());
            }
            {
                int dataSize = 0;
                for (int i = 0; i < messageId_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeBytesSizeNoTag(messageId_.getByteString(i));
                }
                size += dataSize;
                // Tag 26 is below 128 and fits in one varint byte, so each element adds exactly
                // one tag byte.
                size += 1 * getMessageIdList().size();
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fixed version identifier for Java serialisation of this class.
         */
        private static final long serialVersionUID = 0L;

        /**
         * Delegates to the superclass, which supplies the object written in place of this one
         * during Java serialisation.
         */
        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * These overloads all go through PARSER, which throws when the parsed receipt lacks
         * packetType or resultCode.
         */
        public static CMessageListReceipt parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CMessageListReceipt parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CMessageListReceipt parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CMessageListReceipt parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CMessageListReceipt parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static CMessageListReceipt parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first, then a receipt of that many bytes, so several
         * receipts can follow each other on one stream.
         */
        public static CMessageListReceipt parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static CMessageListReceipt parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static CMessageListReceipt parseFrom(CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static CMessageListReceipt parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Starts from defaults with no presence bits set and an empty ID list.
         */
        public static CMessageListReceiptBuilder newBuilder() {
            return CMessageListReceiptBuilder.create();
        }

        public CMessageListReceiptBuilder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies only the prototype's present fields, its IDs and its unknown fields into a fresh
         * builder.
         */
        public static CMessageListReceiptBuilder newBuilder(
                CMessageListReceipt prototype) {
            return newBuilder().mergeFromReceipt(prototype);
        }

        public CMessageListReceiptBuilder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Builder tied to a parent builder, so that changes can be reported to it through
         * onChanged.
         */
        @Override
        protected CMessageListReceiptBuilder newBuilderForType(
                BuilderParent parent) {
            CMessageListReceiptBuilder builder =
                    new CMessageListReceiptBuilder(parent);
            return builder;
        }

        /**
         * Mutable builder whose bitField0_ uses 0x1 and 0x2 for presence, as in the message, and
         * 0x4 to mark that messageId_ is a private copy it may change.
         */
        public static final class CMessageListReceiptBuilder extends
                GeneratedMessage.Builder
                implements CMessageListReceiptOrBuilder {
            /**
             * Same table as the message's, bound to the same class pair.
             */
            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return MessageListReceipt.fieldAccessorTable
                        .ensureFieldAccessorsInitialized(CMessageListReceipt.class,
                                CMessageListReceiptBuilder.class);
            }

            // Construct using
            // com.meldavel.library.messageservice.protocol.MessageListReceipt.CMessageListReceipt.newBuilder()
            private CMessageListReceiptBuilder() {
                maybeForceBuilders();
            }

            private CMessageListReceiptBuilder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilders();
            }

            private void maybeForceBuilders() {
                if (CMessageListReceipt.alwaysUseFieldBuilders) {
                }
            }

            private static CMessageListReceiptBuilder create() {
                return new CMessageListReceiptBuilder();
            }

            /**
             * Resets every field to its default and clears all three bits, so the next list change
             * starts from a fresh copy.
             */
            public CMessageListReceiptBuilder clear() {
                super.clear();
                packetType_ = PacketType.Command;
                bitField0_ = (bitField0_ & ~0x00000001);
                resultCode_ = MessageListReceiptResultCode.Succeed;
                bitField0_ = (bitField0_ & ~0x00000002);
                messageId_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            /**
             * buildPartial freezes the list and clears bit 0x4 first, so the clone and this
             * builder share the IDs until either one changes them.
             */
            public CMessageListReceiptBuilder clone() {
                return create().mergeFromReceipt(buildPartial());
            }

            public com.google.protobuf.Descriptors.Descriptor
            getDescriptorForType() {
                return MessageListReceipt.messageDescriptor;
            }

            public CMessageListReceipt getDefaultInstanceForType() {
                return CMessageListReceipt.getDefaultInstance();
            }

            /**
             * Throws when packetType or resultCode was never set; buildPartial builds without that
             * check.
             */
            public CMessageListReceipt build() {
                CMessageListReceipt result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Hands the builder's values to a new message, copying only the two presence bits into
             * the result.
             */
            public CMessageListReceipt buildPartial() {
                CMessageListReceipt result =
                        new CMessageListReceipt(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // The value is copied even when absent, so an unset field reads as its default in
                // the message.
                result.packetType_ = packetType_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.resultCode_ = resultCode_;
                // Freezes the builder's private list and gives up ownership, so the message can
                // share it without a copy and later builder edits copy it first.
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    messageId_ = new UnmodifiableLazyStringList(
                            messageId_);
                    bitField0_ = (bitField0_ & ~0x00000004);
                }
                result.messageId_ = messageId_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            /**
             * Uses the typed merge for receipts; any other message type is merged field by field
             * by the superclass.
             */
            public CMessageListReceiptBuilder mergeFrom(com.google.protobuf.Message other) {
                if (other instanceof CMessageListReceipt) {
                    return mergeFromReceipt((CMessageListReceipt) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Set fields in other overwrite this builder's fields, absent ones leave them alone,
             * and IDs are appended; for example ["a"] merged with ["b","c"] gives ["a","b","c"].
             */
            public CMessageListReceiptBuilder mergeFromReceipt(
                    CMessageListReceipt other) {
                // An identity check, so the shared empty receipt costs no work.
                if (other == CMessageListReceipt.getDefaultInstance()) {
                    return this;
                }
                if (other.hasPacketType()) {
                    setPacketType(other.getPacketType());
                }
                if (other.hasResultCode()) {
                    setResultCode(other.getResultCode());
                }
                // An empty ID list in other leaves the list and the change notice untouched.
                if (!other.messageId_.isEmpty()) {
                    if (messageId_.isEmpty()) {
                        // When this builder has no IDs it shares other's list and clears bit 0x4,
                        // so the first later change copies it instead of altering other.
                        messageId_ = other.messageId_;
                        bitField0_ = (bitField0_ & ~0x00000004);
                    } else {
                        ensureMessageIdIsMutable();
                        messageId_.addAll(other.messageId_);
                    }
                    onChanged();
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Same required-field check as the message, but not cached because a builder keeps
             * changing.
             */
            public final boolean isInitialized() {
                if (!hasPacketType()) {
                    return false;
                }
                if (!hasResultCode()) {
                    return false;
                }
                return true;
            }

            /**
             * Merges whatever was parsed, even when parsing fails part way, then rethrows the
             * failure.
             */
            public CMessageListReceiptBuilder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                CMessageListReceipt parsedMessage = null;
                try {
                    parsedMessage = CMessageListReceipt.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Takes the partial message carried by the exception so the finally block can
                    // still merge it.
                    parsedMessage = (CMessageListReceipt) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromReceipt(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Bits 0x1 and 0x2 mark set fields; bit 0x4 marks messageId_ as a private list the
             * builder may change.
             */
            private int bitField0_;

            /**
             * Default returned until setPacketType is called; hasPacketType stays false until
             * then.
             */
            private PacketType packetType_ = PacketType.Command;

            public boolean hasPacketType() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public PacketType getPacketType() {
                return packetType_;
            }

            /**
             * Null is rejected because an enum field has no null value on the wire; the presence
             * bit is set even when value equals the default.
             */
            public CMessageListReceiptBuilder setPacketType(PacketType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                packetType_ = value;
                onChanged();
                return this;
            }

            /**
             * Default returned until setResultCode is called.
             */
            private MessageListReceiptResultCode resultCode_ = MessageListReceiptResultCode.Succeed;

            public boolean hasResultCode() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public MessageListReceiptResultCode getResultCode() {
                return resultCode_;
            }

            /**
             * Rejects null and sets presence even for the default Succeed, so an explicit Succeed
             * is written out.
             */
            public CMessageListReceiptBuilder setResultCode(MessageListReceiptResultCode value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                resultCode_ = value;
                onChanged();
                return this;
            }

            /**
             * Starts as the shared EMPTY list, which must never be changed directly.
             */
            private LazyStringList messageId_ = LazyStringArrayList.EMPTY;

            // Copies the shared list before the first local change
            private void ensureMessageIdIsMutable() {
                if (!((bitField0_ & 0x00000004) == 0x00000004)) {
                    // The copy keeps lists shared with built messages or other receipts unchanged.
                    messageId_ = new LazyStringArrayList(messageId_);
                    bitField0_ |= 0x00000004;
                }
            }

            public List<String>
            getMessageIdList() {
                // A read-only view, so callers cannot bypass ensureMessageIdIsMutable.
                return Collections.unmodifiableList(messageId_);
            }

            public int getMessageIdCount() {
                return messageId_.size();
            }

            public String getMessageId(int index) {
                return messageId_.get(index);
            }

            public ByteString
            getMessageIdBytes(int index) {
                return messageId_.getByteString(index);
            }

            /**
             * Takes a private copy of the list first, appends every value in order, then reports
             * the change to any parent.
             */
            public CMessageListReceiptBuilder addAllMessageId(
                    Iterable<String> values) {
                ensureMessageIdIsMutable();
                GeneratedMessage.Builder.addAll(
                        values, messageId_);
                onChanged();
                return this;
            }
        }

        static {
            // Runs when the class loads, so getDefaultInstance never returns null.
            defaultInstance = new CMessageListReceipt(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Descriptor of the receipt message, set by the assigner in the static block below.
     */
    private static com.google.protobuf.Descriptors.Descriptor
            messageDescriptor;
    private static
    GeneratedMessage.FieldAccessorTable
            fieldAccessorTable;

    /**
     * Null until the static block below has finished.
     */
    public static com.google.protobuf.Descriptors.FileDescriptor
    getFileDescriptor() {
        return fileDescriptor;
    }

    private static
    com.google.protobuf.Descriptors.FileDescriptor
            fileDescriptor;

    static {
        // Serialised descriptor of the .proto file, split into string pieces and rebuilt by the
        // runtime; it must stay in step with the field numbers and enum values used above.
        String[] descriptorData = {
      "\n\030MessageListReceipt.proto\"\224\002\n\023CMessageL" +
      "istReceipt\0223\n\npacketType\030\001 \001(\0162\037.CMessag" +
      "eListReceipt.PacketType\022E\n\nresultCode\030\002 " +
      "\001(\01621.CMessageListReceipt.MessageListRec" +
      "eiptResultCode\022\021\n\tmessageId\030\003 \003(\t\"4\n\nPac" +
      "ketType\022\013\n\007Command\020\000\022\013\n\007Request\020\001\022\014\n\010Res" +
      "ponse\020\002\"8\n\034MessageListReceiptResultCode\022" +
      "\013\n\007Succeed\020\000\022\013\n\007Failure\020\001BB\n,com.meldave" +
      "l.library.messageservice.protocolB\022Messa" +
      "geListReceipt"
};
        // Callback the runtime invokes once the descriptor is built, storing it and deriving the
        // message descriptor and accessor table from it.
        com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            com.google.protobuf.Descriptors.FileDescriptor root) {
                        fileDescriptor = root;
                        // The receipt is the only message type here, so it is at index 0.
                        messageDescriptor = getFileDescriptor().getMessageTypes().get(0);
                        // Names are listed in field-number order, 1 to 3, and are used to reach
                        // each field's accessors on the message and builder classes.
                        fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                                messageDescriptor,
                                new String[]{"PacketType", "ResultCode", "MessageId",});
                        // Returning null means no extensions are registered for this file.
                        return null;
                    }
                };
        // Builds the file descriptor with an empty dependency array, then calls the assigner
        // above.
        com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData, new com.google.protobuf.Descriptors.FileDescriptor[]{
                }, assigner);
    }
}

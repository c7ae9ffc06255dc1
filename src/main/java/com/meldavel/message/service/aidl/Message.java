/*
 * The value type for one push message passed between the message service and its client.
 * writeToParcel and the Parcel constructor move twelve fields in the same order. doctorReply is
 * left out of the parcel, so a Message rebuilt from a parcel always has a null doctorReply, and a
 * reply set on one side never reaches the other.
 */
package com.meldavel.message.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One push-service message as the service hands it to the app and the Message table stores it.
 * extraDataType is -1 without extra data, 0 for a monitor record (extraData = its id, with the
 * doctor's reply), 1 for a lease application (extraData = its JSON). The doctor's reply is stored
 * when the message is saved and does not cross to the app (it is not parcelled).
 */
public class Message implements Parcelable {
    private String messageId;
    private int messageType;
    private String content;
    private long sendTime;
    private int fromUserId;
    private int fromUserType;
    private int toUserId;
    private int toUserType;
    private int gravidaId;
    private boolean readState;
    /**
     * Starts at -1, the value the class comment gives for no extra data. Only the no-arg
     * constructor keeps this default; the Parcel constructor overwrites it with whatever was sent.
     */
    private int extraDataType = -1;
    private String extraData;
    /**
     * Not written to or read from the parcel, so it is only valid in the process that set it.
     */
    private DoctorReply doctorReply;

    public Message() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: the strings, ints and the long are not
     * tagged, so a shifted read returns the wrong field's data.
     */
    protected Message(Parcel in) {
        messageId = in.readString();
        messageType = in.readInt();
        content = in.readString();
        sendTime = in.readLong();
        fromUserId = in.readInt();
        fromUserType = in.readInt();
        toUserId = in.readInt();
        toUserType = in.readInt();
        gravidaId = in.readInt();
        // The flag travels as an int, 1 or 0, unlike DoctorReply's single byte; any non-zero int
        // reads as true.
        readState = in.readInt() != 0;
        extraDataType = in.readInt();
        extraData = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here defines the wire layout; keep it in step with the Parcel constructor
        // above.
        dest.writeString(messageId);
        dest.writeInt(messageType);
        dest.writeString(content);
        dest.writeLong(sendTime);
        dest.writeInt(fromUserId);
        dest.writeInt(fromUserType);
        dest.writeInt(toUserId);
        dest.writeInt(toUserType);
        dest.writeInt(gravidaId);
        dest.writeInt(readState ? 1 : 0);
        dest.writeInt(extraDataType);
        dest.writeString(extraData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This is the creator that MessageClientApi's stub passes to createTypedArrayList to rebuild a
     * list of messages.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public int getMessageType() { return messageType; }
    public void setMessageType(int messageType) { this.messageType = messageType; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getSendTime() { return sendTime; }
    public void setSendTime(long sendTime) { this.sendTime = sendTime; }
    public int getFromUserId() { return fromUserId; }
    public void setFromUserId(int fromUserId) { this.fromUserId = fromUserId; }
    public int getFromUserType() { return fromUserType; }
    public void setFromUserType(int fromUserType) { this.fromUserType = fromUserType; }
    public int getToUserId() { return toUserId; }
    public void setToUserId(int toUserId) { this.toUserId = toUserId; }
    public int getToUserType() { return toUserType; }
    public void setToUserType(int toUserType) { this.toUserType = toUserType; }
    public int getGravidaId() { return gravidaId; }
    public void setGravidaId(int gravidaId) { this.gravidaId = gravidaId; }
    public boolean isReadState() { return readState; }
    public void setReadState(boolean readState) { this.readState = readState; }
    public int getExtraDataType() { return extraDataType; }
    public void setExtraDataType(int extraDataType) { this.extraDataType = extraDataType; }
    public String getExtraData() { return extraData; }
    public void setExtraData(String extraData) { this.extraData = extraData; }
    /**
     * Returns null on a Message received through a parcel, because the parcel never carries this
     * field.
     */
    public DoctorReply getDoctorReply() { return doctorReply; }
    public void setDoctorReply(DoctorReply doctorReply) { this.doctorReply = doctorReply; }
}

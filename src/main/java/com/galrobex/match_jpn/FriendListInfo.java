/*
 * Carries one friend-list entry: channel key, friend id and nickname, last message, unread count,
 * send time, chat id and image flag. It holds these as public fields with plain getters and
 * setters and has no other logic.
 */
package com.galrobex.match_jpn;

public class FriendListInfo {
	public String channelKey;
	public String friendID;
	public String friendNickname;
	public String message;
	public int notRead;
	public long sendTime;
	public String chat_Id;
	/**
	 * Kept as a String here, while ChatListInfo keeps its image flag as an int.
	 */
	public String is_image;

	/**
	 * Starts every string as "" and the numbers as 0, so getters on a fresh instance never return
	 * null.
	 */
	public FriendListInfo() {
		channelKey = "";
		friendID = "";
		friendNickname = "";
		message = "";
		notRead = 0;
		sendTime = 0L;
		chat_Id = "";
		is_image = "";
	}

	/**
	 * sendTime comes before notRead in the parameters, the reverse of the field order, so swapping
	 * them still compiles because the types differ but the order must match. ChatID and isImage
	 * are the last two.
	 */
	public FriendListInfo(String channelKey, String fromID, String fromName,
			String message, long sendTime, int notRead, String ChatID, String isImage) {
		this.channelKey = channelKey;
		this.friendID = fromID;
		this.friendNickname = fromName;
		this.message = message;
		this.notRead = notRead;
		this.sendTime = sendTime;
		this.chat_Id = ChatID;
		this.is_image = isImage;
	}

	public String getChannelKey() {
		return channelKey;
	}

	public void setChannelKey(String channelKey) {
		this.channelKey = channelKey;
	}

	public String getFriendID() {
		return friendID;
	}

	public void setFriendID(String fromID) {
		this.friendID = fromID;
	}

	public String getFriendName() {
		return friendNickname;
	}

	public void setFriendName(String fromName) {
		this.friendNickname = fromName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getNotRead() {
		return notRead;
	}

	public void setNotRead(int notRead) {
		this.notRead = notRead;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}
	
	public void setChatID(String fromID) {
		this.chat_Id = fromID;
	}

	public String getChatID() {
		return chat_Id;
	}
	public void setIsImage(String fromID) {
		this.is_image = fromID;
	}

	public String getIsImage() {
		return is_image;
	}
}

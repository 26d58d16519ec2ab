/*
 * Holds one chat message as public mutable fields, each with a getter and setter. GCMIntentService
 * fills an instance through the setters and passes it to ChatListContentProvider.addChatListInfo
 * to store an incoming image message.
 */
package com.galrobex.match_jpn;

public class ChatListInfo {

	public int Iid = 0;
	public String OtherId = "";
	public String Other_Nick = "";
	public String Message = "";
	public String MessageNum = "";
	public String channelkey = "";
	public int is_image = 0;
	public int is_read = 0;
	public int is_ret = 0;
	/**
	 * GCMIntentService stores epoch seconds here (currentTimeMillis / 1000), not milliseconds.
	 */
	public long sendTime = 0;
	public boolean is_my_msg = false;
	public int is_emoticon=0;
	public String emoticonTitle="";
	public String emoticonFile="";
	
	/**
	 * Keeps the field initializers: ints and sendTime are 0, strings are "", and is_my_msg is
	 * false.
	 */
	public ChatListInfo(){
		
	}
	
	/**
	 * channelkey comes before messagenum in the parameter list, which is the reverse of the field
	 * order. The emoticon fields are not set here and keep their defaults.
	 */
	public ChatListInfo(int iid, String otherid, String other_nick, String message, 
			String channelkey, String messagenum, int is_image, int is_read, int is_ret, long sendtime, boolean is_me){
		Iid = iid;
		OtherId = otherid;
		Other_Nick = other_nick;
		Message = message;
		MessageNum = messagenum;
		this.channelkey = channelkey;
		this.is_image = is_image;
		this.is_read = is_read;
		this.is_ret = is_ret;
		this.sendTime = sendtime;
		this.is_my_msg = is_me;
	}
	
	public int getIid(){
		return Iid;
	}
	
	public void setIid(int lId){
		Iid = lId;
	}
	
	public String getOtherId(){
		return OtherId;
	}
	
	public void setOtherId(String sId){
		OtherId = sId;
	}
	
	public String getOtherNick(){
		return Other_Nick;
	}
	
	public void setOtherNick(String sStr){
		Other_Nick = sStr;
	}
	
	public String getMessage(){
		return Message;
	}
	
	public void setMessage(String sStr){
		Message = sStr;
	}
	
	public String getMessageNum(){
		return MessageNum;
	}
	
	public void setMessageNum(String sStr){
		MessageNum = sStr;
	}
	
	public String getChannelKey(){
		return channelkey;
	}
	
	public void setChannelKey(String sStr){
		channelkey = sStr;
	}
	
	public int getisImage(){
		return is_image;
	}
	
	public void setisImage(int nValue){
		is_image = nValue;
	}
	
	public int getisRead(){
		return is_read;
	}
	
	public void setisRead(int nValue){
		is_read = nValue;
	}
	
	public int getisRet(){
		return is_ret;
	}
	
	public void setisRet(int nValue){
		is_ret = nValue;
	}
	
	public long getSendTime(){
		return sendTime;
	}
	
	public void setSendTime(long nValue){
		sendTime = nValue;
	}
	
	public boolean getIsMyMsg(){
		return is_my_msg;
	}
	
	/**
	 * Takes an int flag: 0 gives false and any other value gives true (1 or -1 both give true).
	 */
	public void setIsMyMsg(int nValue){
		if(nValue==0){
			is_my_msg=false;
		}else{
			is_my_msg=true;
		}
	}
	
	/**
	 * Resets the fields the long constructor sets back to their defaults. is_emoticon,
	 * emoticonTitle and emoticonFile keep their current values.
	 */
	public void ReleaseChatListInfo(){
		Iid = 0;
		OtherId = "";
		Other_Nick = "";
		Message = "";
		channelkey = "";
		MessageNum = "";
		is_image = 0;
		is_read = 0;
		is_ret = 0;
		sendTime = 0;
		is_my_msg = false;
	}
}

/*
 * Receives GCM callbacks and turns each push into app broadcasts whose action names end in "5".
 * onMessage picks a branch by the "type" extra, copies the needed extras onto a new intent, and
 * broadcasts it at the end. The chat types also send a separate image-view broadcast. When the
 * push config reads 0 and the chatting screen is not on top, the chat types also post a
 * notification and update ChatListContentProvider. onRegistered and onError keep the registration
 * state in MatchGlobalVar: 0 after an error, 1 for an unchanged ID, 2 for a new saved ID.
 */
package com.galrobex.match_jpn;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.galrobex.match_jpn.common.debug.ViaDebug;
import com.galrobex.match_jpn.common.util.Utils;
import com.galrobex.match_jpn.dbhelper.ChatListContentProvider;

public class GCMIntentService extends GCMBaseIntentService {
	private static final String TAG = "GCMIntentService";
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    public GCMIntentService() {
    	super(SENDER_ID);
    	ViaDebug.w(TAG, "GCM passed");
    }
	
	@Override
	protected void onError(Context context, String msg) {
		ViaDebug.e(TAG, "onError!! "+msg);
			// Acts only when the state is non-zero, so repeated errors broadcast ACTION_REG_ERROR5
			// once until registration sets the state again.
			if(MatchGlobalVar.getStateRegId() != 0) {
				MatchGlobalVar.setStateRegId(0);
				Intent intent = new Intent();
				intent.setAction("ACTION_REG_ERROR5");
				sendBroadcast(intent);
			}
	}
	
	@Override
    protected void onDeletedMessages(Context context, int total) {
        // 푸시 메세지가 삭제 된 경우 호출.
        // 일정 시간 이상 GCM 푸시 메세지를 디바이스가 받지 못한 경우 푸시 메세지가 삭제 되었을 때 호출 된다.
        ViaDebug.w(TAG, "GCM onDeletedMessages");
    	super.onDeletedMessages(context, total);
    }
	
	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
        // 푸시 메세지를 받는 도중에 오류가 발생 한 경우 호출.
		ViaDebug.w(TAG, "GCM onRecoverableError");
		return super.onRecoverableError(context, errorId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {

		// Each branch below compares this value. A type with no matching branch falls to the last
		// else, which forwards the type with ACTION_MESSAGE_NONE5.
		String type = intent.getStringExtra("type");
		Intent i = new Intent();
		ViaDebug.e(TAG, "onMessage type : " + type);

		if (type.equals("friendReq")) {
			String from_id = intent.getStringExtra("from_id");
			String nickname = intent.getStringExtra("nickname");
			i.putExtra("from_id", from_id);
			i.putExtra("nickname", nickname);
			i.setAction("ACTION_MESSAGE_FRIEND_REQ5");
			ViaDebug.e(TAG, "onMessage!! ACTION_MESSAGE_FRIEND_REQ5");
		} else if (type.equals("friendAccept")) {
			String from_id = intent.getStringExtra("from_id");
			String nickname = intent.getStringExtra("nickname");
			i.putExtra("from_id", from_id);
			i.putExtra("nickname", nickname);
			i.setAction("ACTION_MESSAGE_FRIEND_ACCEPT5");
			ViaDebug.e(TAG, "onMessage!! ACTION_MESSAGE_FRIEND_ACCEPT5");
		} else if (type.equals("friendAddAlert")) {
			// No broadcast action is set for this type. It only posts a friend-add notification
			// when the push config is 0 and the chatting screen is not on top.
			if(Utils.getPushMessageConfig(getApplicationContext())==0){
				if(!Utils.isTopChattingActivity(context)) {
					Utils.onReceive_Notication_FriendAdd(context, intent);
				}
			}		
			ViaDebug.e(TAG, "onMessage!! ACTION_MESSAGE_FRIEND_ADD_ALERT5");
		} else if (type.equals("friendReject")) {
			String from_id = intent.getStringExtra("from_id");
			String nickname = intent.getStringExtra("nickname");
			i.putExtra("from_id", from_id);
			i.putExtra("nickname", nickname);
			i.setAction("ACTION_MESSAGE_FRIEND_REJECT5");
			ViaDebug.e(TAG, "onMessage!! ACTION_MESSAGE_FRIEND_REJECT5");
		} else if (type.equals("chatRead")) {
			String from_id = intent.getStringExtra("from_id");
			String Channel_key = intent.getStringExtra("channel_key");
			String to_id = intent.getStringExtra("to_id");
			String chat_id = intent.getStringExtra("chat_id");
			i.putExtra("from_id", from_id);
			i.putExtra("channel_key", Channel_key);
			i.putExtra("to_id", to_id);
			i.putExtra("chat_id",chat_id);
			i.setAction("ACTION_MESSAGE_FRIEND_READ_NOTE5");
			ViaDebug.e(TAG, "onMessage!! ACTION_MESSAGE_FRIEND_READ_NOTE5");
		} else if (type.equals("friendChat")) {
			String from_id = intent.getStringExtra("from_id");
			String to_id = intent.getStringExtra("to_id");
			String message = intent.getStringExtra("message");
			String send_time = intent.getStringExtra("send_time");
			String channelKey = intent.getStringExtra("channel_key");
			String nickName = intent.getStringExtra("fNickname");
			String chat_id = intent.getStringExtra("chat_id");
			String is_image = intent.getStringExtra("is_image");
			int is_emoticon=0;
			// The image flag is turned into the emoticon flag: is_image "1" gives 1, while null or
			// "" gives 0.
			if(is_image!=null && !is_image.equals("")){
				is_emoticon=1;
			}
			// The flag is written back onto the incoming intent because that same intent is passed
			// to Utils.onReceive_Notication below.
			intent.putExtra("is_emoticon", is_emoticon);
			String eicon = intent.getStringExtra("eicon");
			String eicon_id = intent.getStringExtra("eicon_id");

			ViaDebug.e(TAG, "onMessage FRIEND CHAT!!" + "\n from_id[" + from_id
					+ "]" + "to_id[" + to_id + "]" + "msg[" + message + "]"
					+ "nickName[" + nickName + "]" + "type[" + type + "]"
					+ "send_time[" + send_time + "]"+ "is_image[" + is_image + "]"+ "is_emoticon[" + is_emoticon + "]"+ "eicon[" + eicon + "]"+ "eicon_id[" + eicon_id + "]");
			i.putExtra("from_id", from_id);
			i.putExtra("to_id", to_id);
			i.putExtra("message", message);
			i.putExtra("type", type);
			// send_time arrives as a string and is forwarded as a long, so it must be a decimal
			// number for parseLong to accept it.
			i.putExtra("send_time", Long.parseLong(send_time));
			i.putExtra("state", type);
			i.putExtra("channel_key", channelKey);
			i.putExtra("nick_name", nickName);
			i.putExtra("friend_ID",from_id);
			i.putExtra("chat_id",chat_id);
			i.putExtra("is_emoticon",is_emoticon);
			i.putExtra("eicon",eicon);
			i.putExtra("eicon_id",eicon_id);
			i.setAction("ACTION_MESSAGE_FRIEND_CHAT5");
			ViaDebug.e(TAG, "onMessage!! ACTION_MESSAGE_FRIEND_CHAT5");

			// A second, smaller broadcast for the image view that carries only the nickname,
			// message, state and emoticon extras, with no ids.
			Intent imageview = new Intent();
			imageview.putExtra("nickname", nickName);
			imageview.putExtra("message", message);
			imageview.putExtra("state", type);	
			imageview.putExtra("is_emoticon",is_emoticon);
			imageview.putExtra("eicon",eicon);
			imageview.putExtra("eicon_id",eicon_id);
			imageview.setAction("ACTION_MESSAGE_FRIEND_CHAT_IMAGEVIEW5");
			ViaDebug.e(TAG, "onMessage TREND ACTION_MESSAGE_FRIEND_CHAT5");
			sendBroadcast(imageview);

			if(Utils.getPushMessageConfig(getApplicationContext())==0){
				if(!Utils.isTopChattingActivity(context)) {
					Utils.onReceive_Notication(context, intent, true);
					// Opens a writable connection and marks this sender's chat as read only when
					// the open succeeds. close() runs either way.
					ChatListContentProvider ChatReadDB = new ChatListContentProvider(context);						
					boolean resultDB = ChatReadDB.openWrite();
					if(resultDB){
						ChatReadDB.updateChatRead(from_id, 1);
					}
					ChatReadDB.close();
				} 
			}
		} else if (type.equals("friendChatImage")) {
			String from_id = intent.getStringExtra("from_id");
			String to_id = intent.getStringExtra("to_id");
			String message = intent.getStringExtra("message");
			String send_time = intent.getStringExtra("send_time");
			String channelKey = intent.getStringExtra("channel_key");
			String nickName = intent.getStringExtra("fNickname");
			String chat_id = intent.getStringExtra("chat_id");

			ViaDebug.e(TAG, "onMessage FRIEND CHAT!!" + "\n from_id[" + from_id
					+ "]" + "to_id[" + to_id + "]" + "msg[" + message + "]"
					+ "nickName[" + nickName + "]" + "type[" + type + "]"
					+ "send_time[" + send_time + "]");
			i.putExtra("from_id", from_id);
			i.putExtra("to_id", to_id);
			i.putExtra("message", message);
			i.putExtra("type", type);
			i.putExtra("send_time", Long.parseLong(send_time));
			i.putExtra("state", type);
			i.putExtra("channel_key", channelKey);
			// Fixed values that the friendChat branch does not send: rowcount 20, miid 0 and
			// is_socket 0.
			i.putExtra("rowcount", 20);
			i.putExtra("miid", 0);
			i.putExtra("nick_name", nickName);
			i.putExtra("friend_ID",from_id);
			i.putExtra("chat_id",chat_id);	
			i.putExtra("is_socket", 0);
			i.setAction("ACTION_MESSAGE_FRIEND_CHAT_IMAGE5");
			ViaDebug.e(TAG, "onMessage!! ACTION_MESSAGE_FRIEND_CHAT_IMAGE5");

			Intent imageview = new Intent();
			imageview.putExtra("nickname", nickName);
			imageview.putExtra("message", message);		
			imageview.putExtra("state", type);		
			imageview.setAction("ACTION_MESSAGE_FRIEND_CHAT_IMAGE_IMAGEVIEW5");
			ViaDebug.e(TAG, "onMessage TREND ACTION_MESSAGE_FRIEND_CHAT_IMAGE_IMAGEVIEW5");
			sendBroadcast(imageview);
			
			if(Utils.getPushMessageConfig(getApplicationContext())==0){
				if(!Utils.isTopChattingActivity(context)) {
					Utils.onReceive_Notication(context, intent, true);
					String ClassName = Utils.getTopActivityClass(context);
					
					// indexOf > 0 needs "galrobex" after the first character of the class name;
					// "com.galrobex..." matches at index 4.
					if(ClassName.indexOf("galrobex") > 0){
						// Stores the received image message locally so it shows up without the
						// chatting screen: flagged as image, read, not ret, from the other user.
						ChatListContentProvider ChatDB = new ChatListContentProvider(getApplicationContext());						
						boolean resultDB = ChatDB.openWrite();
						if(resultDB){
							ChatDB.updateChatRead(from_id, 1);
							
							ChatListInfo chatListInfo = new ChatListInfo();
							chatListInfo.setisImage(1);
							chatListInfo.setisRead(1);
							chatListInfo.setisRet(0);						
							chatListInfo.setMessage(message);
							chatListInfo.setOtherId(from_id);
							chatListInfo.setOtherNick(nickName);
							// The message number comes from the DB's last chat number for this
							// sender, read before the row is added.
							chatListInfo.setMessageNum(String.valueOf(ChatDB.getLastChatNumber(from_id, true)));
							// Converts milliseconds to seconds, for example 1700000000123 becomes
							// 1700000000.
							chatListInfo.setSendTime(System.currentTimeMillis() / 1000);	
							chatListInfo.setIsMyMsg(0);
							ChatDB.addChatListInfo(chatListInfo);
						}
						ChatDB.close();
						// Tells listeners a message was stored. It is sent only when the
						// top-activity check passed, whether or not the DB opened.
						Intent mainIntent = new Intent();
						mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						mainIntent.setAction("ACTION_FRIEND_MESSAGE_RECEIVE5");
						ViaDebug.e(TAG, "SOCKET ACTION_FRIEND_MESSAGE_RECEIVE5");
						sendBroadcast(mainIntent);
					}	
				} 
			}			
		} else if (type.equals("keydown")) {
			String from_id = intent.getStringExtra("from_id");
			String to_id = intent.getStringExtra("to_id");
			String status = intent.getStringExtra("status");
			i.putExtra("from_id", from_id);
			i.putExtra("to_id", to_id);
			i.putExtra("status", status);
			i.setAction("ACTION_MESSAGE_KEY_STATUS5");
			ViaDebug.e(TAG, "onMessage!! ACTION_MESSAGE_KEY_STATUS5" +"["+ status + "]");
			if(Utils.getPushMessageConfig(getApplicationContext())==0){
				Utils.isTopChattingActivity(context);
			}
			
		} else {
			i.putExtra("type", type);
			i.setAction("ACTION_MESSAGE_NONE5");
			ViaDebug.e(TAG, "onMessage!! ACTION_MESSAGE_NONE5");
		}
		// Every branch reaches this single broadcast of i through the passed context. The chat
		// branches have already sent their image-view broadcasts.
		context.sendBroadcast(i);
	}

	@Override
	protected void onRegistered(Context context, String regID) {
		// An empty ID is ignored and leaves both the state and the stored ID unchanged.
		if(!"".equals(regID)) {
			ViaDebug.e(TAG, "onRegistered!! "+regID);
			MatchGlobalVar.UserInfo.regID = regID;
			// Stored "abc" and received "abc" give state 1 with nothing saved. No stored ID, or a
			// different one, gives state 2 and saves the received ID.
			if(!Utils.getRegId(context).equals("") && Utils.getRegId(context).equals(regID)) {
				MatchGlobalVar.setStateRegId(1);
			} else {
				MatchGlobalVar.setStateRegId(2);
				Utils.SaveRegId(regID, context);
			}
		}
	}
	
	@Override
	protected void onUnregistered(Context context, String regID) {
		ViaDebug.e(TAG, "onUnregistered!! "+regID);
	}
}

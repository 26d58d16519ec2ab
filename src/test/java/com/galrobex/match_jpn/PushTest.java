/*
 * Drives the GCM push path under Robolectric. deliver builds a GCM intent, passes it through
 * GCMBroadcastReceiver, creates GCMIntentService from the intent that the receiver started, and
 * calls its onHandleIntent directly. Each test then checks the outcome in the shadow application's
 * broadcasts, in the shadow NotificationManager's notifications, or in chatlist.db, which is
 * opened straight from its file. setUp resets the registration state, because that state is static
 * and would otherwise carry over from an earlier test.
 */
package com.galrobex.match_jpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galrobex.match_jpn.common.util.Utils;
import com.galrobex.match_jpn.dbhelper.ChatListContentProvider;
import com.google.android.gcm.GCMBroadcastReceiver;

/**
 * The push jobs; each test plays GCM's server, whose intents reach GCMIntentService through the
 * manifest's GCM receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private MatchGlobalVar app;

	@Before
	public void setUp() {
		app = (MatchGlobalVar) RuntimeEnvironment.getApplication();
		MatchGlobalVar.setStateRegId(0);
	}

	private void deliver(String action, String... extras) {
		Intent gcm = new Intent(action);
		// extras must hold an even number of strings, alternating key and value.
		for (int i = 0; i < extras.length; i += 2) {
			gcm.putExtra(extras[i], extras[i + 1]);
		}
		new GCMBroadcastReceiver().onReceive(app, gcm);
		// The receiver only retargets the intent and starts it. getNextStartedService takes that
		// intent off the shadow's queue, so each deliver handles exactly the intent it started.
		Intent started = shadowOf(app).getNextStartedService();
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, started).create().get();
		// onHandleIntent is protected, so reflection is used to call it with the started intent.
		ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ClassParameter.from(Intent.class, started));
	}

	private void chat(String type, String from) {
		deliver(RECEIVE, "type", type, "from_id", from, "message", "hello", "send_time", "1500", "fNickname", "Bob", "is_image", "1");
	}

	private List<String> actions() {
		List<String> actions = new ArrayList<String>();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			actions.add(i.getAction());
		}
		return actions;
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private void setTopActivity(String className) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, className);
		// Utils.getTopActivityClass reads getRunningTasks(1), so the task set here decides what
		// isTopChattingActivity sees.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	private ChatListContentProvider store(String... senders) {
		ChatListContentProvider db = new ChatListContentProvider(app);
		assertTrue(db.openWrite());
		for (String sender : senders) {
			db.addChatListInfo(new ChatListInfo(0, sender, sender, "hi", "ch", "3", 0, 0, 0, 1L, false));
		}
		return db;
	}

	private int isRead(String otherId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("chatlist.db").getPath(), null, 0);
		// MIN over a sender's rows is 1 only when every one of those rows is read.
		Cursor c = db.rawQuery("SELECT MIN(is_read) FROM chat_list WHERE OtherId = ?", new String[] { otherId });
		c.moveToFirst();
		int read = c.getInt(0);
		db.close();
		return read;
	}

	@Test
	public void registrationResultKeepsAndSavesTheId() {
		// A new ID gives state 2 and is saved to preferences. The same ID delivered again gives
		// state 1. An empty registration_id changes neither the state nor the kept ID.
		deliver(REGISTRATION, "registration_id", "reg-1");
		assertEquals("reg-1", MatchGlobalVar.UserInfo.regID);
		assertEquals(2, MatchGlobalVar.getStateRegId());
		assertEquals("reg-1", Utils.getRegId(app));

		deliver(REGISTRATION, "registration_id", "reg-1");
		assertEquals(1, MatchGlobalVar.getStateRegId());
		deliver(REGISTRATION, "registration_id", "");
		assertEquals(1, MatchGlobalVar.getStateRegId());
		assertEquals("reg-1", MatchGlobalVar.UserInfo.regID);
	}

	@Test
	public void registrationErrorResetsTheStateAndBroadcastsOnce() {
		// Starting from state 2 shows that an error drops the state to 0. The second error,
		// arriving while the state is already 0, adds no second broadcast.
		MatchGlobalVar.setStateRegId(2);
		deliver(REGISTRATION, "error", "AUTHENTICATION_FAILED");
		assertEquals(0, MatchGlobalVar.getStateRegId());
		deliver(REGISTRATION, "error", "AUTHENTICATION_FAILED");
		assertEquals(List.of("ACTION_REG_ERROR5"), actions());
	}

	@Test
	public void pushesAreRelayedAsBroadcasts() {
		deliver(RECEIVE, "type", "friendReq", "from_id", "bob");
		deliver(RECEIVE, "type", "friendAccept", "nickname", "Bob");
		deliver(RECEIVE, "type", "friendReject");
		deliver(RECEIVE, "type", "chatRead", "chat_id", "7");
		deliver(RECEIVE, "type", "keydown", "status", "typing");
		deliver(RECEIVE, "type", "poke");
		// Each push type maps to its own action, and the unrecognised type poke maps to
		// ACTION_MESSAGE_NONE5. The checks that follow show that the push's extras travel on the
		// relayed intent.
		assertEquals(List.of("ACTION_MESSAGE_FRIEND_REQ5", "ACTION_MESSAGE_FRIEND_ACCEPT5", "ACTION_MESSAGE_FRIEND_REJECT5",
				"ACTION_MESSAGE_FRIEND_READ_NOTE5", "ACTION_MESSAGE_KEY_STATUS5", "ACTION_MESSAGE_NONE5"), actions());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("bob", sent.get(0).getStringExtra("from_id"));
		assertEquals("Bob", sent.get(1).getStringExtra("nickname"));
		assertEquals("7", sent.get(3).getStringExtra("chat_id"));
		assertEquals("typing", sent.get(4).getStringExtra("status"));
		assertEquals("poke", sent.get(5).getStringExtra("type"));
	}

	@Test
	public void friendChatNotifiesAndMarksTheSendersChatsRead() {
		store("bob", "carol").close();
		chat("friendChat", "bob");
		// A friendChat push sends two broadcasts, the image-view one first; the second one carries
		// the message.
		assertEquals(List.of("ACTION_MESSAGE_FRIEND_CHAT_IMAGEVIEW5", "ACTION_MESSAGE_FRIEND_CHAT5"), actions());
		Intent relayed = shadowOf(app).getBroadcastIntents().get(1);
		// The extras arrive as strings but come back typed: send_time as the long 1500 and
		// is_emoticon as the int 1.
		assertEquals(1500L, relayed.getLongExtra("send_time", 0));
		assertEquals(1, relayed.getIntExtra("is_emoticon", 0));
		Notification n = notifications().get(0);
		assertEquals("Bob", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("hello", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Only the sender's rows are marked read; carol's row keeps 0.
		assertEquals(1, isRead("bob"));
		assertEquals(0, isRead("carol"));
	}

	@Test
	public void friendChatImageInThisAppStoresTheImageMessage() {
		store("bob").close();
		// With this app's main screen on top, rather than a chat screen, the notification still
		// shows. ACTION_FRIEND_MESSAGE_RECEIVE5 then appears between the other two broadcasts.
		setTopActivity(MainTabActivity.class.getName());
		chat("friendChatImage", "bob");
		assertEquals(List.of("ACTION_MESSAGE_FRIEND_CHAT_IMAGE_IMAGEVIEW5", "ACTION_FRIEND_MESSAGE_RECEIVE5",
				"ACTION_MESSAGE_FRIEND_CHAT_IMAGE5"), actions());
		assertEquals(1, notifications().size());
		assertEquals(1, isRead("bob"));
		// Calling store with no senders only opens the database for this query.
		assertEquals(4, store().getLastChatNumber("bob", false));
	}

	@Test
	public void friendAddAlertNotifies() {
		deliver(RECEIVE, "type", "friendAddAlert", "nickname", "Bob");
		// The text comes from the notify_friend_add string resource, formatted with the nickname
		// extra.
		assertEquals("Bob added you as a friend", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void notificationsAreHeldBackBySettingOrChatScreen() {
		// Setting 1 holds back friend-add and both kinds of chat notification. Back on setting 0,
		// a top activity whose class name contains Chatting still holds back a friendChat, so
		// nothing is posted at all.
		Utils.SavePushMessageConfig(1, app);
		deliver(RECEIVE, "type", "friendAddAlert", "nickname", "Bob");
		chat("friendChat", "bob");
		chat("friendChatImage", "bob");
		Utils.SavePushMessageConfig(0, app);
		setTopActivity("com.galrobex.match_jpn.ChattingActivity");
		chat("friendChat", "bob");
		assertTrue(notifications().isEmpty());
	}
}

package com.galrobex.match_jpn.common.util;

import java.util.List;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.galrobex.match_jpn.GCMIntentService;
import com.galrobex.match_jpn.MainTabActivity;
import com.galrobex.match_jpn.MatchGlobalVar;
import com.galrobex.match_jpn.R;
import com.google.android.gcm.GCMRegistrar;

public class Utils {
	private static final String PREF_NAME = "match_pref";
	private static final String KEY_REG_ID = "reg_id";
	private static final String KEY_PUSH_CONFIG = "push_config";
	private static final int NOTIFY_CHAT = 1;
	private static final int NOTIFY_FRIEND_ADD = 2;

	private static SharedPreferences getPref(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The saved GCM registration ID, "" when none is saved.
	 */
	public static String getRegId(Context context) {
		return getPref(context).getString(KEY_REG_ID, "");
	}

	public static void SaveRegId(String regId, Context context) {
		getPref(context).edit().putString(KEY_REG_ID, regId).commit();
	}

	/**
	 * The push-notification setting: 0 notifies (the default), 1 keeps notifications back.
	 */
	public static int getPushMessageConfig(Context context) {
		return getPref(context).getInt(KEY_PUSH_CONFIG, 0);
	}

	public static void SavePushMessageConfig(int config, Context context) {
		getPref(context).edit().putInt(KEY_PUSH_CONFIG, config).commit();
	}

	/**
	 * Class name of the running task's top activity, "" when there is none.
	 */
	public static String getTopActivityClass(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return "";
		}
		return tasks.get(0).topActivity.getClassName();
	}

	/**
	 * Whether a chat screen is on top, told by its class name.
	 */
	public static boolean isTopChattingActivity(Context context) {
		return getTopActivityClass(context).contains("Chatting");
	}

	/**
	 * Notifies a chat push: the sender's nickname (fNickname) as title and the message as text.
	 */
	public static void onReceive_Notication(Context context, Intent intent, boolean sound) {
		notify(context, NOTIFY_CHAT, intent.getStringExtra("fNickname"),
				intent.getStringExtra("message"), sound);
	}

	public static void onReceive_Notication_FriendAdd(Context context, Intent intent) {
		notify(context, NOTIFY_FRIEND_ADD, context.getString(R.string.app_name),
				context.getString(R.string.notify_friend_add, intent.getStringExtra("nickname")), true);
	}

	private static void notify(Context context, int id, String title, String text, boolean sound) {
		PendingIntent open = PendingIntent.getActivity(context, 0,
				new Intent(context, MainTabActivity.class), 0);
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_notify).setContentTitle(title)
				.setContentText(text).setContentIntent(open).setAutoCancel(true);
		if (sound) {
			builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(id, builder.build());
	}

	/**
	 * Asks GCM for a registration ID; the answer reaches GCMIntentService.onRegistered.
	 */
	public static void GCM_Reg(MatchGlobalVar app) {
		GCMRegistrar.register(app, GCMIntentService.SENDER_ID);
	}
}

package com.galrobex.match_jpn;

import java.util.ArrayList;

import android.app.Application;
import android.content.res.Resources;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's Application: GCM registration state, the user's info and the topics.
 */
public class MatchGlobalVar extends Application {
	/**
	 * Where topic icons that are not bundled are fetched from; the system property
	 * match.image_server points it elsewhere.
	 */
	public static String imageServerUrl = System.getProperty("match.image_server", "http://203.0.113.10/image/");

	public static ArrayList<TopicList> gTopicListArrayList = new ArrayList<TopicList>();
	private static int selectedTopicCount = 0;

	/**
	 * 0: not registered (or the last registration failed), 1: the saved ID was confirmed,
	 * 2: a new ID was saved.
	 */
	private static int stateRegId = 0;

	public static class UserInfo {
		public static String regID = "";
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		Resources res = getResources();
		int[] no = res.getIntArray(R.array.topic_no);
		String[] name = res.getStringArray(R.array.topic_name);
		String[] icon = res.getStringArray(R.array.topic_icon);
		gTopicListArrayList = new ArrayList<TopicList>();
		selectedTopicCount = 0;
		for (int i = 0; i < no.length; i++) {
			gTopicListArrayList.add(new TopicList(no[i], name[i], icon[i]));
		}
	}

	public static int getStateRegId() {
		return stateRegId;
	}

	public static void setStateRegId(int state) {
		stateRegId = state;
	}

	public static void increaseCheckCount() {
		selectedTopicCount++;
	}

	public static void decreaseCheckCount() {
		selectedTopicCount--;
	}

	public static int getSelectedTopicCount() {
		return selectedTopicCount;
	}
}

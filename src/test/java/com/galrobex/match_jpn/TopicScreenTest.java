/*
 * Starts MainTabActivity through Robolectric's full lifecycle and reads the grid and count label
 * from its section fragment. The tests expect three topics: Music first, with a bundled icon, and
 * the second with the icon name movies, which is not bundled. Static state such as
 * gTopicListArrayList, menuOut and sound_pool is read straight from the app classes.
 */
package com.galrobex.match_jpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.galrobex.match_jpn.common.util.Utils;
import com.galrobex.match_jpn.service.IntalkServiceManager;

/**
 * The topic screen, started as Android starts the app.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicScreenTest {
	private MainTabActivity activity;
	private GridView grid;
	private TextView count;

	@Before
	public void setUp() {
		// setup runs create through resume and makes the window visible, so the grid has laid-out
		// children for cell() to find.
		activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		grid = (GridView) activity.findViewById(R.id.grid_topic);
		count = (TextView) activity.findViewById(R.id.tv_topic_count);
	}

	private View cell(int position) {
		// getChildAt counts only the children on screen, which match positions while the first row
		// is visible.
		return grid.getChildAt(position);
	}

	private MainTabActivity.TopicGridAdapter.ViewHolder holder(int position) {
		return (MainTabActivity.TopicGridAdapter.ViewHolder) cell(position).getTag();
	}

	private boolean beeped() {
		// The SoundPool shadow records which raw resources were played.
		return shadowOf(MainTabActivity.sound_pool).wasResourcePlayed(R.raw.beep);
	}

	@Test
	public void startShowsTopicsAndRegistersWithGcm() {
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("Music", holder(0).txt_topic.getText().toString());
		assertEquals("0", count.getText().toString());
		// The activity's started service is built here; creating it must start a REGISTER intent
		// carrying SENDER_ID as sender, the way GCMRegistrar.register builds one.
		Intent started = shadowOf(activity).getNextStartedService();
		Robolectric.buildService(IntalkServiceManager.class, started).create();
		Intent register = shadowOf(activity).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals(GCMIntentService.SENDER_ID, register.getStringExtra("sender"));
	}

	@Test
	public void topicTapTogglesSelection() {
		cell(0).performClick();
		TopicList music = MatchGlobalVar.gTopicListArrayList.get(0);
		assertEquals(1, music.bChecked);
		assertEquals("1", count.getText().toString());
		MainTabActivity.TopicGridAdapter.ViewHolder h = holder(0);
		assertEquals(activity.getResources().getColor(R.color.topic_text_selcet_color), h.txt_topic.getCurrentTextColor());
		assertEquals(Typeface.BOLD, h.txt_topic.getTypeface().getStyle());
		assertEquals(View.VISIBLE, h.iv_topic_check.getVisibility());
		// Music's icon is the bundled drawable, not an image fetched from the server.
		assertEquals(R.drawable.topic_music, shadowOf(h.iv_topic.getDrawable()).getCreatedFromResId());
		assertTrue(beeped());

		cell(0).performClick();
		assertEquals(0, music.bChecked);
		assertEquals("0", count.getText().toString());
		assertEquals(View.GONE, h.iv_topic_check.getVisibility());
	}

	@Test
	public void entriesSharingASubTopicNoFlipTogether() {
		// The twin shares Music's SubTopicNo of 1, so one tap selects both, and each selection
		// adds to the count, which reaches 2.
		TopicList twin = new TopicList(1, "Music", "topic_music");
		MatchGlobalVar.gTopicListArrayList.add(twin);
		cell(0).performClick();
		assertEquals(1, twin.bChecked);
		assertEquals("2", count.getText().toString());
	}

	@Test
	public void silentRingerPlaysNoBeep() {
		((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		cell(0).performClick();
		assertEquals(1, MatchGlobalVar.gTopicListArrayList.get(0).bChecked);
		assertFalse(beeped());
	}

	@Test
	public void iconNotBundledIsAskedOfTheImageServer() throws Exception {
		// A local socket on a free port plays the image server. The 10-second timeout makes accept
		// fail rather than hang if no request comes.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			server.setSoTimeout(10000);
			MatchGlobalVar.imageServerUrl = "http://127.0.0.1:" + server.getLocalPort() + "/image/";
			cell(1).performClick();
			try (Socket s = server.accept()) {
				String request = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
				// Cell 1's icon name has no bundled drawable, so the loader requests
				// interest/movies.jpg under the base URL.
				assertEquals("GET /image/interest/movies.jpg HTTP/1.1", request);
			}
		}
	}

	@Test
	public void slideMenuOpensClosesAndHoldsThePushSetting() {
		View menu = activity.findViewById(R.id.slide_menu);
		View button = activity.findViewById(R.id.btn_menu);
		button.performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		button.performClick();
		assertEquals(View.GONE, menu.getVisibility());

		// While the menu is open, a topic tap only closes the menu and leaves the topic
		// unselected.
		button.performClick();
		cell(0).performClick();
		assertEquals(View.GONE, menu.getVisibility());
		assertEquals(0, MatchGlobalVar.gTopicListArrayList.get(0).bChecked);

		View section = activity.getFragmentManager().findFragmentById(R.id.section).getView();
		button.performClick();
		// A tap on the section view also closes the menu and clears menuOut.
		section.performClick();
		assertFalse(MainTabActivity.menuOut);
		assertEquals(View.GONE, menu.getVisibility());

		CheckBox push = (CheckBox) activity.findViewById(R.id.cb_push);
		// The box starts ticked because no setting is stored yet, so the default 0 applies; a tap
		// unticks it and saves 1.
		assertTrue(push.isChecked());
		push.performClick();
		assertEquals(1, Utils.getPushMessageConfig(activity));
	}
}

/*
 * Handles a tap on a topic grid cell. When the slide menu is closed, it flips the tapped topic's
 * checked flag in MatchGlobalVar.gTopicListArrayList and adjusts the global count. It then
 * restyles the cell, reloads its icon, plays a beep if the ringer is normal, and writes the new
 * count to every count label. When the menu is open, the tap only closes it. All state lives in
 * MainTabActivity and MatchGlobalVar statics.
 */
package com.galrobex.match_jpn;

import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

class TopicGridAdapterClickListener implements View.OnClickListener {
			final MainTabActivity.TopicGridAdapter adapter;
			private final TopicList item;
			private final MainTabActivity.TopicGridAdapter.ViewHolder holder;

			TopicGridAdapterClickListener(MainTabActivity.TopicGridAdapter adapter,
					MainTabActivity.TopicGridAdapter.ViewHolder holder, TopicList item) {
				this.adapter = adapter;
				this.holder = holder;
				this.item = item;
			}

			@Override
			public void onClick(View view) {
				if (!MainTabActivity.menuOut) {

					// The tapped view must carry a ViewHolder as its tag. The text styling uses
					// this holder, while the check icon and the image use the holder captured at
					// construction.
					MainTabActivity.TopicGridAdapter.ViewHolder isholder = (MainTabActivity.TopicGridAdapter.ViewHolder) view.getTag();

					MainTabActivity.isInterestClicked = true;
					// Matches by SubTopicNo across the whole list. Every matching entry flips and
					// adjusts the count, so two entries with number 5, both checked, lower the
					// count by 2.
					for (int i = 0; i < MatchGlobalVar.gTopicListArrayList
							.size(); i++) {
						if (isholder.item.SubTopicNo == MatchGlobalVar.gTopicListArrayList
								.get(i).SubTopicNo) {
							if (MatchGlobalVar.gTopicListArrayList.get(i).bChecked == 1) {
								MatchGlobalVar.gTopicListArrayList.get(i).bChecked = 0;
								MatchGlobalVar
										.decreaseCheckCount();
							} else {
								MatchGlobalVar.gTopicListArrayList.get(i).bChecked = 1;
								MatchGlobalVar
										.increaseCheckCount();
							}

						}
					}

					// Styling follows isholder.item's flag: bold text in the select color with a
					// visible check, or normal text with the check hidden.
					if (isholder.item.bChecked == 1) {
						isholder.txt_topic.setTextColor(MainTabActivity.mContext
								.getResources().getColor(
										R.color.topic_text_selcet_color));
						isholder.txt_topic.setTypeface(null, Typeface.BOLD);
						holder.iv_topic_check.setVisibility(View.VISIBLE);
					} else {
						holder.iv_topic_check.setVisibility(View.GONE);
						isholder.txt_topic.setTextColor(MainTabActivity.mContext
								.getResources().getColor(
										R.color.topic_text_color));
						isholder.txt_topic.setTypeface(null, Typeface.NORMAL);
					}

					// Prefer a bundled drawable; otherwise load the icon from the image server
					int resID = MainTabActivity.mContext.getResources().getIdentifier(
							"@drawable/" + item.strIconUrl, "drawable",
							MainTabActivity.mContext.getPackageName());
					if (resID != 0) {
						holder.iv_topic.setImageResource(resID);
					}

					else {
						// getIdentifier returns 0 when no such drawable exists. For strIconUrl
						// "music" the URL is imageServerUrl + "interest/music.jpg".
						String ImageURL = MatchGlobalVar.imageServerUrl
								+ "interest/" + item.strIconUrl
								+ ".jpg";
						MainTabActivity.imageLoader.displayImage(ImageURL,
								holder.iv_topic, MainTabActivity.options);
					}

					AudioManager clsAudioManager = (AudioManager) MainTabActivity.mContext
							.getSystemService(Context.AUDIO_SERVICE);
					if (clsAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
						// Arguments are sound id, left and right volume 1, priority 0, loop 0
						// (play once) and rate 1 (normal speed).
						MainTabActivity.sound_pool.play(MainTabActivity.sound_beep, 1, 1, 0, 0, 1);
					}

					// Every label shows the same total, for example 3 selected topics gives "3" on
					// each.
					for (int i = 0; i < MainTabActivity.tv_topic_main_count.size(); i++) {
						TextView txt_main_count = MainTabActivity.tv_topic_main_count
								.get(i);
						txt_main_count.setText(MatchGlobalVar
								.getSelectedTopicCount()
								+ "");
					}
				} else {
					MainTabActivity.MenuSizeCloseOnly();
				}
			}
		}

/*
 * Builds the launcher screen and keeps its shared pieces in public static fields, which the
 * section fragment, its grid adapter and their click listeners read without a reference to the
 * activity. onCreate resets those statics, prepares the image loader options and a SoundPool with
 * the beep loaded, wires the Menu button and the push checkbox, and then starts
 * IntalkServiceManager. Each SectionFragment view adds its count label to tv_topic_main_count and
 * fills its grid through TopicGridAdapter, which reads MatchGlobalVar.gTopicListArrayList on every
 * call. MenuSizeCloseOnly uses the slideMenu that onCreate stores, so onCreate must run first.
 */
package com.galrobex.match_jpn;

import java.util.ArrayList;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrobex.match_jpn.common.util.Utils;
import com.galrobex.match_jpn.service.IntalkServiceManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The launcher screen: the topic grid with its count label, and a slide menu behind the Menu
 * button of the top bar.
 */
public class MainTabActivity extends Activity {
	public static Context mContext;
	/**
	 * True exactly while the slide menu is VISIBLE. Both the Menu button and MenuSizeCloseOnly
	 * keep the flag and the visibility together.
	 */
	public static boolean menuOut = false;
	public static boolean isInterestClicked = false;
	public static ImageLoader imageLoader;
	public static DisplayImageOptions options;
	public static SoundPool sound_pool;
	public static int sound_beep;
	/**
	 * A list rather than a single label, because every SectionFragment view adds its own label
	 * here.
	 */
	public static ArrayList<TextView> tv_topic_main_count = new ArrayList<TextView>();
	private static View slideMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Static state outlives the activity, so it is reset here. Without the reset, a recreated
		// activity would start with the menu marked open and with count labels from old, detached
		// views.
		mContext = this;
		menuOut = false;
		tv_topic_main_count = new ArrayList<TextView>();
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
		// One stream only, so a beep played while another is still sounding takes its place. load
		// returns the sample ID that play needs, which is kept in sound_beep.
		sound_pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		sound_beep = sound_pool.load(this, R.raw.beep, 1);
		// The statics are set before super.onCreate and setContentView, so fragments inflated from
		// the layout already find the image loader, the options and a fresh count list.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);

		slideMenu = findViewById(R.id.slide_menu);
		findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Alternates: the first press opens the menu and the next press closes it.
				menuOut = !menuOut;
				slideMenu.setVisibility(menuOut ? View.VISIBLE : View.GONE);
			}
		});
		CheckBox cbPush = (CheckBox) findViewById(R.id.cb_push);
		// Ticked means setting 0, which is also the stored default, so a fresh install shows the
		// box ticked; unticking it saves 1.
		cbPush.setChecked(Utils.getPushMessageConfig(this) == 0);
		cbPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				Utils.SavePushMessageConfig(isChecked ? 0 : 1, mContext);
			}
		});

		// TopicScreenTest expects this service, once created, to ask GCM for a registration ID.
		startService(new Intent(this, IntalkServiceManager.class));
	}

	/**
	 * Closes the slide menu, and only closes it.
	 */
	public static void MenuSizeCloseOnly() {
		// slideMenu is null until onCreate has set it.
		menuOut = false;
		slideMenu.setVisibility(View.GONE);
	}

	/**
	 * The topic section: the count label and the topic grid.
	 */
	public static class SectionFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_section, container, false);
			TextView count = (TextView) view.findViewById(R.id.tv_topic_count);
			// The count is read only once, here; the label is added to tv_topic_main_count so
			// later changes can reach it.
			count.setText(MatchGlobalVar.getSelectedTopicCount() + "");
			tv_topic_main_count.add(count);
			((GridView) view.findViewById(R.id.grid_topic)).setAdapter(new TopicGridAdapter(getActivity()));
			// The tests expect a tap on the section outside the grid to close an open slide menu.
			view.setOnClickListener(new SectionFragmentClickListener(this));
			return view;
		}
	}

	/**
	 * One cell a topic of MatchGlobalVar.gTopicListArrayList.
	 */
	public static class TopicGridAdapter extends BaseAdapter {
		private final Context context;

		TopicGridAdapter(Context context) {
			this.context = context;
		}

		static class ViewHolder {
			TopicList item;
			TextView txt_topic;
			ImageView iv_topic;
			ImageView iv_topic_check;
		}

		@Override
		public int getCount() {
			return MatchGlobalVar.gTopicListArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return MatchGlobalVar.gTopicListArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled cell keeps its holder in its tag, so findViewById runs only once for each
			// inflated cell.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_topic, parent, false);
				holder = new ViewHolder();
				holder.txt_topic = (TextView) convertView.findViewById(R.id.txt_topic);
				holder.iv_topic = (ImageView) convertView.findViewById(R.id.iv_topic);
				holder.iv_topic_check = (ImageView) convertView.findViewById(R.id.iv_topic_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TopicList item = MatchGlobalVar.gTopicListArrayList.get(position);
			// The holder is rebound on every call, because a recycled cell may have shown another
			// topic before.
			holder.item = item;
			// Any bChecked value other than 1 is drawn as unselected.
			boolean checked = item.bChecked == 1;
			holder.txt_topic.setText(item.strTopicName);
			holder.txt_topic.setTextColor(context.getResources().getColor(
					checked ? R.color.topic_text_selcet_color : R.color.topic_text_color));
			holder.txt_topic.setTypeface(null, checked ? Typeface.BOLD : Typeface.NORMAL);
			holder.iv_topic_check.setVisibility(checked ? View.VISIBLE : View.GONE);
			// strIconUrl is first tried as the name of a bundled drawable. getIdentifier returns 0
			// when no such drawable exists, and only then is the icon fetched from the server; for
			// example, the name movies becomes imageServerUrl + interest/movies.jpg.
			int resID = context.getResources().getIdentifier(item.strIconUrl, "drawable", context.getPackageName());
			if (resID != 0) {
				holder.iv_topic.setImageResource(resID);
			} else {
				imageLoader.displayImage(MatchGlobalVar.imageServerUrl + "interest/" + item.strIconUrl + ".jpg",
						holder.iv_topic, options);
			}
			// A new listener on each bind ties the click to this position's topic and holder, not
			// to whatever the recycled cell showed before.
			convertView.setOnClickListener(new TopicGridAdapterClickListener(this, holder, item));
			return convertView;
		}
	}
}

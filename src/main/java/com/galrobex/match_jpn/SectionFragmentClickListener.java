/*
 * Click handler for a MainTabActivity section fragment. A tap only closes the slide menu when
 * menuOut is set, and otherwise does nothing.
 */
package com.galrobex.match_jpn;

import android.view.View;

class SectionFragmentClickListener implements View.OnClickListener {
		final MainTabActivity.SectionFragment fragment;

		SectionFragmentClickListener(MainTabActivity.SectionFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view) {
			if (MainTabActivity.menuOut) {
				MainTabActivity.MenuSizeCloseOnly();
			}
		}
	}

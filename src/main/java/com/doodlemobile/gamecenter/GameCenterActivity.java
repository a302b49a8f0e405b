/*
 * Builds a vertical column with one button for each screen, labelled from a string resource and
 * opening that screen as a child activity. On a fresh start it also opens straight away the screen
 * whose class name the launching intent carries.
 */
package com.doodlemobile.gamecenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The game center: offers Profile, LeaderBoard and More Games, and opens at once the screen that
 * the "classname" extra names. Back from it returns to the app.
 */
public class GameCenterActivity extends DMActivity {
	/**
	 * SCREENS and LABELS pair up by index, so both arrays must keep the same length and order.
	 */
	private static final String[] SCREENS = { ProfileActivity.class.getName(),
			LeaderBoardActivity.class.getName(), MoreGamesActivity.class.getName() };
	private static final String[] LABELS = { "dm_profileIconLabel", "dm_leaderboardIconLabel",
			"dm_moregamesIconLabel" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout tabs = new LinearLayout(this);
		tabs.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < SCREENS.length; i++) {
			// Each listener needs its own final copy of the class name, since an inner class
			// cannot capture the changing loop index.
			final String screen = SCREENS[i];
			Button tab = new Button(this);
			tab.setText(getStringByName(LABELS[i]));
			tab.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					open(screen);
				}
			});
			tabs.addView(tab);
		}
		setContentView(tabs);
		String classname = getIntent().getStringExtra("classname");
		// The savedInstanceState check keeps a recreated activity, for example after a rotation,
		// from opening the named screen a second time.
		if (classname != null && savedInstanceState == null) {
			open(classname);
		}
	}

	private void open(String classname) {
		Intent intent = new Intent();
		// setClassName looks the class up in this app's own package.
		intent.setClassName(this, classname);
		startActivityForResult(intent, 0);
	}
}

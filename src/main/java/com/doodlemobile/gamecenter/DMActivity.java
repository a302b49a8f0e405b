package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.doodlemobile.gamecenter.model.DataCenter;
import com.doodlemobile.gamecenter.model.feature.FeatureGame;

/**
 * Base of the game-center screens. init() fills the feature bar with a featured game.
 */
public class DMActivity extends Activity {

	/**
	 * The id of one of the app's resources, found by its category and name.
	 */
	protected int resourceId(String category, String name) {
		// Ids are looked up under the application's own package name, so the SDK's screens use the
		// host app's resources.
		return ResourceFileManager.getResourceId(
				DoodleMobileSettings.getInstance(getBaseContext()).mPackageName, category, name);
	}

	protected View findViewByName(String name) {
		return findViewById(resourceId("id", name));
	}

	protected String getStringByName(String name) {
		return getString(resourceId("string", name));
	}

	/**
	 * Reads the feature file off the main thread, then shows its game in the feature bar; a tap
	 * on the bar opens the game's store page.
	 */
	protected void init() {
		// The bar is shown only once a game is found; until then, and on any failure, it keeps the
		// visibility the layout gave it.
		new AsyncTask<Integer, String, FeatureGame>() {
			@Override
			protected FeatureGame doInBackground(Integer... params) {
				return DataCenter.requestFeatureFile();
			}

			@Override
			protected void onPostExecute(final FeatureGame game) {
				View bar = findViewByName("featurebar");
				// A layout without "featurebar", or a feature file with no game, leaves the bar
				// untouched.
				if (game == null || bar == null) {
					return;
				}
				((TextView) findViewByName("feature_gamename")).setText(game.mGameName);
				((TextView) findViewByName("feature_companyname")).setText(game.mCompanyName);
				bar.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// game is final, so each tap opens the store page of the game this bar
						// shows.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(game.mMarketUri)));
					}
				});
				bar.setVisibility(View.VISIBLE);
				new GetFeatureImageTask().execute(game.imageuri, findViewByName("feature_image"));
			}
		}.execute();
	}
}

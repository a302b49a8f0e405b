/*
 * Fills in the stored nickname and last submitted score at once from preferences. It then asks the
 * server for the best score on a background thread and shows it when the reply arrives.
 */
package com.doodlemobile.gamecenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.doodlemobile.gamecenter.api.QueryScore;
import com.doodlemobile.gamecenter.model.GameCenterPrefences;
import com.doodlemobile.gamecenter.net.Client;

/**
 * The user's nickname, the score submitted last and the best score the server keeps.
 */
public class LeaderBoardActivity extends DMActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(resourceId("layout", "dm_leaderboard_activity"));
		((TextView) findViewByName("myscore_username")).setText(GameCenterPrefences.getNickname());
		((TextView) findViewByName("myscore_thisscore")).setText(getStringByName("dm_myscore")
				+ ": " + GameCenterPrefences.getMeThisScore());
		new AsyncTask<Integer, String, String>() {
			@Override
			protected String doInBackground(Integer... params) {
				QueryScore query = new QueryScore(LeaderBoardActivity.this);
				// The network call runs here, off the main thread. A failed connect yields null.
				return Client.connect(LeaderBoardActivity.this, query) ? query.result : null;
			}

			@Override
			protected void onPostExecute(String best) {
				// On null the best-score field keeps its layout text, and no error is shown.
				if (best != null) {
					((TextView) findViewByName("myscore_topscore")).setText(getStringByName("dm_score")
							+ ": " + best);
				}
			}
		}.execute();
	}
}

/*
 * Sends one score to the server off the UI thread and reports the outcome. submit stores the
 * context and score, then starts a SubmitScoreTask. That task's doInBackground runs
 * submitScoreInternal, which hands a SubmitScore request to Client.connect and maps the result to
 * an APICode value. onPostExecute then calls the registered listener or, when none is set, shows a
 * short toast for failures; a success without a listener is silent.
 */
package com.doodlemobile.gamecenter;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.doodlemobile.gamecenter.api.APICode;
import com.doodlemobile.gamecenter.api.SubmitScore;
import com.doodlemobile.gamecenter.net.Client;

public class ScoreSubmit {

	private Context mContext;
	private int mScore;

	private boolean isSubmitScore;
	private boolean mIsShowDialog = true;

	private SubmitScoreTask mSubmitScoreTask = null;
	private onSubmitScoreListener mSubmitScoreListener = null;

	public ScoreSubmit() {
	}

	/**
	 * Each call starts a new task, and the int score widens to long for SubmitScore.
	 */
	public void submit(Context context, int score) {
		this.mContext = context;
		this.mScore = score;
		submitScore();
	}

	private void submitScore() {
		isSubmitScore = true;
		mSubmitScoreTask = new SubmitScoreTask();
		mSubmitScoreTask.execute();
	}

	private int submitScoreInternal() {
		int result;
		SubmitScore api = new SubmitScore(mContext, mScore);
		// A failed connect is split on Client.getErrorCode(): only NETWORK_UNREACHABLE is passed
		// through, and every other failure becomes ERROR.
		if (!Client.connect(mContext, api)) {
			// is available network?
			if (APICode.NETWORK_UNREACHABLE == Client.getErrorCode()) {
				result = APICode.NETWORK_UNREACHABLE;
			} else {
				result = APICode.ERROR;
			}
		} else {
			result = APICode.SUCCESS;
		}
		return result;
	}

	/**
	 * The listener is read only in onPostExecute, so one set any time before the task finishes
	 * receives the result; a null listener means failures fall back to toasts.
	 */
	public void setOnSubmitScoreListener(onSubmitScoreListener listener) {
		this.mSubmitScoreListener = listener;
	}

	private class SubmitScoreTask extends AsyncTask<Integer, String, Integer> {

		@Override
		public void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Integer... args) {
			return submitScoreInternal();
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == APICode.SUCCESS) {
				if (mSubmitScoreListener != null) {
					mSubmitScoreListener.onSuccess();
				}
			} else if (result == APICode.NETWORK_UNREACHABLE) {
				if (mSubmitScoreListener != null) {
					mSubmitScoreListener
							.onFailed(APICode.NETWORK_UNREACHABLE);
				} else {
					Toast.makeText(mContext,
							"Submit Score Failed(Not Available Network)",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				if (mSubmitScoreListener != null) {
					mSubmitScoreListener.onFailed(APICode.ERROR);
				} else {
					Toast.makeText(mContext, "Submit Score Failed.",
							Toast.LENGTH_SHORT).show();
				}
			}
			isSubmitScore = false;
		}

	}

	public interface onSubmitScoreListener {
		public void onSuccess();

		public void onFailed(int error);
	}

}

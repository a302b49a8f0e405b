package com.doodlemobile.gamecenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.doodlemobile.gamecenter.model.DataCenter;

/**
 * Takes params[0] as a String passed to DataCenter.requestFeatureImage and params[1] as the
 * ImageView to fill. Returns 0 when bytes arrived, 1 when none did.
 */
public class GetFeatureImageTask extends AsyncTask<Object, String, Integer> {

	@Override
	public void onPreExecute() {
	}

	byte[] image = null;
	ImageView mFeatureView;
    Long mTime = null;
	@Override
	protected Integer doInBackground(Object... params) {
		image = DataCenter.requestFeatureImage((String)params[0]);
		mFeatureView = (ImageView)params[1];
		if (image == null) {
			return 1;
		}
		return 0;
	}

	@Override
	protected void onProgressUpdate(String... s) {
		super.onProgressUpdate(s);
		// A null image leaves the view untouched and hidden state unchanged.
		if (image != null) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
			mFeatureView.setImageBitmap(bitmap);
			mFeatureView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		
		// Calling publishProgress from the UI thread still routes through onProgressUpdate, where
		// the bitmap is decoded and shown.
		publishProgress("1.0");

		
	}
}

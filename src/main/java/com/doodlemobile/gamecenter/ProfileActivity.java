/*
 * Shows the stored nickname and head icon, and lets the user rename through a text dialog or pick
 * a new picture through the system content picker. Every change goes through ProfileTask, which
 * sends the API call off the main thread, then reloads the head icon by the stored user id and
 * shows the stored nickname again. onCreate runs the same task with no call, only to load both.
 */
package com.doodlemobile.gamecenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.doodlemobile.gamecenter.api.ChangeUserHeadIcon;
import com.doodlemobile.gamecenter.api.ChangeUserName;
import com.doodlemobile.gamecenter.api.ConnectAPI;
import com.doodlemobile.gamecenter.model.DataCenter;
import com.doodlemobile.gamecenter.model.GameCenterPrefences;
import com.doodlemobile.gamecenter.net.Client;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The user's nickname and head icon, and the ways to change them.
 */
public class ProfileActivity extends DMActivity {
	/**
	 * Request code that onActivityResult matches to recognise results from the picture picker.
	 */
	private static final int PICK_PICTURE = 1;

	private TextView mNickname;
	private ImageView mHeadIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(resourceId("layout", "dm_profile_activity"));
		mNickname = (TextView) findViewByName("username_text");
		mHeadIcon = (ImageView) findViewByName("my_headimage");
		mNickname.setText(GameCenterPrefences.getNickname());
		findViewByName("change_username").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showNameDialog();
			}
		});
		findViewByName("change_usericon").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_PICTURE);
			}
		});
		// A null API makes the task skip sending and only refresh the display. The cast makes
		// varargs pass one null element rather than a null array, so apis[0] can be read.
		new ProfileTask().execute((ConnectAPI) null);
	}

	private void showNameDialog() {
		// The dialog's whole content is a bare EditText inflated from its own layout, prefilled
		// with the current nickname.
		final EditText edit = (EditText) getLayoutInflater().inflate(
				resourceId("layout", "dm_alert_dialog_text_entry"), null);
		edit.setText(GameCenterPrefences.getNickname());
		new AlertDialog.Builder(this).setTitle(getStringByName("dm_change_usename")).setView(edit)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The text is read when OK is pressed, so it holds whatever the user
						// typed.
						new ProfileTask().execute(new ChangeUserName(ProfileActivity.this,
								edit.getText().toString()));
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes, a cancelled picker or an empty result are ignored.
		if (requestCode != PICK_PICTURE || resultCode != RESULT_OK || data == null) {
			return;
		}
		// The chosen picture is copied into memory in 8 KB chunks until the stream ends, and the
		// stream is closed afterwards. Any failure while opening or reading only prints the stack
		// trace, and nothing is sent.
		try (InputStream in = getContentResolver().openInputStream(data.getData())) {
			ByteArrayOutputStream picture = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				picture.write(buffer, 0, n);
			}
			new ProfileTask().execute(new ChangeUserHeadIcon(this, picture.toByteArray()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a change, if any, then shows the nickname and the head icon as they now stand.
	 */
	private class ProfileTask extends AsyncTask<ConnectAPI, String, byte[]> {
		@Override
		protected byte[] doInBackground(ConnectAPI... apis) {
			if (apis[0] != null) {
				// The result of connect is not checked, so the icon and name are reloaded whether
				// or not the change went through.
				Client.connect(ProfileActivity.this, apis[0]);
			}
			return DataCenter.requestHeadIconImage(GameCenterPrefences.getUserID());
		}

		@Override
		protected void onPostExecute(byte[] headIcon) {
			// The nickname is reread from GameCenterPrefences rather than taken from the dialog,
			// so the screen shows whatever value the call left stored.
			mNickname.setText(GameCenterPrefences.getNickname());
			// A null icon leaves the current image in place.
			if (headIcon != null) {
				mHeadIcon.setImageBitmap(BitmapFactory.decodeByteArray(headIcon, 0, headIcon.length));
			}
		}
	}
}

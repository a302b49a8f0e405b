/*
 * Robolectric tests that drive the game-center SDK through the blackjack app against the test
 * server the base class provides. They cover session start, score submits from the menu, the
 * profile, leaderboard and more-games screens, and the file cache. The SDK's AsyncTasks run on
 * real threads, so every check polls with waitFor, which also drains the main looper so
 * onPostExecute callbacks run.
 */
package com.doodlemobile.gamecenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.doodlemobile.gamecenter.api.APICode;
import com.doodlemobile.gamecenter.api.QueryDoodleID;
import com.doodlemobile.gamecenter.model.DataCenter;
import com.doodlemobile.gamecenter.model.GameCenterPrefences;
import com.doodlemobile.gamecenter.net.Client;
import com.norvero.blackjack.AppTestBase;
import com.norvero.blackjack.MainActivity;
import com.norvero.blackjack.R;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class GameCenterTest extends AppTestBase {

	/** Lets background tasks and the main looper run until the condition holds. */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 500 times, 20 ms apart, for about ten seconds, idling the main looper each
		// time so posted results are delivered. The final assert fails the test if the condition
		// never holds.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** The menu, once the session that its onStart begins has reached the server. */
	private static MainActivity startMenu() throws InterruptedException {
		// setup drives the menu through onStart, which begins the session. A user id appearing in
		// preferences marks that the server has answered the identity query.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> GameCenterPrefences.getUserID() != null);
		return main;
	}

	private static String submitFromTheMenu(MainActivity main) throws InterruptedException {
		// The toast count is taken before the click, so the wait only ends on the toast from this
		// submit.
		int toasts = ShadowToast.shownToastCount();
		main.findViewById(R.id.gamecenter).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean showsBitmap(ImageView view) {
		Drawable drawable = view.getDrawable();
		// A BitmapDrawable that holds a bitmap means an image was decoded and set on the view.
		return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null;
	}

	@Test
	public void theSessionStoresTheUserAndTheFilesTimeStamps() throws Exception {
		startMenu();
		// After the session starts, the first-open flag is cleared, and the nickname and feature
		// file address from the server are stored.
		assertFalse(GameCenterPrefences.getIsFirstOpen());
		assertEquals("Player1", GameCenterPrefences.getNickname());
		assertEquals(server.url() + "/feature", GameCenterPrefences.getFeatureFileName());
		// The announced time stamps are newer than the (absent) cached list, so it is downloaded.
		assertEquals(3, DataCenter.requestAllGameImage().getGames().size());
	}

	@Test
	public void gameCenterSubmitsTheBalanceAndOpensTheGameCenter() throws Exception {
		MainActivity main = startMenu();
		// With the first-open flag already cleared, a submit opens the game center on the
		// leaderboard and stores the balance as this score, 2000 for a new player.
		assertEquals("Submit Score Success.", submitFromTheMenu(main));
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(GameCenterActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(LeaderBoardActivity.class.getName(), opened.getStringExtra("classname"));
		assertEquals(2000, GameCenterPrefences.getMeThisScore());

		// With the flag set again, the next submit opens the center on the profile instead.
		GameCenterPrefences.setIsFirstOpen(true);
		assertEquals("Submit Score Success.", submitFromTheMenu(main));
		assertEquals(ProfileActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getStringExtra("classname"));

		// Starting the center with the intent the menu sent shows it opening the named screen at
		// once.
		GameCenterActivity center = Robolectric.buildActivity(GameCenterActivity.class, opened).setup().get();
		assertEquals(LeaderBoardActivity.class.getName(),
				shadowOf(center).getNextStartedActivity().getComponent().getClassName());
		center.finish();
		// Handing the menu the cancelled result from the center brings its main view back into
		// sight.
		shadowOf(main).receiveResult(opened, Activity.RESULT_CANCELED, null);
		assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.main_view).getVisibility());
	}

	@Test
	public void aFailedSubmitSaysWhy() throws Exception {
		MainActivity main = startMenu();
		ConnectivityManager connectivity = (ConnectivityManager) context()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network, Client fails before sending, and the toast names the missing
		// network.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals("Submit Score Failed(Not Available Network)", submitFromTheMenu(main));
		shadowOf(connectivity).setActiveNetworkInfo(network);

		// An id the server does not know gives the generic failure, and so does a stopped server.
		// No failed submit starts another activity.
		GameCenterPrefences.setUserID("nobody");
		assertEquals("Submit Score Failed.", submitFromTheMenu(main));
		server.stop();
		assertEquals("Submit Score Failed.", submitFromTheMenu(main));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void profileChangesTheNameAndTheHeadIcon() throws Exception {
		startMenu();
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		assertEquals("Player1", text(profile, R.id.username_text));

		profile.findViewById(R.id.change_username).performClick();
		// The rename dialog is the latest one shown, and its EditText is found by its layout id.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.username_edit)).setText("Lucky Ace");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(profile, R.id.username_text).equals("Lucky Ace"));
		// Clearing the local nickname and querying the server again shows the new name was stored
		// on the server, not only in preferences.
		GameCenterPrefences.setNickname(null);
		assertTrue(Client.connect(context(), new QueryDoodleID(context())));
		assertEquals("Lucky Ace", GameCenterPrefences.getNickname());

		profile.findViewById(R.id.change_usericon).performClick();
		Intent pick = shadowOf(profile).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picture = File.createTempFile("picture", ".png");
		picture.deleteOnExit();
		// Arbitrary bytes. Robolectric's bitmap shadow records the bytes a bitmap was created
		// from, so the test can compare them after the upload and reload.
		byte[] bytes = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4, 5 };
		Files.write(picture.toPath(), bytes);
		// Delivers the picker result as though the user had chosen the temporary file.
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		ImageView head = (ImageView) profile.findViewById(R.id.my_headimage);
		// The wait needs a bitmap made from bytes, not just any drawable on the view.
		waitFor(() -> showsBitmap(head)
				&& shadowOf(((BitmapDrawable) head.getDrawable()).getBitmap()).getCreatedFromBytes() != null);
		assertArrayEquals(bytes, shadowOf(((BitmapDrawable) head.getDrawable()).getBitmap()).getCreatedFromBytes());
	}

	@Test
	public void leaderBoardShowsThisScoreAndTheServersBest() throws Exception {
		MainActivity main = startMenu();
		submitFromTheMenu(main);
		// A second, lower submit of 1500 replaces this score locally. The server's best stays at
		// the 2000 from the menu submit.
		ScoreSubmit lower = new ScoreSubmit();
		lower.submit(main, 1500);
		waitFor(() -> GameCenterPrefences.getMeThisScore() == 1500);
		LeaderBoardActivity board = Robolectric.buildActivity(LeaderBoardActivity.class).setup().get();
		assertEquals("Player1", text(board, R.id.myscore_username));
		assertEquals("This score: 1500", text(board, R.id.myscore_thisscore));
		// The best score arrives later from the background query, so it is polled for.
		waitFor(() -> text(board, R.id.myscore_topscore).equals("Best score: 2000"));
	}

	@Test
	public void moreGamesListsTheServersGamesAndTheFeaturedOne() throws Exception {
		startMenu();
		MoreGamesActivity more = Robolectric.buildActivity(MoreGamesActivity.class).setup().get();
		ListView list = (ListView) more.findViewById(R.id.moregame_list);
		// The server lists three games. Reading the name and company by id returns the first
		// matching row, Solitaire.
		waitFor(() -> list.getChildCount() == 3);
		assertEquals("Solitaire", text(more, R.id.moregame_gamename));
		assertEquals("Norvero", text(more, R.id.moregame_companyname));
		waitFor(() -> showsBitmap((ImageView) list.getChildAt(2).findViewById(R.id.moregame_image)));

		// Tapping the second row starts a view of that game's store address.
		list.getChildAt(1).performClick();
		assertEquals(Uri.parse("market://details?id=com.example.game1"),
				shadowOf(more).getNextStartedActivity().getData());

		waitFor(() -> more.findViewById(R.id.featurebar).getVisibility() == android.view.View.VISIBLE);
		String featured = text(more, R.id.feature_gamename);
		// The feature bar picks one of the featured games at random, so either name passes.
		assertTrue(featured.equals("Chess Master") || featured.equals("Sudoku"));
		waitFor(() -> showsBitmap((ImageView) more.findViewById(R.id.feature_image)));
		more.findViewById(R.id.featurebar).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(more).getNextStartedActivity().getAction());

		// The back view finishes the screen.
		more.findViewById(R.id.back).performClick();
		assertTrue(more.isFinishing());
	}

	@Test
	public void scoreSubmitReportsToItsListenerOrToasts() throws Exception {
		startMenu();
		// A one-element array lets the anonymous listener record the outcome.
		int[] outcome = { -1 };
		ScoreSubmit submit = new ScoreSubmit();
		submit.setOnSubmitScoreListener(new ScoreSubmit.onSubmitScoreListener() {
			public void onSuccess() {
				outcome[0] = APICode.SUCCESS;
			}

			public void onFailed(int error) {
				outcome[0] = error;
			}
		});
		submit.submit(context(), 3000);
		waitFor(() -> outcome[0] == APICode.SUCCESS);

		// Once the server stops, the listener receives ERROR. A ScoreSubmit without a listener
		// reports the same failure as a toast.
		server.stop();
		outcome[0] = -1;
		submit.submit(context(), 3000);
		waitFor(() -> outcome[0] == APICode.ERROR);

		int toasts = ShadowToast.shownToastCount();
		new ScoreSubmit().submit(context(), 3000);
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("Submit Score Failed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dataCenterReadsItsCacheWhileTheTimeStampsSayItIsCurrent() throws Exception {
		startMenu();
		// Once external storage is mounted, the first requests fill the cache. With the server
		// stopped, the same results then come back from it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String imageUrl = server.url() + "/image/1";
		byte[] image = DataCenter.requestFeatureImage(imageUrl);
		assertNotNull(DataCenter.requestAllGameImage());
		assertNotNull(DataCenter.requestFeatureFile());

		server.stop();
		assertArrayEquals(image, DataCenter.requestFeatureImage(imageUrl));
		assertEquals(3, DataCenter.requestAllGameImage().getGames().size());
		assertNotNull(DataCenter.requestFeatureFile());

		// Time stamps set later than now mark the cached list and feature file as out of date.
		// With the server down, both requests then return null.
		DataCenter.setAllGameTimeStamp(System.currentTimeMillis() + 1000);
		DataCenter.setFeatureGameTimeStamp(System.currentTimeMillis() + 1000);
		assertNull(DataCenter.requestAllGameImage());
		assertNull(DataCenter.requestFeatureFile());
	}

	@Test
	public void aDownloadedFeatureFileWithoutGamesGivesNoFeatureGame() throws Exception {
		startMenu();
		// Pointing the feature file name at an address that serves an image rather than a game
		// list yields no feature game.
		GameCenterPrefences.setFeatureFileName(server.url() + "/image/1");
		assertNull(DataCenter.requestFeatureFile());
	}
}

/*
 * Finds the single MAIN/LAUNCHER activity of the app's own package through the package manager,
 * builds it with the launch intent, checks that the menu shows and saves a rendering of the
 * window.
 */
package com.norvero.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher does: the activity that the manifest names for MAIN/LAUNCHER is
 * created, started and resumed, and a PNG of its screen is written to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTestBase {

	@Test
	public void launcherShowsTheMenu() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0);
		// Exactly one launcher entry is expected, and its class is loaded by the name the manifest
		// gives.
		assertEquals(1, found.size());
		Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name)
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_view).getVisibility());
		// NATIVE graphics mode makes draw() paint real pixels; the decor view must already have a
		// size from setup(), because createBitmap throws on a zero width or height.
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// A relative path resolves against the directory the tests run in; an empty file would
		// mean that compress wrote nothing.
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertTrue(png.length() > 0);
	}
}

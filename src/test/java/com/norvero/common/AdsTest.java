/*
 * Checks where the ad banners land and that they leave the game usable: views of a class are
 * collected from a window, their on-screen rectangles compared, and touches sent through the decor
 * view. The AdGuoHe and AdYouMi helpers are called on a plain Activity, and what they add to its
 * content frame is read back as padding, RelativeLayout rules and child counts. GHMain is checked
 * for its footer banner and for the views its add methods append.
 */
package com.norvero.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.guohead.sdk.GuoheAdLayout;
import com.norvero.blackjack.AppTestBase;
import com.norvero.blackjack.GameActivity;
import com.norvero.blackjack.R;
import com.yang.test.guohe.GHMain;

import net.youmi.android.AdManager;
import net.youmi.android.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdsTest extends AppTestBase {

	/** The views of that class below root, in drawing order. */
	private static <T extends View> List<T> find(View root, Class<T> type) {
		// Depth first with children in index order; a matching view is added without searching
		// inside it, so a match nested in another match is not counted.
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	private static Rect onScreen(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		// Screen coordinates, so rectangles of views with different parents compare directly.
		return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
	}

	private static ViewGroup content(Activity activity) {
		return (ViewGroup) activity.findViewById(android.R.id.content);
	}

	@Test
	public void theTableBannerLeavesTheButtonsFreeAndTappable() {
		GameActivity game = Robolectric.buildActivity(GameActivity.class,
				new Intent().putExtra("diff", 1)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one banner on the table, flush with the bottom of the content frame, with some
		// height, and with the deal button ending at or above its top edge.
		List<GuoheAdLayout> banners = find(game.getWindow().getDecorView(), GuoheAdLayout.class);
		assertEquals(1, banners.size());
		Rect banner = onScreen(banners.get(0));
		Rect table = onScreen(content(game));
		Rect deal = onScreen(game.dealSprite);
		assertEquals(table.bottom, banner.bottom);
		assertTrue(banner.height() > 0 && deal.bottom <= banner.top);

		long now = SystemClock.uptimeMillis();
		View decor = game.getWindow().getDecorView();
		// A down and an up at the deal button's centre, sent from the decor view, so the touch has
		// to get past any banner drawn over it; cards in game_layer show that the deal ran.
		decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, deal.centerX(), deal.centerY(), 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, deal.centerX(), deal.centerY(), 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((ViewGroup) game.findViewById(R.id.game_layer)).getChildCount() > 0);
	}

	@Test
	public void guoHeHelpersPlaceTheBannerByPaddingOrRules() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		AdGuoHe.addBottomLeft3(activity);
		GuoheAdLayout strip = (GuoheAdLayout) content(activity).getChildAt(0);
		// The strip is the first child of the content frame and confines its ad by padding to the
		// bottom 48 px and the left third; on a 480 by 800 screen that is 752 on top and 320 on
		// the right.
		assertEquals(screen.heightPixels - 48, strip.getPaddingTop());
		assertEquals(screen.widthPixels * 2 / 3, strip.getPaddingRight());
		assertEquals(0, strip.getPaddingLeft());

		AdGuoHe.addByRelBottomMid121(activity);
		AdGuoHe.addByRelTopRight(activity);
		List<GuoheAdLayout> banners = find(content(activity), GuoheAdLayout.class);
		assertEquals(3, banners.size());
		// Each helper wraps its banner in a parent whose RelativeLayout params carry the placement
		// rules, and find returns banners in insertion order, so index 1 is the bottom-middle one
		// and index 2 the top-right one.
		int[] bottomMid = ((RelativeLayout.LayoutParams) ((View) banners.get(1).getParent()).getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, bottomMid[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, bottomMid[RelativeLayout.CENTER_HORIZONTAL]);
		RelativeLayout.LayoutParams topRight = (RelativeLayout.LayoutParams) ((View) banners.get(2).getParent()).getLayoutParams();
		assertEquals(RelativeLayout.TRUE, topRight.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(RelativeLayout.TRUE, topRight.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
		assertEquals(screen.widthPixels / 2, topRight.width);
	}

	@Test
	public void youMiIsInitialisedOnceAndItsBannerCoversTheScreenBottom() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdYouMi.inited = false;
		// inited is static and is reset here so that this test sees a first call; the two add
		// calls together must raise the init count by exactly one.
		int before = AdManager.initCount;
		AdYouMi.addBottom(activity);
		AdYouMi.add(activity);
		assertEquals(before + 1, AdManager.initCount);
		List<AdView> banners = find(content(activity), AdView.class);
		assertEquals(2, banners.size());
		// The addBottom banner keeps to the bottom 48 px by top padding, as the addBottomLeft3
		// strip does.
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels - 48, banners.get(0).getPaddingTop());
	}

	@Test
	public void ghMainShowsItsBannersWhereItPutsThem() {
		GHMain main = Robolectric.buildActivity(GHMain.class).setup().get();
		// The footer holds a banner as soon as the activity is created.
		LinearLayout footer = (LinearLayout) main.findViewById(R.id.adLayout);
		assertTrue(footer.getChildAt(0) instanceof GuoheAdLayout);
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_view).getVisibility());

		int layers = content(main).getChildCount();
		// add() appends one banner layer to the content frame, and add2() places a second banner
		// in the footer after the first.
		main.add();
		assertEquals(layers + 1, content(main).getChildCount());
		assertTrue(content(main).getChildAt(layers) instanceof GuoheAdLayout);

		main.add2();
		assertTrue(footer.getChildAt(1) instanceof GuoheAdLayout);
	}
}

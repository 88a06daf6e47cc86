/*
 * Starts the app the way the launcher does, with AppDriver.Server running the back-end for the
 * test, and follows it from the splash into MainActivity. Once the home feed has more than five
 * items and another second has run, it walks the visible view tree to print the texts on screen.
 * It checks that the home tab's label is among them. NATIVE graphics mode and a fixed 360x640 dp
 * xhdpi screen let the decor view draw into a real bitmap, which is saved as a PNG.
 */
package vcc.mobilenewsreader.mutilappnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import vcc.mobilenewsreader.mutilappnews.view.activity.main.MainActivity;

/**
 * The README's start command: the app starts from the launcher entry with the back-end stand-in
 * behind it, goes from the splash to the main screen, lets the home feed fill, prints what the
 * screen shows and saves a screenshot (target/screenshot.png, or -Dscreenshot.file).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {
	@Rule
	public final AppDriver.Server server = new AppDriver.Server();

	@Test
	public void startGoesFromTheSplashToTheMainScreenWithTheHomeFeedFilled() throws Exception {
		Activity splash = AppDriver.launch().get();
		// peek leaves the intent queued, so follow can take it next.
		assertTrue("the splash moves on", AppDriver.settle(() -> shadowOf(splash).peekNextStartedActivity() != null));
		Activity main = AppDriver.follow(splash).get();
		assertEquals(MainActivity.class, main.getClass());
		RecyclerView feed = main.findViewById(R.id.rcl_timeline);
		assertTrue("the home feed fills", AppDriver.settle(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 5));
		// An extra second of looper time after the feed fills, before the screen is read and
		// drawn.
		AppDriver.idle(1000);

		StringBuilder screen = new StringBuilder();
		texts(main.getWindow().getDecorView(), screen);
		System.out.println("screen: " + main.getClass().getSimpleName() + "\n" + screen);
		assertTrue(screen.toString().contains(main.getString(R.string.str_tab_home)));

		View root = main.getWindow().getDecorView();
		// ARGB_8888 at the decor view's laid-out size: 720x1280 px for 360x640 dp at xhdpi's
		// factor of 2.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The screenshot.file system property overrides the path; the parent folder must already
		// exist or the stream fails.
		File file = new File(System.getProperty("screenshot.file", "target/screenshot.png"));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
	}

	/** The texts shown on screen, one a line, in layout order. */
	private static void texts(View view, StringBuilder out) {
		// Skips hidden views and views with no width, together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE || !view.isShown() || view.getWidth() == 0) return;
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		// Skips views lying outside the window: below its bottom, at or right of its right edge,
		// or wholly left of it. A view partly above the top is kept.
		if (at[1] > view.getRootView().getHeight() || at[0] >= view.getRootView().getWidth() || at[0] + view.getWidth() <= 0) return;
		// Empty TextViews add no line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
		}
	}
}

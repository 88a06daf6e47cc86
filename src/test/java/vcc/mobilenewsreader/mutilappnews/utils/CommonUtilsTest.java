/*
 * Robolectric tests of the static helpers in CommonUtils. One test covers the update type that a
 * remote config's forced and suggested lists give for this build, and one covers which links count
 * as the app's own site. The last two cover how a reader's text-size level and font choice change
 * a real TextView's size and typeface. Configs are built as JSON text and parsed by Gson into
 * ObjectAds, so the key names below must be the ones ObjectAds maps, or the lists stay null.
 */
package vcc.mobilenewsreader.mutilappnews.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vcc.mobilenewsreader.mutilappnews.model.ObjectAds;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

	/** The app settings of a remote config with these update lists (JSON arrays). */
	private static ObjectAds config(String force, String suggest) {
		// The two arguments are pasted into the JSON as they are, so callers pass JSON array text
		// such as ["381"], not Java lists.
		return new Gson().fromJson("{\"updateApp\":{\"listForceUpdate\":" + force + ",\"listSuggetUpdate\":" + suggest + "}}", ObjectAds.class);
	}

	@Test
	public void updateIsForcedOrSuggestedWhenThisBuildIsListed() {
		// The four cases agree only for a build numbered 381. The forced list wins even when the
		// suggested list also holds the build (2), the suggested list alone gives 1, and neither
		// list gives 0.
		assertEquals(Integer.valueOf(2), CommonUtils.returnTypeUpdateApp(config("[\"380\",\"381\"]", "[\"381\"]")));
		assertEquals(Integer.valueOf(1), CommonUtils.returnTypeUpdateApp(config("[\"379\"]", "[\"380\",\"381\"]")));
		assertEquals(Integer.valueOf(0), CommonUtils.returnTypeUpdateApp(config("[\"379\"]", "[\"380\"]")));
		// a forced update holds with no suggested list
		assertEquals(Integer.valueOf(2), CommonUtils.returnTypeUpdateApp(config("[\"381\"]", "[]")));
	}

	@Test
	public void linksOfTheSiteAreTheAppsOwn() {
		// The site's own host and its m. host count as the app's, and so does a relative path with
		// no host.
		assertTrue(CommonUtils.isDomainApp("https://newsportal.example/abc-20231010101010101.chn"));
		assertTrue(CommonUtils.isDomainApp("http://m.newsportal.example/x.htm"));
		assertTrue(CommonUtils.isDomainApp("/mobile.chn"));
		assertTrue(CommonUtils.isDomainApp("http://app.newsportal.example/app/1.htm"));
		// A foreign host is rejected even when the site's name appears in its path. On the app.
		// host, only paths under /app/ count.
		assertFalse(CommonUtils.isDomainApp("https://other.example/newsportal.example"));
		assertFalse(CommonUtils.isDomainApp("http://app.newsportal.example/web/1.htm"));
	}

	@Test
	public void textSizeStepsWithTheReadersLevel() {
		TextView text = new TextView(RuntimeEnvironment.getApplication());
		// At level 0 the size is one less than the base (15 → 14). Level 3 adds two (15 → 17). At
		// level 7 the result is 17 although the base is 30, so the size at that level does not
		// follow the base.
		CommonUtils.changeTextSize(0, text, 15);
		assertEquals(14f, text.getTextSize(), 0.01f);
		CommonUtils.changeTextSize(3, text, 15);
		assertEquals(17f, text.getTextSize(), 0.01f);
		CommonUtils.changeTextSize(7, text, 30);
		assertEquals(17f, text.getTextSize(), 0.01f);
		// The bold variant at level 2 also adds two to its base: 16 → 18.
		CommonUtils.changeSizeTextBold(2, text, 16);
		assertEquals(18f, text.getTextSize(), 0.01f);
		// level 100: the size as it is, whatever the steps
		CommonUtils.changeFontTextViewBold(RuntimeEnvironment.getApplication(), text, 0, 100, 21);
		assertEquals(21f, text.getTextSize(), 0.01f);
	}

	@Test
	public void fontZeroIsTheSystemFaceAndTheBaseSizeFollowsTheChangeFontFlag() {
		TextView text = new TextView(RuntimeEnvironment.getApplication());
		// Font 0 with the bold helper gives the system face in bold, and level 1 keeps the given
		// size of 18 unchanged.
		CommonUtils.changeFontTextViewBold(RuntimeEnvironment.getApplication(), text, 0, 1, 18);
		assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
		assertEquals(18f, text.getTextSize(), 0.01f);
		// The normal helper takes no size. Its base comes from the flag: true gives 14 and false
		// gives 15, both at level 1.
		CommonUtils.changeFontTextViewNormal(RuntimeEnvironment.getApplication(), text, 0, 1, true);
		assertEquals(Typeface.NORMAL, text.getTypeface().getStyle());
		assertEquals(14f, text.getTextSize(), 0.01f);
		CommonUtils.changeFontTextViewNormal(RuntimeEnvironment.getApplication(), text, 0, 1, false);
		assertEquals(15f, text.getTextSize(), 0.01f);
	}
}

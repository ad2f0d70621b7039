/*
 * Checks the AdMob banner that ayext.ad_banner_show puts in the activity's overlay view. It covers
 * placement for a bottom alignment or for a y offset, removal by ad_banner_hide, AdMob calls that
 * do nothing without an admobbn id, and the height that ad_banner_height reports in each
 * orientation.
 */
package plugin.ayext;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;

import com.ansca.corona.CoronaActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BannerTest
{
	private static CoronaActivity start()
	{
		CoronaActivity activity = Host.start().get();
		Host.lua("ayext.ad_init({admobbn = 'bn'}, listener)");
		return activity;
	}

	/**
	 * Takes the first child of the first overlay child group that has any children, and casts each
	 * overlay child to ViewGroup. It returns null when all those groups are empty, which is what
	 * the test expects after a hide.
	 */
	private static AdView banner(CoronaActivity activity)
	{
		for (int i = 0; i < activity.getOverlayView().getChildCount(); i++)
		{
			ViewGroup parent = (ViewGroup) activity.getOverlayView().getChildAt(i);
			if (parent.getChildCount() > 0)
			{
				return (AdView) parent.getChildAt(0);
			}
		}
		return null;
	}

	@Test
	public void showsAtTheBottomAndHides()
	{
		CoronaActivity activity = start();
		Host.lua("ayext.ad_banner_show{yalign = 1, yoffset = 0}");
		assertEquals("banner_show", Host.events(1));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner(activity).getLayoutParams();
		// yalign 1 places the banner with a RelativeLayout rule that aligns it to the parent's
		// bottom. With yalign 0, showsAtItsOffset finds AbsoluteLayout params instead, whose y is
		// the yoffset.
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

		Host.lua("ayext.ad_banner_hide()");
		assertEquals("banner_hide", Host.events(1));
		assertEquals(null, banner(activity));
	}

	@Test
	public void withoutAnAdMobBannerIdTheAdMobCallsDoNothing()
	{
		Host.start();
		Host.lua("ayext.ad_init({chartboost = 'app|signature'}, listener)");
		Host.events(1);
		Host.lua("ayext.ad_banner_show{yalign = 1} ayext.ad_interstitial_show() ayext.ad_interstitial_hide() ayext.ad_banner_hide()");
		// The earlier events(1) drained the init events. Of the four calls here, only
		// ad_banner_hide emits anything, because no admobbn id was given.
		assertEquals("banner_hide", Host.events(1));
	}

	@Test
	public void showsAtItsOffset()
	{
		CoronaActivity activity = start();
		Host.lua("ayext.ad_banner_show{yalign = 0, yoffset = 100}");
		assertEquals("banner_show", Host.events(1));
		assertEquals(100, ((AbsoluteLayout.LayoutParams) banner(activity).getLayoutParams()).y);
	}

	@Test
	public void heightInPortraitContentUnits()
	{
		start();
		Host.lua("ayext.ad_banner_show{yalign = 1}");
		Host.events(1);
		// The expected height is fBannerHeightRatio times 480 in portrait, and times 320 under the
		// land qualifier. A ratio of 0.1, for example, would give 48 and 32.
		assertEquals(LuaLoader.fBannerHeightRatio * 480, Double.parseDouble(Host.lua("return ayext.ad_banner_height()")), 1e-6);
	}

	@Test
	@Config(qualifiers = "land")
	public void heightInLandscapeContentUnits()
	{
		start();
		Host.lua("ayext.ad_banner_show{yalign = 1}");
		Host.events(1);
		assertEquals(LuaLoader.fBannerHeightRatio * 320, Double.parseDouble(Host.lua("return ayext.ad_banner_height()")), 1e-6);
	}
}

/*
 * Tests the main screen under Robolectric by launching TutorialActivity and stepping the looper
 * with await until the notice pop-up or the banner appears. One test checks the notice list and
 * that ticking do-not-show-today keeps the pop-up from coming back on the next launch. The other
 * checks the banner picture and that tapping it starts a view intent for its link.
 */
package peltara.icraft.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import certservice.CertService;
import daldedor.icraft.android.R;
import host.HostRunner;
import host.Screens;
import peltara.icraft.android.http.data.resp.NoticeResultInfo;
import peltara.icraft.android.ui.element.BSExpandListDialog;
import peltara.icraft.android.utill.AppPreferenceManager;

@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialActivityTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		// The certification service is started before any launch so the activity's requests have
		// somewhere to go.
		CertService.start();
		app = RuntimeEnvironment.getApplication();
	}

	private static TutorialActivity launch() {
		// setup() takes the activity through create, start, resume and visible. Any further
		// progress needs Screens.run.
		return Robolectric.buildActivity(TutorialActivity.class).setup().get();
	}

	@Test
	public void noticePopupShowsNoticesUntilDoNotShowTodayIsTicked() throws Exception {
		// a tick older than a day no longer counts
		AppPreferenceManager.setDoNotShowingToday(app, System.currentTimeMillis() - 25 * 3600 * 1000L);
		launch();
		// The pop-up only appears once the notice reply is handled, so the test polls instead of
		// checking right after launch.
		await(() -> ShadowDialog.getLatestDialog() instanceof BSExpandListDialog);
		Dialog popup = ShadowDialog.getLatestDialog();
		ExpandableListAdapter notices = ((ExpandableListView) popup.findViewById(R.id.explist_contents))
				.getExpandableListAdapter();
		assertEquals(2, notices.getGroupCount());
		assertEquals("Service maintenance", ((NoticeResultInfo) notices.getGroup(0)).getTitle());
		assertEquals("New brand added", ((NoticeResultInfo) notices.getGroup(1)).getTitle());

		((CheckBox) popup.findViewById(R.id.cv_doNotShowingToday)).setChecked(true);
		popup.findViewById(R.id.btnOK).performClick();
		assertFalse(popup.isShowing());

		// next start: the banner comes after the notice request, and no pop-up came before it
		ImageView banner = launch().findViewById(R.id.iv_banner);
		// 300 ms more gives a late pop-up time to appear. assertSame then proves the latest dialog
		// is still the one closed on the first launch.
		await(() -> banner.getTag() != null);
		Screens.run(300);
		assertSame(popup, ShadowDialog.getLatestDialog());
	}

	@Test
	public void bannerPictureIsShownAndItsTapOpensTheLink() throws Exception {
		TutorialActivity main = launch();
		ImageView banner = main.findViewById(R.id.iv_banner);
		// sameAs compares pixels, so the wait ends only when the shown bitmap equals the file
		// under the stub.data folder.
		Bitmap expected = BitmapFactory.decodeFile(System.getProperty("stub.data") + "/img/banner_2.png");
		await(() -> {
			Drawable shown = banner.getDrawable();
			return shown instanceof BitmapDrawable && expected.sameAs(((BitmapDrawable) shown).getBitmap());
		});

		banner.performClick();
		Intent link = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://birchwood-labs.example/news", link.getDataString());
	}

	private static void await(BooleanSupplier done) throws Exception {
		// Each round runs at least 20 ms, so 500 rounds allow about 10 s. The check after the loop
		// lets a success on the last round pass.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Screens.run(20);
		}
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}

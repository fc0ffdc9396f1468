/*
 * Exercises RightMenuActivity, HelpActivity and NoticeActivity. Each menu button must start its
 * screen and close the menu, and the menu must also close by its close button and by the back key.
 * Help rows must match the two string arrays. The notice list must load from CertService in the
 * phone's language, or toast an ErrorReply's code and close.
 */
package peltara.icraft.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import certservice.CertService;
import daldedor.icraft.android.R;
import host.HostRunner;
import host.Screens;

/** The right menu, the help screen and the notice list. */
@RunWith(HostRunner.class)
public class MenuScreensTest {

	@BeforeClass
	public static void startService() throws Exception {
		CertService.start();
	}

	@Test
	public void menuOpensNoticeHelpAndSettings() throws Exception {
		// buttons and screens are parallel: index i pairs a menu button with the activity it must
		// start. A new menu is built each round because each click finishes the previous one.
		int[] buttons = { R.id.ibtn_menu01, R.id.ibtn_menu02, R.id.ibtn_menu03 };
		Class<?>[] screens = { NoticeActivity.class, HelpActivity.class, SettingActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			Activity menu = Robolectric.buildActivity(RightMenuActivity.class).setup().get();
			menu.findViewById(buttons[i]).performClick();
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertTrue("the menu closes behind " + screens[i].getSimpleName(), menu.isFinishing());
			// the screen the menu asked for comes up
			assertTrue(screens[i].isInstance(Screens.start(next)));
		}
	}

	@Test
	public void menuClosesByItsButtonAndByBack() throws Exception {
		Activity menu = Robolectric.buildActivity(RightMenuActivity.class).setup().get();
		menu.findViewById(R.id.iBtn_close_menu).performClick();
		Screens.run(0);
		assertTrue(menu.isFinishing());

		menu = Robolectric.buildActivity(RightMenuActivity.class).setup().get();
		// A full back press is a key-down followed by a key-up.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Screens.run(0);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void helpListsTheResourceTitlesAndTexts() {
		Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		String[] titles = help.getResources().getStringArray(R.array.help_title_array);
		String[] texts = help.getResources().getStringArray(R.array.help_content_array);
		ListView list = help.findViewById(R.id.lv_helpList);
		// The row count must equal the number of titles. texts is read at the same indexes, so it
		// must be at least as long as titles.
		assertEquals(titles.length, list.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			// A null convertView makes the adapter build a new row for each index.
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(titles[i], text(row, R.id.txtTitle));
			assertEquals(texts[i], text(row, R.id.txtContents));
		}
		help.findViewById(R.id.iBtn_left_back).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	@Config(qualifiers = "ko")
	public void noticeListShowsTheServiceNoticesInThePhonesLanguage() throws Exception {
		Activity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		ListView list = notice.findViewById(R.id.lv_noticeList);
		// The adapter is null until the notices arrive, so this waits for at most 750 rounds of
		// Screens.run(20). The ko qualifier selects Korean, and the Korean notice texts are
		// expected.
		for (int i = 0; i < 750 && list.getAdapter() == null; i++) {
			Screens.run(20);
		}
		ListAdapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount());
		View first = adapter.getView(0, null, list);
		assertEquals("2024-03-04", text(first, R.id.txtDate));
		assertEquals("서비스 점검 안내", text(first, R.id.txtTitle));
		assertEquals("3월 10일 새벽 2시부터 4시까지 서비스 점검이 있습니다.", text(first, R.id.txtContents));
		assertEquals("새 브랜드 추가", text(adapter.getView(1, null, list), R.id.txtTitle));
		// The progress row is hidden once loading has finished.
		assertEquals(View.GONE, notice.findViewById(R.id.ll_progress).getVisibility());
	}

	@Test
	public void noticeListShowsAnErrorReplysCodeAndCloses() throws Exception {
		// Every request gets code 9000 inside an HTTP 200. The notice screen toasts "code : msg"
		// and finishes with finish_flag set in its result.
		try (ErrorReply server = new ErrorReply(9000, "cannot read the request")) {
			Activity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
			for (int i = 0; i < 750 && !notice.isFinishing(); i++) {
				Screens.run(20);
			}
			assertEquals("9000 : cannot read the request", ShadowToast.getTextOfLatestToast());
			assertTrue(shadowOf(notice).getResultIntent().getBooleanExtra("finish_flag", false));
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}

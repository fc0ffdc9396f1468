/*
 * Builds the extras a read hands to ResultViewActivity and checks how each certResult code shapes
 * the screen: the title, the company block, the detail line, the report button and how the home
 * button ends. reply, resultIntent and show are package-visible, so InfomationActivityTest can
 * reach the report form through a counterfeit result. The intent is written to a Parcel and read
 * back, so CertDataInfo passes through its own parcel code rather than arriving as the same
 * object.
 */
package peltara.icraft.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import certservice.CertService;
import daldedor.icraft.android.R;
import host.HostRunner;
import peltara.icraft.android.http.data.req.CertRequestInfo;
import peltara.icraft.android.http.data.resp.CertResponseData;
import peltara.icraft.android.ui.data.CertDataInfo;
import peltara.icraft.android.utill.AppPreferenceManager;

/** The result screen, from the extras CaptureActivity.goResponseResultPage puts. */
@RunWith(HostRunner.class)
public class ResultViewActivityTest {

	/**
	 * A complete genuine reply with certResult 100, a score, and a company entry with a kr, en and
	 * zh name and description. Under the ko qualifier the kr entry is expected on screen.
	 */
	static final String GENUINE = "{\"result\":{\"code\":1000,\"msg\":\"OK\"},\"certResult\":100,"
			+ "\"certResultDetail\":100,\"certScore\":0.93,\"company\":{\"ci\":\"img/ci_1122.png\","
			+ "\"url\":\"https://dovetail-marks.example/\","
			+ "\"kr\":{\"name\":\"도브테일 마크\",\"desc\":\"도브테일 마크가 만든 정품입니다.\"},"
			+ "\"en\":{\"name\":\"Dovetail Marks\",\"desc\":\"A genuine product made by Dovetail Marks.\"},"
			+ "\"zh\":{\"name\":\"燕尾标记\",\"desc\":\"这是燕尾标记生产的正品。\"}}}";

	@BeforeClass
	public static void startService() throws Exception {
		CertService.start();
	}

	/**
	 * The smallest reply the screen accepts: result code 1000, with the given value as both
	 * certResult and certResultDetail. For example, reply(200) ends in
	 * "certResult":200,"certResultDetail":200,"certScore":0}.
	 */
	static String reply(int certResult) {
		return "{\"result\":{\"code\":1000,\"msg\":\"OK\"},\"certResult\":" + certResult
				+ ",\"certResultDetail\":" + certResult + ",\"certScore\":0}";
	}

	/** The intent CaptureActivity sends for a read, as the system hands it over (parcelled). */
	static Intent resultIntent(String reply) {
		CertRequestInfo request = new CertRequestInfo();
		request.setPuchToken("device-1");
		request.setPaperDataCode("0511220702");
		request.setLatitude(37.5);
		request.setLongitude(127.25);
		CertResponseData response = new CertResponseData();
		// Fails the test at once if the reply does not parse, so no screen is ever built from
		// empty data.
		assertTrue(response.parseJSON(reply));
		CertDataInfo info = new CertDataInfo();
		info.setData(request, response);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultViewActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("RESULTVIEW_TYPE", ResultViewActivity.RESULT_VIEW_TYPE_READ_RESULT);
		intent.putExtra("RESULT_DATA", info);
		// Writing the intent to a Parcel, rewinding to 0 and reading it back copies the extras the
		// way a delivery would.
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent delivered = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		// Without this class loader, reading RESULT_DATA back could not find the CertDataInfo
		// class.
		delivered.setExtrasClassLoader(CertDataInfo.class.getClassLoader());
		return delivered;
	}

	static Activity show(String reply) {
		return Robolectric.buildActivity(ResultViewActivity.class, resultIntent(reply)).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The title resources hold HTML, so the expected text is the string with its markup removed,
	 * as the TextView shows it.
	 */
	private static String html(Activity a, int id) {
		return Html.fromHtml(a.getString(id)).toString();
	}

	@Test
	@Config(qualifiers = "ko")
	public void genuineShowsTheCompanyInThePhonesLanguage() {
		Activity result = show(GENUINE);
		assertEquals(html(result, R.string.result_page_title_genuine_html), text(result, R.id.txtResultTitle));
		assertEquals(View.VISIBLE, result.findViewById(R.id.ll_companyInfo).getVisibility());
		assertEquals("도브테일 마크", text(result, R.id.txt_company_name));
		assertEquals("도브테일 마크가 만든 정품입니다.", text(result, R.id.txt_company_disp));
		assertEquals("https://dovetail-marks.example/", text(result, R.id.txt_company_homepage));
		// A genuine result hides the report button. Home then ends with RESULT_OK and finish_mode
		// RESULT_GO_HOME.
		assertEquals(View.GONE, result.findViewById(R.id.btnGoBack).getVisibility());

		result.findViewById(R.id.btnHome).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
		assertEquals(ResultViewActivity.RESULT_GO_HOME, shadowOf(result).getResultIntent().getIntExtra("finish_mode", 0));
	}

	@Test
	public void otherResultsShowTheirTitleAndButtons() {
		// code, title, first detail line (0: as the layout has it), report button, home goes home
		Object[][] cases = {
				{ 200, R.string.result_page_title_not_be_product_html, R.string.result_revalidation_under_msg_detail_counterfeit_msg_1, true, false },
				{ 300, R.string.result_page_title_try_again_html, 0, false, false },
				{ 400, R.string.result_page_title_exprired_html, R.string.result_page_exprired_sub_msg_01, false, true },
				{ 500, R.string.result_page_title_invaild_html, R.string.result_page_invaild_sub_msg, false, false },
		};
		// Each row holds: certResult, title string, first detail string (0 skips that check),
		// whether the report button shows, and whether home ends with RESULT_OK rather than
		// RESULT_CANCELED. Only 200 shows the report button, and only 400 returns RESULT_OK.
		for (Object[] c : cases) {
			String name = "result " + c[0];
			Activity result = show(reply((Integer) c[0]));
			assertEquals(name, html(result, (Integer) c[1]), text(result, R.id.txtResultTitle));
			assertEquals(name, View.GONE, result.findViewById(R.id.ll_companyInfo).getVisibility());
			assertEquals(name, View.VISIBLE, result.findViewById(R.id.ll_revalidation_msg).getVisibility());
			if ((Integer) c[2] != 0) {
				assertEquals(name, result.getString((Integer) c[2]), text(result, R.id.txt_result_revalidation_under_msg_detail_01));
			}
			assertEquals(name, (Boolean) c[3] ? View.VISIBLE : View.GONE, result.findViewById(R.id.btnGoBack).getVisibility());
			// Every row labels home as try again, whichever result code it then returns.
			assertEquals(name, result.getString(R.string.result_page_action_try_again), text(result, R.id.txt_home_btnText));

			result.findViewById(R.id.btnHome).performClick();
			assertTrue(name, result.isFinishing());
			assertEquals(name, (Boolean) c[4] ? Activity.RESULT_OK : Activity.RESULT_CANCELED, shadowOf(result).getResultCode());
		}
	}

	@Test
	public void changePlaceResultUsesTheSecondLayoutAndStoresTheFlag() {
		Activity result = show(reply(600));
		assertEquals(html(result, R.string.result_page_title_change_space_html), text(result, R.id.txtResultTitle));
		// Code 600 uses a layout without ll_companyInfo, so the lookup returns null.
		assertNull("second layout: no company block", result.findViewById(R.id.ll_companyInfo));
		// Cleared first, so a true read after the click can only come from the home button.
		AppPreferenceManager.setReadResultChangeSpace(result, false);

		result.findViewById(R.id.btnHome).performClick();
		assertTrue(AppPreferenceManager.getReadResultChangeSpace(result));
		assertTrue(result.isFinishing());
		assertEquals(ResultViewActivity.RESULT_GO_HOME, shadowOf(result).getResultIntent().getIntExtra("finish_mode", 0));
	}
}

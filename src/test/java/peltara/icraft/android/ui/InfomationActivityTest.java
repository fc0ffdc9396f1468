/*
 * Drives the report form under Robolectric against the CertService test service. The form is
 * reached from a counterfeit result screen, filled in, given a tag picture and a camera photo, and
 * sent. The tests then check the fields and files the service received, and the reply dialog.
 * Sending finishes later, so the tests pump Screens.run in bounded loops until the screen changes.
 * The service is started once for the class and reset before each test, so reports from one test
 * never reach another.
 */
package peltara.icraft.android.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import certservice.CertService;
import daldedor.icraft.android.R;
import host.HostRunner;
import host.Screens;
import peltara.icraft.android.utill.Installation;

/** The report form, opened by the counterfeit result's report button. */
@RunWith(HostRunner.class)
public class InfomationActivityTest {

	@BeforeClass
	public static void startService() throws Exception {
		CertService.start();
	}

	@Before
	public void resetService() {
		// Clears what the service stored, so CertService.reports() below holds only this test's
		// report.
		CertService.reset();
	}

	/** Opens the report as the counterfeit result's report button does. */
	private static Activity openReport() throws Exception {
		// A reply with certResult 200 gives the counterfeit screen. The assertion checks that its
		// back button carries the report label before it is clicked.
		Activity result = ResultViewActivityTest.show(ResultViewActivityTest.reply(200));
		assertEquals(result.getString(R.string.result_page_action_report),
				((TextView) result.findViewById(R.id.txt_go_btnText)).getText().toString());
		result.findViewById(R.id.btnGoBack).performClick();
		// Robolectric only records the started intent; Screens.start is what builds the report
		// activity from it.
		return Screens.start(shadowOf(result).getNextStartedActivity());
	}

	/**
	 * Later assertions show how the fields are sent: the first goes out as contact, the second as
	 * purchasePlace and the third as content.
	 */
	private static void fill(Activity report, String contact, String place, String text) {
		((EditText) report.findViewById(R.id.edt_phone_number)).setText(contact);
		((EditText) report.findViewById(R.id.edt_buyMarket)).setText(place);
		((EditText) report.findViewById(R.id.edt_etc)).setText(text);
	}

	/**
	 * Writes an 8x8 PNG in one colour, creating the parent folders first. The tag and the photo
	 * use different colours, so their bytes differ and the file comparisons cannot confuse them.
	 */
	private static File picture(File file, int color) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void sendStaysOffUntilContactPlaceAndTextAreFilled() throws Exception {
		Activity report = openReport();
		// Each case leaves at least one of the three fields empty. The message joins the values
		// with |, so a failure names its case.
		String[][] incomplete = { { "", "", "" }, { "010-1234", "", "" }, { "010-1234", "Market", "" },
				{ "", "Market", "Fake" }, { "010-1234", "", "Fake" } };
		for (String[] f : incomplete) {
			fill(report, f[0], f[1], f[2]);
			assertFalse(String.join("|", f), report.findViewById(R.id.btnOkSend).isEnabled());
		}
		fill(report, "010-1234", "Market", "Fake");
		assertTrue(report.findViewById(R.id.btnOkSend).isEnabled());
	}

	@Test
	public void sendingDeliversTheFormAndPicturesAndShowsTheReply() throws Exception {
		// The tag picture is written here before the report opens, as a read leaves it, and it is
		// later expected back as CERT.png.
		String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hybrid_brandsafer2/";
		// the read's tag picture, as CaptureActivity left it
		byte[] tag = Files.readAllBytes(picture(new File(folder, "HYBRID.png"), 0xff00ff00).toPath());
		Activity report = openReport();

		// the photo: the camera writes it, then the crop
		report.findViewById(R.id.ibtn_takepicture).performClick();
		Intent camera = shadowOf(report).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent names its output file. No camera app runs under Robolectric, so the
		// test writes the photo there itself.
		File photo = picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 0xffff0000);
		byte[] photoBytes = Files.readAllBytes(photo.toPath());
		// An OK from the camera makes the form start the crop screen. After the crop's OK,
		// PROD.png is compared with the bytes read from this path.
		shadowOf(report).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Intent crop = shadowOf(report).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(report).receiveResult(crop, Activity.RESULT_OK, new Intent());

		report.findViewById(R.id.btnSelectDate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, so month 2, day 5 shows as month 3 on the button
		// and ends the sent purchaseDate as 0305.
		date.updateDate(2024, 2, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the pending work before the button label is checked.
		Screens.run(0);
		assertEquals("2024/3/5", ((TextView) report.findViewById(R.id.btnSelectDate)).getText().toString());
		((Spinner) report.findViewById(R.id.spn_infoCase)).setSelection(1);
		fill(report, "010-1234-5678", "Night market", "The label is blurred.");
		report.findViewById(R.id.btnOkSend).performClick();

		// The date picker stays the latest dialog until the reply dialog replaces it, so this
		// waits for at most 750 rounds of Screens.run(20).
		for (int i = 0; i < 750 && ShadowDialog.getLatestDialog() == date; i++) {
			Screens.run(20);
		}
		List<CertService.Report> reports = CertService.reports();
		assertEquals(1, reports.size());
		Map<String, Object> fields = reports.get(0).fields;
		assertEquals(Installation.id(report), fields.get("pushToken"));
		assertEquals("The label is blurred.", fields.get("content"));
		Map<?, ?> message = (Map<?, ?>) fields.get("messageInfo");
		assertEquals("010-1234-5678", message.get("contact"));
		assertEquals("Night market", message.get("purchasePlace"));
		assertEquals("20240305", message.get("purchaseDate"));
		// Spinner position 1 is sent as category 2; the service returns numbers as Long, so the
		// expected value is 2L.
		assertEquals(2L, message.get("category"));
		// The paper code comes from ResultViewActivityTest.resultIntent and is carried through the
		// result screen into the report.
		assertEquals("0511220702", ((Map<?, ?>) fields.get("tagInfo")).get("paperCode"));
		// Files are keyed by name: CERT.png holds the tag picture and PROD.png holds the photo.
		assertArrayEquals(tag, reports.get(0).files.get("CERT.png"));
		assertArrayEquals(photoBytes, reports.get(0).files.get("PROD.png"));

		Dialog reply = ShadowDialog.getLatestDialog();
		assertTrue(reply.isShowing());
		assertEquals(report.getString(R.string.information_result_title),
				((TextView) reply.findViewById(R.id.txtPopupTitle)).getText().toString());
		reply.findViewById(R.id.btnOK).performClick();
		// Confirming the reply dialog closes the form.
		assertTrue(report.isFinishing());
	}

	@Test
	public void aPhoneWithoutACropScreenKeepsThePhotoAsTaken() throws Exception {
		Activity report = openReport();
		report.findViewById(R.id.ibtn_takepicture).performClick();
		Intent camera = shadowOf(report).getNextStartedActivity();
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 0xffff0000);
		// With checkActivities on, Robolectric refuses to start an activity that nothing resolves.
		// The crop intent therefore fails, as it would on a phone without a crop screen, and the
		// visible delete button shows the form kept the camera's photo.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(report).receiveResult(camera, Activity.RESULT_OK, new Intent());
		assertEquals(View.VISIBLE, report.findViewById(R.id.ibtn_delpicture).getVisibility());
	}

	@Test
	public void anErrorReplyShowsItsCode() throws Exception {
		// Every request gets code 9000 inside an HTTP 200. The form shows it as "code : msg" in a
		// toast and finishes with finish_flag set in its result.
		try (ErrorReply server = new ErrorReply(9000, "cannot read the request")) {
			Activity report = openReport();
			fill(report, "010-1234-5678", "Night market", "The label is blurred.");
			report.findViewById(R.id.btnOkSend).performClick();
			for (int i = 0; i < 750 && !report.isFinishing(); i++) {
				Screens.run(20);
			}
			assertEquals("9000 : cannot read the request", ShadowToast.getTextOfLatestToast());
			assertTrue(shadowOf(report).getResultIntent().getBooleanExtra("finish_flag", false));
		}
	}
}

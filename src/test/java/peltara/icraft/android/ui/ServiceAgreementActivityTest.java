/*
 * Walks ServiceAgreementActivity from the extras IntroActivity gives a device that has not agreed.
 * The terms text is shown. OK without the tick only opens a BSDialog with the agreement message.
 * OK with the tick sends the agreement to CertService and starts TutorialActivity.
 */
package peltara.icraft.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import certservice.CertService;
import daldedor.icraft.android.R;
import host.HostRunner;
import host.Screens;
import peltara.icraft.android.ui.element.BSDialog;
import peltara.icraft.android.utill.Installation;

@RunWith(HostRunner.class)
public class ServiceAgreementActivityTest {

	@Test
	public void okNeedsTheTickThenSendsTheAgreementAndOpensMainScreen() throws Exception {
		CertService.start();
		Application app = RuntimeEnvironment.getApplication();
		// as IntroActivity.goServiceAgreementActivity starts it for a device that has not agreed
		Intent start = new Intent(app, ServiceAgreementActivity.class)
				.putExtra(ServiceAgreementActivity.EXTRA_CHKTERM, false)
				.putExtra(ServiceAgreementActivity.EXTRA_AGREE_DATE, "")
				.putExtra(ServiceAgreementActivity.EXTRA_TERM_BODY, "Terms of service");
		ServiceAgreementActivity screen = Robolectric.buildActivity(ServiceAgreementActivity.class, start).setup().get();
		assertEquals("Terms of service", ((TextView) screen.findViewById(R.id.txtAgreement1)).getText().toString());
		// Read before the clicks; it is the id the service must list as agreed at the end.
		String device = Installation.id(app);

		// With the box unticked, OK only opens the dialog, and the dialog's button dismisses it.
		screen.findViewById(R.id.btnOk).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof BSDialog && dialog.isShowing());
		assertEquals(app.getString(R.string.service_agree_msg),
				((TextView) dialog.findViewById(R.id.txtBodyText)).getText().toString());
		dialog.findViewById(R.id.btnOK).performClick();

		((CheckBox) screen.findViewById(R.id.cv_1)).setChecked(true);
		screen.findViewById(R.id.btnOk).performClick();
		// Sending finishes later, so this polls for at most 500 rounds of Screens.run(20) until a
		// started activity is recorded.
		Intent next = null;
		for (int i = 0; i < 500 && next == null; i++) {
			Screens.run(20);
			next = shadowOf(screen).getNextStartedActivity();
		}
		assertNotNull(next);
		assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(CertService.agreedDevices().contains(device));
	}
}

/*
 * Checks IntroActivity's start-up paths against CertService. A new device sends its agreement and
 * reaches TutorialActivity, and a device the service already knows gets there too. An agreement
 * answered with code 1001 still goes through. Leaving early or having no network opens nothing. A
 * silent main port makes the app fall back to the backup port, and an old OS or an untested model
 * shows a dialog first. Success is judged by Screens.follow reaching TutorialActivity within a
 * limit, and by the service's list of agreed devices.
 */
package peltara.icraft.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import certservice.CertService;
import daldedor.icraft.android.R;
import host.HostRunner;
import host.Screens;
import peltara.icraft.android.http.ServiceClient;
import peltara.icraft.android.http.data.req.ServiceAgreeRequestInfo;
import peltara.icraft.android.utill.AppPreferenceManager;
import peltara.icraft.android.utill.Funcs;
import peltara.icraft.android.utill.Installation;
import peltara.icraft.android.utill.Vars;

@RunWith(HostRunner.class)
public class IntroActivityTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each one starts against a running service.
		CertService.start();
		app = RuntimeEnvironment.getApplication();
	}

	private String deviceId() {
		return Installation.id(app);
	}

	private static IntroActivity launch() {
		return Robolectric.buildActivity(IntroActivity.class).setup().get();
	}

	@Test
	public void newDeviceSendsAgreementAndOpensMainScreen() throws Exception {
		launch();
		// A non-null result means TutorialActivity came up within the 20000 limit.
		assertNotNull(Screens.follow(TutorialActivity.class, 20000));
		assertTrue(CertService.agreedDevices().contains(deviceId()));
	}

	@Test
	public void knownDeviceGoesStraightToMainScreen() throws Exception {
		// The agreement is registered first through the app's own ServiceClient, so the intro
		// finds this device already agreed.
		ServiceAgreeRequestInfo agree = new ServiceAgreeRequestInfo();
		agree.setDeviceId(deviceId());
		agree.setTerm(true);
		agree.setLocation(true);
		new ServiceClient().sendAgreeInfo(Funcs.getServerUrl(Vars._CONNECT_MODE.IDC_BASE, false, "api/agree"), agree);

		launch();
		assertNotNull(Screens.follow(TutorialActivity.class, 20000));
	}

	@Test
	public void agreementAnsweredWithAnotherSuccessCodeOpensMainScreen() throws Exception {
		// a device that has not agreed; the agreement is answered 1001
		try (ErrorReply server = new ErrorReply(1001, "agreed", ",\"authResult\":2000")) {
			// ErrorReply answers every request, the agreement included, with code 1001 plus an
			// authResult member, and the intro still goes on to the main screen.
			launch();
			assertNotNull(Screens.follow(TutorialActivity.class, 20000));
		}
	}

	@Test
	public void leavingTheIntroEarlyOpensNothingLater() throws Exception {
		// The intro is paused, stopped and destroyed right after setup. After 5000 of scheduled
		// time, no started activity may be recorded.
		Robolectric.buildActivity(IntroActivity.class).setup().pause().stop().destroy();
		Screens.run(5000);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void noNetworkShowsToastAndCloses() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A disconnected Wi-Fi network is reported as the active one, so the app sees no usable
		// connection.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

		IntroActivity intro = launch();
		assertEquals(app.getString(R.string.network_not_enable), ShadowToast.getTextOfLatestToast());
		assertTrue(intro.isFinishing());
		// Advancing time shows that no delayed start was left queued behind the toast.
		Screens.run(3000);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** The main port never answers: after ServiceClient's 30 s read timeout the backup port is used. */
	@Test
	public void authTimeoutRetriesOnBackupPort() throws Exception {
		// The main port stops answering; the larger 50000 limit leaves room for the read timeout
		// and the retry on the backup port.
		CertService.setMainSilent(true);
		try {
			launch();
			assertNotNull(Screens.follow(TutorialActivity.class, 50000));
			// The stored timeout flag records that the fallback happened.
			assertTrue(AppPreferenceManager.getTimeoutFlag(app));
			assertTrue(CertService.agreedDevices().contains(deviceId()));
		} finally {
			// Undone in finally, so a failing assertion cannot leave the main port silent for
			// later tests.
			CertService.setMainSilent(false);
		}
	}

	@Test
	public void oldOsAndUntestedModelBringTheirDialogs() throws Exception {
		// Release 4.4 gets the unsupported-OS notice, and its OK closes the intro.
		ShadowBuild.setVersionRelease("4.4");
		IntroActivity intro = launch();
		AlertDialog old = awaitDialog(null);
		assertEquals(app.getString(R.string.application_notsupport_os), shadowOf(old).getMessage().toString());
		old.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.run(0);
		assertTrue(intro.isFinishing());

		// A current release with a model the app was not tested on gets a different notice, and
		// start-up then goes on.
		ShadowBuild.setVersionRelease("15");
		ShadowBuild.setModel("Quillfone Q1");
		launch();
		// The first dialog stays the latest until a new one shows, so it is passed as the one to
		// skip.
		AlertDialog untested = awaitDialog(old);
		assertEquals(app.getString(R.string.application_notsupport_notest_device),
				shadowOf(untested).getMessage().toString());
		// after the notice the start goes on: agreement, then the main screen
		untested.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertNotNull(Screens.follow(TutorialActivity.class, 20000));
		assertTrue(CertService.agreedDevices().contains(deviceId()));
	}

	/**
	 * Polls the latest alert dialog for up to 500 rounds of Screens.run(20) and returns the first
	 * one that is not previous. A null previous accepts any dialog, and running out throws
	 * AssertionError.
	 */
	private static AlertDialog awaitDialog(AlertDialog previous) throws Exception {
		for (int i = 0; i < 500; i++) {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog != previous) {
				return dialog;
			}
			Screens.run(20);
		}
		throw new AssertionError("no dialog");
	}
}

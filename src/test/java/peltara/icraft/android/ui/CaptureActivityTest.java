/*
 * Drives the capture screen under Robolectric with frames painted by TagPainter, checking the beep
 * and vibration, the request the local CertService receives and the screen opened next.
 * startCapture builds the activity and creates its surface. deliver feeds one frame, waits on the
 * serial executor and then drains the main looper, so the decoder's posted results have run before
 * any assertion. The tests cover a genuine tag, repeated failed reads, a lost service, the 20
 * second timeout and the torch switch.
 */
package peltara.icraft.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Vibrator;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.norsavia.BSTag.reader.TagPainter;
import com.norsavia.BSTag.reader.TagPainter.TagSpec;

import daldedor.icraft.android.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import certservice.CertService;
import host.HostRunner;
import host.Screens;
import peltara.icraft.android.camera.CameraManager;
import peltara.icraft.android.ui.data.CertDataInfo;
import peltara.icraft.android.utill.BeepManager;
import peltara.icraft.android.utill.Funcs;

/**
 * The capture screen from frame to result: preview frames through the camera shadow, the
 * decoder and reader, the beep, api/certHybrid on the stand-in service and the result screen.
 */
@RunWith(HostRunner.class)
public class CaptureActivityTest {
	// 640x480 preview; the viewfinder's centre in the portrait frame
	private static final int W = 640, H = 480, CX = 240, CY = 320;
	// pos 5, company 1122, holotag 7, type 2 as DecoderTask joins them
	private static final String CODE = "05" + "1122" + "07" + "02";

	/**
	 * Set by the create listener in setUp to the newest media player's shadow, so a test can check
	 * the beep's player state.
	 */
	private final AtomicReference<ShadowMediaPlayer> mPlayer = new AtomicReference<>();
	private ActivityController<CaptureActivity> mCapture;
	private CaptureActivity mActivity;

	@BeforeClass
	public static void startService() throws Exception {
		// OpenCV must be loaded before TagPainter builds frames. The service starts once for the
		// class and is reset before each test.
		nu.pattern.OpenCV.loadLocally();
		CertService.start();
	}

	@Before
	public void setUp() {
		CertService.reset();
		// host set-up: the media player shadow plays any data source, the beep's included
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayer.set(shadow));
	}

	/** The capture screen with its surface made, as the phone's SurfaceView would. */
	private CameraManager startCapture() {
		mCapture = Robolectric.buildActivity(CaptureActivity.class).setup();
		mActivity = mCapture.get();
		// Robolectric creates no surface by itself, so the test calls surfaceCreated; after this
		// the camera must be open.
		mActivity.surfaceCreated(((VideoView) mActivity.findViewById(R.id.vv_preview)).getHolder());
		assertNotNull(mActivity.getCameraManager().getCamera());
		return mActivity.getCameraManager();
	}

	private static TagSpec tag() {
		// Centred on the viewfinder at (240, 320) of the 480x640 portrait frame, at 11 px a unit.
		return new TagSpec(5, 1122, 7, 2).unit(11).centre(CX, CY);
	}

	/** Delivers one preview frame as the camera does and waits until the decoder is done with it. */
	private static void deliver(CameraManager camera, byte[] frame) throws Exception {
		shadowOf(camera.getCamera()).invokePreviewCallback(frame);
		// the decoder runs on AsyncTask's serial executor: this runs after it
		CountDownLatch decoded = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs its tasks one at a time in order, so this countdown runs only after
		// the decoder task queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(decoded::countDown);
		assertTrue("decoder still busy", decoded.await(30, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent resultScreen() throws Exception {
		// Polls for up to 30 s of wall time, because certification makes a network call to the
		// local service.
		long end = System.currentTimeMillis() + 30000;
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null
				&& System.currentTimeMillis() < end) {
			Screens.run(50);
		}
		assertNotNull("no screen opened", next);
		assertEquals(ResultViewActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	private static JSONObject certRequest() throws Exception {
		return new JSONObject(CertService.lastCertRequest());
	}

	@Test
	public void genuineTagIsReadCertifiedAndShownWithItsCompany() throws Exception {
		CameraManager camera = startCapture();
		deliver(camera, TagPainter.nv21(W, H, tag()));
		Intent result = resultScreen();

		assertEquals(ShadowMediaPlayer.State.STARTED, mPlayer.get().getState());
		Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(BeepManager.VIBRATE_DURATION, shadowOf(vibrator).getMilliseconds());

		JSONObject sent = certRequest();
		assertEquals(CODE, sent.getString("paperDataCode"));
		assertEquals(100, sent.getInt("result"));
		assertTrue(CertService.lastCertPicture().length > 0);

		assertEquals(ResultViewActivity.RESULT_VIEW_TYPE_READ_RESULT, result.getIntExtra("RESULTVIEW_TYPE", 0));
		CertDataInfo data = result.getParcelableExtra("RESULT_DATA");
		assertEquals(100, data.getCert_result());
		ResultViewActivity screen = (ResultViewActivity) Screens.start(result);
		assertEquals("Dovetail Marks", ((TextView) screen.findViewById(R.id.txt_company_name)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_companyInfo).getVisibility());
	}

	@Test
	public void readsWithoutMarkAreCountedToChangePlaceThenCounterfeit() throws Exception {
		byte[] frame = TagPainter.nv21(W, H, tag().mark(-1));
		CameraManager camera = startCapture();
		// The result sent after each of six reads of the unmarked tag: 300 twice, 600 on the
		// third, then 300 twice and 200 on the sixth, so the count goes on across the restart
		// after the third.
		int[] sentResults = { 300, 300, 600, 300, 300, 200 };
		for (int read = 0; read < sentResults.length; read++) {
			// A read takes five failed frames: the camera is still open after each of the first
			// four, and the fifth ends the read.
			for (int check = 1; check <= 5; check++) {
				deliver(camera, frame);
				if (check < 5) {
					assertNotNull("read " + (read + 1) + " ended after " + check + " failed checks", camera.getCamera());
				}
			}
			Intent result = resultScreen();
			assertEquals("read " + (read + 1), sentResults[read], certRequest().getInt("result"));
			if (read == 2) {
				// the change-place screen's home closes the capture; the next capture counts on
				Activity screen = Screens.start(result);
				screen.findViewById(R.id.btnHome).performClick();
				// The change-place screen's result is passed back by hand, and it makes the
				// capture finish.
				shadowOf(mActivity).receiveResult(result, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
				assertTrue(mActivity.isFinishing());
				camera = startCapture();
			} else {
				// try again
				mCapture.pause().resume();
			}
		}
	}

	@Test
	public void aCertificationLeftUnansweredAfterASuccessEndsInTheErrorNotTheOldResult() throws Exception {
		byte[] frame = TagPainter.nv21(W, H, tag());
		CameraManager camera = startCapture();
		deliver(camera, frame);
		resultScreen();
		// try again, with the service gone
		mCapture.pause().resume();
		String port = System.getProperty(Funcs.PROP_HTTPS_PORT);
		// Binding port 0 and then closing the socket leaves a port with nothing listening, so
		// certification cannot connect.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty(Funcs.PROP_HTTPS_PORT, String.valueOf(closed.getLocalPort()));
		}
		try {
			deliver(camera, frame);
			for (int i = 0; i < 500 && !mActivity.isFinishing(); i++) {
				Screens.run(20);
			}
		} finally {
			System.setProperty(Funcs.PROP_HTTPS_PORT, port);
		}
		// The failure shows "Server Error" and closes the capture without opening a result screen,
		// so the earlier success is not shown again.
		assertTrue(mActivity.isFinishing());
		assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void noTagFor20SecondsSendsTheTimeoutRequestWithTheLastFrame() throws Exception {
		CameraManager camera = startCapture();
		// W*H*3/2 bytes is one whole NV21 frame; all 128 gives flat mid-grey with neutral chroma
		// and no tag.
		byte[] grey = new byte[W * H * 3 / 2];
		Arrays.fill(grey, (byte) 128);
		deliver(camera, grey);
		assertNull(CertService.lastCertRequest());
		// Advancing the main looper's clock by 20 s fires the capture's timeout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		Intent result = resultScreen();

		JSONObject sent = certRequest();
		assertEquals("NONE", sent.getString("paperDataCode"));
		assertEquals(300, sent.getInt("result"));
		BufferedImage picture = ImageIO.read(new ByteArrayInputStream(CertService.lastCertPicture()));
		assertEquals(324, picture.getWidth());
		// getRGB & 0xff is the blue channel, which must be within 8 of the frame's grey 128.
		assertEquals(128, picture.getRGB(160, 160) & 0xff, 8);

		ResultViewActivity screen = (ResultViewActivity) Screens.start(result);
		assertEquals(Html.fromHtml(screen.getString(R.string.result_page_title_try_again_html)).toString(),
				((TextView) screen.findViewById(R.id.txtResultTitle)).getText().toString());
	}

	@Test
	public void flashSwitchTurnsTheTorchOnAndOff() throws Exception {
		// the shadow camera offers no torch; a phone with a flash does
		Camera phone = Camera.open();
		shadowOf(phone.getParameters()).setSupportedFlashModes("off", "torch");
		// The camera is released again before startCapture, so the capture can open it.
		phone.release();
		CameraManager camera = startCapture();
		View flash = mActivity.findViewById(R.id.ckb_FlashSwitch);

		// Each click switches the open camera's flash mode, first to torch and then back to off.
		flash.performClick();
		assertEquals("torch", camera.getCamera().getParameters().getFlashMode());
		flash.performClick();
		assertEquals("off", camera.getCamera().getParameters().getFlashMode());
	}
}

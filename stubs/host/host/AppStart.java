/*
 * The README's start, not part of the app and not a test: starts the stand-in certification
 * service, launches IntroActivity under Robolectric as a phone would, names each screen the app
 * reaches and writes a PNG of it under target/screens/, until the app rests on the main screen.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import certservice.CertService;
import peltara.icraft.android.ui.IntroActivity;
import peltara.icraft.android.ui.TutorialActivity;

@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		CertService.start();
		int count = 0;
		Activity screen = Robolectric.buildActivity(IntroActivity.class).setup().get();
		show(screen, ++count);
		long end = System.currentTimeMillis() + 60000;
		while (!(screen instanceof TutorialActivity)) {
			if (System.currentTimeMillis() > end || screen.isFinishing() && !hasNext()) {
				Screens.run(500);
				if (!hasNext()) {
					throw new AssertionError("the app stopped on " + screen.getClass().getSimpleName());
				}
			}
			Screens.run(50);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				screen = Screens.start(next);
				show(screen, ++count);
			}
		}
		// the main screen fetches its notices and banner
		Screens.run(3000);
		show(screen, ++count);
		System.out.println("The app rests on the main screen.");
	}

	private static boolean hasNext() {
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
	}

	private static void show(Activity screen, int count) throws Exception {
		String name = screen.getClass().getSimpleName();
		System.out.println("Screen " + count + ": " + name + " -> "
				+ Screens.snapshot(screen, count + "-" + name).getPath());
	}
}

/*
 * Checks that an image loader fetches a picture over HTTP once, serves a later display from a
 * cache that a new loader instance still finds, and fetches again after that cache is cleared. A
 * local HTTP server counts the requests for one PNG. The show helper displays the URL in a fresh
 * ImageView and polls until a bitmap drawable appears that matches the directly decoded reference.
 */
package ImageLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import host.HostRunner;
import host.Screens;

@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoader_2Test {

	@Test
	public void showsPictureFetchedOnceThenFromItsCache() throws Exception {
		byte[] png = Files.readAllBytes(Paths.get(System.getProperty("stub.data"), "img", "ci_1001.png"));
		Bitmap expected = BitmapFactory.decodeByteArray(png, 0, png.length);
		AtomicInteger fetches = new AtomicInteger();
		// Port 0 lets the system pick a free port, and the URL below is built from the port
		// actually bound.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/logo.png", exchange -> {
			// Atomic because the server's handler runs on a thread other than the test's, which
			// reads the count.
			fetches.incrementAndGet();
			exchange.sendResponseHeaders(200, png.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(png);
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/logo.png";
			Context context = RuntimeEnvironment.getApplication();
			show(new ImageLoader_2(context), url, expected);
			// each screen makes its own loader: the second one reads the file cache
			ImageLoader_2 loader = new ImageLoader_2(context);
			show(loader, url, expected);
			// Two displays but one request: the second loader got the picture without asking the
			// server.
			assertEquals(1, fetches.get());

			loader.clearCache();
			show(new ImageLoader_2(context), url, expected);
			// After clearCache a third loader has to go to the server again, so the count rises to
			// 2.
			assertEquals(2, fetches.get());
		} finally {
			server.stop(0);
		}
	}

	private static void show(ImageLoader_2 loader, String url, Bitmap expected) throws Exception {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		loader.DisplayImage(url, 0, view);
		// Loading is asynchronous, so this polls up to 250 rounds of Screens.run(20) until a
		// BitmapDrawable is set.
		for (int i = 0; i < 250 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
			Screens.run(20);
		}
		// sameAs requires the same size, config and pixels as the reference, so any rescaling by
		// the loader fails here.
		assertTrue(view.getDrawable() instanceof BitmapDrawable
				&& expected.sameAs(((BitmapDrawable) view.getDrawable()).getBitmap()));
	}
}

package peltara.icraft.android.utill;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowBuild;

import host.HostRunner;

@RunWith(HostRunner.class)
public class FuncsTest {

	@Test
	public void rotatesNv21ClockwiseKeepingVuPairs() {
		// 2 wide, 4 high: Y rows (0 1) (2 3) (4 5) (6 7), then the V,U rows (10 11) and (12 13)
		byte[] frame = { 0, 1, 2, 3, 4, 5, 6, 7, 10, 11, 12, 13 };
		assertArrayEquals(new byte[] { 6, 4, 2, 0, 7, 5, 3, 1, 12, 13, 10, 11 },
				Funcs.rotateYUV420Degree90(frame, 2, 4));
	}

	/** DecoderTask crops the decode area with 40 px on every side out of the rotated frame. */
	@Test
	public void decodeAreaKeepsItsMarginInsideTheRotatedFrame() {
		int[][] previews = { { 640, 480 }, { 1280, 720 }, { 1920, 1080 }, { 800, 600 }, { 352, 288 },
				{ 320, 240 }, { 176, 144 } };
		for (String model : new String[] { "robolectric", "IM-A890", "Redmi Note 2" }) {
			ShadowBuild.setModel(model);
			for (int[] p : previews) {
				// as DecoderTask asks: (PREVIEW_HEIGHT, PREVIEW_WIDTH)
				Rect r = Funcs.getDecodeView(p[1], p[0]);
				String at = model + " " + p[0] + "x" + p[1] + ": " + r;
				assertTrue(at, r.width() > 0 && r.height() > 0);
				assertTrue(at, r.left >= 40 && r.top >= 40 && r.right + 40 <= p[1] && r.bottom + 40 <= p[0]);
			}
		}
	}
}

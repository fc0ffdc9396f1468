package com.norsavia.BSTag.reader;

import com.norsavia.BSTag.BSTagContants;
import com.norsavia.BSTag.DataUtil;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a hybrid tag as the reader expects it (25u square: 1u black frame, 1u white
 * ring, mark slots of 5u x 3u from (2u, 2u), data rows at y 19u and 20u), for the reader's tests
 * and the camera test. Usage:
 * <pre>
 *   Mat rgb = TagPainter.draw(380, 380, new TagPainter.TagSpec(5, 1122, 7, 2).unit(11).angle(5));
 *   byte[] nv21 = TagPainter.nv21(640, 480, spec); // a landscape preview frame, see there
 * </pre>
 */
public final class TagPainter {
	private static final int BORDER = 2;
	private static final int UNITS = BSTagContants.LENGTH + 2 * BORDER;
	private static final int DATA_TOP = 19;
	private static final double INK = 0;
	private static final double PAPER = 255;

	/** What to draw, and where. Setters return the spec. */
	public static final class TagSpec {
		int pos, company, holotag, type, markType;
		double unit = 10, centreX = -1, centreY = -1, angle, perspective;
		int blur;
		final List<int[]> flips = new ArrayList<int[]>();

		/** Codes of the data rows; the mark is of the same type. */
		public TagSpec(int pos, int company, int holotag, int type) {
			this.pos = pos;
			this.company = company;
			this.holotag = holotag;
			this.type = type;
			this.markType = type;
		}

		/** Mark type 0..3 printed in slot pos, -1 for no mark. */
		public TagSpec mark(int markType) { this.markType = markType; return this; }
		/** Pixels a unit (the tag is 25 units wide); 10 by default. */
		public TagSpec unit(double unit) { this.unit = unit; return this; }
		/** The tag's centre in the image; its centre by default. */
		public TagSpec centre(double x, double y) { centreX = x; centreY = y; return this; }
		/** Clockwise rotation in degrees. */
		public TagSpec angle(double degrees) { angle = degrees; return this; }
		/** Keystone: the top side is this share shorter than the bottom (0.1 = 10 %). */
		public TagSpec perspective(double share) { perspective = share; return this; }
		/** Gaussian blur of the whole image, odd kernel size; 0 (default) for none. */
		public TagSpec blur(int kernel) { blur = kernel; return this; }
		/** Inverts data cell (row 0..1, cell 0..20); may be called more than once. */
		public TagSpec flip(int row, int cell) { flips.add(new int[] { row, cell }); return this; }
	}

	private TagPainter() {
	}

	/** The two data rows of the codes, by DATA_TAG_FORMAT (before flips). */
	public static String[] rows(TagSpec spec) {
		String[] rows = new String[BSTagContants.ROWS];
		for (int r = 0; r < BSTagContants.ROWS; r++) {
			String pos = DataUtil.toBinaryStrings(spec.pos, BSTagContants.LEN_HIDDENCODEPOS, BSTagContants.ROWS).get(r);
			String company = DataUtil.toBinaryStrings(spec.company, BSTagContants.LEN_COMPANY, BSTagContants.ROWS).get(r);
			String holotag = DataUtil.toBinaryStrings(spec.holotag, BSTagContants.LEN_HOLOTAG, BSTagContants.ROWS).get(r);
			String type = DataUtil.toBinaryStrings(spec.type, BSTagContants.ROWS, BSTagContants.ROWS).get(r);
			rows[r] = String.format(BSTagContants.DATA_TAG_FORMAT.get(r), BSTagContants.PATTERN_PREFIX.get(r), pos, company,
					holotag, type, DataUtil.GetEvenParity(pos + company + holotag + type), BSTagContants.PATTERN_SUFFIX.get(r));
		}
		return rows;
	}

	/** A white width x height RGB image (CV_8UC3) with the tag on it. */
	public static Mat draw(int width, int height, TagSpec spec) {
		Mat image = new Mat(height, width, CvType.CV_8UC3, new Scalar(PAPER, PAPER, PAPER));
		drawInto(image, spec);
		return image;
	}

	/** Draws the tag onto an 8-bit image of 1, 3 or 4 channels; the rest stays as it is. */
	public static void drawInto(Mat image, TagSpec spec) {
		int px = 2 * (int) Math.ceil(spec.unit);
		Mat flat = new Mat(UNITS * px, UNITS * px, image.type(), Scalar.all(INK));
		Imgproc.rectangle(flat, new Rect(px, px, (UNITS - 2) * px, (UNITS - 2) * px), Scalar.all(PAPER), -1);
		if (spec.markType >= 0) {
			int x0 = (BORDER + 5 * (spec.pos % 4)) * px;
			int y0 = (BORDER + 3 * (spec.pos / 4)) * px;
			for (int j = 0; j < 6; j++) {
				for (int i = 0; i < 10; i++) {
					boolean black = spec.markType == 1 ? i % 2 == 0 : spec.markType == 2 ? j % 2 == 0 : (i + j) % 2 == (spec.markType == 3 ? 1 : 0);
					if (black) {
						Imgproc.rectangle(flat, new Rect(x0 + i * px / 2, y0 + j * px / 2, px / 2, px / 2), Scalar.all(INK), -1);
					}
				}
			}
		}
		String[] rows = rows(spec);
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < rows[r].length(); c++) {
				boolean black = rows[r].charAt(c) == '1';
				for (int[] flip : spec.flips) {
					black ^= flip[0] == r && flip[1] == c;
				}
				if (black) {
					Imgproc.rectangle(flat, new Rect((BORDER + c) * px, (DATA_TOP + r) * px, px, px), Scalar.all(INK), -1);
				}
			}
		}

		double half = UNITS * spec.unit / 2;
		double cx = spec.centreX >= 0 ? spec.centreX : image.cols() / 2.0;
		double cy = spec.centreY >= 0 ? spec.centreY : image.rows() / 2.0;
		double top = half * (1 - spec.perspective);
		double[][] corners = { { -top, -half }, { top, -half }, { half, half }, { -half, half } };
		double sin = Math.sin(Math.toRadians(spec.angle));
		double cos = Math.cos(Math.toRadians(spec.angle));
		Point[] dst = new Point[4];
		for (int i = 0; i < 4; i++) {
			dst[i] = new Point(cx + corners[i][0] * cos - corners[i][1] * sin, cy + corners[i][0] * sin + corners[i][1] * cos);
		}
		double n = UNITS * px;
		Mat transform = Imgproc.getPerspectiveTransform(
				new MatOfPoint2f(new Point(0, 0), new Point(n, 0), new Point(n, n), new Point(0, n)), new MatOfPoint2f(dst));
		Imgproc.warpPerspective(flat, image, transform, image.size(), Imgproc.INTER_LINEAR, Core.BORDER_TRANSPARENT);
		if (spec.blur > 0) {
			Imgproc.GaussianBlur(image, image, new Size(spec.blur, spec.blur), 0);
		}
	}

	/**
	 * A landscape NV21 preview frame of previewWidth x previewHeight (as the camera gives it)
	 * whose 90 degree clockwise turn (Funcs.rotateYUV420Degree90) is a previewHeight x
	 * previewWidth portrait image with the tag as spec places it, upright. Both sides even.
	 */
	public static byte[] nv21(int previewWidth, int previewHeight, TagSpec spec) {
		Mat landscape = new Mat();
		Core.rotate(draw(previewHeight, previewWidth, spec), landscape, Core.ROTATE_90_COUNTERCLOCKWISE);
		Mat i420 = new Mat();
		Imgproc.cvtColor(landscape, i420, Imgproc.COLOR_RGB2YUV_I420);
		byte[] planes = new byte[(int) i420.total()];
		i420.get(0, 0, planes);
		// I420 holds the U plane, then the V plane; NV21 interleaves them as V, U.
		byte[] frame = planes.clone();
		int y = previewWidth * previewHeight;
		int quarter = y / 4;
		for (int i = 0; i < quarter; i++) {
			frame[y + 2 * i] = planes[y + quarter + i];
			frame[y + 2 * i + 1] = planes[y + i];
		}
		return frame;
	}
}

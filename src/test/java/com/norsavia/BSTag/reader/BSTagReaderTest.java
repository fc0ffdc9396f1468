/*
 * Checks the hybrid tag reader against synthetic images from TagPainter: a clean tag, a crop
 * prepared like the camera path, each kind of damage and its result type, bad Mats, and the
 * security mark check. The helper mark() runs findSecurityMark with the codes from a successful
 * read on the same reader, so it only works after that read. The last two tests check ScanResult
 * averaging and TagRect rotation on their own.
 */
package com.norsavia.BSTag.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.norsavia.BSTag.BSTagContants;
import com.norsavia.BSTag.exception.BSTagReaderException;
import com.norsavia.BSTag.reader.TagPainter.TagSpec;

import org.junit.BeforeClass;
import org.junit.Test;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

public class BSTagReaderTest {

	@BeforeClass
	public static void loadOpenCV() {
		nu.pattern.OpenCV.loadLocally();
	}

	// An example tag: pos 5, company 1122, holotag 7, type 2.
	private static TagSpec example() {
		return new TagSpec(5, 1122, 7, 2).unit(11).angle(4).perspective(0.05);
	}

	private static BSTagData read(BSTagReader reader, Mat image) throws BSTagReaderException {
		reader.setImageSize(image.cols(), image.rows(), 0, 0, 0, 0);
		return reader.findHybridTag(image);
	}

	private static BSTagData read(TagSpec spec) throws BSTagReaderException {
		return read(new BSTagReader(null), TagPainter.draw(380, 380, spec));
	}

	private static BSTagData mark(TagSpec spec) throws BSTagReaderException {
		BSTagReader reader = new BSTagReader(null);
		BSTagData data = read(reader, TagPainter.draw(380, 380, spec));
		assertEquals(BSTagResultType.SUCCESS_READ, data.getResult());
		// Only the company, tag, position and type codes from the read are passed; every other
		// argument is null.
		return reader.findSecurityMark(null, data.getCompanyCode(), data.getTagCode(), null, null, null, null,
				data.getHiddenCodePos(), data.getHiddenCodeType());
	}

	private static String code(BSTagData data) {
		// Joins the codes as pos, company, tag, type: "05" + "1122" + "07" + "02" gives
		// "0511220702".
		return data.getHiddenCodePos() + data.getCompanyCode() + data.getTagCode() + data.getHiddenCodeType();
	}

	@Test
	public void readsTheExampleTag() throws Exception {
		BSTagData data = read(example());
		assertEquals(BSTagResultType.SUCCESS_READ, data.getResult());
		assertEquals(1, data.getFindEdgeResult());
		assertEquals(1, data.getReadDataResult());
		assertEquals(BSTagContants.DATACODE_MODE_21, data.getDataCodeMode());
		assertEquals("110010010001000100011", data.getDataCodeRow1());
		assertEquals("110010100010111000011", data.getDataCodeRow2());
		// Codes come back zero-padded as text: position 5 reads as "05" and holotag 7 as "07".
		assertEquals("05", data.getHiddenCodePos());
		assertEquals("1122", data.getCompanyCode());
		assertEquals("07", data.getTagCode());
		assertEquals("02", data.getHiddenCodeType());
		float ratio = data.getEdgeRectRatio();
		assertTrue(ratio >= BSTagContants.MIN_RATIO_FINDEDGE_RECT_AREA && ratio <= BSTagContants.MAX_RATIO_FINDEDGE_RECT_AREA);
	}

	@Test
	public void readsACropShapedLikeDecoderTask() throws Exception {
		// A 640x480 NV21 frame turned upright (480x640), as RGB; viewfinder 300x340 at (90, 150).
		byte[] nv21 = TagPainter.nv21(640, 480, example().centre(245, 315).angle(-8).blur(3));
		// NV21 holds 640x480 luma, then 640x240 interleaved chroma, so a one-channel Mat of 720
		// rows by 640 columns holds the whole frame.
		Mat frame = new Mat(720, 640, CvType.CV_8UC1);
		frame.put(0, 0, nv21);
		Imgproc.cvtColor(frame, frame, Imgproc.COLOR_YUV2RGBA_NV21);
		Core.rotate(frame, frame, Core.ROTATE_90_CLOCKWISE);
		Imgproc.cvtColor(frame, frame, Imgproc.COLOR_RGBA2RGB);
		// The viewfinder grown by 40 px on each side: Rect(50, 110, 380, 420). clone gives the
		// crop its own pixels.
		Mat crop = new Mat(frame, new Rect(90 - 40, 150 - 40, 300 + 80, 340 + 80)).clone();

		BSTagReader reader = new BSTagReader(null);
		reader.setImageSize(crop.cols(), crop.rows(), 0, 0, 0, crop.rows() - crop.cols());
		reader.setTagType(BSTagType.HYBRIDTAGV1_AND_HOLOGRAM);
		BSTagData data = reader.findHybridTag(crop);
		assertEquals(BSTagResultType.SUCCESS_READ, data.getResult());
		assertEquals("0511220702", code(data));
	}

	@Test
	public void reportsWhatIsWrongWithTheTag() throws Exception {
		BSTagData none = read(new BSTagReader(null), new Mat(380, 380, CvType.CV_8UC3, new Scalar(255, 255, 255)));
		assertEquals(BSTagResultType.FAIL_NOT_FOUND_RECTAGLE, none.getResult());
		assertEquals(0, none.getFindEdgeResult());
		// At 5 px a unit the tag is too small a share of the 380 px image, so the ratio check
		// rejects it.
		BSTagData small = read(example().unit(5));
		assertEquals(BSTagResultType.FAIL_INVALID_RECTAGLE_RATIO, small.getResult());
		assertEquals(0, small.getFindEdgeResult());

		// One inverted inner cell of row 1 leaves the start and end patterns intact but breaks the
		// even parity.
		assertEquals(BSTagResultType.FAIL_PARITY_ERROR, read(example().flip(1, 17)).getResult());
		assertEquals(BSTagResultType.FAIL_DATACODE_WRONG_START_END_ONE, read(example().flip(0, 0)).getResult());
		// Inverting row 1's first and last cells (0 and 20) spoils both its start and its end
		// pattern.
		BSTagData both = read(example().flip(1, 0).flip(1, 20));
		assertEquals(BSTagResultType.FAIL_DATACODE_WRONG_START_END_BOTH, both.getResult());
		assertEquals(0, both.getReadDataResult());
		assertEquals(BSTagResultType.FAIL_NOT_EXIST_DATACODE, read(new TagSpec(5, 1122, 0, 2)).getResult());
	}

	@Test
	public void throwsOnBadMats() {
		BSTagReader reader = new BSTagReader(null);
		assertEquals(BSTagResultType.FAIL_INVALID_PARAMETER_MAT_IS_NULL,
				assertThrows(BSTagReaderException.class, () -> reader.findHybridTag(null)).getResultType());
		assertEquals(BSTagResultType.FAIL_INVALID_PARAMETER_MAT_TYPE,
				assertThrows(BSTagReaderException.class, () -> reader.findHybridTag(new Mat(380, 380, CvType.CV_32FC1))).getResultType());
		// A fresh reader that has not read a tag throws from findSecurityMark.
		assertThrows(BSTagReaderException.class,
				() -> reader.findSecurityMark(null, "1122", "07", null, null, null, null, "05", "02"));
	}

	@Test
	public void checksTheSecurityMark() throws Exception {
		BSTagData right = mark(example());
		assertEquals(1, right.getFindSecurityMark());
		assertEquals(1, right.getTrueFalse());
		assertEquals(BSTagReader.MARK_THRESHOLD, right.getMatchingThreshold2(), 0f);
		assertTrue(right.getMatchingValue2() >= right.getMatchingThreshold2());
		assertEquals("0511220702", code(right));

		// Forgeries: no mark, a type 1 mark where the codes say type 2, and a type 3 mark on a
		// type 0 tag; each must score under the threshold.
		for (TagSpec forged : new TagSpec[] { example().mark(-1), example().mark(1), new TagSpec(9, 1001, 3, 0).mark(3) }) {
			BSTagData data = mark(forged);
			assertEquals(0, data.getFindSecurityMark());
			assertEquals(0, data.getTrueFalse());
			assertTrue(data.getMatchingValue2() < data.getMatchingThreshold2());
		}
	}

	@Test
	public void scanAveragesALineOverItsOwnLength() {
		// 2 rows of 3 columns: rows 30 and 90, every column 60
		ScanResult scan = new ScanResult(2, 3);
		for (int w = 0; w < 3; w++) {
			scan.addColor(0, w, 30);
			scan.addColor(1, w, 90);
		}
		// Overall (3*30 + 3*90) / 6 = 60; every column holds one 30 and one 90, so column 2
		// averages 60 as well.
		assertEquals(60, scan.getAverage());
		assertEquals(30, scan.getAverageHeight(0));
		assertEquals(90, scan.getAverageHeight(1));
		assertEquals(60, scan.getAverageWidth(2));
	}

	@Test
	public void stripRotationIsTheSlopesAngle() {
		// left top 10 px lower than right top over 100 px
		TagRect strip = new TagRect(0, 10, 30, 100, 0, 20);
		// A 10 px drop over 100 px is a slope of 0.1, so the rotation is atan(0.1), about 0.0997
		// rad, checked to 1e-9.
		assertEquals(Math.atan(0.1), strip.getRotateRadians(), 1e-9);
	}
}

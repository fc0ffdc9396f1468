package com.norsavia.BSTag.reader;

import com.norsavia.BSTag.BSTagContants;
import com.norsavia.BSTag.DataUtil;
import com.norsavia.BSTag.exception.BSTagReaderException;

import org.opencv.core.Core;
import org.opencv.core.CvException;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import java.util.ArrayList;
import java.util.List;

/**
 * 설명 <br>
 * <ul>
 *   <li>Reads the hybrid tag: finds its black frame in the search area,
 *   corrects its perspective, reads the two data rows and checks the security mark.</li>
 *   <li>Not thread-safe: findSecurityMark works on the tag of the last successful findHybridTag.</li>
 * </ul>
 */
public class BSTagReader {

	/**
	 * Tag geometry in units. The frame and the quiet ring inside it are one unit
	 * each, so the content (LENGTH units wide) starts two units in and the tag is LENGTH + 4 wide.
	 */
	private static final int UNITS_BORDER = 2;
	private static final int UNITS_TAG = BSTagContants.LENGTH + 2 * UNITS_BORDER;
	// The first data row starts 19 units down; the rows are one unit tall each.
	private static final int UNITS_DATA_TOP = 19;
	// The mark slots: a 4 x 4 grid of 5u x 3u slots from the content's top left corner.
	private static final int MARK_SLOTS_PER_ROW = 4;
	private static final int UNITS_MARK_SLOT_WIDTH = 5;
	private static final int UNITS_MARK_SLOT_HEIGHT = 3;
	// Per row the hidden code type and the parity take one cell each.
	private static final int LEN_HIDDENCODETYPE_ROW = 1;
	private static final int LEN_PARITY_ROW = 1;
	private static final int MAX_HIDDENCODETYPE_21 = (1 << (LEN_HIDDENCODETYPE_ROW * BSTagContants.ROWS)) - 1;

	/**
	 * A correlation score at or over this means the security mark is there (matching threshold 2).
	 */
	public static final float MARK_THRESHOLD = 0.6f;

	// The corrected tag is drawn at WRITE_PIXEL pixels a unit, PERSPECTIVE_OFFSET pixels in.
	private static final int PIXEL_UNIT = BSTagContants.WRITE_PIXEL;
	private static final int PIXEL_TAG = UNITS_TAG * PIXEL_UNIT + 2 * BSTagContants.PERSPECTIVE_OFFSET;
	// Blur before the frame is binarised, and the corner fit of its contour (share of its length).
	private static final int BLUR_KERNEL = 3;
	private static final double APPROX_EPSILON = 0.02;
	// Gray levels the search area must span at least; a plainer area holds no printed frame.
	private static final double MIN_EDGE_CONTRAST = 32;

	private DebugHandler m_objDebugHandler = null;
	private int m_nDebugMode = 0;
	private BSTagType m_enumTagType = BSTagType.HYBRIDTAGV1_ONLY;

	// Image size and the offsets that cut the search area out of it (0: the whole Mat).
	private int m_nWidth = 0;
	private int m_nHeight = 0;
	private int m_nOffsetLeft = 0;
	private int m_nOffsetTop = 0;
	private int m_nOffsetRight = 0;
	private int m_nOffsetBottom = 0;

	// The last successful read: its data and its corrected tag in gray.
	private BSTagData m_objLastData = null;
	private Mat m_objLastTag = null;

	/**
	 * 생성자
	 * @param i_objDebugHandler null means no debug output
	 */
	public BSTagReader(DebugHandler i_objDebugHandler) {
		m_objDebugHandler = i_objDebugHandler;
	}

	/**
	 * 0 is quiet; 1 and up send messages and 2 and up also images to the debug handler.
	 */
	public void setDebugMode(int i_nDebugMode) {
		m_nDebugMode = i_nDebugMode;
	}

	public void setTagType(BSTagType i_enumTagType) {
		m_enumTagType = i_enumTagType;
	}

	/**
	 * The tag is looked for in [offsetLeft, width-offsetRight) x [offsetTop, height-offsetBottom)
	 * only, clipped to the Mat; that area is the base of the edge ratio.
	 */
	public void setImageSize(int i_nWidth, int i_nHeight, int i_nOffsetLeft, int i_nOffsetTop, int i_nOffsetRight, int i_nOffsetBottom) {
		m_nWidth = i_nWidth;
		m_nHeight = i_nHeight;
		m_nOffsetLeft = i_nOffsetLeft;
		m_nOffsetTop = i_nOffsetTop;
		m_nOffsetRight = i_nOffsetRight;
		m_nOffsetBottom = i_nOffsetBottom;
	}

	/**
	 * 설명    : 이미지에서 태그를 찾아 데이터 코드를 읽는다.
	 * @param i_mat 8-bit, 1, 3 or 4 channels
	 * @return the read's data; its result says how far it got
	 * @throws BSTagReaderException on a null, empty, too small or wrongly typed Mat, or an OpenCV error
	 */
	public BSTagData findHybridTag(Mat i_mat) throws BSTagReaderException {
		if (i_mat == null) {
			throw new BSTagReaderException(BSTagResultType.FAIL_INVALID_PARAMETER_MAT_IS_NULL);
		}
		if (i_mat.empty() || i_mat.cols() < m_nWidth || i_mat.rows() < m_nHeight) {
			throw new BSTagReaderException(BSTagResultType.FAIL_INVALID_PARAMETER_MAT_SIZE,
					String.format("Invalid Mat size [mat=%dx%d, set=%dx%d]", i_mat.cols(), i_mat.rows(), m_nWidth, m_nHeight));
		}
		checkType(i_mat);
		Rect rctArea = getSearchArea(i_mat);
		if (rctArea.width <= 0 || rctArea.height <= 0) {
			throw new BSTagReaderException(BSTagResultType.FAIL_INVALID_PARAMETER_VIEW_FINDER_RECT,
					String.format("Empty search area [%s]", rctArea));
		}

		BSTagData objData = new BSTagData();
		try {
			Mat matGray = toGray(i_mat);
			MatWithResult objTag = new MatWithResult();
			BSTagResultType enumResult = findEdge(i_mat, matGray, rctArea, objData, objTag);
			if (enumResult == BSTagResultType.SUCCESS_READ) {
				enumResult = readDataCode(objTag.m_mat, objData);
			}
			matGray.release();
			objData.setResult(enumResult);
			debug(String.format("findHybridTag [%s] %s", m_enumTagType, objData));
			if (enumResult == BSTagResultType.SUCCESS_READ) {
				if (m_objLastTag != null) {
					m_objLastTag.release();
				}
				m_objLastData = objData;
				m_objLastTag = objTag.m_mat;
			} else if (objTag.m_mat != null) {
				objTag.m_mat.release();
			}
		} catch (CvException e) {
			throw new BSTagReaderException(BSTagResultType.FAIL_UNKNOWN_ERROR, e);
		}
		return objData;
	}

	/**
	 * 설명    : 태그의 보안 마크(security mark)를 확인한다.
	 * @param i_mat a corrected tag like getPerspectiveMat(); null: the tag of the last successful read
	 * @param i_matTemplate0 optional templates of the hidden code types 0..3; null: the reader draws it
	 * @return the data of the last read (a new one if none) with the mark results added
	 * @throws BSTagReaderException without a tag, on a wrongly typed Mat or a bad hidden code
	 */
	public BSTagData findSecurityMark(Mat i_mat, String i_strCompanyCode, String i_strTagCode,
			Mat i_matTemplate0, Mat i_matTemplate1, Mat i_matTemplate2, Mat i_matTemplate3,
			String i_strHiddenCodePos, String i_strHiddenCodeType) throws BSTagReaderException {
		if (i_mat == null && m_objLastTag == null) {
			throw new BSTagReaderException(BSTagResultType.FAIL_INVALID_PARAMETER_MAT_IS_NULL, "No tag read yet");
		}
		int intPos = toCode(i_strHiddenCodePos, BSTagContants.MIN_HIDDENCODEPOS, BSTagContants.MAX_HIDDENCODEPOS);
		int intType = toCode(i_strHiddenCodeType, BSTagContants.MIN_HIDDENCODETYPE, MAX_HIDDENCODETYPE_21);

		BSTagData objData = (m_objLastData != null) ? m_objLastData : new BSTagData();
		try {
			Mat matTag = m_objLastTag;
			if (i_mat != null) {
				if (i_mat.empty()) {
					throw new BSTagReaderException(BSTagResultType.FAIL_INVALID_PARAMETER_MAT_SIZE);
				}
				checkType(i_mat);
				matTag = toGray(i_mat);
				Imgproc.resize(matTag, matTag, new Size(PIXEL_TAG, PIXEL_TAG));
			}
			Mat[] arrTemplates = { i_matTemplate0, i_matTemplate1, i_matTemplate2, i_matTemplate3 };
			Mat matMark = (arrTemplates[intType] != null) ? toGray(arrTemplates[intType]) : drawMark(intType);
			float fScore = matchMark(matTag, matMark, intPos);

			int intFound = (fScore >= MARK_THRESHOLD) ? 1 : 0;
			objData.setMatchingValue2(fScore);
			objData.setMatchingThreshold2(MARK_THRESHOLD);
			objData.setFindSecurityMark(intFound);
			objData.setTrueFalse(intFound);
			debug(String.format("findSecurityMark [company=%s, tag=%s, pos=%d, type=%d] score %.3f / %.3f",
					i_strCompanyCode, i_strTagCode, intPos, intType, fScore, MARK_THRESHOLD));
		} catch (CvException e) {
			throw new BSTagReaderException(BSTagResultType.FAIL_UNKNOWN_ERROR, e);
		}
		return objData;
	}

	/**
	 * Finds the frame as the largest four-cornered contour in the search area, checks its ratios
	 * and puts the corrected tag (gray, PIXEL_TAG square) into o_objTag.
	 */
	private BSTagResultType findEdge(Mat i_mat, Mat i_matGray, Rect i_rctArea, BSTagData o_objData, MatWithResult o_objTag) {
		Mat matBinary = new Mat();
		Imgproc.GaussianBlur(i_matGray.submat(i_rctArea), matBinary, new Size(BLUR_KERNEL, BLUR_KERNEL), 0);
		Core.MinMaxLocResult objRange = Core.minMaxLoc(matBinary);
		if (objRange.maxVal - objRange.minVal < MIN_EDGE_CONTRAST) {
			o_objData.setFindEdgeResult(0);
			return BSTagResultType.FAIL_NOT_FOUND_RECTAGLE;
		}
		// Dark becomes foreground; a plain image has no two classes and leaves nothing.
		Imgproc.threshold(matBinary, matBinary, 0, 255, Imgproc.THRESH_BINARY_INV | Imgproc.THRESH_OTSU);
		debugImage(matBinary, "edge_binary");

		List<MatOfPoint> lstContours = new ArrayList<MatOfPoint>();
		Imgproc.findContours(matBinary, lstContours, new Mat(), Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE);
		matBinary.release();
		Point[] arrCorners = null;
		double dArea = 0;
		for (MatOfPoint objContour : lstContours) {
			MatOfPoint2f objCurve = new MatOfPoint2f(objContour.toArray());
			MatOfPoint2f objApprox = new MatOfPoint2f();
			Imgproc.approxPolyDP(objCurve, objApprox, APPROX_EPSILON * Imgproc.arcLength(objCurve, true), true);
			Point[] arrPoints = objApprox.toArray();
			if (arrPoints.length != 4 || !Imgproc.isContourConvex(new MatOfPoint(arrPoints))) {
				continue;
			}
			// A frame narrower than one pixel a unit cannot be read, so it is taken for noise.
			double[] arrSides = getSides(arrPoints);
			double dContourArea = Imgproc.contourArea(objApprox);
			if (arrSides[0] >= UNITS_TAG && dContourArea > dArea) {
				dArea = dContourArea;
				arrCorners = arrPoints;
			}
		}
		if (arrCorners == null) {
			o_objData.setFindEdgeResult(0);
			return BSTagResultType.FAIL_NOT_FOUND_RECTAGLE;
		}

		double[] arrSides = getSides(arrCorners);
		float fAreaRatio = (float) (dArea / ((double) i_rctArea.width * i_rctArea.height));
		float fSideRatio = (float) (arrSides[0] / arrSides[1]);
		o_objData.setEdgeRectRatio(fAreaRatio);
		o_objData.setRatio(fSideRatio);
		debug(String.format("findEdge area ratio %.3f, side ratio %.3f", fAreaRatio, fSideRatio));
		if (fAreaRatio < BSTagContants.MIN_RATIO_FINDEDGE_RECT_AREA || fAreaRatio > BSTagContants.MAX_RATIO_FINDEDGE_RECT_AREA
				|| fSideRatio < BSTagContants.MIN_RATIO_FINDEDGE_RECT_SIDE || fSideRatio > BSTagContants.MAX_RATIO_FINDEDGE_RECT_SIDE) {
			o_objData.setFindEdgeResult(0);
			return BSTagResultType.FAIL_INVALID_RECTAGLE_RATIO;
		}

		// Corners in image coordinates, top left, top right, bottom right, bottom left.
		Point[] arrOrdered = orderCorners(arrCorners);
		for (Point objPoint : arrOrdered) {
			objPoint.x += i_rctArea.x;
			objPoint.y += i_rctArea.y;
		}
		o_objData.setFindEdgeResult(1);
		o_objData.setRect(Imgproc.boundingRect(new MatOfPoint(arrOrdered)));

		double dNear = BSTagContants.PERSPECTIVE_OFFSET;
		double dFar = PIXEL_TAG - BSTagContants.PERSPECTIVE_OFFSET;
		Mat matTransform = Imgproc.getPerspectiveTransform(new MatOfPoint2f(arrOrdered),
				new MatOfPoint2f(new Point(dNear, dNear), new Point(dFar, dNear), new Point(dFar, dFar), new Point(dNear, dFar)));
		Size objSize = new Size(PIXEL_TAG, PIXEL_TAG);
		Mat matPerspective = new Mat();
		Imgproc.warpPerspective(i_mat, matPerspective, matTransform, objSize, Imgproc.INTER_LINEAR, Core.BORDER_REPLICATE);
		o_objTag.m_mat = new Mat();
		Imgproc.warpPerspective(i_matGray, o_objTag.m_mat, matTransform, objSize, Imgproc.INTER_LINEAR, Core.BORDER_REPLICATE);
		o_objData.setPerspectiveMat(matPerspective);
		// The result keeps the content only, without the frame and the quiet ring.
		int intContent = (int) Math.round(toPixel(UNITS_BORDER));
		o_objData.setResultMat(matPerspective.submat(new Rect(intContent, intContent,
				BSTagContants.LENGTH * PIXEL_UNIT, BSTagContants.LENGTH * PIXEL_UNIT)));
		debugImage(matPerspective, "edge_perspective");
		return BSTagResultType.SUCCESS_READ;
	}

	/**
	 * Samples the data cells of the corrected tag, checks the start/end patterns and the parity
	 * and fills the codes in.
	 */
	private BSTagResultType readDataCode(Mat i_matTag, BSTagData o_objData) {
		o_objData.setReadDataResult(0);

		// The threshold lies midway between the black frame and the white quiet ring: one sample
		// of each at every content unit along the four sides.
		ScanResult objScan = new ScanResult(2, 4 * BSTagContants.LENGTH);
		double dFrame = 0.5;
		double dQuiet = 1.5;
		for (int k = 0; k < BSTagContants.LENGTH; k++) {
			double dAlong = UNITS_BORDER + k + 0.5;
			objScan.addColor(0, 4 * k, sample(i_matTag, dAlong, dFrame));
			objScan.addColor(1, 4 * k, sample(i_matTag, dAlong, dQuiet));
			objScan.addColor(0, 4 * k + 1, sample(i_matTag, dAlong, UNITS_TAG - dFrame));
			objScan.addColor(1, 4 * k + 1, sample(i_matTag, dAlong, UNITS_TAG - dQuiet));
			objScan.addColor(0, 4 * k + 2, sample(i_matTag, dFrame, dAlong));
			objScan.addColor(1, 4 * k + 2, sample(i_matTag, dQuiet, dAlong));
			objScan.addColor(0, 4 * k + 3, sample(i_matTag, UNITS_TAG - dFrame, dAlong));
			objScan.addColor(1, 4 * k + 3, sample(i_matTag, UNITS_TAG - dQuiet, dAlong));
		}
		int intThreshold = objScan.getAverage();

		// The data strip in the corrected tag.
		int intLeft = (int) Math.round(toPixel(UNITS_BORDER));
		int intRight = (int) Math.round(toPixel(UNITS_BORDER + BSTagContants.LENGTH));
		int intTop = (int) Math.round(toPixel(UNITS_DATA_TOP));
		int intBottom = (int) Math.round(toPixel(UNITS_DATA_TOP + BSTagContants.ROWS));
		TagRect objStrip = new TagRect(intLeft, intTop, intBottom, intRight, intTop, intBottom);
		float fUnit = objStrip.getUnitLength();
		debug(String.format("readDataCode threshold %d, strip %s", intThreshold, objStrip));

		ArrayList<String> lstRows = new ArrayList<String>();
		for (int r = 0; r < BSTagContants.ROWS; r++) {
			SubDataTag objRow = getRow(i_matTag, objStrip, r);
			StringBuilder strbRow = new StringBuilder();
			for (int c = 0; c < BSTagContants.LENGTH; c++) {
				double dX = objStrip.getLeft() + (c + 0.5) * fUnit;
				double dY = (objRow.getTop() + objRow.getBottom()) / 2.0;
				Rect rctCell = new Rect((int) Math.round(dX - fUnit / 4), (int) Math.round(dY - fUnit / 4 - objRow.getTop()),
						Math.max(1, Math.round(fUnit / 2)), Math.max(1, Math.round(fUnit / 2)));
				strbRow.append(Core.mean(objRow.getMat().submat(rctCell)).val[0] < intThreshold ? '1' : '0');
			}
			lstRows.add(strbRow.toString());
		}
		o_objData.setDataCodeRow1(lstRows.get(0));
		o_objData.setDataCodeRow2(lstRows.get(1));
		debug(String.format("readDataCode rows %s", lstRows));

		// Start and end patterns: a row with both wrong outweighs one with one wrong.
		BSTagResultType enumPattern = null;
		for (int r = 0; r < BSTagContants.ROWS; r++) {
			String strRow = lstRows.get(r);
			int intWrong = (strRow.startsWith(BSTagContants.PATTERN_PREFIX.get(r)) ? 0 : 1)
					+ (strRow.endsWith(BSTagContants.PATTERN_SUFFIX.get(r)) ? 0 : 1);
			if (intWrong == 2) {
				enumPattern = BSTagResultType.FAIL_DATACODE_WRONG_START_END_BOTH;
			} else if (intWrong == 1 && enumPattern == null) {
				enumPattern = BSTagResultType.FAIL_DATACODE_WRONG_START_END_ONE;
			}
		}
		if (enumPattern != null) {
			return enumPattern;
		}

		// Pieces per row: prefix, pos, company, holotag, type, parity, suffix.
		StringBuilder strbPos = new StringBuilder();
		StringBuilder strbCompany = new StringBuilder();
		StringBuilder strbHolotag = new StringBuilder();
		StringBuilder strbType = new StringBuilder();
		for (int r = 0; r < BSTagContants.ROWS; r++) {
			ArrayList<String> lstPieces = splitRow(lstRows.get(r), r);
			if (!DataUtil.GetEvenParity(lstPieces.get(1) + lstPieces.get(2) + lstPieces.get(3) + lstPieces.get(4)).equals(lstPieces.get(5))) {
				return BSTagResultType.FAIL_PARITY_ERROR;
			}
			strbPos.append(lstPieces.get(1));
			strbCompany.append(lstPieces.get(2));
			strbHolotag.append(lstPieces.get(3));
			strbType.append(lstPieces.get(4));
		}
		int intHolotag = Integer.parseInt(strbHolotag.toString(), 2);
		if (!DataUtil.isValid(intHolotag, BSTagContants.MIN_HOLOTAG, BSTagContants.MAX_HOLOTAG)) {
			return BSTagResultType.FAIL_NOT_EXIST_DATACODE;
		}

		o_objData.setReadDataResult(1);
		o_objData.setDataCodeMode(BSTagContants.DATACODE_MODE_21);
		o_objData.setHiddenCodePos(String.valueOf(Integer.parseInt(strbPos.toString(), 2)));
		o_objData.setCompanyCode(String.valueOf(Integer.parseInt(strbCompany.toString(), 2)));
		o_objData.setTagCode(String.valueOf(intHolotag));
		o_objData.setHiddenCodeType(String.valueOf(Integer.parseInt(strbType.toString(), 2)));
		return BSTagResultType.SUCCESS_READ;
	}

	/**
	 * The band of data row i_intRow across the strip, as a SubDataTag over the corrected tag.
	 */
	private SubDataTag getRow(Mat i_matTag, TagRect i_objStrip, int i_intRow) {
		double dLeftHeight = (i_objStrip.getLeftBottom() - i_objStrip.getLeftTop()) / (double) BSTagContants.ROWS;
		double dRightHeight = (i_objStrip.getRightBottom() - i_objStrip.getRightTop()) / (double) BSTagContants.ROWS;
		SubDataTag objRow = new SubDataTag();
		objRow.setTop((int) Math.round(Math.min(i_objStrip.getLeftTop() + i_intRow * dLeftHeight, i_objStrip.getRightTop() + i_intRow * dRightHeight)));
		objRow.setBottom((int) Math.round(Math.max(i_objStrip.getLeftTop() + (i_intRow + 1) * dLeftHeight, i_objStrip.getRightTop() + (i_intRow + 1) * dRightHeight)));
		objRow.setMat(i_matTag.rowRange(objRow.getTop(), objRow.getBottom()));
		return objRow;
	}

	/**
	 * Cuts a row into its pieces by walking DATA_TAG_FORMAT: each %s takes the next piece's
	 * width, each literal is one fixed cell.
	 */
	private ArrayList<String> splitRow(String i_strRow, int i_intRow) {
		int[] arrWidths = {
				BSTagContants.PATTERN_PREFIX.get(i_intRow).length(),
				BSTagContants.LEN_HIDDENCODEPOS / BSTagContants.ROWS,
				BSTagContants.LEN_COMPANY / BSTagContants.ROWS,
				BSTagContants.LEN_HOLOTAG / BSTagContants.ROWS,
				LEN_HIDDENCODETYPE_ROW,
				LEN_PARITY_ROW,
				BSTagContants.PATTERN_SUFFIX.get(i_intRow).length() };
		String strFormat = BSTagContants.DATA_TAG_FORMAT.get(i_intRow);
		ArrayList<String> lstPieces = new ArrayList<String>();
		int intCell = 0;
		for (int i = 0; i < strFormat.length(); i++) {
			if (strFormat.startsWith("%s", i)) {
				int intWidth = arrWidths[lstPieces.size()];
				lstPieces.add(i_strRow.substring(intCell, intCell + intWidth));
				intCell += intWidth;
				i++;
			} else {
				intCell++;
			}
		}
		return lstPieces;
	}

	/**
	 * Draws the mark of a hidden code type: squares of half a unit
	 * filling a slot, 0 a checkerboard, 1 vertical and 2 horizontal stripes, 3 the inverse
	 * checkerboard. A square is black when its column (1), row (2) or both (0, 3) say so.
	 */
	private Mat drawMark(int i_intType) {
		int intSquare = PIXEL_UNIT / 2;
		Mat matMark = new Mat(UNITS_MARK_SLOT_HEIGHT * PIXEL_UNIT, UNITS_MARK_SLOT_WIDTH * PIXEL_UNIT, CvType.CV_8UC1, new Scalar(255));
		for (int j = 0; j < 2 * UNITS_MARK_SLOT_HEIGHT; j++) {
			for (int i = 0; i < 2 * UNITS_MARK_SLOT_WIDTH; i++) {
				boolean bBlack;
				switch (i_intType) {
					case 1: bBlack = (i % 2 == 0); break;
					case 2: bBlack = (j % 2 == 0); break;
					case 3: bBlack = ((i + j) % 2 == 1); break;
					default: bBlack = ((i + j) % 2 == 0); break;
				}
				if (bBlack) {
					Imgproc.rectangle(matMark, new Rect(i * intSquare, j * intSquare, intSquare, intSquare), new Scalar(0), Imgproc.FILLED);
				}
			}
		}
		return matMark;
	}

	/**
	 * Best TM_CCOEFF_NORMED score of the mark, framed by half a unit of white, around slot
	 * i_intPos of the corrected tag. The search moves an eighth of a unit each way: enough for
	 * the warp's error, far too little to turn a checkerboard into its inverse.
	 */
	private float matchMark(Mat i_matTag, Mat i_matMark, int i_intPos) {
		int intPad = PIXEL_UNIT / 2;
		int intShift = PIXEL_UNIT / 8;
		Mat matTemplate = new Mat();
		Imgproc.resize(i_matMark, matTemplate, new Size(UNITS_MARK_SLOT_WIDTH * PIXEL_UNIT, UNITS_MARK_SLOT_HEIGHT * PIXEL_UNIT));
		Core.copyMakeBorder(matTemplate, matTemplate, intPad, intPad, intPad, intPad, Core.BORDER_CONSTANT, new Scalar(255));

		int intX = (int) Math.round(toPixel(UNITS_BORDER + (i_intPos % MARK_SLOTS_PER_ROW) * UNITS_MARK_SLOT_WIDTH));
		int intY = (int) Math.round(toPixel(UNITS_BORDER + (i_intPos / MARK_SLOTS_PER_ROW) * UNITS_MARK_SLOT_HEIGHT));
		Rect rctSearch = new Rect(intX - intPad - intShift, intY - intPad - intShift,
				matTemplate.cols() + 2 * intShift, matTemplate.rows() + 2 * intShift);
		Mat matResult = new Mat();
		Imgproc.matchTemplate(i_matTag.submat(rctSearch), matTemplate, matResult, Imgproc.TM_CCOEFF_NORMED);
		debugImage(i_matTag.submat(rctSearch), "mark_slot");
		return (float) Core.minMaxLoc(matResult).maxVal;
	}

	private void checkType(Mat i_mat) throws BSTagReaderException {
		int intChannels = i_mat.channels();
		if (i_mat.depth() != CvType.CV_8U || (intChannels != 1 && intChannels != 3 && intChannels != 4)) {
			throw new BSTagReaderException(BSTagResultType.FAIL_INVALID_PARAMETER_MAT_TYPE,
					String.format("Invalid Mat type [%s]", CvType.typeToString(i_mat.type())));
		}
	}

	private Rect getSearchArea(Mat i_mat) {
		int intWidth = (m_nWidth > 0) ? m_nWidth : i_mat.cols();
		int intHeight = (m_nHeight > 0) ? m_nHeight : i_mat.rows();
		int intLeft = Math.max(0, m_nOffsetLeft);
		int intTop = Math.max(0, m_nOffsetTop);
		int intRight = Math.min(i_mat.cols(), intWidth - m_nOffsetRight);
		int intBottom = Math.min(i_mat.rows(), intHeight - m_nOffsetBottom);
		return new Rect(intLeft, intTop, intRight - intLeft, intBottom - intTop);
	}

	private static Mat toGray(Mat i_mat) {
		Mat matGray = new Mat();
		if (i_mat.channels() == 4) {
			Imgproc.cvtColor(i_mat, matGray, Imgproc.COLOR_RGBA2GRAY);
		} else if (i_mat.channels() == 3) {
			Imgproc.cvtColor(i_mat, matGray, Imgproc.COLOR_RGB2GRAY);
		} else {
			i_mat.copyTo(matGray);
		}
		return matGray;
	}

	/**
	 * A hidden code as a number in [i_intMin, i_intMax]; otherwise FAIL_NOT_EXIST_DATACODE.
	 */
	private static int toCode(String i_strCode, int i_intMin, int i_intMax) throws BSTagReaderException {
		String strCode = DataUtil.toString(i_strCode);
		try {
			int intCode = Integer.parseInt(strCode);
			if (DataUtil.isValid(intCode, i_intMin, i_intMax)) {
				return intCode;
			}
		} catch (NumberFormatException e) {
			// falls through to the exception below
		}
		throw new BSTagReaderException(BSTagResultType.FAIL_NOT_EXIST_DATACODE, String.format("Invalid hidden code [%s]", i_strCode));
	}

	// Shorter and longer side of a quadrilateral.
	private static double[] getSides(Point[] i_arrPoints) {
		double dMin = Double.MAX_VALUE;
		double dMax = 0;
		for (int i = 0; i < i_arrPoints.length; i++) {
			Point objA = i_arrPoints[i];
			Point objB = i_arrPoints[(i + 1) % i_arrPoints.length];
			double dSide = Math.hypot(objA.x - objB.x, objA.y - objB.y);
			dMin = Math.min(dMin, dSide);
			dMax = Math.max(dMax, dSide);
		}
		return new double[] { dMin, dMax };
	}

	// Top left has the least x+y, bottom right the most; top right the least y-x, bottom left the most.
	private static Point[] orderCorners(Point[] i_arrPoints) {
		Point[] arrOrdered = new Point[4];
		for (Point objPoint : i_arrPoints) {
			Point objCopy = objPoint.clone();
			if (arrOrdered[0] == null || objCopy.x + objCopy.y < arrOrdered[0].x + arrOrdered[0].y) arrOrdered[0] = objCopy;
			if (arrOrdered[2] == null || objCopy.x + objCopy.y > arrOrdered[2].x + arrOrdered[2].y) arrOrdered[2] = objCopy;
			if (arrOrdered[1] == null || objCopy.y - objCopy.x < arrOrdered[1].y - arrOrdered[1].x) arrOrdered[1] = objCopy;
			if (arrOrdered[3] == null || objCopy.y - objCopy.x > arrOrdered[3].y - arrOrdered[3].x) arrOrdered[3] = objCopy;
		}
		return arrOrdered;
	}

	// Units of the tag to pixels of the corrected tag.
	private static double toPixel(double i_dUnits) {
		return BSTagContants.PERSPECTIVE_OFFSET + i_dUnits * PIXEL_UNIT;
	}

	// Mean gray of a half-unit square centred on (x, y) in units.
	private static int sample(Mat i_matTag, double i_dX, double i_dY) {
		int intSide = PIXEL_UNIT / 2;
		Rect rctSample = new Rect((int) Math.round(toPixel(i_dX) - intSide / 2.0), (int) Math.round(toPixel(i_dY) - intSide / 2.0), intSide, intSide);
		return (int) Math.round(Core.mean(i_matTag.submat(rctSample)).val[0]);
	}

	private void debug(String i_strMsg) {
		if (m_objDebugHandler != null && m_nDebugMode > 0) {
			m_objDebugHandler.debug(i_strMsg);
		}
	}

	private void debugImage(Mat i_mat, String i_strName) {
		if (m_objDebugHandler != null && m_nDebugMode > 1) {
			m_objDebugHandler.debugImage(i_mat, i_strName);
		}
	}
}

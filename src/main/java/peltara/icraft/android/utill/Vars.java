/*
 * Holds app-wide constants and mutable static state shared across the process. The constants group
 * decode and connection mode codes, three sets of viewfinder sizes, a focus delay, limits and a
 * root path. The non-final statics hold preview size and format, debug and server mode, and OpenCV
 * Mat templates. None of them is synchronized, and the Mat fields stay null until other code
 * assigns them.
 */
package peltara.icraft.android.utill;

import java.util.Map;

import org.opencv.core.Mat;

public class Vars
{
	/**
	 * Inner classes only group int constants, read as Vars._DECODE_MODE.QRCODE and similar.
	 */
	public class _DECODE_MODE
	{
		public static final int COLORCODE 	= 100000;
		public static final int QRCODE 		= 100001;
	}

	public class _CONNECT_MODE
	{
		public static final int TEST_PC			= 100;
		public static final int DEV_BASE 			= 200;
		/**
		 * Evaluates to 200 + 100 = 300, the default of DEV_SERVER_MODE.
		 */
		public static final int IDC_BASE 			= DEV_BASE + 100;
	}

	public static final String APP_CODE = "AYCA100006";
	public static final String APP_LIBRARY_VER 		= "01.00.03";
	public static final String PREFERENCE_SERVER_CONN_MODE = "preference_dev_server_conn_mode";

	/**
	 * In each of the three sets the draw size is 20 less than the decoder size: 324/304, 384/364
	 * and 274/254.
	 */
	public static final int VIEWFINDER_DECODER_WIDTH = 324;
	public static final int VIEWFINDER_DECODER_HEIGHT = 324;
	public static final int VIEWFINDER_DRAW_WIDTH = 304;
	public static final int VIEWFINDER_DRAW_HEIGHT = 304;

	public static final int VIEWFINDER_DECODER_WIDTH_EX_BIG = 384;		// 프레임 확장
	public static final int VIEWFINDER_DECODER_HEIGHT_EX_BIG = 384;		// 프레임 확장
	public static final int VIEWFINDER_DRAW_WIDTH_EX_BIG = 364;		// 프레임 확장
	public static final int VIEWFINDER_DRAW_HEIGHT_EX_BIG = 364;		// 프레임 확장

	public static final int VIEWFINDER_DECODER_WIDTH_EX_SMALL = 274;
	public static final int VIEWFINDER_DECODER_HEIGHT_EX_SMALL = 274;
	public static final int VIEWFINDER_DRAW_WIDTH_EX_SMALL = 254;
	public static final int VIEWFINDER_DRAW_HEIGHT_EX_SMALL = 254;

	public static final long autoFocusDelay = 3000L;

	public static final int maxSML_small 		= 1500000;
	public static final int maxSML 				= 5000000;

	public static final String ROOT_PATH = "/hybrid_brandsafer2/";

	/**
	 * These ints read 0 until assigned at runtime.
	 */
	public static int PREVIEW_WIDTH;
	public static int PREVIEW_HEIGHT;
	public static int preview_format;

	public static boolean DEV_DEBUG_MODE = false;
	public static int DEV_SERVER_MODE = _CONNECT_MODE.IDC_BASE;


	/**
	 * Callers must check for null before use.
	 */
	public static Map<String, Mat> mapSecurity_Templates = null;
	public static Mat templates_match_small = null;
	public static Mat templates_match_big = null;
	public static Mat templates_origin_1 = null;
	public static Mat templates_origin_2 = null;
}

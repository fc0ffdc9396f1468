/*
 * Holds the fixed numbers, bit ranges and row templates for two tag layouts: a 21-bit code in 2
 * rows and a 27-bit code in 3 rows. Each field's range comes from a pair of binary strings. The
 * string length gives the bit width and the parsed values give the bounds. The two total lengths
 * are then summed from those widths. BSTagVersion reads the version bounds and the row count from
 * here.
 */
package com.norsavia.BSTag;

import java.util.ArrayList;

/**
 * Has only static members and is abstract, so callers read its fields by class name instead of
 * creating it.
 */
public abstract class BSTagContants {
    public static final double RATIO_EDGE_DETECT_RECT_WIDTH = 0.5;
    public static final double RATIO_EDGE_DETECT_RECT_HEIGHT = 0.5;

    public static final int WRITE_PIXEL = 32;
    public static final int LEN_PATTERN = 2;
    public static final int LEN_PATTERN_3 = 3;
    public static final int PERSPECTIVE_OFFSET = 10;
    public static final float MIN_RATIO_FINDEDGE_RECT_SIDE = 0.3f;
    public static final float MAX_RATIO_FINDEDGE_RECT_SIDE = 1.0f;
    public static final float MIN_RATIO_FINDEDGE_RECT_AREA = 0.3f;
    public static final float MAX_RATIO_FINDEDGE_RECT_AREA = 1.0f;
    public static final float MIN_RATIO_FINDEDGE_RECT_AROUND = 0.3f;
    public static final float MAX_RATIO_FINDEDGE_RECT_AROUND = 1.1f;

    /**
     * These lengths equal the sums computed below, where LENGTH comes to 21 and LENGTH_27B to 27.
     * V2 and V3 equal ROWS and ROWS_27x3, so change each pair together.
     */
    public static final int DATACODE_LENGTH_H27 = 27;
    public static final int DATACODE_LENGTH_H21 = 21;
    public static final int DATACODE_LENGTH_V2 = 2;
    public static final int DATACODE_LENGTH_V3 = 3;
    public static final int DATACODE_MODE_21 = 0;
    public static final int DATACODE_MODE_27 = 1;

    public static final String PATTERN_PREFIX_3B = "11";
    public static final String PATTERN_SUFFIX_3B = "11";
    /**
     * Each MIN/MAX string pair is read again further down: its length becomes the bit width and
     * Integer.parseInt with radix 2 gives the bounds. Both strings of a pair must therefore keep
     * the same length.
     */
    public static final String MIN_COMPANY_BINARY = "000000000000";
    public static final String MAX_COMPANY_BINARY = "111111111111";
    public static final String MIN_COMPANY_BINARY_11B = "00000000000";
    public static final String MAX_COMPANY_BINARY_11B = "11111111111";
    /**
     * Holotag bounds start at 1, not 0: "000001" parses to 1 and "111111" to 63, so a zero value
     * fails the range check. The 5-bit form gives 1 to 31.
     */
    public static final String MIN_HOLOTAG_BINARY = "000001";
    public static final String MAX_HOLOTAG_BINARY = "111111";
    public static final String MIN_HOLOTAG_BINARY_5B = "00001";
    public static final String MAX_HOLOTAG_BINARY_5B = "11111";
    public static final String MIN_VERSION_BINARY = "0000";
    public static final String MAX_VERSION_BINARY = "1111";
    public static final String MIN_VERSION_BINARY_3B = "000";
    public static final String MAX_VERSION_BINARY_3B = "111";
    public static final String MIN_HIDDENCODE_LEFT_BINARY_5B = "00000";
    public static final String MAX_HIDDENCODE_LEFT_BINARY_5B = "11111";
    public static final String MIN_HIDDENCODE_TOP_BINARY_5B = "00000";
    public static final String MAX_HIDDENCODE_TOP_BINARY_5B = "11111";
    public static final String MIN_HIDDENCODE_WIDTH_BINARY_4B = "0000";
    public static final String MAX_HIDDENCODE_WIDTH_BINARY_4B = "1111";
    public static final String MIN_HIDDENCODE_HEIGHT_BINARY_4B = "0000";
    public static final String MAX_HIDDENCODE_HEIGHT_BINARY_4B = "1111";
    public static final String MIN_HIDDENCODETYPE_BINARY = "0000";
    public static final String MAX_HIDDENCODETYPE_BINARY = "1111";
    public static final String MIN_HIDDENCODETYPE_BINARY_3B = "000";
    public static final String MAX_HIDDENCODETYPE_BINARY_3B = "111";
    public static final String MIN_HIDDENCODEPOS_BINARY = "0000";
    public static final String MAX_HIDDENCODEPOS_BINARY = "1111";
    /**
     * Each template list has one format string per row: two here for the 2-row code and three in
     * the 27-bit list, matching ROWS_27x3. The %s slots take field bit strings, and the literal 0
     * and 1 characters between them stay fixed in the output.
     */
    public static final ArrayList<String> DATA_TAG_FORMAT = new ArrayList<>();
    public static final ArrayList<String> DATA_TAG_FORMAT_27B = new ArrayList<>();

    static {
        DATA_TAG_FORMAT.add("%s0%s0%s%s%s0%s0%s");
        DATA_TAG_FORMAT.add("%s0%s0%s%s%s0%s0%s");

        // Slot counts differ by row: the first two 27-bit templates have 10 slots and the third
        // has 13, while each 2-row template above has 7. The arguments passed to String.format
        // must match the row being built.
        DATA_TAG_FORMAT_27B.add("%s0%s%s0%s%s0%s%s%s10%s0%s");
        DATA_TAG_FORMAT_27B.add("%s0%s00%s%s0%s%s%s10%s%s0%s");
        DATA_TAG_FORMAT_27B.add("%s0%s00%s%s%s%s0%s0%s%s%s10%s%s0%s");
    }

    /**
     * Start and end markers, one entry per row of the 2-row code, each LEN_PATTERN characters
     * long.
     */
    public static final ArrayList<String> PATTERN_PREFIX;

    static {
        PATTERN_PREFIX = new ArrayList<>();
        PATTERN_PREFIX.add("11");
        PATTERN_PREFIX.add("11");
    }

    public static final ArrayList<String> PATTERN_SUFFIX;

    static {
        PATTERN_SUFFIX = new ArrayList<>();
        PATTERN_SUFFIX.add("11");
        PATTERN_SUFFIX.add("11");
    }

    /**
     * These fields call length() and parseInt, so they are not compile-time constants and Java
     * sets them in textual order during class initialization. LENGTH and LENGTH_27B further down
     * read them and would see 0 if moved above. For example, "0000" and "1111" give width 4 and
     * range 0 to 15.
     */
    public static final int LEN_VERSION = MIN_VERSION_BINARY.length();
    public static final int MIN_VERSION = Integer.parseInt(MIN_VERSION_BINARY, 2);
    public static final int MAX_VERSION = Integer.parseInt(MAX_VERSION_BINARY, 2);

    public static final int LEN_VERSION_3B = MIN_VERSION_BINARY_3B.length();
    public static final int MIN_VERSION_3B = Integer.parseInt(MIN_VERSION_BINARY_3B, 2);
    public static final int MAX_VERSION_3B = Integer.parseInt(MAX_VERSION_BINARY_3B, 2);

    public static final int LEN_HIDDENCODE_LEFT_5B = MIN_HIDDENCODE_LEFT_BINARY_5B.length();
    public static final int MIN_HIDDENCODE_LEFT_5B = Integer.parseInt(MIN_HIDDENCODE_LEFT_BINARY_5B, 2);
    public static final int MAX_HIDDENCODE_LEFT_5B = Integer.parseInt(MAX_HIDDENCODE_LEFT_BINARY_5B, 2);

    public static final int LEN_HIDDENCODE_TOP_5B = MIN_HIDDENCODE_TOP_BINARY_5B.length();
    public static final int MIN_HIDDENCODE_TOP_5B = Integer.parseInt(MIN_HIDDENCODE_TOP_BINARY_5B, 2);
    public static final int MAX_HIDDENCODE_TOP_5B = Integer.parseInt(MAX_HIDDENCODE_TOP_BINARY_5B, 2);

    public static final int LEN_HIDDENCODE_WIDTH_4B = MIN_HIDDENCODE_WIDTH_BINARY_4B.length();
    public static final int MIN_HIDDENCODE_WIDTH_4B = Integer.parseInt(MIN_HIDDENCODE_WIDTH_BINARY_4B, 2);
    public static final int MAX_HIDDENCODE_WIDTH_4B = Integer.parseInt(MAX_HIDDENCODE_WIDTH_BINARY_4B, 2);

    public static final int LEN_HIDDENCODE_HEIGHT_4B = MIN_HIDDENCODE_HEIGHT_BINARY_4B.length();
    public static final int MIN_HIDDENCODE_HEIGHT_4B = Integer.parseInt(MIN_HIDDENCODE_HEIGHT_BINARY_4B, 2);
    public static final int MAX_HIDDENCODE_HEIGHT_4B = Integer.parseInt(MAX_HIDDENCODE_HEIGHT_BINARY_4B, 2);

    /**
     * Company ids take 12 bits for 0 to 4095, and the 11-bit form allows 0 to 2047.
     */
    public static final int LEN_COMPANY = MIN_COMPANY_BINARY.length();
    public static final int MIN_COMPANY = Integer.parseInt(MIN_COMPANY_BINARY, 2);
    public static final int MAX_COMPANY = Integer.parseInt(MAX_COMPANY_BINARY, 2);

    public static final int LEN_COMPANY_11B = MIN_COMPANY_BINARY_11B.length();
    public static final int MIN_COMPANY_11B = Integer.parseInt(MIN_COMPANY_BINARY_11B, 2);
    public static final int MAX_COMPANY_11B = Integer.parseInt(MAX_COMPANY_BINARY_11B, 2);

    public static final int LEN_HOLOTAG = MIN_HOLOTAG_BINARY.length();
    public static final int MIN_HOLOTAG = Integer.parseInt(MIN_HOLOTAG_BINARY, 2);
    public static final int MAX_HOLOTAG = Integer.parseInt(MAX_HOLOTAG_BINARY, 2);

    public static final int LEN_HOLOTAG_5B = MIN_HOLOTAG_BINARY_5B.length();
    public static final int MIN_HOLOTAG_5B = Integer.parseInt(MIN_HOLOTAG_BINARY_5B, 2);
    public static final int MAX_HOLOTAG_5B = Integer.parseInt(MAX_HOLOTAG_BINARY_5B, 2);

    public static final int LEN_HIDDENCODEPOS = MIN_HIDDENCODEPOS_BINARY.length();
    public static final int MIN_HIDDENCODEPOS = Integer.parseInt(MIN_HIDDENCODEPOS_BINARY, 2);
    public static final int MAX_HIDDENCODEPOS = Integer.parseInt(MAX_HIDDENCODEPOS_BINARY, 2);

    public static final int LEN_HIDDENCODETYPE = MIN_HIDDENCODETYPE_BINARY.length();
    public static final int MIN_HIDDENCODETYPE = Integer.parseInt(MIN_HIDDENCODETYPE_BINARY, 2);
    public static final int MAX_HIDDENCODETYPE = Integer.parseInt(MAX_HIDDENCODETYPE_BINARY, 2);

    public static final int LEN_HIDDENCODETYPE_3B = MIN_HIDDENCODETYPE_BINARY_3B.length();
    public static final int MIN_HIDDENCODETYPE_3B = Integer.parseInt(MIN_HIDDENCODETYPE_BINARY_3B, 2);
    public static final int MAX_HIDDENCODETYPE_3B = Integer.parseInt(MAX_HIDDENCODETYPE_BINARY_3B, 2);

    /**
     * Sums halved field widths plus fixed bits: 2 + 3 + 1 + 6 + 3 + 1 + 2 + 1 + 2 = 21, equal to
     * DATACODE_LENGTH_H21. Integer division drops the half bit of any odd width.
     */
    public static final int LENGTH = LEN_VERSION / 2 + 3 + 1 + LEN_COMPANY / 2 + LEN_HOLOTAG / 2 + 1 + LEN_VERSION / 2 + 1 + 2;

    public static final int GRAY = 0;
    public static final int COLOR = 1;
    public static final int PIXEL = 4;
    public static final int ROWS = 2;
    /**
     * 3X9 Datatag 사용
     */
    public static final int ROWS_27x3 = 3;
    /**
     * Works out as 2 + 3 + 1 + 2 + 2 + 1 + 2 + 2 + 1 + 1 + 1 + 6 + 1 + 2 = 27, equal to
     * DATACODE_LENGTH_H27. The -1 and +1 before halving decide how odd widths round; for the
     * company, (11 + 1) / 2 = 6.
     */
    public static final int LENGTH_27B =
          LEN_VERSION_3B - 1
        + LEN_PATTERN_3
        + 1
        + (LEN_HIDDENCODE_LEFT_5B - 1) / 2
        + (LEN_HIDDENCODE_TOP_5B - 1) / 2
        + 1
        + LEN_HIDDENCODE_WIDTH_4B / 2
        + LEN_HIDDENCODE_HEIGHT_4B / 2
        + (LEN_HIDDENCODETYPE_3B - 1) / 2
        + 1
        + 1
        + (LEN_COMPANY_11B + 1) / 2
        + 1
        + LEN_PATTERN;

    public static final int CHECK_RGB_OFFSET = 5;
    public static final int CHECK_RGB_LENGTH = 30;
    public static final int HOLOGRAM_TRUEFALSE_AREA_OFFSET_LARGE = 15;
    public static final int HOLOGRAM_TRUEFALSE_AREA_OFFSET_SMALL = 12;
    public static final int HOLOGRAM_TRUEFALSE_AREA_HEIGHT_LARGE = 30;
    public static final int HOLOGRAM_TRUEFALSE_AREA_HEIGHT_SMALL = 18;
    public static final int HOLOGRAM_TRUEFALSE_HISTOGRAM_MINMAX_THRESHOLD = 30;
    public static final int HOLOGRAM_TRUEFALSE_HISTOGRAM_MAX_AVERAGE = 128;
    /**
     * Each company code has an int form and a string form holding the same digits, so change both
     * together. All four values are at most 2047, so they fit both the 12-bit and the 11-bit
     * company ranges.
     */
    public static final int COMPANY_AHC_INT = 1001;
    public static final String COMPANY_AHC_STR = "1001";
    public static final int COMPANY_LNP_INT = 1002;
    public static final String COMPANY_LNP_STR = "1002";
    public static final int COMPANY_PAPARECIPE_INT = 1003;
    public static final String COMPANY_PAPARECIPE_STR = "1003";
    public static final int COMPANY_BRANDSAFER_INT = 1122;
    public static final String COMPANY_BRANDSAFER_STR = "1122";
}

/*
 * Maps each tag-read outcome to a fixed numeric code and a short message, read back through
 * getCode and getMessage. Codes rise in declaration order in three runs, 320–322, 331–333 and
 * 340–358, and no two constants share a code.
 */
package com.norsavia.BSTag.reader;

/**
 * 태그 판단 결과
 */
public enum BSTagResultType {
	
	/**
	 * Two constants have names starting with SUCCESS, this one and
	 * SUCCESS_ONLY_START_FINDING_PATTERN (357), so a caller cannot treat every code other than 320
	 * as a failure.
	 */
	SUCCESS_READ(320, "Success"),
	FAIL_UNKNOWN_ERROR(321, "try-catch() exception"),
	FAIL_INVALID_PARAMETER_MAT_IS_NULL(322, "Mat is Null"),
	FAIL_INVALID_PARAMETER_MAT_SIZE(331, "Invalid Mat size"),
	FAIL_INVALID_PARAMETER_VIEW_FINDER_RECT_IS_NULL(332, "Invalid Rect size"),
	FAIL_INVALID_PARAMETER_MAT_TYPE(333, "Invalid Mat type"),
	FAIL_INVALID_PARAMETER_VIEW_FINDER_RECT(340, "Invalid Rect"),
	FAIL_NOT_FOUND_RECTAGLE(341, "Not found Tag Edge"),
	FAIL_INVALID_RECTAGLE_RATIO(342, "Invalid Tag Rect Ratio"),
	FAIL_NOT_EXIST_DATACODE(343, "Not exist Data Code"),
	FAIL_OPENCV_COLOR2GRAY_DATACODE(344, "OpenCV ColorToGray Error"),
	FAIL_OPENCV_ROTATION_DATACODE(345, "OpenCV Rotation Error"),
	FAIL_DATACODE_UNKNOWN_ERROR(346, "Data Code Unknown Error"),
	FAIL_DATACODE_WRONG_LENGTH(347, "Data Code Length Error"),
	FAIL_DATACODE_WRONG_START_END_BOTH(348, "Data Code START and END Error"),
	FAIL_DATACODE_WRONG_VERSION(349, "Data Code Version Error"),
	
	FAIL_DATACODE_WRONG_START_END_ONE(350, "Data Code START or END Error"),
	FAIL_NOT_CREATE_MAT_AFTER_REMOVE_H_EMPTY(351, "Not Create Mat after RemoveHorizontalEmptyLine()"),
	FAIL_NOT_CREATE_MAT_AFTER_REMOVE_V_EMPTY(352, "Not Create Mat after RemoveVerticalEmptyLine()"),	
	FAIL_UNKNOWN_ERROR_AT_REMOVE_H_EMPTY(353, "Unknown error in RemoveHorizontalEmptyLine()"),
	FAIL_UNKNOWN_ERROR_AT_REMOVE_V_EMPTY(354, "Unknown error in RemoveVerticalEmptyLine()"),	
	FAIL_UNKNOWN_ERROR_AT_READ_DATACODE(355, "Unknown error in readDataCode()"),	

	FAIL_UNKNOWN_ERROR_AT_HOLOTAGVERSION(356, "Unknown error in HolotagVersion()"),
	SUCCESS_ONLY_START_FINDING_PATTERN(357, "Success to find only Start Finding Pattern"),
	FAIL_PARITY_ERROR(358, "Parity Check Error");

	// 결과 코드
	private final int mf_intCode;
	// 결과 메시지
	private final String mf_strMessage;
	
	
	/**
	 * Both fields are final, so each constant's code and message are fixed once the enum is
	 * loaded.
	 */
	private BSTagResultType(int if_intCode, String if_strMessage){
		this.mf_intCode = if_intCode;
		this.mf_strMessage = if_strMessage;
	}
	
	/**
	 * Because codes are unique, scanning values() for a matching code finds at most one constant.
	 */
	public int getCode(){
		return mf_intCode;
	}
	
	public String getMessage(){
		return mf_strMessage;
	}
}

package com.norsavia.BSTag.reader;

import com.norsavia.BSTag.DataUtil;

import org.opencv.core.Mat;
import org.opencv.core.Rect;

/**
  * 설명 <br>
  * <ul>
  *   <li>정보를 가지는 Data Object</li>
  * </ul>
  */
public class BSTagData {
	// 결과
	private BSTagResultType m_enumResultType = null;
	
	// HOLOTAG, HYBRID Data, Dot (default:-1)
	private int m_nDataCodeMode = -1;
	
	/**
	 * These int results start at -1 and keep it until the reader calls their setter, so -1 means
	 * the step never reported.
	 */
	private int m_findEdge = -1;
	private float m_fAreaRatio = 0.0f;
	private int m_readData = -1;
	private int m_findSecurityMark = -1;
	private int m_findTemplate = -1;
	private int m_nHologramTrueFalse = -1;
	
	// DATA
	private String m_strDataRow1 = null;
	private String m_strDataRow2 = null;
	private String m_strDataRow3 = null;
	private String m_strCompanyCode = null;
	private String m_strHolotagCode = null;
	private String m_strHiddenCodePos = null;
	private String m_strHiddenCodeType = null;
	private String m_strDataCodeVersion = null;
	private String m_strHiddenCodeLeft = null;
	private String m_strHiddenCodeTop = null;
	private String m_strHiddenCodeWidth = null;
	private String m_strHiddenCodeHeight = null;
	/**
	 * Stays 0.0 until setRatio runs; toString prints it with %f either way.
	 */
	private float m_flRatio = 0.0F;

	// Rect
	private Rect m_rect = new Rect(-1,-1,-1,-1);
	/**
	 * Both rects start as (-1,-1,-1,-1) and are never replaced. The setters copy fields into them,
	 * so the same instances live as long as this object.
	 */
	private Rect m_rectHologramTrueFalse = new Rect(-1,-1,-1,-1);
	private Mat m_resultMat = null;					// 최종 검출된 태그의 유효범위만 남은 이미지.
	private Mat m_perspectiveMat = null;			// 검출된 태그 사각형의 이미지.
	
	private float m_fThreshold1 = 0.0f;
	private float m_fThreshold2 = 0.0f;
	private float m_fThreshold3 = 0.0f; 
	private float m_fValue1 = 0.0f;
	private float m_fValue2 = 0.0f;
	private float m_fValue3 = 0.0f;
	
	// 원 Object.
	private int m_nCenterX = 0;
	private int m_nCenterY = 0;
	private int m_nRadius = 0;
	
	/**
	 * These three flags start at 0, unlike the -1 defaults above.
	 */
	private int m_nTrueFalse = 0;
	private int m_nTrueFalseHiddenCode = 0;
	private int m_nTrueFalseRGBofAroundTag = 0;
	
	
	/**
	 * 생성자
	 */
	protected BSTagData(){}
	
	/**
	 * -1 stays the mode until the reader sets one.
	 */
	public void setDataCodeMode(int i_nMode){
		m_nDataCodeMode = i_nMode;
	}
	public int getDataCodeMode(){
		return m_nDataCodeMode;
	}
	
	public void setFindEdgeResult(int i_find){
		m_findEdge = i_find;
	}
	public int getFindEdgeResult(){
		return m_findEdge;
	}
	
	public void setReadDataResult(int i_readData){
		m_readData = i_readData;
	}
	public int getReadDataResult(){
		return m_readData;
	}
	
	public void setFindTemplate(int i_find){
		m_findTemplate = i_find;
	}
	public int getFindTemplate(){
		return m_findTemplate;
	}
	
	public void setFindSecurityMark(int i_find){
		m_findSecurityMark = i_find;
	}
	public int getFindSecurityMark(){
		return m_findSecurityMark;
	}
	
	public void setHologramTrueFalse(int i_nTrue) {
		m_nHologramTrueFalse = i_nTrue;
	}
	
	public int getHologramTrueFalse() {
		return m_nHologramTrueFalse;
	}
	
	public void setRectHologramTrueFalse(Rect i_rct) {
		// Copies the fields so the caller can reuse its Rect afterwards. A null argument throws
		// NullPointerException.
		m_rectHologramTrueFalse.x = i_rct.x;
		m_rectHologramTrueFalse.y = i_rct.y;
		m_rectHologramTrueFalse.width = i_rct.width;
		m_rectHologramTrueFalse.height = i_rct.height;
	}
	
	public Rect getRectHologramTrueFalse() {
		// Returns the internal instance, so changing its fields changes this object's stored rect.
		return m_rectHologramTrueFalse;
	}	

	public void setEdgeRectRatio(float i_fValue){
		m_fAreaRatio = i_fValue;
	}
	
	public float getEdgeRectRatio(){
		return m_fAreaRatio;
	}

	/**
	 * 
	 * 설명    : 태그 검출 결과 이미지를 복제해서 보관
	 * @param mat
	 */
	public void setResultMat(Mat mat){
		// 복제해서 변수에 담아두자.
		Rect objRect = new Rect(0, 0, mat.width(), mat.height() );
		// Clones first, so later changes to the caller's Mat do not reach the stored image. The
		// ROI covers the whole clone, e.g. 640x480 gives Rect(0,0,640,480). A null mat throws
		// NullPointerException.
		m_resultMat = new Mat( mat.clone(), objRect );
	}

	/**
	 * 
	 * 설명    : 태그 검출 결과 이미지를 OPENCV MAT으로 돌려준다.
	 * @return
	 */
	public Mat getResultMat(){
		// Null until setResultMat has run.
		return m_resultMat;
	}
	
	/**
	 * 
	 * 설명    : 태그 검출된 사각형 이미지를 복제해서 보관
	 * @param mat
	 */
	public void setPerspectiveMat(Mat mat){
		// 복제해서 변수에 담아두자.
		Rect objRect = new Rect(0, 0, mat.width(), mat.height() );
		// Same clone-then-full-size-ROI step as setResultMat, and the same NullPointerException on
		// null.
		m_perspectiveMat = new Mat( mat.clone(), objRect );
	}
	
	/**
	 * 
	 * 설명    : 태그 검출된 사각형 이미지를 OPENCV MAT으로 돌려준다.
	 * @return
	 */
	public Mat getPerspectiveMat(){
		// Null until setPerspectiveMat has run.
		return m_perspectiveMat;
	}
	
	public void setMatchingThreshold1(float i_fThres) {
		m_fThreshold1 = i_fThres;
	}
	
	public float getMatchingThreshold1() {
		return m_fThreshold1;
	}
	
	public void setMatchingThreshold2(float i_fThres) {
		m_fThreshold2 = i_fThres;
	}
	
	public float getMatchingThreshold2() {
		return m_fThreshold2;
	}
	
	public void setMatchingThreshold3(float i_fThres) {
		m_fThreshold3 = i_fThres;
	}
	
	public float getMatchingThreshold3() {
		return m_fThreshold3;
	}
	
	public void setMatchingValue1(float i_fVal) {
		m_fValue1 = i_fVal;
	}
	
	public float getMatchingValue1() {
		return m_fValue1;
	}
	
	public void setMatchingValue2(float i_fVal) {
		m_fValue2 = i_fVal;
	}
	
	public float getMatchingValue2() {
		return m_fValue2;
	}
	
	public void setMatchingValue3(float i_fVal) {
		m_fValue3 = i_fVal;
	}
	
	public float getMatchingValue3() {
		return m_fValue3;
	}
	
	public void setCircle(int i_cx, int i_cy, int i_radius) {
		
		m_nCenterX = i_cx;
		m_nCenterY = i_cy;
		m_nRadius = i_radius;
		
	}
	
	public int getCenterX() {
		return m_nCenterX;
	}
	
	public int getCenterY() {
		return m_nCenterY;
	}
	
	public int getRadius() {
		return m_nRadius;
	}

	public void setTrueFalseHiddenCode(int i_nTF) {
		m_nTrueFalseHiddenCode = i_nTF;
	}
	
	public int getTrueFalseHiddenCode() {
		return m_nTrueFalseHiddenCode;
	}
	
	public void setTrueFalseRGBofAroundTag(int i_nTF) {
		m_nTrueFalseRGBofAroundTag = i_nTF;
	}
	
	public int getTrueFalseRGBofAroundTag() {
		return m_nTrueFalseRGBofAroundTag;
	}
	
	public void setTrueFalse(int i_nTF) {
		m_nTrueFalse = i_nTF;
	}
	
	public int getTrueFalse() {
		return m_nTrueFalse;
	}	

	public void setDataCodeRow1(String i_strMsg){
		m_strDataRow1 = i_strMsg;
	}
	
	public void setDataCodeRow2(String i_strMsg){
		m_strDataRow2 = i_strMsg;
	}
	
	public void setDataCodeRow3(String i_strMsg){
		m_strDataRow3 = i_strMsg;
	}
	
	public String getDataCodeRow1(){
		return m_strDataRow1;
	}
	
	public String getDataCodeRow2(){
		return m_strDataRow2;
	}

	public String getDataCodeRow3(){
		return m_strDataRow3;
	}
	/**
	 * 
	 * 설명    : 태그 판단 결과 값을 지정
	 * @param i_enumResultType
	 */
	protected void setResult(BSTagResultType i_enumResultType){
		// Protected, so only this package or a subclass can set the result. Outside code only
		// reads it.
		m_enumResultType = i_enumResultType;
	}
	
	/**
	 * 
	 * 설명    : 태그 판단 결과 값을 돌려주자.
	 * @return
	 */
	public BSTagResultType getResult(){
		return m_enumResultType;
	}
	
	/**
	 * 
	 * 설명    : 외부에서 셋팅 못하게 ( READER 변수 Lock처리 )
	 * @param i_strCompanyCode
	 */
	protected void setCompanyCode(String i_strCompanyCode){
		// The value goes through DataUtil.toString before it is stored.
		m_strCompanyCode = DataUtil.toString( i_strCompanyCode );
	}
	
	/**
	 * CompanyCode 값을 돌려준다.
	 * @return
	 */
	public String getCompanyCode(){
		return m_strCompanyCode;
	}
	
	/**
	 * 
	 * 설명    : 외부에서 셋팅 못하게 ( READER 변수 Lock처리 )
	 * @param i_strTagCode
	 */
	protected void setTagCode( String i_strTagCode){
		// Left-pads to at least two characters: "5" becomes "05" and "" becomes "0". "123" stays
		// as is. A null argument throws NullPointerException.
		m_strHolotagCode = i_strTagCode.length() < 2 ? "0" + i_strTagCode : i_strTagCode;
	}
	
	/**
	 * HolotagCode 값을 돌려준다.
	 * @return
	 */
	public String getTagCode(){
		return m_strHolotagCode;
	}
	
	/**
	 * 
	 * 설명    : 외부에서 셋팅 못하게 ( READER 변수 Lock처리 )
	 * @param i_strHiddenPos
	 */
	protected void setHiddenCodePos(String i_strHiddenPos){
		// Same two-character padding as setTagCode, and the same exception on null.
		m_strHiddenCodePos = i_strHiddenPos.length() < 2 ? "0" + i_strHiddenPos : i_strHiddenPos;
	}
	
	/**
	 * HiddenCodePos 값을 돌려준다.
	 * @return
	 */
	public String getHiddenCodePos(){
		return m_strHiddenCodePos;
	}
	
	/**
	 * 
	 * 설명    : HiddenCodeType 셋팅
	 * @param i_strHiddenKind
	 */
	protected void setHiddenCodeType( String i_strHiddenKind){
		// Same two-character padding as setTagCode.
		m_strHiddenCodeType = i_strHiddenKind.length() < 2 ? "0" + i_strHiddenKind : i_strHiddenKind;

	}
	
	/**
	 * HiddenCodeType 값을 돌려준다.
	 * @return
	 */
	public String getHiddenCodeType(){
		return m_strHiddenCodeType;
	}
	
	/**
	 * 
	 * 설명     : 셋팅
	 * @param i_strVersion
	 */
	protected void setDataCodeVersion(String i_strVersion){
		// Same two-character padding; "1" is stored as "01".
		m_strDataCodeVersion = i_strVersion.length() < 2 ? "0" + i_strVersion : i_strVersion;

	}
	
	/**
	 * DataCodeVersion 값을 돌려준다.
	 * @return Data
	 */
	public String getDataCodeVersion(){
		return m_strDataCodeVersion;
	}
	
	/**
	 * 설명  : 좌측 여백 값 셋팅
	 * @param i_strLeft
	 */
	protected void setHiddenCodeLeft(String i_strLeft){
		// Same two-character padding as setTagCode.
		m_strHiddenCodeLeft = i_strLeft.length() < 2 ? "0" + i_strLeft : i_strLeft;

	}
	
	/**
	 * 좌측 여백 
	 * @return
	 */
	public String getHiddenCodeLeft(){
		return m_strHiddenCodeLeft;
	}
	
	/**
	 * 설명  : 상단 여백 값 셋팅
	 * @param i_strTop
	 */
	protected void setHiddenCodeTop(String i_strTop){
		// Same two-character padding as setTagCode.
		m_strHiddenCodeTop = i_strTop.length() < 2 ? "0" + i_strTop : i_strTop;

	}
	
	/**
	 * 상단 여백 
	 * @return
	 */
	public String getHiddenCodeTop(){
		return m_strHiddenCodeTop;
	}
	
	/**
	 * 설명  : 넓이 값 셋팅
	 * @param i_strWidth
	 */
	protected void setHiddenCodeWidth(String i_strWidth){
		// Same two-character padding as setTagCode.
		m_strHiddenCodeWidth = i_strWidth.length() < 2 ? "0" + i_strWidth : i_strWidth;

	}
	
	/**
	 * 넓이 
	 * @return
	 */
	public String getHiddenCodeWidth(){
		return m_strHiddenCodeWidth;
	}
	
	/**
	 * 설명  : 높이 값 셋팅
	 * @param i_strHeight
	 */
	protected void setHiddenCodeHeight(String i_strHeight){
		// Same two-character padding as setTagCode.
		m_strHiddenCodeHeight = i_strHeight.length() < 2 ? "0" + i_strHeight : i_strHeight;

	}
	
	/**
	 * 높이
	 * @return
	 */
	public String getHiddenCodeHeight(){
		return m_strHiddenCodeHeight;
	}
	
	/**
	 * 설명    : Ratio 셋팅
	 */
	public void setRatio( float i_flRatio ){
		m_flRatio = i_flRatio;
	}
	
	/**
	 * Ratio
	 * @return
	 */
	public float getRatio(){
		return m_flRatio;
	}
	
	/**
	 * Rect 값을 복사해서 셋팅
	 * @param i_rect
	 */
	public void setRect( Rect i_rect ){
		// Copies the fields, so the caller's Rect stays unlinked from this object. Null throws
		// NullPointerException.
		m_rect.x = i_rect.x;
		m_rect.y = i_rect.y;
		m_rect.width = i_rect.width;
		m_rect.height = i_rect.height;
	}
	
	public Rect getRect(){
		// Returns the internal instance; callers that change it change this object.
		return m_rect;
	}
	
	@Override
	public String toString(){
		StringBuilder strb = new StringBuilder();
		// Prints only the result, the three codes and the ratio. The other fields are left out.
		strb.append( String.format( "Result : %s, CompanyCode : %s, HolotagCode : %s, HiddenCodePos : %s, HiddenCodeType : %s, Ratio : %f", this.m_enumResultType, this.m_strCompanyCode, this.m_strHolotagCode, this.m_strHiddenCodePos, this.m_strHiddenCodeType, this.m_flRatio ) );
		return strb.toString();
	}
}

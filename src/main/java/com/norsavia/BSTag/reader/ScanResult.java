package com.norsavia.BSTag.reader;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 설명 
 * <ul>
 *   <li>
 *   	Binary 이미지로 변환하기전에 이미지가 HOLOTAG이미지인지 판단하는 기준이 되는 Object
 *   </li>
 *   <li>m_aiTotal : RGB Color 총 합(Binary 시에 Threshold와 비교 될 데이터)</li>
 * </ul>
 */
class ScanResult {
	
	// RGB Color 총 합(Binary 시에 Threshold와 비교 될 데이터)
	private AtomicInteger m_aiTotal = null;
	
	// 각 가로 라인 Color 총합.
	private HashMap<Integer, AtomicInteger> m_mapHeight = null;
	// 각 세로 라인 Color 총합.
	private HashMap<Integer, AtomicInteger> m_mapWidth = null;
	// white의 경우 -> noise라 보고 noise++
	private AtomicInteger m_aiNoise = null;
	
	private int m_intHeight = 0;
	private int m_intWidth = 0;
	
	/**
	 * Sets the initial total of all three color.
	 * 
	 * P.S. black would be 0;  
	 * 
	 */
	public ScanResult( int i_intHeight, int i_intWidth)
	{
		this.m_aiTotal = new AtomicInteger(0);
		this.m_aiNoise = new AtomicInteger(0);
		this.m_mapHeight = new HashMap<Integer, AtomicInteger>();
		this.m_mapWidth = new HashMap<Integer, AtomicInteger>();
		this.m_intHeight = i_intHeight;
		this.m_intWidth = i_intWidth;
	}
	
	/**
	 * The first argument keys the row sums and the second keys the column sums. Every value also
	 * goes into the total.
	 */
	public void addColor(int height, int width, int value)
	{
		this.m_aiTotal.addAndGet( value );
		
		AtomicInteger aiHeightSum = this.m_mapHeight.get( height);
		if( aiHeightSum == null)
		{
			aiHeightSum = new AtomicInteger(0);
			this.m_mapHeight.put( height, aiHeightSum);
		}
		aiHeightSum.addAndGet( value);
	
		AtomicInteger aiWidthSum = this.m_mapWidth.get( width);
		if( aiWidthSum == null)
		{
			aiWidthSum = new AtomicInteger(0);
			this.m_mapWidth.put(width, aiWidthSum);
		}
		aiWidthSum.addAndGet( value);
		
	}

	public void incrementWhiteNoise()
	{
		this.m_aiNoise.incrementAndGet();
	}

	public float getNoiseRate()
	{
		int intNoise = this.m_aiNoise.get();
		// Float division: 5 noise hits on a 10x10 scan give 0.05. A height or width of 0 yields
		// NaN or Infinity, not an exception.
		return ((float) intNoise) / this.m_intHeight / this.m_intWidth;
	}
	
	public int getAverage()
	{
		int intTotal = this.m_aiTotal.get();
		// Integer division truncates: a total of 1999 over 10x10 gives 19. A height or width of 0
		// throws ArithmeticException.
		return intTotal / this.m_intHeight / this.m_intWidth;
	}
	
	public int getAverageHeight( int i_intHeight)
	{
		AtomicInteger aiSum = this.m_mapHeight.get(i_intHeight);
		
		if( aiSum != null)
		{
			// An index that was never added returns 0, the same as a line whose sum is 0.
			return aiSum.get() / this.m_intWidth;	
		}
		else
		{
			return 0;
		}
		
	}
	
	public int getAverageWidth(int i_intWidth)
	{
		AtomicInteger aiSum = this.m_mapWidth.get(i_intWidth);
		
		if( aiSum != null)
		{
			return aiSum.get() / this.m_intHeight;	
		}
		else
		{
			return 0;
		}
	}

	
	public int getHeight() {
		return m_intHeight;
	}


	/**
	 * Changes the divisor for every average, including sums already added.
	 */
	public void setHeight(int i_intHeight) {
		this.m_intHeight = i_intHeight;
	}


	public int getWidth() {
		return m_intWidth;
	}


	public void setWidth(int i_intWidth) {
		this.m_intWidth = i_intWidth;
	}


}

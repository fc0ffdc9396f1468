/*
 * Static helpers that turn raw values into usable form: blank-to-null conversion, zero-padded
 * binary text, splitting that text into rows, inclusive range checks and a parity bit.
 */
package com.norsavia.BSTag;

import java.io.InvalidClassException;
import java.util.ArrayList;

public class DataUtil {
    /**
     * Returns null when either argument is null. The class must match exactly, so an instance of a
     * subclass throws.
     */
    public static <T> T toValue(Object i_objValue, Class<T> i_clzData) throws InvalidClassException {
        T objValue = null;
        if (i_objValue != null && i_clzData != null) {
            if (i_objValue.getClass() != i_clzData) {
                throw new InvalidClassException(String.format("Value's class is not equal Generic Class. [valueClass=%s, class=%s]", i_objValue.getClass(), i_clzData));
            }
            // blank strings become null
            objValue = (i_objValue instanceof String) ? (T) ((!((String) i_objValue).trim().isEmpty()) ? i_objValue : null) : (T) i_objValue;
        }
        return objValue;
    }

    public static String toString(String i_strValue) {
        String strValue = null;
        if ((i_strValue != null) && (!i_strValue.trim().isEmpty())) {
            strValue = i_strValue.trim();
        }

        // The text null in any letter case is treated like a missing value.
        if ((strValue != null) && (strValue.equalsIgnoreCase("null"))) {
            return null;
        }
        return strValue;
    }

    /**
     * Pads on the left only: 5 with length 4 gives "0101". Longer results are not cut.
     */
    public static String toBinaryString(int i_intCode, int i_intLength) {
        String strValue = Integer.toBinaryString(i_intCode);
        while (strValue.length() < i_intLength) {
            strValue = String.format("0%s", strValue);
        }

        return strValue;
    }

    /**
     * Row i covers characters i*len/rows up to (i+1)*len/rows, so 5 with length 5 and 2 rows gives
     * "00" and "101". Characters past i_intLength go into no row, so callers check the range
     * first.
     */
    public static ArrayList<String> toBinaryStrings(int i_intCode, int i_intLength, int i_intRows) {
        String strValue = Integer.toBinaryString(i_intCode);
        while (strValue.length() < i_intLength) {
            strValue = String.format("0%s", strValue);
        }
        ArrayList<String> lstStrings = new ArrayList<String>();
        for (int i = 0; i < i_intRows; i++) {
            lstStrings.add(strValue.substring((i * i_intLength) / i_intRows, ((i + 1) * i_intLength) / i_intRows));
        }

        return lstStrings;
    }


    public static boolean isValid(int i_intValue, int i_intMinValue, int i_intMaxValue) {
        return ((i_intValue >= i_intMinValue) && (i_intValue <= i_intMaxValue));
    }

    /**
     * Returns "1" when the count of '1' characters is odd, so the total becomes even; "1011" gives
     * "1".
     */
    public static String GetEvenParity(String strValue)
    {
        int nCnt = 0;
        for(int i = 0; i < strValue.length(); i ++)
        {
            if(strValue.charAt(i) == '1') nCnt ++;
        }

        if(nCnt%2 == 0) return "0";
        return "1";
    }

}

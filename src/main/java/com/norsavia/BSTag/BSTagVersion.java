/*
 * Holds a major and a minor version number, each limited to MIN_VERSION through MAX_VERSION, which
 * is 0 to 15 in four bits. One constructor takes the two ints and the other parses an "n.m"
 * string. Both check the range and throw InvalidBSTagVersionFormatException instead of building an
 * out-of-range object. The getters return the numbers, their "n.m" text, or their bits split into
 * ROWS pieces through DataUtil.toBinaryStrings.
 */
package com.norsavia.BSTag;

import com.norsavia.BSTag.exception.InvalidBSTagVersionFormatException;

import java.util.ArrayList;

public class BSTagVersion {
    /**
     * Either constructor overwrites these defaults of 1 before it returns, or it throws.
     */
    private int m_intMajor = 1;
    private int m_intMinor = 1;

    public BSTagVersion(int i_intMajor, int i_intMinor) throws InvalidBSTagVersionFormatException {
        if (!DataUtil.isValid(i_intMajor, BSTagContants.MIN_VERSION, BSTagContants.MAX_VERSION)) {
            throw new InvalidBSTagVersionFormatException(
                    String.format("HolotagVersion major value is invalid. Major range is %d to %d. [major=%d]", BSTagContants.MIN_VERSION, BSTagContants.MAX_VERSION, i_intMajor));
        }
        if (!DataUtil.isValid(i_intMinor, BSTagContants.MIN_VERSION, BSTagContants.MAX_VERSION)) {
            throw new InvalidBSTagVersionFormatException(
                    String.format("HolotagVersion minor value is invalid. Minor range is %d to %d. [minor=%d]", BSTagContants.MIN_VERSION, BSTagContants.MAX_VERSION, i_intMinor));
        }

        this.m_intMajor = i_intMajor;
        this.m_intMinor = i_intMinor;
    }

    /**
     * DataUtil.toString trims the input and turns blank text or the word null into null, which is
     * rejected here.
     */
    public BSTagVersion(String i_strVersion) throws InvalidBSTagVersionFormatException {
        String strVersion = DataUtil.toString(i_strVersion);
        if (strVersion == null) {
            throw new InvalidBSTagVersionFormatException(String.format("HolotagVersion string is null or empty-string. [holotagVersion=%s]", i_strVersion));
        }
        // Splits at the first dot only: "3.12" gives major 3 and minor 12. "1.2.3" leaves "2.3" as
        // the minor, which fails parsing, and ".5" fails because the major part is empty.
        int intIdx = strVersion.indexOf(".");
        if (intIdx < 0) {
            throw new InvalidBSTagVersionFormatException(String.format("HolotagVesion string must be n.m format. EX) 1.1 [holotagVersion=%s]", strVersion));
        }
        ArrayList<String> lstDatas = new ArrayList<String>();
        lstDatas.add(strVersion.substring(0, intIdx));
        lstDatas.add(strVersion.substring(intIdx + 1));

        int intMajor;
        int intMinor;
        // Inner spaces such as "1 .2" also fail here, since only the outer ends were trimmed. A
        // negative value like "-1.2" parses but is rejected by the range check below.
        try {
            intMajor = Integer.parseInt(lstDatas.get(0));
            intMinor = Integer.parseInt(lstDatas.get(1));
        } catch (Exception e) {
            throw new InvalidBSTagVersionFormatException(String.format("HolotagVersion string's major or minor is not numeric. [holotagVersion=%s]", strVersion));
        }
        if (!DataUtil.isValid(intMajor, BSTagContants.MIN_VERSION, BSTagContants.MAX_VERSION)) {
            throw new InvalidBSTagVersionFormatException(
                    String.format("HolotagVersion major value is invalid. Major range is %d to %d. [major=%d]", BSTagContants.MIN_VERSION, BSTagContants.MAX_VERSION, intMajor));
        }
        if (!DataUtil.isValid(intMinor, BSTagContants.MIN_VERSION, BSTagContants.MAX_VERSION)) {
            throw new InvalidBSTagVersionFormatException(
                    String.format("HolotagVersion minor value is invalid. Minor range is %d to %d. [minor=%d]", BSTagContants.MIN_VERSION, BSTagContants.MAX_VERSION, intMinor));
        }

        this.m_intMajor = intMajor;
        this.m_intMinor = intMinor;
    }

    /**
     * Repeats the constructors' range check on the current field values.
     */
    public boolean isValid() {
        return (
                (DataUtil.isValid(m_intMajor, BSTagContants.MIN_VERSION, BSTagContants.MAX_VERSION))
                        && (DataUtil.isValid(m_intMinor, BSTagContants.MIN_VERSION, BSTagContants.MAX_VERSION))
        );
    }

    public int getMajor() {
        return m_intMajor;
    }

    public int getMinor() {
        return m_intMinor;
    }

    /**
     * Pads to LEN_VERSION bits and cuts the result into ROWS pieces. Major 5 becomes "0101",
     * returned as "01" and "01"; minor 10 gives "10" and "10".
     */
    public ArrayList<String> getMajorStrings() throws InvalidBSTagVersionFormatException {
        if (!DataUtil.isValid(m_intMajor, BSTagContants.MIN_VERSION, BSTagContants.MAX_VERSION)) {
            throw new InvalidBSTagVersionFormatException(
                    String.format("HolotagVersion major value is invalid. Major range is %d to %d. [major=%d]", BSTagContants.MIN_VERSION, BSTagContants.MAX_VERSION, m_intMajor));
        }
        return DataUtil.toBinaryStrings(m_intMajor, BSTagContants.LEN_VERSION, BSTagContants.ROWS);
    }

    public ArrayList<String> getMinorStrings() throws InvalidBSTagVersionFormatException {
        if (!DataUtil.isValid(m_intMinor, BSTagContants.MIN_VERSION, BSTagContants.MAX_VERSION)) {
            throw new InvalidBSTagVersionFormatException(
                    String.format("HolotagVersion minor value is invalid. Minor range is %d to %d. [minor=%d]", BSTagContants.MIN_VERSION, BSTagContants.MAX_VERSION, m_intMinor));
        }
        return DataUtil.toBinaryStrings(m_intMinor, BSTagContants.LEN_VERSION, BSTagContants.ROWS);
    }

    /**
     * Gives the same n.m text the string constructor accepts, so a version survives a round trip
     * through text.
     */
    public String getStringVersion() {
        return (String.format("%d.%d", m_intMajor, m_intMinor));
    }

    @Override
    public String toString() {
        return getStringVersion();
    }
}

/*
 * Checks that BSTagVersion parses "major.minor" text, and that both its string and its two-int
 * constructors reject 16 in either part. It also checks that text without a dot, with letters,
 * blank or the word null throws InvalidBSTagVersionFormatException.
 */
package com.norsavia.BSTag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.norsavia.BSTag.exception.InvalidBSTagVersionFormatException;

import org.junit.Test;

public class BSTagVersionTest {

	@Test
	public void parsesMajorDotMinor() throws Exception {
		BSTagVersion version = new BSTagVersion("1.1");
		assertEquals(1, version.getMajor());
		assertEquals(1, version.getMinor());
		assertEquals("1.1", version.toString());
	}

	@Test
	public void rejectsOutOfRangeParts() {
		assertThrows(InvalidBSTagVersionFormatException.class, () -> new BSTagVersion("16.1"));
		assertThrows(InvalidBSTagVersionFormatException.class, () -> new BSTagVersion("1.16"));
		assertThrows(InvalidBSTagVersionFormatException.class, () -> new BSTagVersion(16, 1));
		assertThrows(InvalidBSTagVersionFormatException.class, () -> new BSTagVersion(1, 16));
	}

	@Test
	public void rejectsMalformedStrings() {
		for (String text : new String[] { "1", "a.b", "  ", "null" }) {
			// The input text is passed as the assertion message, so a failure names the string
			// that was accepted.
			assertThrows(text, InvalidBSTagVersionFormatException.class, () -> new BSTagVersion(text));
		}
	}
}

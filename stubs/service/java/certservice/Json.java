/*
 * Part of the stand-in for the certification service (see CertService): a small JSON reader and
 * writer on JDK classes only, since org.json is not on a plain JVM's class path.
 */
package certservice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Objects are read as LinkedHashMap, arrays as ArrayList, whole numbers as Long, other numbers as
 * Double. The writer takes the same types (any Number) and escapes every character outside
 * printable ASCII, so a reply reads the same whatever charset the client decodes it with.
 */
public class Json {
	private final String mText;
	private int mPos;

	private Json(String text) {
		mText = text;
	}

	/**
	 * Throws IllegalArgumentException for text that is not one JSON value.
	 */
	public static Object parse(String text) {
		if (text == null) {
			throw new IllegalArgumentException("no JSON");
		}
		Json reader = new Json(text);
		Object value = reader.readValue();
		reader.skipSpace();
		if (reader.mPos != text.length()) {
			throw reader.error("trailing characters");
		}
		return value;
	}

	private IllegalArgumentException error(String what) {
		return new IllegalArgumentException(what + " at " + mPos);
	}

	private void skipSpace() {
		while (mPos < mText.length() && Character.isWhitespace(mText.charAt(mPos))) {
			mPos++;
		}
	}

	private char next() {
		skipSpace();
		if (mPos >= mText.length()) {
			throw error("unexpected end");
		}
		return mText.charAt(mPos);
	}

	private void expect(char c) {
		if (next() != c) {
			throw error("'" + c + "' expected");
		}
		mPos++;
	}

	private Object readValue() {
		char c = next();
		if (c == '{') {
			Map<String, Object> map = new LinkedHashMap<>();
			mPos++;
			if (next() == '}') {
				mPos++;
				return map;
			}
			do {
				String key = readString();
				expect(':');
				map.put(key, readValue());
			} while (more('}'));
			return map;
		}
		if (c == '[') {
			List<Object> list = new ArrayList<>();
			mPos++;
			if (next() == ']') {
				mPos++;
				return list;
			}
			do {
				list.add(readValue());
			} while (more(']'));
			return list;
		}
		if (c == '"') {
			return readString();
		}
		if (mText.startsWith("true", mPos)) {
			mPos += 4;
			return Boolean.TRUE;
		}
		if (mText.startsWith("false", mPos)) {
			mPos += 5;
			return Boolean.FALSE;
		}
		if (mText.startsWith("null", mPos)) {
			mPos += 4;
			return null;
		}
		return readNumber();
	}

	/**
	 * After an element: true for a comma, false for the closing bracket.
	 */
	private boolean more(char close) {
		char c = next();
		mPos++;
		if (c == ',') {
			return true;
		}
		if (c != close) {
			throw error("',' or '" + close + "' expected");
		}
		return false;
	}

	private String readString() {
		expect('"');
		StringBuilder sb = new StringBuilder();
		while (true) {
			if (mPos >= mText.length()) {
				throw error("unterminated string");
			}
			char c = mText.charAt(mPos++);
			if (c == '"') {
				return sb.toString();
			}
			if (c != '\\') {
				sb.append(c);
				continue;
			}
			if (mPos >= mText.length()) {
				throw error("unterminated string");
			}
			char e = mText.charAt(mPos++);
			switch (e) {
			case 'b': sb.append('\b'); break;
			case 'f': sb.append('\f'); break;
			case 'n': sb.append('\n'); break;
			case 'r': sb.append('\r'); break;
			case 't': sb.append('\t'); break;
			case 'u':
				if (mPos + 4 > mText.length()) {
					throw error("bad escape");
				}
				try {
					sb.append((char) Integer.parseInt(mText.substring(mPos, mPos + 4), 16));
				} catch (NumberFormatException ex) {
					throw error("bad escape");
				}
				mPos += 4;
				break;
			default:
				// \" \\ \/ stand for the character itself.
				sb.append(e);
				break;
			}
		}
	}

	private Number readNumber() {
		int start = mPos;
		while (mPos < mText.length() && "+-0123456789.eE".indexOf(mText.charAt(mPos)) >= 0) {
			mPos++;
		}
		String number = mText.substring(start, mPos);
		try {
			if (number.matches("-?\\d+")) {
				return Long.valueOf(number);
			}
			return Double.valueOf(number);
		} catch (NumberFormatException e) {
			mPos = start;
			throw error("value expected");
		}
	}

	public static String write(Object value) {
		StringBuilder sb = new StringBuilder();
		write(sb, value);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object value) {
		if (value == null) {
			sb.append("null");
		} else if (value instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				writeString(sb, String.valueOf(entry.getKey()));
				sb.append(':');
				write(sb, entry.getValue());
			}
			sb.append('}');
		} else if (value instanceof List) {
			sb.append('[');
			boolean first = true;
			for (Object item : (List<?>) value) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				write(sb, item);
			}
			sb.append(']');
		} else if (value instanceof Number || value instanceof Boolean) {
			sb.append(value);
		} else {
			writeString(sb, value.toString());
		}
	}

	private static void writeString(StringBuilder sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20 || c > 0x7e) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		sb.append('"');
	}
}

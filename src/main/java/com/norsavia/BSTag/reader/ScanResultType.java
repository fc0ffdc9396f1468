/*
 * Package-private enum with exactly two constants, IMAGE and DATA, and no fields.
 */
package com.norsavia.BSTag.reader;

enum ScanResultType
	{
		IMAGE, DATA;
	}

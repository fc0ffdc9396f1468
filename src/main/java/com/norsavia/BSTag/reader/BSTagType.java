/*
 * Plain enum of six tag kinds, with TAG_NONE as the last constant.
 */
package com.norsavia.BSTag.reader;

public enum BSTagType {
	HOLOTAG_ONLY,
	HOLOTAG_BARCODE,
	HYBRIDTAGV1_ONLY,
	HYBRIDTAGV1_AND_HOLOGRAM,
	HYBRIDTAGV1_PLUS_HOLOGRAM,
	TAG_NONE
}

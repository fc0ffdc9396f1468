package peltara.icraft.android.http.data.resp;

/**
 * Reply to the logo picture request. Only named as a field type; nothing reads it.
 */
public class ImageResResponseData {
}

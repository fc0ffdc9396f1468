package peltara.icraft.android.http.data.resp;

/**
 * Reply to the terms history request. Only named as a field type; nothing reads it.
 */
public class ServiceHistoryResponseData {
}

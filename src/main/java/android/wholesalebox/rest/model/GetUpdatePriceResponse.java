package android.wholesalebox.rest.model;

/**
 * Reply to setUpdatePrice. Only the common envelope (status, status_text, message) is read.
 */
public class GetUpdatePriceResponse extends BaseResponse {
}

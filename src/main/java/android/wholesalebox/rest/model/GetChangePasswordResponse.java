package android.wholesalebox.rest.model;

/**
 * Reply to changePassword. Only the common envelope (status, message) is read.
 */
public class GetChangePasswordResponse extends BaseResponse {
}

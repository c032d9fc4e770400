package android.wholesalebox.rest.model;

/**
 * Reply to askAQuestion. Only the common envelope is read (status "1" means the question was submitted).
 */
public class DeleteWLContainer extends BaseResponse {
}

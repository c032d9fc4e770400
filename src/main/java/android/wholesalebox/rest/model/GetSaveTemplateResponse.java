package android.wholesalebox.rest.model;

/**
 * Reply to saveTemplate, deleteTemplate and makeDefalutTemplate. Only the common envelope (status, status_text) is read.
 */
public class GetSaveTemplateResponse extends BaseResponse {
}

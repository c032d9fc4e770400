/*
 * Describes one image chosen for upload against an order product: its position, the order product
 * id, the file and its name, and a UI flag for the close control. The setters return nothing,
 * except setOrderProductID, which returns this so it can be chained straight after construction.
 */
package android.wholesalebox.rest.model.order;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;

public class UploadImageData implements Serializable {

    @SerializedName("pos")
    @Expose
    private int pos;

    @SerializedName("order_product_id")
    @Expose
    private String orderProductID;

    /**
     * A java.io.File reference, set by the setter once the user picks an image.
     */
    @SerializedName("file")
    @Expose
    private File file = null;

    @SerializedName("fileName")
    @Expose
    private String fileName;


    /**
     * Public and without Gson annotations, and is also readable through isShowClose().
     */
    public boolean isShowClose;

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Passed through Utils.treatNullValue, while getFileName and getFile return their fields as
     * stored, which may be null.
     */
    public String getOrderProductID() {
        return Utils.treatNullValue(orderProductID);
    }

    public int getPos() {
        return pos;
    }

    public boolean isShowClose() {
        return isShowClose;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public UploadImageData setOrderProductID(String orderProductID) {
        this.orderProductID = orderProductID;
        return this;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setShowClose(boolean showClose) {
        isShowClose = showClose;
    }
}

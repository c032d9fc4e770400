/*
 * A Serializable holder for a list of string lists, so it can travel where Serializable is
 * required. The list is stored and returned without copying.
 */
package android.wholesalebox.util;

import java.io.Serializable;
import java.util.ArrayList;

public class DataHelper implements Serializable{
    private ArrayList<ArrayList<String>> subImages;

    public DataHelper(ArrayList<ArrayList<String>> data){
        this.subImages = data;
    }

    public ArrayList<ArrayList<String>> getList(){
        return subImages;
    }
}

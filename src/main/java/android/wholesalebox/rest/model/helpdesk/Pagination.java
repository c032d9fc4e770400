/*
 * Holds the paging block of a help-desk list response, keeping every value as the raw JSON string.
 * Each getter passes its field through Utils.treatNullValue instead of returning it directly.
 */
package android.wholesalebox.rest.model.helpdesk;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pagination{

	@SerializedName("perpage")
	@Expose
	private String perpage;

	@SerializedName("nextpage")
	@Expose
	private String nextpage;

	@SerializedName("curpage")
	@Expose
	private String curpage;

	@SerializedName("start")
	@Expose
	private String start;

	public String getCurpage(){
		return Utils.treatNullValue(curpage);
	}

	public String getNextpage(){
		return Utils.treatNullValue(nextpage);
	}

	public String getPerpage(){
		return Utils.treatNullValue(perpage);
	}

	public String getStart(){
		return Utils.treatNullValue(start);
	}

	/**
	 * Setters store values unchanged, so a null set here reaches the getter's Utils.treatNullValue
	 * call.
	 */
	public void setCurpage(String curpage){
		this.curpage = curpage;
	}

	public void setNextpage(String nextpage){
		this.nextpage = nextpage;
	}

	public void setPerpage(String perpage){
		this.perpage = perpage;
	}

	public void setStart(String start){
		this.start = start;
	}
}

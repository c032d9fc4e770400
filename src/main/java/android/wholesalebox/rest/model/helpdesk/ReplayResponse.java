/*
 * Carries a help-desk reply response: a message, the reply mapped from the key data, and a status
 * code inside the body.
 */
package android.wholesalebox.rest.model.helpdesk;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReplayResponse implements Serializable {

	@SerializedName("message")
	@Expose
	private String message;

	@SerializedName("data")
	@Expose
	private ConverstaionReply conversation;

	@SerializedName("statusCode")
	@Expose
	private int statusCode;

	public ConverstaionReply getConversation(){
		// A missing reply yields a new object on each call that is not stored, so changes to it
		// are lost.
		return conversation == null ? new ConverstaionReply() : conversation;
	}

	public String getMessage(){
		return Utils.treatNullValue(message);
	}

	public boolean isSuccess() {
		// Compares the body's statusCode, not the HTTP status; when the key is absent it stays 0
		// and this returns false.
		return statusCode == 200;
	}

	public void setConversation(ConverstaionReply conversation){
		this.conversation = conversation;
	}
}

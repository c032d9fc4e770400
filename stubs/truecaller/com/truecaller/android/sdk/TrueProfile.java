/*
 * Stand-in for the Truecaller SDK (no registry serves it). It holds only the fields that the app
 * reads from the profile that Gson fills from a stored JSON string; the field names are the JSON
 * keys, so they keep the SDK's names.
 */
package com.truecaller.android.sdk;

public class TrueProfile {

    public String firstName;
    public String lastName;
    public String email;
    public String companyName;
    public String city;
    public String street;
    public String zipcode;
    public String gender;
    public boolean isTrueName;

    public TrueProfile() {
    }
}

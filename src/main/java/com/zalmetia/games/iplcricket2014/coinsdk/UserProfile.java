/*
 * Holds one player's profile and turns it to and from a JSON string keyed by Constant's names.
 * toJson puts every field and writes the login type as its enum name. fromJSON builds a fresh
 * profile and reads each key back through read. A JSONException on either side is logged, not
 * thrown, and the caller still gets a string or a profile.
 */
package com.zalmetia.games.iplcricket2014.coinsdk;

import com.zalmetia.games.iplcricket2014.enums.LOGIN_TYPE;
import com.zalmetia.util.MLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player's profile, kept in the preferences and sent to the server as JSON under Constant's
 * key names. A field that is not set is left out of the JSON and read back as null.
 */
public class UserProfile {

    private String email;
    private String first_name;
    private String last_name;
    private String gender;
    private String social_id;
    private String random_id;
    private LOGIN_TYPE login_type;
    private String country;

    public UserProfile() {
    }

    /**
     * This constructor leaves random_id and country null; use their setters before toJson if they
     * should be sent.
     */
    public UserProfile(String email, String first_name, String last_name, String gender, String social_id, LOGIN_TYPE login_type) {
        this.email = email;
        this.first_name = first_name;
        this.last_name = last_name;
        this.gender = gender;
        this.social_id = social_id;
        this.login_type = login_type;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(Constant.EMAIL, email);
            json.put(Constant.FIRST_NAME, first_name);
            json.put(Constant.LAST_NAME, last_name);
            json.put(Constant.GENDER, gender);
            json.put(Constant.SOCIAL_ID, social_id);
            json.put(Constant.RANDOM_ID, random_id);
            // The enum is stored by its constant name, such as F, and fromJSON turns that name
            // back into the constant with valueOf.
            json.put(Constant.LOGIN_TYPE, login_type == null ? null : login_type.name());
            json.put(Constant.COUNTRY, country);
        } catch (JSONException e) {
            // The keys put before the failure are still returned in the string.
            MLog.e(e);
        }
        return json.toString();
    }

    public static UserProfile fromJSON(String jsonString) {
        UserProfile profile = new UserProfile();
        try {
            // A malformed string throws here, before any field is set, so the profile comes back
            // with every field null.
            JSONObject json = new JSONObject(jsonString);
            profile.email = read(json, Constant.EMAIL);
            profile.first_name = read(json, Constant.FIRST_NAME);
            profile.last_name = read(json, Constant.LAST_NAME);
            profile.gender = read(json, Constant.GENDER);
            profile.social_id = read(json, Constant.SOCIAL_ID);
            profile.random_id = read(json, Constant.RANDOM_ID);
            String loginType = read(json, Constant.LOGIN_TYPE);
            // Example: "F" gives LOGIN_TYPE.F. A name that matches no constant makes valueOf throw
            // IllegalArgumentException, which the JSONException catch does not take.
            profile.login_type = loginType == null ? null : LOGIN_TYPE.valueOf(loginType);
            profile.country = read(json, Constant.COUNTRY);
        } catch (JSONException e) {
            MLog.e(e);
        }
        return profile;
    }

    private static String read(JSONObject json, String key) throws JSONException {
        // isNull is true both for a missing key and for an explicit JSON null, so both read back
        // as null. Any other value is returned as text, so the number 5 comes back as "5".
        return json.isNull(key) ? null : json.getString(key);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSocial_id() {
        return social_id;
    }

    public void setSocial_id(String social_id) {
        this.social_id = social_id;
    }

    public String getRandom_id() {
        return random_id;
    }

    public void setRandom_id(String random_id) {
        this.random_id = random_id;
    }

    public void setLogin_type(LOGIN_TYPE login_type) {
        this.login_type = login_type;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}

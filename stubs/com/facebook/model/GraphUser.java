// Stand-in for the Facebook SDK's GraphUser (a sign-in service that can't be had here): the
// fields of a /me JSON object.
package com.facebook.model;

import org.json.JSONObject;

public class GraphUser {

    private final JSONObject json;

    public GraphUser(JSONObject json) {
        this.json = json;
    }

    public String getId() {
        return json.optString("id", null);
    }

    public String getName() {
        return json.optString("name", null);
    }

    public String getFirstName() {
        return json.optString("first_name", null);
    }

    public String getLastName() {
        return json.optString("last_name", null);
    }

    public String getBirthday() {
        return json.optString("birthday", null);
    }

    public Object getProperty(String name) {
        return json.opt(name);
    }

    public JSONObject getInnerJSONObject() {
        return json;
    }
}

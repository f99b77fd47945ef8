/*
 * Groups what one server request needs: the target URL, the LOGIN_TYPE and QUERY_TYPE tags and a
 * parameter map, as MainFragment builds it for DataDownloadingTask.
 */
package com.zalmetia.games.iplcricket2014.coinsdk;

import com.zalmetia.games.iplcricket2014.enums.LOGIN_TYPE;
import com.zalmetia.games.iplcricket2014.enums.QUERY_TYPE;

import java.util.HashMap;

public class QueryBundle {

    String URL;
    LOGIN_TYPE login_TYPE;
    QUERY_TYPE query_TYPE;

    public QueryBundle(String URL, LOGIN_TYPE login_TYPE, QUERY_TYPE query_TYPE, HashMap<String, Object> params) {
        this.URL = URL;
        this.login_TYPE = login_TYPE;
        this.query_TYPE = query_TYPE;
        this.params = params;
    }

    /**
     * Fields are package-private, and the map is kept as the same instance the caller passed.
     */
    HashMap<String, Object> params;
}

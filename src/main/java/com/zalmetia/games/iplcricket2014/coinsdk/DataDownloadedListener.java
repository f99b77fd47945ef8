/*
 * Callbacks for requests started by CoinUtil; each receives the QUERY_TYPE, so one listener can
 * tell several request kinds apart.
 */
package com.zalmetia.games.iplcricket2014.coinsdk;

import com.zalmetia.games.iplcricket2014.enums.QUERY_TYPE;

public interface DataDownloadedListener {

    public void dataDownloaded(String responseString, final QUERY_TYPE queryType);

    public void onSuccess(final QUERY_TYPE queryType, int status);

    public void onFailure(final QUERY_TYPE queryType, int status);

}

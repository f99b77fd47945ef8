// Stand-in for the RevMob SDK's full-screen ad (an ad service that can't be had here): show()
// logs that the ad was shown.
package com.revmob.ads.fullscreen;

import android.util.Log;

public class RevMobFullscreen {

    public void show() {
        Log.i("RevMob", "RevMob full-screen ad shown");
    }
}

// Stand-in for the RevMob SDK (an ad service that can't be had here): it makes full-screen ads
// that only log when shown.
package com.revmob;

import android.app.Activity;

import com.revmob.ads.fullscreen.RevMobFullscreen;

public class RevMob {

    private RevMob() {
    }

    public static RevMob start(Activity activity) {
        return new RevMob();
    }

    public RevMobFullscreen createFullscreen(Activity activity, Object listener) {
        return new RevMobFullscreen();
    }
}

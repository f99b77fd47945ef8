/*
 * Hosts MainFragment full-screen and closes itself when its back stack empties. The fragment is
 * added only on a fresh start and is found again by container id after recreation.
 * onActivityResult forwards every result to it so the login can complete.
 */
package com.zalmetia.games.iplcricket2014.coinsdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.zalmetia.util.MLog;

public class MainMizActivity extends FragmentActivity {

    private MainFragment mainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final FragmentManager fm = getSupportFragmentManager();
        if ( savedInstanceState == null ) {
            mainFragment = new MainFragment();
            // Because the add goes on the back stack, pressing back pops the fragment, the count
            // drops to zero and the listener below finishes the activity.
            fm.beginTransaction().add(android.R.id.content, mainFragment).addToBackStack(null).commit();
        } else {
            mainFragment = (MainFragment) fm.findFragmentById(android.R.id.content);
        }

        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

            @Override
            public void onBackStackChanged() {
                MLog.d("SIZE of stack " + fm.getBackStackEntryCount());
                if ( fm.getBackStackEntryCount() < 1 ) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MLog.d("Activity : Onactivity created");
        // mainFragment is set in onCreate, which runs before any result can arrive.
        mainFragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

}

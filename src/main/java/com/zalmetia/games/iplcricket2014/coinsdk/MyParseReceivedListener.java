/*
 * Callback for a received push message carrying a title, a text and a coin amount.
 */
package com.zalmetia.games.iplcricket2014.coinsdk;

public interface MyParseReceivedListener {

      public abstract void onPushReceived(String title, String msg, double coins);
      
}

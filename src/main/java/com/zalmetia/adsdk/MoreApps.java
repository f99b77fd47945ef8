/*
 * Empty Activity subclass that adds no fields, methods or overrides.
 */
package com.zalmetia.adsdk;

import android.app.Activity;

public class MoreApps extends Activity {
    
}

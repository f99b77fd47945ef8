/*
 * Wraps the coin SDK's network requests and local persistence in static helpers. Each request
 * helper packs its arguments into a HashMap, wraps that with a URL, a LOGIN_TYPE and a QUERY_TYPE
 * in a QueryBundle, and runs a new DataDownloadingTask built with the caller's
 * DataDownloadedListener. The remaining helpers read and write one private SharedPreferences file.
 * That file holds the token, the user id, the cached user profile JSON, the coin, level and energy
 * values, and flags that record failed server calls. Random-user registration saves the profile
 * before sending it, so retryLoginCall can later resend the same JSON from preferences. Parse is
 * used to subscribe to a push channel and to store subscriber emails.
 */
package com.zalmetia.games.iplcricket2014.coinsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Patterns;

import com.zalmetia.games.iplcricket2014.enums.LOGIN_TYPE;
import com.zalmetia.games.iplcricket2014.enums.QUERY_TYPE;
import com.zalmetia.util.MLog;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.SaveCallback;

import java.util.HashMap;

import org.json.JSONObject;

public class CoinUtil {

    /**
     * Passed to startActivityForResult, so the launching activity can recognise the returning
     * result by this code in onActivityResult.
     */
    public static final int FB_RequestCode = 111;
    public static final int FB_ShareCode = 112;

    /**
     * Starts MainMizActivity for a result; the given activity, not this class, receives the
     * outcome under FB_RequestCode.
     */
    public static void InitiateFbLogin(Activity context) {

        Intent returnIntent = new Intent(context, MainMizActivity.class);
        context.startActivityForResult(returnIntent, FB_RequestCode);

    }

    /**
     * Registers a random-name user: the profile JSON is built, cached in preferences as a side
     * effect, and sent as one string under the "params" key to the register URL with
     * QUERY_TYPE.REGISTER.
     */
    public static void loginRandomUser(String randomName, String country, DataDownloadedListener dataDownloadedListener, Context context) {

        // The id comes from getRandomId, so it is the current epoch time in milliseconds as text.
        String parameters = CoinUtil.buildUserInfoDisplayRandomUser(randomName, getRandomId(), country, context);
        HashMap<String, Object> params = new HashMap<>();
        params.put("params", parameters);
        QueryBundle bundle = new QueryBundle(Constant.URL_REGISTER, LOGIN_TYPE.R, QUERY_TYPE.REGISTER, params);
        new DataDownloadingTask(dataDownloadedListener, context).execute(bundle);

    }

    /**
     * Turns System.currentTimeMillis() into decimal text, e.g. 1400000000000 becomes
     * "1400000000000"; the value depends only on the clock.
     */
    public static String getRandomId() {

        Long tsLong = System.currentTimeMillis();
        String ts = tsLong.toString();
        return ts;
    }

    /**
     * Sends the country id and the name as separate fields under the country and first_name keys,
     * unlike registration, which nests one JSON string.
     */
    public static void updateCountry(String randomName, String countryId, DataDownloadedListener dataDownloadedListener, Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(Constant.COUNTRY, countryId);
        params.put(Constant.FIRST_NAME, randomName);
        QueryBundle bundle = new QueryBundle(Constant.URL_UPDATE_COUNTRY, LOGIN_TYPE.F, QUERY_TYPE.UPDATE_COUNTRY, params);
        new DataDownloadingTask(dataDownloadedListener, context).execute(bundle);
    }

    /**
     * Index and score are sent as strings exactly as given; no parsing or range check happens
     * here.
     */
    public static void addTeamScore(String index, String score, DataDownloadedListener dataDownloadedListener, Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(Constant.INDEX, index);
        params.put(Constant.SCORE, score);
        QueryBundle bundle = new QueryBundle(Constant.URL_ADD_TEAM_SCORE, LOGIN_TYPE.F, QUERY_TYPE.ADDTEAMSCORE, params);
        new DataDownloadingTask(dataDownloadedListener, context).execute(bundle);
    }

    /**
     * Sends an empty parameter map, so the request is identified only by its URL and
     * QUERY_TYPE.VIEW_TOP_TEAMS.
     */
    public static void viewTopTeams(DataDownloadedListener dataDownloadedListener, Context context) {
        HashMap<String, Object> params = new HashMap<>();
        QueryBundle bundle = new QueryBundle(Constant.URL_TOP_TEAMS, LOGIN_TYPE.F, QUERY_TYPE.VIEW_TOP_TEAMS, params);
        new DataDownloadingTask(dataDownloadedListener, context).execute(bundle);
    }

    /**
     * Builds a UserProfile with login type R and the given name, id and country, then serialises
     * it. The JSON is written to preferences before returning so retryLoginCall can replay it. If
     * context is null, saveUserProfileToPref skips the write silently and the JSON is still
     * returned.
     */
    public static String buildUserInfoDisplayRandomUser(String randomName, String randomId, String country, Context context) {
        LOGIN_TYPE login_type = LOGIN_TYPE.R;
        UserProfile profile = new UserProfile();
        profile.setFirst_name(randomName);
        profile.setRandom_id(randomId);
        profile.setLogin_type(login_type);
        profile.setCountry(country);

        // toJson is called twice, once for storage and once for the return value, both on the same
        // unchanged profile.
        CoinUtil.saveUserProfileToPref(context, profile.toJson());
        return profile.toJson();
    }

    /**
     * Coins, energy and level go as three string fields. Their keys are the same constants used as
     * preference keys by the save and read helpers below.
     */
    public static void addCoins(String coins, String energy, String level, DataDownloadedListener dataDownloadedListener, Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(Constant.COINS, coins);
        params.put(Constant.ENERGY, energy);
        params.put(Constant.LEVEL, level);
        QueryBundle bundle = new QueryBundle(Constant.URL_ADD_COINS, LOGIN_TYPE.F, QUERY_TYPE.ADD_COINS, params);
        new DataDownloadingTask(dataDownloadedListener, context).execute(bundle);
    }

    /**
     * Fetches the user's data with an empty parameter map, like viewTopTeams but tagged
     * QUERY_TYPE.VIEW_DATA.
     */
    public static void ViewDataFromServer(DataDownloadedListener dataDownloadedListener, Context context) {

        HashMap<String, Object> params = new HashMap<>();
        QueryBundle bundle = new QueryBundle(Constant.URL_VIEW_DATA, LOGIN_TYPE.F, QUERY_TYPE.VIEW_DATA, params);
        new DataDownloadingTask(dataDownloadedListener, context).execute(bundle);

    }

    /**
     * Name of the single preferences file that every save, read and flag helper in this class
     * opens, so all keys below share one store.
     */
    private static final String PrefName = "ZalmetiaPref";

    //Save Token in SharedPreference
    public static void saveTokenToPref(Context context, String Token) {

        // commit writes the change to disk before returning and blocks the calling thread
        // meanwhile; every saver below follows the same pattern.
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(Constant.TOKEN, Token);
        editor.commit();
    }

    //Read Token from SharedPreference
    public static String readTokenFromPref(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        // Returns null when no token has been saved, so callers must check before use.
        String Token = pref.getString(Constant.TOKEN, null);
        return Token;
    }


    //Save UserProfile in SharedPreference
    public static void saveUserProfileToPref(Context context, String userProfJson) {
        // Null input ends the call with nothing written, which leaves any earlier profile in
        // place.
        if (context == null || userProfJson == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(Constant.UserProfile, userProfJson);
        editor.commit();
    }

    //Read UserProfile from SharedPreference
    public static UserProfile readUserProfileFromPref(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        // A missing profile yields null rather than an empty UserProfile; retryLoginCall relies on
        // that null to take its other branch.
        String userProfJson = pref.getString(Constant.UserProfile, null);
        UserProfile userProfile = null;
        if (userProfJson != null) {
            userProfile = UserProfile.fromJSON(userProfJson);
        }
        return userProfile;
    }

    //Save User ID in SharedPreference
    public static void saveUser_IDToPref(Context context, String userid) {

        // readUser_IDFromPref returns null until this has run.
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(Constant.USER_ID, userid);
        editor.commit();
    }

    //Read User ID from SharedPreference
    public static String readUser_IDFromPref(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        String userid = pref.getString(Constant.USER_ID, null);
        return userid;
    }

    //Save Coins to SharedPreference
    public static void saveCoinsToPref(Context context, String Coins) {

        // Logs the value before saving; saveFortumoCoinsToPref uses the same log text, so log
        // lines alone do not tell the two stores apart.
        MLog.d("Coins saved to PREF : " + Coins);

        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        SharedPreferences.Editor editor = pref.edit();
        // Coins are stored as text, not as a number, so callers must parse them before doing
        // arithmetic.
        editor.putString(Constant.COINS, Coins);
        editor.commit();
    }

    //Read Coins from SharedPreference
    public static String readCoinsFromPref(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        // Defaults to "0" when nothing is stored, so a fresh install reads zero coins rather than
        // null.
        String Coins = pref.getString(Constant.COINS, "0");
        return Coins;
    }

    //Save fortumo Coins to SharedPreference
    public static void saveFortumoCoinsToPref(Context context, String Coins) {

        MLog.d("Coins saved to PREF : " + Coins);

        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        SharedPreferences.Editor editor = pref.edit();
        // Kept under a separate key from ordinary coins, so the two balances are saved and read
        // independently.
        editor.putString(Constant.FORTUMO_COINS, Coins);
        editor.commit();
    }


    //Read fortumo Coins from SharedPreference
    public static String readFortumoCoinsFromPref(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        // Same "0" default as readCoinsFromPref.
        String Coins = pref.getString(Constant.FORTUMO_COINS, "0");
        return Coins;
    }

    //Set the coins from Push
    public static void setPushCoins(Context context, String coins) {
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        SharedPreferences.Editor editor = pref.edit();
        // Push coins live under their own key and never overwrite the main coin balance here.
        editor.putString(Constant.COINS_PUSH, coins);
        editor.commit();
    }

    //Get the Coins from Push
    public static String getPushCoins(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        // Returns "0" when no push coins have been stored.
        String Coins = pref.getString(Constant.COINS_PUSH, "0");
        return Coins;
    }

    //Add the number of times application is open
    public static void addApplicationOpenCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        SharedPreferences.Editor editor = pref.edit();
        // Reads the current count and writes it plus one, e.g. 0 on first launch becomes 1, then 2
        // on the next call.
        editor.putInt(Constant.APPLICATION_OPEN_COUNT, getApplicationOpenCount(context) + 1);
        editor.commit();
    }

    //Get the Count of the application opens
    public static int getApplicationOpenCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        // A missing key reads as 0, so a count never stored behaves as zero opens.
        return pref.getInt(Constant.APPLICATION_OPEN_COUNT, 0);
    }

    //Save Level to SharedPreference
    public static void saveLevelToPref(Context context, String Level) {
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        SharedPreferences.Editor editor = pref.edit();
        // Level uses the same key as the addCoins request parameter, so local and sent names stay
        // aligned.
        editor.putString(Constant.LEVEL, Level);
        editor.commit();
    }

    //Read Level from SharedPreference
    public static String readLevelFromPref(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        // Defaults to "0", matching coins and energy.
        String Level = pref.getString(Constant.LEVEL, "0");
        return Level;
    }

    //Save Energy to SharedPreference

    public static void saveEnergyToPref(Context context, String Energy) {
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        SharedPreferences.Editor editor = pref.edit();
        // Stored as text, like coins and level.
        editor.putString(Constant.ENERGY, Energy);
        editor.commit();
    }

    //Read Energy from SharedPreference
    public static String readEnergyFromPref(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        // Returns "0" when energy was never saved.
        String Energy = pref.getString(Constant.ENERGY, "0");
        return Energy;
    }

    /**
     * Add subscriber email to the "Subscribers" list on Parse.
     */
    public static void addSubscriberToParse(String EmailId) {


        final String ParseClassName = "Subscribers";
        final String parseColumnName = "Email";
        // The null check runs first, so isValidEmail never receives null from here. Invalid
        // addresses are dropped with no log; only a valid one creates a Subscribers object with
        // its Email column set.
        if (EmailId != null && isValidEmail(EmailId)) {
            final ParseObject parseObj = new ParseObject(ParseClassName);

            parseObj.put(parseColumnName, EmailId);
            // saveInBackground returns at once and the result is only logged in the callback, so
            // the caller cannot learn whether the save succeeded.
            parseObj.saveInBackground(new SaveCallback() {
                public void done(ParseException e) {

                    if (e == null) {
                        MLog.d("Email id on parse saved!");
                        // The object id is read only in the success branch, after the save has
                        // completed.
                        String id = parseObj.getObjectId();
                        if (id != null && id.length() > 0) {
                            MLog.d("The object id is: " + id);
                        }
                    } else {
                        // Something went wrong.
                        MLog.d("User first time error: " + e);
                    }
                }
            });

        }
    }

    /**
     * Email Id Validation
     */
    public final static boolean isValidEmail(String target) {
        if (TextUtils.isEmpty(target.toString())) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


    //FOR PUSH
    public static void parseCodeTobeAddedToApplication(Context context, String Appid, String clientId) {
        // Parse must be initialised before any push or object call; this passes the app id and
        // client key and points the SDK at the configured server URL.
        Parse.initialize(new Parse.Configuration.Builder(context).applicationId(Appid).clientKey(clientId)
                .server(Constant.PARSE_SERVER_URL).build());

        // Default channel for every install. When the buyer flag is set in preferences, the other
        // channel is used instead; each call subscribes to exactly one channel.
        String channel = "Global";
        if (isBuyer(context)) {
            channel = "$1";
        }
        // Subscription runs in the background; a failure is only logged and nothing is retried
        // here.
        ParsePush.subscribeInBackground(channel, new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e != null) {
                    MLog.e("failed to subscribe for push " + e);
                } else {
                    MLog.d("successfully registered for push.");
                }
            }
        });
    }


    /**
     * Replays registration from the cached profile JSON, sent under "params" to the register URL
     * like loginRandomUser but with LOGIN_TYPE.F.
     */
    public static void retryLoginCall(Context context, DataDownloadedListener dataDownloadedListener) {
        UserProfile userProfile = readUserProfileFromPref(context);
        // Without a cached profile there is nothing to resend, so the retry flag is set to false
        // instead of sending a request.
        if (userProfile != null) {
            String parameters = userProfile.toJson();
            MLog.d(parameters);
            HashMap<String, Object> params = new HashMap<>();
            params.put("params", parameters);
            QueryBundle bundle = new QueryBundle(Constant.URL_REGISTER, LOGIN_TYPE.F, QUERY_TYPE.REGISTER,
                    params);
            new DataDownloadingTask(dataDownloadedListener, context).execute(bundle);
        } else {
            //Some issue in getting user profile data
            CoinUtil.saveRetrySaveFBProfileToServerToPref(context, false);
        }
    }

    /**
     * Get the status code from the returned
     * JSON object.
     */
    public static int getStatusCodeFromHttpResponse(String result) {
        MLog.d("Result : " + result);
        // 1500 is returned unchanged when result is null, is not valid JSON, lacks the status key
        // or holds a non-integer value. For example, {"status":"200"} gives 200, while "<html>"
        // gives 1500.
        int status = 1500;
        if (result != null) {

            MLog.d("DataDownloading Task : Result : " + result);
            try {
                JSONObject jsonObj = new JSONObject(result);
                String statusVal = jsonObj.getString(Constant.STATUS);
                // Integer.valueOf throws NumberFormatException on text such as "ok", and the catch
                // below turns that into the default.
                status = Integer.valueOf(statusVal);
            } catch (Exception e) {
                MLog.d("exception : " + e.getLocalizedMessage());
            }

        }
        return status;
    }

    /**
     * isServerLoginFailed reads this value back through the same key.
     */
    public static void saveServerLoginFailed(Context context, boolean serverLoginFailed) {
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(Constant.IS_SERVER_LOGIN_FAILED, serverLoginFailed);
        editor.commit();
    }

    /**
     * isUserStatsFailed reads this value back through the same key.
     */
    public static void saveUserStatsFailed(Context context, boolean statsFailed) {
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(Constant.IS_USER_STATS_FAILED, statsFailed);
        editor.commit();
    }

    /**
     * Returns false until setUserBuyer has run; parseCodeTobeAddedToApplication uses this to
     * choose the push channel.
     */
    public static boolean isBuyer(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        return pref.getBoolean(Constant.IS_BUYER, false);

    }

    /**
     * Only ever sets the flag to true; no method in this class sets it back to false.
     */
    public static void setUserBuyer(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(Constant.IS_BUYER, true);
        editor.commit();
    }

    /**
     * Defaults to false when never saved.
     */
    public static boolean isServerLoginFailed(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        boolean isServerLoginFailed = pref.getBoolean(Constant.IS_SERVER_LOGIN_FAILED, false);
        return isServerLoginFailed;

    }

    public static boolean isUserStatsFailed(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        boolean isUserStatsFailed = pref.getBoolean(Constant.IS_USER_STATS_FAILED, false);
        return isUserStatsFailed;

    }

    /**
     * Reads the logged-in flag written by the saver below; returns false before the first save.
     */
    public static boolean isFacebookLoggedIn(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        boolean isLoggedIn = pref.getBoolean(Constant.IS_FBLOGGED_IN, false);
        return isLoggedIn;

    }

    public static void saveFacebookLoggedIn(Context context, boolean fbLoggedIn) {
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(Constant.IS_FBLOGGED_IN, fbLoggedIn);
        editor.commit();
    }

    /**
     * retryLoginCall writes false here when no profile is cached; the reader below returns the
     * stored value.
     */
    public static void saveRetrySaveFBProfileToServerToPref(Context context, boolean isFBLoginFailed) {
        MLog.d("Save RetrySaveFBProfileToServer  : " + isFBLoginFailed);
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(Constant.IS_FBLOGIN_FAILED, isFBLoginFailed);
        editor.commit();
    }

    /**
     * Returns false when the flag was never written.
     */
    public static boolean readRetrySaveFBProfileToServerFromPref(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        boolean isFBLoginFailed = pref.getBoolean(Constant.IS_FBLOGIN_FAILED, false);
        return isFBLoginFailed;

    }

    /**
     * Logs, then stores under the fetch-data key; the reader below returns it, with false as the
     * default.
     */
    public static void saveRetryFetchUserDataToServerToPref(Context context, boolean isFetchData) {
        MLog.d("Save RetryFetchUserDataToServer  : " + isFetchData);
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(Constant.IS_FETCHDATA_FAILED, isFetchData);
        editor.commit();
    }

    public static boolean readRetryFetchUserDataToServerFromPref(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        boolean isFetchDataFailed = pref.getBoolean(Constant.IS_FETCHDATA_FAILED, false);
        return isFetchDataFailed;

    }

    /**
     * Logs, then stores under the add-coins key; the reader below returns it, with false as the
     * default.
     */
    public static void saveRetryAdd_UserDataToServerToPref(Context context, boolean isFailed) {
        MLog.d("Save RetryAdd_UserDataToServer  : " + isFailed);
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(Constant.IS_ADDCOINS_FAILED, isFailed);
        editor.commit();
    }

    public static boolean readRetryAdd_UserDataToServerFromPref(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE); // save preference as "ZalmetiaPref"
        boolean isFailed = pref.getBoolean(Constant.IS_ADDCOINS_FAILED, false);
        return isFailed;

    }



}

/*
 * Holds the string keys and endpoint settings that CoinUtil uses. Several keys serve twice: coins,
 * level and energy name both request parameters and preference entries. Renaming one therefore
 * changes both the sent field name and where stored values are found. Each URL field points one
 * request helper at its endpoint on a shared server base, and PARSE_SERVER_URL is given to Parse
 * during initialisation.
 */
package com.zalmetia.games.iplcricket2014.coinsdk;

public class Constant {

    //Parameters
    public static final String IS_SERVER_LOGIN_FAILED = "isserverloginfailed";
    public static final String IS_USER_STATS_FAILED = "isuserstatssuccess";
    public static final String IS_FETCHDATA_FAILED = "isFetchDataFailed";
    public static final String IS_ADDCOINS_FAILED = "isAddCoinsFailed";
    public static final String IS_FBLOGIN_FAILED = "isFBLoginFailed";
    public static final String IS_FBLOGGED_IN = "isFBLogeedIn";
    /**
     * Preference key for the buyer flag that selects the push channel.
     */
    public static final String IS_BUYER = "isbuyer";
    public static final String LOGIN_TYPE = "login_type";
    public static final String SOCIAL_ID = "social_id";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String EMAIL = "email";
    public static final String TIMEZONE = "timezone";
    public static final String VERIFIED = "verified";
    public static final String GENDER = "gender";
    public static final String UPDATED_TIME = "updated_time";
    public static final String LINK = "link";
    public static final String PASSWORD = "password";
    public static final String DATE_OF_BIRTH = "date_of_birth";
    public static final String LOCALE = "locale";
    public static final String RANDOM_ID = "random_id";
    public static final String COUNTRY = "country";
    public static final String COINS = "coins";
    /**
     * A separate key, so push coins never mix with the main balance stored under "coins".
     */
    public static final String COINS_PUSH = "coinspush";
    public static final String LEVEL = "level";
    public static final String ENERGY = "energy";
    public static final String RESULT = "result";
    public static final String LIMIT = "limit";
    public static final String INDEX = "index";
    public static final String SCORE = "score";
    public static final String FORTUMO_COINS = "fortumocoins";
    public static final String APPLICATION_OPEN_COUNT = "applicationopencont";

    /**
     * Unlike the fields above, these are not final, so any code can reassign them at run time, for
     * instance to point requests at another server.
     */
    public static String STATUS = "status";
    public static String TOKEN = "token";
    public static String USER_ID = "user_id";
    public static String URL_ADD_COINS = "http://203.0.113.10:3001/add/";
    public static String URL_VIEW_DATA = "http://203.0.113.10:3001/view/";
    public static String URL_UPDATE_COUNTRY = "http://203.0.113.10:3001/update_country/";
    public static String URL_TOP_TEAMS = "http://203.0.113.10:3001/teams/";
    public static String URL_ADD_TEAM_SCORE = "http://203.0.113.10:3001/add_score/";
    public static String URL_REGISTER = "http://203.0.113.10:3001/login/";
    public static String PARSE_SERVER_URL = "https://api.parse.com/1/";
    /**
     * Preference key for the cached profile JSON that retryLoginCall resends.
     */
    public static final String UserProfile = "USER_PROFILE";

    public static final double initialSkipGrantCoins = 50000;
    public static final double initialSkipGrantEnergy = 50;
}

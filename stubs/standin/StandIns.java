// Starts the stand-in servers on 127.0.0.1, once for the whole process, and points the code's
// settings at them: DataManager.BASE_URL, Constant's URLs and Parse server, ImageLoader's pictures.
package standin;

import com.zalmetia.adsdk.DataManager;
import com.zalmetia.games.iplcricket2014.coinsdk.Constant;
import com.zalmetia.leaderboard.ImageLoader;

import java.io.File;

public final class StandIns {

    private static StandIns instance;

    public final AdServer adServer = new AdServer(new File("stubs/adserver"));
    public final GameServer gameServer = new GameServer();
    public final ParseServer parseServer = new ParseServer();

    private StandIns() {
        DataManager.BASE_URL = adServer.url();
        ImageLoader.PICTURE_URL = adServer.url() + "/pictures/%s.png";
        String game = gameServer.url();
        Constant.URL_REGISTER = game + "/login/";
        Constant.URL_ADD_COINS = game + "/add/";
        Constant.URL_VIEW_DATA = game + "/view/";
        Constant.URL_UPDATE_COUNTRY = game + "/update_country/";
        Constant.URL_ADD_TEAM_SCORE = game + "/add_score/";
        Constant.URL_TOP_TEAMS = game + "/teams/";
        Constant.PARSE_SERVER_URL = parseServer.url() + "/";
    }

    public static synchronized StandIns start() {
        if (instance == null) {
            instance = new StandIns();
        }
        return instance;
    }
}

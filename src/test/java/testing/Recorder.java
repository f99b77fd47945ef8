package testing;

import com.zalmetia.games.iplcricket2014.coinsdk.DataDownloadedListener;
import com.zalmetia.games.iplcricket2014.enums.QUERY_TYPE;

import java.util.ArrayList;
import java.util.List;

/** Records each answer of a server call as "TYPE data", "TYPE success N" or "TYPE failure N". */
public class Recorder implements DataDownloadedListener {

    public final List<String> calls = new ArrayList<>();
    private int read;

    public void dataDownloaded(String responseString, QUERY_TYPE queryType) {
        calls.add(queryType + " " + responseString);
    }

    public void onSuccess(QUERY_TYPE queryType, int status) {
        calls.add(queryType + " success " + status);
    }

    public void onFailure(QUERY_TYPE queryType, int status) {
        calls.add(queryType + " failure " + status);
    }

    /** The next answer, once it has come. */
    public String next() {
        Wait.until(() -> calls.size() > read);
        return calls.get(read++);
    }
}

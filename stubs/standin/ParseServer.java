// Stand-in for the Parse endpoints that parse-android calls: POST /classes/<name> keeps the saved
// object under a new objectId and answers 201 with it and createdAt.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseServer extends StandInServer {

    private final List<JSONObject> saved = new ArrayList<>();

    @Override
    protected synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // Only POST is served here, and a class name with a digit gets 404, though Parse accepts
        // such names.
        if (!exchange.getRequestMethod().equals("POST") || !path.matches("/classes/[A-Za-z_]+")) {
            sendJson(exchange, 404, "{\"code\":404,\"error\":\"not found\"}");
            return;
        }
        try {
            JSONObject object = new JSONObject(new String(body(exchange), StandardCharsets.UTF_8));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            object.put("className", path.substring("/classes/".length()));
            // The ninth of these ten UUID characters is always a hyphen, unlike Parse's own ids,
            // which are letters and digits.
            object.put("objectId", UUID.randomUUID().toString().substring(0, 10));
            object.put("createdAt", format.format(new Date()));
            saved.add(object);
            sendJson(exchange, 201, new JSONObject().put("objectId", object.get("objectId")).put("createdAt", object.get("createdAt")));
        } catch (JSONException e) {
            sendJson(exchange, 400, "{\"code\":107,\"error\":\"invalid JSON\"}");
        }
    }

    /** What was saved so far, each with its className, objectId and createdAt. */
    public synchronized List<JSONObject> saved() {
        return new ArrayList<>(saved);
    }
}

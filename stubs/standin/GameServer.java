// Stand-in for the game server: login creates or finds a player and hands out a token; the other
// paths check token and user_id and keep or answer the player's coins, energy, level, country and
// the teams' scores.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer extends StandInServer {

    /** Players by user id; each is the fields it was registered or updated with. */
    private final Map<Integer, Map<String, String>> players = new HashMap<>();
    private final Map<Integer, Long> teamScores = new TreeMap<>();

    @Override
    protected synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> fields = form(exchange);
        try {
            if (path.equals("/login/")) {
                sendJson(exchange, 200, login(fields));
                return;
            }
            Map<String, String> player = players.get(parseId(fields.get("user_id")));
            if (player == null || !player.get("token").equals(fields.get("token"))) {
                sendJson(exchange, 200, new JSONObject().put("status", 401).put("message", "token and user_id don't match"));
                return;
            }
            JSONObject reply = new JSONObject().put("status", 200);
            if (path.equals("/add/")) {
                player.put("coins", fields.get("coins"));
                player.put("energy", fields.get("energy"));
                player.put("level", fields.get("level"));
            } else if (path.equals("/view/")) {
                JSONArray result = new JSONArray();
                if (player.containsKey("coins")) {
                    result.put(new JSONObject().put("fields", new JSONObject().put("coins", player.get("coins"))
                            .put("energy", player.get("energy")).put("level", player.get("level"))));
                }
                reply.put("result", result);
            } else if (path.equals("/update_country/")) {
                player.put("country", fields.get("country"));
                player.put("first_name", fields.get("first_name"));
            } else if (path.equals("/add_score/")) {
                int index = Integer.parseInt(fields.get("index"));
                long score = Long.parseLong(fields.get("score"));
                Long old = teamScores.get(index);
                teamScores.put(index, (old == null ? 0 : old) + score);
            } else if (path.equals("/teams/")) {
                reply.put("result", teams());
            } else {
                sendJson(exchange, 404, new JSONObject().put("status", 404));
                return;
            }
            sendJson(exchange, 200, reply);
        } catch (NumberFormatException | JSONException e) {
            sendJson(exchange, 200, "{\"status\":400}");
        }
    }

    private JSONObject login(Map<String, String> fields) throws JSONException {
        String socialId = fields.get("social_id");
        String key = socialId != null ? "social_id" : "random_id";
        String id = fields.get(key);
        if (id == null) {
            return new JSONObject().put("status", 400).put("message", "social_id or random_id is needed");
        }
        Integer userId = null;
        for (Map.Entry<Integer, Map<String, String>> e : players.entrySet()) {
            if (id.equals(e.getValue().get(key))) {
                userId = e.getKey();
            }
        }
        if (userId == null) {
            userId = players.size() + 1;
            players.put(userId, new HashMap<String, String>());
        }
        Map<String, String> player = players.get(userId);
        player.putAll(fields);
        player.put("token", UUID.randomUUID().toString());
        return new JSONObject().put("status", 200).put("token", player.get("token")).put("user_id", userId);
    }

    private JSONArray teams() throws JSONException {
        List<Map.Entry<Integer, Long>> entries = new ArrayList<>(teamScores.entrySet());
        Collections.sort(entries, (a, b) -> Long.compare(b.getValue(), a.getValue()));
        JSONArray result = new JSONArray();
        for (Map.Entry<Integer, Long> e : entries) {
            result.put(new JSONObject().put("index", e.getKey()).put("score", e.getValue()));
        }
        return result;
    }

    private static Integer parseId(String id) {
        try {
            return Integer.valueOf(id);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

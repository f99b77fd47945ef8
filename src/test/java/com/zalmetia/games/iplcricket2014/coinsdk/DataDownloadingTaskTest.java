/*
 * Tests that call parts of DataDownloadingTask directly instead of through a full server call.
 * They cover the form built for a register query, Post's empty reply when a server never answers,
 * and CoinUtil's status parsing. They also cover the coin merge of a status 200 reply, the
 * external storage write and the multipart upload helpers. The multipart test runs its own JDK
 * HttpServer, which splits the body on the boundary and echoes each part as name=value, so the
 * reply shows what the task sent.
 */
package com.zalmetia.games.iplcricket2014.coinsdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;
import com.zalmetia.games.iplcricket2014.enums.LOGIN_TYPE;
import com.zalmetia.games.iplcricket2014.enums.QUERY_TYPE;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Recorder;

@RunWith(RobolectricTestRunner.class)
public class DataDownloadingTaskTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Wraps the profile JSON under "params" in a REGISTER QueryBundle and returns the built
     * name-value pairs as one list string, so field order and values are compared at once. A null
     * listener is enough because the form is only built, never sent.
     */
    private String registerForm(UserProfile profile) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("params", profile.toJson());
        return new DataDownloadingTask(null, ctx)
                .getnamevaluepair(new QueryBundle("", LOGIN_TYPE.F, QUERY_TYPE.REGISTER, params)).toString();
    }

    @Test
    public void registerFormBuildsTheDummyEmailDefaultCountryAndLoginType() {
        // A guest with only a random id gets an email formed from that id, login_type R and
        // country 2. A profile with a social id and both names gets the names joined by a space
        // and keeps country 44. A given email replaces the formed one, and an empty last name adds
        // nothing to the first name.
        UserProfile guest = new UserProfile();
        guest.setRandom_id("77");
        guest.setFirst_name("Guest");
        assertEquals("[random_id=77, email=77 - dummy@placeholder.example, login_type=R, first_name=Guest, country=2]",
                registerForm(guest));
        UserProfile fan = new UserProfile(null, "Asha", "Rao", "F", "1001", LOGIN_TYPE.F);
        fan.setCountry("44");
        assertEquals("[social_id=1001, email=1001 - dummy@placeholder.example, login_type=F, first_name=Asha Rao, country=44]",
                registerForm(fan));
        UserProfile withEmail = new UserProfile("a@b.co", "Asha", "", "F", "1001", LOGIN_TYPE.F);
        assertEquals("[social_id=1001, email=a@b.co, login_type=F, first_name=Asha, country=2]", registerForm(withEmail));
    }

    @Test
    public void aServerThatNeverAnswersTimesOut() throws Exception {
        // A ServerSocket bound with backlog 1 lets the connection complete but never reads or
        // writes, so Post waits on its own timeouts and returns an empty string. It runs on
        // another thread so get can bound the wait at 40 seconds.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            QueryBundle bundle = new QueryBundle("http://127.0.0.1:" + silent.getLocalPort() + "/view/", LOGIN_TYPE.R,
                    QUERY_TYPE.VIEW_DATA, new HashMap<String, Object>());
            Future<String> reply = Executors.newSingleThreadExecutor().submit(() -> new DataDownloadingTask(null, ctx).Post(bundle));
            assertEquals("", reply.get(40, TimeUnit.SECONDS));
        }
    }

    @Test
    public void statusCodeOfAReply() {
        // A null or non-JSON reply gives 1500, and a status sent as the string "404" is read as
        // the number 404.
        assertEquals(1500, CoinUtil.getStatusCodeFromHttpResponse(null));
        assertEquals(1500, CoinUtil.getStatusCodeFromHttpResponse("<html>"));
        assertEquals(404, CoinUtil.getStatusCodeFromHttpResponse("{\"status\":\"404\"}"));
    }

    @Test
    public void coinsOfAStatus200ReplyAreMergedLessTheInitialGrant() throws Exception {
        Recorder recorder = new Recorder();
        DataDownloadingTask task = new DataDownloadingTask(recorder, ctx);
        CoinUtil.saveCoinsToPref(ctx, "1000");
        CoinUtil.saveEnergyToPref(ctx, "10");
        // Preferences start at 1000 coins and 10 energy. The reply's 60000 and 70 give 11000.0 and
        // 30.0, which fits stored plus reply less 50000 coins and 50 energy, with the results
        // written as doubles.
        task.parseCoinsWhenStatus_200(new JSONObject("{\"result\":[{\"fields\":{\"coins\":\"60000\",\"energy\":\"70\",\"level\":\"3\"}}]}"));
        assertEquals("11000.0", CoinUtil.readCoinsFromPref(ctx));
        assertEquals("30.0", CoinUtil.readEnergyFromPref(ctx));
        assertEquals("3", CoinUtil.readLevelFromPref(ctx));
        // The success is recorded with a query type that prints as null.
        assertEquals("null success 200", recorder.next());
        // Here 11000 + 100 - 50000 is negative, yet coins and energy read back 0.0, so the merge
        // floors at zero.
        task.parseCoinsWhenStatus_200(new JSONObject("{\"result\":[{\"fields\":{\"coins\":\"100\",\"energy\":\"1\",\"level\":\"4\"}}]}"));
        assertEquals("0.0", CoinUtil.readCoinsFromPref(ctx));
        assertEquals("0.0", CoinUtil.readEnergyFromPref(ctx));
    }

    @Test
    public void writesToExternalStorage() throws Exception {
        DataDownloadingTask.writeToExternalStorage("scores.txt", "team 7: 250");
        // The file lands directly under the external storage directory with the given name.
        File file = new File(Environment.getExternalStorageDirectory(), "scores.txt");
        assertEquals("team 7: 250", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void multipartFormReachesTheServerPartByPart() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The boundary comes from the Content-Type header the task sets, and the body is split
            // on "--" plus that boundary.
            String boundary = exchange.getRequestHeaders().getFirst("Content-Type").split("boundary=")[1];
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            StringBuilder parts = new StringBuilder();
            for (String part : body.split("--" + boundary)) {
                // A part's headers end at the first blank line, and its value runs from after it
                // up to the CRLF before the next boundary, hence the +4 and -2. Pieces without a
                // blank line, such as the closing "--", are skipped.
                int start = part.indexOf("\r\n\r\n");
                if (start >= 0) {
                    // The regex keeps only the name attribute of the part's Content-Disposition
                    // header.
                    parts.append(part.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1")).append('=')
                            .append(part, start + 4, part.length() - 2).append(';');
                }
            }
            byte[] reply = parts.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            DataDownloadingTask task = new DataDownloadingTask(null, ctx);
            HttpURLConnection con = task.connectForMultipart("http://127.0.0.1:" + server.getAddress().getPort() + "/upload");
            OutputStream os = con.getOutputStream();
            task.addFormPart(os, "name", "Asha");
            task.addFilePart(os, "photo", "a.png", "PNGDATA".getBytes());
            task.finishMultipart(os);
            os.close();
            // The text part and the file part both come back as name=value, so the file bytes
            // arrive unchanged and getResponse returns the body as a string.
            assertEquals("name=Asha;photo=PNGDATA;", task.getResponse(con));
        } finally {
            // stop(0) frees the port at once, even when an assert has failed.
            server.stop(0);
        }
    }
}

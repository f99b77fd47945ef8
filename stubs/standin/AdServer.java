// Stand-in for the ad server: it serves the files of a folder (the configuration, ad images, app
// icons and profile pictures) at their paths, ignoring the query string.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class AdServer extends StandInServer {

    private final File root;

    public AdServer(File root) {
        this.root = root;
    }

    @Override
    protected void serve(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath());
        if (!file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator) || !file.isFile()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String type = file.getName().endsWith(".png") ? "image/png" : "text/plain";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }
}

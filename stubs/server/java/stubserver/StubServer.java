// Server stand-in for the app's own back end (API on port 7070, files on 8081, uploads on 8082), which can't be had
// here. It listens on the host of the server-address setting (system property pmp.server.host, else 127.0.0.1).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class StubServer {
    public static final int API_PORT = 7070, FILE_PORT = 8081, UPLOAD_PORT = 8082;
    private static StubServer running;

    public final Store store;
    /** Where uploaded files are kept; served on the file port beside the seed's files. */
    public final Path uploads;
    final Path seedFiles;
    private final List<HttpServer> servers = new ArrayList<>();

    private StubServer(Path dir) throws IOException {
        store = new Store(dir.resolve("seed"));
        seedFiles = dir.resolve("files");
        uploads = Files.createTempDirectory("stub-uploads");
    }

    /** Starts the server once in this JVM and returns it. */
    public static synchronized StubServer start() throws IOException {
        if (running != null) return running;
        StubServer s = new StubServer(home());
        String host = System.getProperty("pmp.server.host", "127.0.0.1");
        Api api = new Api(s.store);
        Api upload = new Api(s.store);
        AccountApi.register(api, s);
        FileApi.register(upload, s);
        // each section of the API registers its paths here
        NewsApi.register(api, s);
        ForumApi.register(api, s);
        MeetingApi.register(api, s);
        NoticeApi.register(api, s);
        PlanApi.register(api, s);
        VolunteerApi.register(api, s);
        MassApi.register(api, s);
        SnapApi.register(api, s);
        LearningApi.register(api, s);
        CompetitionApi.register(api, s);
        SurveyApi.register(api, s);
        BranchApi.register(api, s);
        StatisticsApi.register(api, s);
        DuesApi.register(api, s);
        TransferApi.register(api, s);
        s.listen(host, API_PORT, api);
        s.listen(host, UPLOAD_PORT, upload);
        s.listen(host, FILE_PORT, s::serveFile);
        running = s;
        return s;
    }

    private static Path home() {
        Path p = Paths.get("stubs/server");
        return Files.isDirectory(p) ? p : Paths.get(System.getProperty("user.dir")).resolve("stubs/server");
    }

    private void listen(String host, int port, com.sun.net.httpserver.HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", handler);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server-" + port);
            t.setDaemon(true);
            return t;
        }));
        server.start();
        servers.add(server);
    }

    /** The file server: uploaded files first, then the seed's files. */
    void serveFile(HttpExchange ex) throws IOException {
        String rel = URLDecoder.decode(ex.getRequestURI().getPath(), StandardCharsets.UTF_8).replaceAll("^/+", "");
        Path file = resolve(rel);
        if (file == null) {
            Api.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            String type = Files.probeContentType(file);
            Api.send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
        }
    }

    /** A stored file by its path as the app sends it back, or null. */
    Path resolve(String rel) {
        for (Path base : new Path[]{uploads, seedFiles}) {
            Path p = base.resolve(rel).normalize();
            if (p.startsWith(base) && Files.isRegularFile(p)) return p;
        }
        return null;
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start();
        System.out.println("stub server on " + System.getProperty("pmp.server.host", "127.0.0.1")
                + " ports " + API_PORT + ", " + FILE_PORT + ", " + UPLOAD_PORT + "; uploads in " + s.uploads);
        Thread.currentThread().join();
    }
}

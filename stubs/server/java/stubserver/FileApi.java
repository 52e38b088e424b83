// Server stand-in, section R: uploads on the upload port, kept in the server's upload folder and served on the file port.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

final class FileApi {
    private FileApi() {
    }

    static void register(Api upload, StubServer server) {
        upload.on("/file/batch/upload", req -> store(req, server, false));
        upload.on("/file/batchPress", req -> store(req, server, false));
        upload.on("/file/uploadName", req -> store(req, server, true));
        upload.on("/file/uploadHead", req -> {
            JsonObject user = req.user();
            JsonArray paths = store(req, server, false);
            user.addProperty("img", paths.get(0).getAsString());
            JsonObject data = new JsonObject();
            data.add("fileUrl", paths.get(0));
            return data;
        });
    }

    /** Stores each file sent under file/; answers the stored paths in the order sent. */
    static JsonArray store(Api.Request req, StubServer server, boolean keepName) throws Api.ApiError {
        if (req.files.isEmpty()) throw new Api.ApiError(400, "没有上传文件");
        JsonArray paths = new JsonArray();
        for (Api.Part part : req.files) {
            String name = part.filename.replaceAll("[\\\\/]", "_");
            String rel = "file/" + UUID.randomUUID().toString().substring(0, 8) + (keepName ? "/" + name : "_" + name);
            try {
                Path target = server.uploads.resolve(rel);
                Files.createDirectories(target.getParent());
                Files.write(target, part.bytes);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            paths.add(rel);
        }
        return paths;
    }
}

package com.talvavia.snake.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;

/**
 * The server config the stand-in serves: server_config.json beside this file (both formats the
 * client reads: config.Config and helper.config.ConfigInfo), with ${base} made this server's
 * address, so every image and page it names comes from the stand-in (images: StubServer "img/").
 */
public class ServerConfig {
    private static String template;

    public static synchronized JsonObject build(StubServer server) throws Exception {
        if (template == null) {
            template = new String(Files.readAllBytes(source().toPath()), "UTF-8");
        }
        return new JsonParser().parse(template.replace("${base}", server.baseUrl()).replace("${match_port}", String.valueOf(server.matchPort))).getAsJsonObject();
    }

    /** stubs/server/.../server_config.json, found from target/test-classes or the working dir. */
    private static File source() throws Exception {
        String rel = "stubs/server/com/talvavia/snake/server/server_config.json";
        File dir = new File(ServerConfig.class.getResource("ServerConfig.class").toURI()).getParentFile();
        for (int i = 0; i < 6 && dir != null; i++) dir = dir.getParentFile();
        File f = dir == null ? null : new File(dir, rel);
        return f != null && f.exists() ? f : new File(rel);
    }
}

/*
 * Stand-in for the maker's log-upload endpoint (see UploadLogRequest): POST /Api/UploadLog?userId=
 * with a gzip file as the body. It unpacks and stores the log under "log/<userId>" in the
 * server's state, so a run can read back what was uploaded.
 */
package com.wellelor.stub;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

public class LogEndpoints {

    public static void install(StandInServer server) {
        server.route("/Api/UploadLog", request -> {
            String userId = request.query.get("userId");
            if (!"POST".equals(request.method) || userId == null || userId.isEmpty()) {
                return error(400, "userId and a POST body are required");
            }
            String log;
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(request.body))) {
                log = new String(StandInServer.readAll(in), StandardCharsets.UTF_8);
            } catch (IOException e) {
                return error(400, "the log is not a gzip file");
            }
            server.state.put("log/" + userId, log);
            return StandInServer.Response.text("{\"message\":\"received " + log.length() + " characters\"}");
        });
    }

    private static StandInServer.Response error(int status, String message) {
        StandInServer.Response response = StandInServer.Response.text("{\"message\":\"" + message + "\"}");
        response.status = status;
        return response;
    }
}

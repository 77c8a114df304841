/*
 * Stand-in for the market's file server: serves the package files put in the state map (key
 * "file:<name>", bytes) at <base>/download/<name>, and answers a byte range ("Range: bytes=a-b" or
 * "bytes=a-") with that part (206 and Content-Range), as a download that goes on needs.
 */
package com.wellelor.stub;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadEndpoints {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    public static void install(final StandInServer server) {
        server.route("/Api/download/", request -> file(server, request));
    }

    /** The file named by the request path's last part, whole or the range asked for. */
    public static StandInServer.Response file(StandInServer server, StandInServer.Request request) {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1);
        byte[] file = (byte[]) server.state.get("file:" + name);
        if (file == null) {
            StandInServer.Response missing = StandInServer.Response.text("{\"error\":\"no such file\"}");
            missing.status = 404;
            return missing;
        }
        StandInServer.Response response = new StandInServer.Response();
        response.contentType = "application/octet-stream";
        response.headers.put("Accept-Ranges", "bytes");
        response.body = file;
        Matcher range = RANGE.matcher(request.headers.getOrDefault("range", ""));
        if (range.matches() && Long.parseLong(range.group(1)) < file.length) {
            int from = Integer.parseInt(range.group(1));
            int to = range.group(2).isEmpty() ? file.length - 1
                    : (int) Math.min(Long.parseLong(range.group(2)), file.length - 1);
            response.status = 206;
            response.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
            response.body = Arrays.copyOfRange(file, from, to + 1);
        }
        return response;
    }
}

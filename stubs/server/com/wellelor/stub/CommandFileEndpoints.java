/*
 * Stand-in for the server's device command files (DeviceConfigActivity, ConfigCommandRequest).
 * GET /Api/ConfigCommand answers the URL of the command file kept for the asking device (state key
 * "command:<manufacturer>/<model>"), or 404 when it has none; GET /files/<manufacturer>/<model>.byc
 * serves that file.
 */
package com.wellelor.stub;

public class CommandFileEndpoints {

    public static void install(StandInServer server) {
        server.route("/Api/ConfigCommand", request -> {
            String device = request.query.get("manufacturer") + "/" + request.query.get("model");
            if (!server.state.containsKey("command:" + device)) {
                return notFound("No command file for " + device);
            }
            return StandInServer.Response.text("{\"url\":\"" + server.url("/files/" + device + ".byc") + "\"}");
        });
        server.route("/files/", request -> {
            String device = request.path.substring("/files/".length()).replaceFirst("\\.byc$", "");
            Object file = server.state.get("command:" + device);
            if (file == null) {
                return notFound("No such file");
            }
            StandInServer.Response response = StandInServer.Response.text((String) file);
            response.contentType = "application/octet-stream";
            return response;
        });
    }

    private static StandInServer.Response notFound(String message) {
        StandInServer.Response response = StandInServer.Response.text(message);
        response.status = 404;
        response.contentType = "text/plain; charset=utf-8";
        return response;
    }
}

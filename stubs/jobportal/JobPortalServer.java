/*
 * Stand-in for the job-portal server (https://www.jobportal.example/admin/Api/), which can't be
 * reached here. It serves the five endpoints that the form calls, at the same paths, on 127.0.0.1,
 * and answers each request from the tables in stubs/jobportal/data.json. Accepted registrations
 * are kept in memory for as long as the server runs.
 */
package jobportal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JobPortalServer {

    private static final String PATH = "/admin/Api/";

    private final JSONObject data;
    private final HttpServer server;
    private final List<JSONObject> registrations = Collections.synchronizedList(new ArrayList<JSONObject>());

    public JobPortalServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/jobportal/data.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    /** The address to put in CommonI.BASE_URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    /** The registrations accepted so far, as they were posted. */
    public List<JSONObject> registrations() {
        return registrations;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject request = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            JSONObject reply;
            switch (exchange.getRequestURI().getPath().substring(PATH.length())) {
                case "sector_api":
                    reply = sectors();
                    break;
                case "district_api":
                    reply = rows("districts", "state", new JSONArray().put(request.optString("state")));
                    break;
                case "block_api":
                    reply = rows("blocks", "dist", new JSONArray().put(request.optString("dist")));
                    break;
                case "skill_api":
                    reply = rows("skills", "sector", request.optJSONArray("sector"));
                    break;
                case "employer_registration":
                    reply = register(request);
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    return;
            }
            byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    /** Each sector of the skills table once, in the table's order. */
    private JSONObject sectors() throws JSONException {
        JSONArray skills = data.getJSONArray("skills");
        List<String> seen = new ArrayList<>();
        JSONArray found = new JSONArray();
        for (int i = 0; i < skills.length(); i++) {
            String sector = skills.getJSONObject(i).getString("sector");
            if (!seen.contains(sector)) {
                seen.add(sector);
                found.put(new JSONObject().put("sector", sector));
            }
        }
        return answer(found);
    }

    /** The rows of a table whose key holds one of the wanted values. */
    private JSONObject rows(String table, String key, JSONArray wanted) throws JSONException {
        List<String> values = new ArrayList<>();
        for (int i = 0; wanted != null && i < wanted.length(); i++) {
            values.add(wanted.getString(i));
        }
        JSONArray rows = data.getJSONArray(table);
        JSONArray found = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (values.contains(rows.getJSONObject(i).getString(key))) {
                found.put(rows.getJSONObject(i));
            }
        }
        return answer(found);
    }

    private static JSONObject answer(JSONArray found) throws JSONException {
        if (found.length() == 0) {
            return new JSONObject().put("status", 0).put("msg", "No data found");
        }
        return new JSONObject().put("status", 1).put("data", found);
    }

    private JSONObject register(JSONObject request) throws JSONException {
        for (String field : new String[]{"name", "phone", "address", "business_name"}) {
            if (request.optString(field).trim().isEmpty()) {
                return new JSONObject().put("status", 0).put("msg", field + " is required");
            }
        }
        JSONArray rows = request.optJSONArray("work_force_required");
        if (rows == null || rows.length() == 0) {
            return new JSONObject().put("status", 0).put("msg", "work_force_required needs at least one row");
        }
        synchronized (registrations) {
            for (JSONObject kept : registrations) {
                if (kept.getString("phone").equals(request.getString("phone"))) {
                    return new JSONObject().put("status", 0).put("msg", "This phone number is already registered");
                }
            }
            registrations.add(request);
        }
        return new JSONObject().put("status", 1).put("msg", "Registration successful");
    }
}

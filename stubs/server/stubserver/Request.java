// Part of the hospital API server stand-in (see HospitalServer): one request as the app's NoHttp
// sends it - the path of its URL, its headers and its JSON body.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

public final class Request {

    /** The URL's path without the leading "/", also for absolute-URI (proxied) requests. */
    public final String path;
    public final JsonObject body;
    private final HttpExchange exchange;

    Request(HttpExchange exchange, String text) {
        this.exchange = exchange;
        this.path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        this.body = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** A parameter of the URL's query string (e.g. id of rest/news/view.json?id=1), or null. */
    public String query(String name) {
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    /** A body value as text, or null when it is missing, null or empty. */
    public String str(String key) {
        JsonElement value = body.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        String text = value.isJsonPrimitive() ? value.getAsString() : value.toString();
        return text.isEmpty() ? null : text;
    }
}

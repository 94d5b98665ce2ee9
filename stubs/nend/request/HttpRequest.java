// Stand-in for nend (an ad API request): a Builder (URL and request parameters, with the device id) and the built
// request, whose execute() POSTs the parameters form-encoded to the URL and returns the response body as JSON.
package nend.request;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest {

    private final String url;
    private final Map<String, String> params;

    HttpRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = new LinkedHashMap<>(params);
    }

    public JSONObject execute() throws IOException, JSONException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        byte[] payload = form.toString().getBytes(StandardCharsets.UTF_8);
        System.out.println("nend stand-in: POST " + url + " (" + params.keySet() + ")");

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(payload);
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) throw new IOException("HTTP status " + status + " from " + url);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) body.write(buffer, 0, n);
            }
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    public static class Builder<T> {

        private final String url;
        private final Params params = new Params();

        public Builder(String url) {
            this.url = url;
        }

        public Params getParams() {
            return params;
        }

        String getUrl() {
            return url;
        }
    }

    public static final class Params {

        private final Map<String, String> values = new LinkedHashMap<>();

        public void setDeviceId(String deviceId) {
            put("device_id", deviceId);
        }

        void put(String key, String value) {
            if (value == null) values.remove(key);
            else values.put(key, value);
        }

        Map<String, String> asMap() {
            return values;
        }
    }
}

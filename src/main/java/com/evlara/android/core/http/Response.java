package com.evlara.android.core.http;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * An HTTP answer: its status, its headers (names match in any case) and its body.
 */
public class Response {

    private final int code;
    private final Headers headers;
    private final Body body;

    public Response(int code, Map<String, List<String>> headerFields, byte[] body) {
        this.code = code;
        this.headers = new Headers(headerFields);
        this.body = new Body(body);
    }

    public int code() {
        return code;
    }

    public Headers headers() {
        return headers;
    }

    public Body body() {
        return body;
    }

    public static class Headers {
        private final Map<String, List<String>> map = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);

        Headers(Map<String, List<String>> fields) {
            if (fields != null) {
                for (Map.Entry<String, List<String>> entry : fields.entrySet()) {
                    // The status line comes under a null name.
                    if (entry.getKey() != null) {
                        map.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }

        public Map<String, List<String>> asMap() {
            return Collections.unmodifiableMap(map);
        }
    }

    public static class Body {
        private final byte[] bytes;

        Body(byte[] bytes) {
            this.bytes = bytes;
        }

        public String string() throws IOException {
            if (bytes == null) {
                throw new IOException("no body");
            }
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }
}

/*
 * Stand-in (stubs/) for the request-params class of an outside HTTP library that no registry
 * serves under this name: it keeps the pairs in order and gives them as a form body.
 */
package com.b.a;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class t {

    private final List<String[]> pairs = new ArrayList<>();

    public void a(String key, String value) {
        pairs.add(new String[]{key, value});
    }

    /**
     * The pairs form-encoded in UTF-8 (key=value&amp;...), in the order they were added.
     */
    @Override
    public String toString() {
        final StringBuilder body = new StringBuilder();
        try {
            for (String[] pair : pairs) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(pair[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair[1] == null ? "" : pair[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }
}

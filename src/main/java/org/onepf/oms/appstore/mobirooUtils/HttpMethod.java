/*
 * Maps HTTP method names to fixed integer codes; fromMethod matches a name case-insensitively.
 */
package org.onepf.oms.appstore.mobirooUtils;

/**
 * Http methods for Mobiroo connection
 */
public enum HttpMethod {
    GET(1001),
    PUT(1002),
    POST(1003),
    DELETE(1004);

    private final int value;

    private HttpMethod(final int value) {
        this.value = value;
    }

    public static HttpMethod fromMethod(String method) {
        for (HttpMethod httpMethod: HttpMethod.values()) {
            if (httpMethod.name().equalsIgnoreCase(method)) {
                return httpMethod;
            }
        }
        // Unmatched or null names fall back to GET, so this never returns null.
        return GET;
    }

    public int getValue() {
        return value;
    }
}

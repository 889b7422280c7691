/*
 * Checks that HttpMethod.fromMethod ignores case, falls back to GET for null or an unlisted name
 * such as PATCH, and that PUT carries the value 1002.
 */
package org.onepf.oms.appstore.mobirooUtils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HttpMethodTest {
    @Test
    public void fromMethodMatchesAnyCaseAndFallsBackToGet() {
        assertEquals(HttpMethod.POST, HttpMethod.fromMethod("post"));
        assertEquals(HttpMethod.DELETE, HttpMethod.fromMethod("DeLeTe"));
        assertEquals(HttpMethod.GET, HttpMethod.fromMethod(null));
        assertEquals(HttpMethod.GET, HttpMethod.fromMethod("PATCH"));
        assertEquals(1002, HttpMethod.fromMethod("PUT").getValue());
    }
}

/*
 * Builds a GET StringRequest without sending it; the caller has to add it to a queue, such as
 * HRDFApplication's.
 */
package com.od.appscanner.Utils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class APIManager {

    public static StringRequest getData(String url, Response.Listener<String> listener,
                                        Response.ErrorListener errorListener) {
        return new StringRequest(Request.Method.GET, url, listener, errorListener);
    }
}

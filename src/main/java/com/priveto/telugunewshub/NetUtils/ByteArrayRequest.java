/*
 * Volley request that delivers the raw response bytes rather than text or JSON, with caching
 * turned off. parseNetworkResponse keeps the response headers in a public field. The bytes are
 * then handed on through notifyListener, which a subclass can override.
 */
package com.priveto.telugunewshub.NetUtils;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class ByteArrayRequest extends Request<byte[]> {
    private Map<String, String> params;
    private final Response.Listener<byte[]> listener;
    /**
     * Filled during parsing, so it is already set when the listener receives the bytes.
     */
    public Map<String, String> responseHeaders;

    @Override
    protected void deliverResponse(byte[] response) {
        notifyListener(response);
    }

    public ByteArrayRequest(int method, String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener, HashMap<String, String> params) {
        super(method, url, errorListener);
        setShouldCache(false);

        this.listener = listener;
        this.params = params;

    }

    @Override
    protected Map<String, String> getParams() {

        return params;
    }

    protected void notifyListener(byte[] response){
        listener.onResponse(response);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        this.responseHeaders = response.headers;
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

}

package com.priveto.telugunewshub.NetUtils;

import com.a.a.a.e;
import com.a.a.i;
import com.a.a.k;
import com.a.a.m;

import java.util.HashMap;
import java.util.Map;

public class ByteArrayRequest extends k<byte[]> {
    private Map<String, String> headers;
    private final m.b<byte[]> listener;
    public Map<String, String> responseHeaders;

    @Override
    protected void b(Object response) {
        notifyListener((byte[])response);
    }

    public ByteArrayRequest(int method, String url, m.b<byte[]> listener, m.a_2 errorListener, HashMap<String, String> headers) {
        super(method, url, errorListener);
        a(false);

        this.listener = listener;
        this.headers = headers;

    }

    @Override
    protected Map<String, String> l() {

        return headers;
    }

    protected void notifyListener(byte[] response){
        listener.a(response);
    }

    @Override
    protected m<byte[]> a(i response) {
        this.responseHeaders = response.c;
        return m.a(response.b, e.a(response));
    }

}

/*
 * Wraps a queued Volley request so that callers can cancel it without knowing its type.
 */
package com.quavotec.itsyifytime.network;

import com.android.volley.Request;

public class RequestHandle {

    private final Request<?> mRequest;

    public RequestHandle(Request<?> request) {
        mRequest = request;
    }

    public void cancel() {
        mRequest.cancel();
    }
}

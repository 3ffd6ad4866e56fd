// Stand-in for the OkGo HTTP library's DELETE request (not served by any registry): only the members this app calls.
package com.lzy.okgo.request;

import okhttp3.RequestBody;

public class DeleteRequest<T> extends BodyRequest<T, DeleteRequest<T>> {

    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    protected String method() {
        return "DELETE";
    }

    /** Without upJson a DELETE sends no body at all. */
    @Override
    protected RequestBody body() {
        return requestBody;
    }
}

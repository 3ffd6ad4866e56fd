/*
 * Builds a new HttpResource on every call, without using the context, so each caller has its own
 * request tag.
 */
package com.valnodex.smarthome.baselibs.mvp;

import android.content.Context;

import com.valnodex.smarthome.baselibs.mvp.resource.HttpInterface;
import com.valnodex.smarthome.baselibs.mvp.resource.HttpResource;

/**
 * Hands presenters their data source.
 */
public class Injection {

    public static HttpInterface provideData(Context context) {
        return new HttpResource();
    }
}

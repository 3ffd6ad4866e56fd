package com.valnodex.smarthome.baselibs.mvp;

/**
 * Presenter base: a presenter can drop the requests that a screen started.
 */
public interface BasePresenter {
    void cancelHttp(Object tag);
}

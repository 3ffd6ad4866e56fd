package com.valnodex.smarthome.baselibs.mvp;

/**
 * View base of the MVP contracts, typed by its presenter.
 */
public interface BaseView<T> {
}

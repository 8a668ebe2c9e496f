package com.valdeza.ehealth.ui.presenter;

import java.util.Observable;
import java.util.Observer;

/**
 * Presenter that ignores observable updates.
 */
public class NoOpObserver extends BasePresenter implements Observer {
    /**
     * Ignores every update, so registering it as an Observer has no effect.
     */
    @Override
    public void update(Observable observable, Object o) {
        // Do nothing
    }
}

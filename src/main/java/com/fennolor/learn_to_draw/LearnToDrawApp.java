/*
 * Application.onCreate runs before any activity is created, so the database helper is ready before
 * a screen queries works.
 */
package com.fennolor.learn_to_draw;

import android.app.Application;

import app.common.WorkDao;

/** Hands the application context to the work database. */
public class LearnToDrawApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        WorkDao.init(this);
    }
}

/*
 * Application class whose startup only runs the Qt application base.
 */
package com.renlelin.program;

import org.qtproject.qt5.android.bindings.QtApplication;

public class MainApplication extends QtApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}

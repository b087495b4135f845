// Stand-in for Qt's Java binding QtActivity, which loads and runs the Qt program; here a plain
// Activity, so that the Android side starts without the Qt libraries.
package org.qtproject.qt5.android.bindings;

import android.app.Activity;

public class QtActivity extends Activity {
}

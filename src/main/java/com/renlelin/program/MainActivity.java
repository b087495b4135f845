/*
 * Hosts the Qt app on Android, keeps the screen on and the navigation bar hidden, and passes
 * runtime permission requests to native code. Each request method calls requestPermissions with
 * its own code. onRequestPermissionsResult maps that code back and reports a boolean through one
 * of the static native jActivity_ callbacks. Below API 23 the request methods report a grant at
 * once instead. The activity also hands out two static strings that are cleared when read,
 * switches screen orientation, checks whether an app is installed and opens URLs under a
 * substituted scheme.
 */
package com.renlelin.program;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.umeng.commonsdk.UMConfigure;

import java.util.Timer;

import org.qtproject.qt5.android.bindings.QtActivity;

public class MainActivity extends QtActivity
{
    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult switches on them to
     * pick which native callback receives the outcome.
     */
    private static final int CAMERA_JAVA_REQUEST_CODE = 8;
    private static final int RECORD_AUDIO_JAVA_REQUEST_CODE = 4;
    private static final int CAPTURE_VIDEO_OUTPUT_JAVA_REQUEST_CODE = 16;

    /**
     * Only the coarse and fine location codes are requested and handled, so a result carrying any
     * other code here falls through the switch with no callback.
     */
    private static final int PERMISSION_REQUEST_WIFISTATE = 0X14;
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 0X02;
    private static final int PERMISSION_REQUEST_FINE_LOCATION = 0X03;
    private static final int ACCESS_BACKGROUND_LOCATION = 0X14;

    /**
     * Static, so pending values are shared by every instance and survive a recreated activity; the
     * getters below consume them.
     */
    static String tsAction = "";
    static String tsValue = "";

    /**
     * Before API 23 permissions are granted at install time, so the check reports true without
     * asking.
     */
    public boolean checkCameraPermission() {
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPermission = checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        }
        return hasPermission;
    }

    public void pushEvent(String event) {
    }

    public void pushReadbookEvent(String event) {
    }

    /**
     * On API 23 and above the answer arrives later through onRequestPermissionsResult; below that
     * the native callback is told true synchronously inside this call.
     */
    public void requestCaptureVideoPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CAPTURE_AUDIO_OUTPUT},CAPTURE_VIDEO_OUTPUT_JAVA_REQUEST_CODE);
        }
        else {
            jActivity_videooutPermissionAction(true);
        }
    }

    /**
     * Read-and-clear: the first call returns the stored value and resets it to empty, so a second
     * call returns an empty string until the value is set again.
     */
    public String getTsAction() {
        String ret = tsAction;
        tsAction = "";
        return ret;
    }

    public String getTsValue() {
        String ret = tsValue;
        tsValue = "";
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("################# APP start ##################");

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持常亮的寫法
        // Applied here and again in onResume and onPause, because the system brings a hidden
        // navigation bar back after user interaction.
        hideBottomUIMenu();

        // 友盟注册 通道名称为"Umeng"
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    //隐藏虚拟按键
    protected void hideBottomUIMenu() {
        // API 12 to 18 get only the hide-navigation flag; API 19 and above add immersive and
        // layout flags so content is laid out behind the bar; API 11 and below are left unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
            //for new api versions.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideBottomUIMenu();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideBottomUIMenu();
    }

    Timer timer;

    /**
     * kill定时器
     */
    private void stopTimer() {
        // Cancelling and then nulling lets repeated calls pass through; a null timer is skipped.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * @brief Java端检测权限
     * @return 是否有权限
     */
    public boolean checkLocationPermission() {
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPermission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
        return hasPermission;
    }

    public void startLocationPermission() {
        // On API 29 and above, fine and coarse are requested together under the fine code if
        // either is missing; API 23 to 28 request coarse only. When everything is already granted,
        // or below API 23, no request is made and no native callback fires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        PERMISSION_REQUEST_FINE_LOCATION);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        PERMISSION_REQUEST_COARSE_LOCATION);
            }
        }
    }

    /**
     * @brief android6.0 以上动态权限处理
     *
     **/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each case rereads one permission with checkSelfPermission instead of using grantResults,
        // so a multi-permission request is judged by that one: camera by CAMERA, record by
        // RECORD_AUDIO, fine location by ACCESS_FINE_LOCATION.
        switch (requestCode) {
            case RECORD_AUDIO_JAVA_REQUEST_CODE:
            {
                if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    jActivity_recordaudioPermissionAction(true);
                }
                else {
                    jActivity_recordaudioPermissionAction(false);
                }
                break;
            }
            case CAMERA_JAVA_REQUEST_CODE:
            {
                if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    jActivity_requestCameraPermissionAction(true);
                }
                else {
                    jActivity_requestCameraPermissionAction(false);
                }
                break;
            }
            case CAPTURE_VIDEO_OUTPUT_JAVA_REQUEST_CODE:
            {
                if (checkSelfPermission(Manifest.permission.CAPTURE_AUDIO_OUTPUT) == PackageManager.PERMISSION_GRANTED) {
                    jActivity_videooutPermissionAction(true);
                }
                else {
                    jActivity_videooutPermissionAction(false);
                }
                break;
            }
            // 定位权限的返回值
            case PERMISSION_REQUEST_COARSE_LOCATION: {
                jActivity_locationPermissionsAction(
                    checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED);
                break;
            }
            case PERMISSION_REQUEST_FINE_LOCATION: {
                jActivity_locationPermissionsAction(
                    checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED);
                break;
            }
        }
    }

    /**
     * @brief 决定是否需要动态提示用户授权录音
     *
     **/
    public void requestRecordaudio() {
        Log.d("YDB", "requestRecordaudio");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Storage is requested alongside audio, but the result reported back depends only on
            // RECORD_AUDIO.
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},RECORD_AUDIO_JAVA_REQUEST_CODE);
        }
        else {
            Log.d("YDB", "默认通过requestRecordaudio");
            jActivity_recordaudioPermissionAction(true);
        }
    }

    /**
     * @brief 决定是否需要动态提示用户授权摄像头
     *
     **/
    public void requestCameraPermission() {
        Log.d("YDB", "requestCameraPermission");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},CAMERA_JAVA_REQUEST_CODE);
        }
        else {
            Log.d("YDB", "默认通过");
            jActivity_requestCameraPermissionAction(true);
        }
    }

    /**
     * @see requestCameraPermission
     * @brief 摄像头权限请求后的执行的操作
     *
     **/
    public static native void jActivity_requestCameraPermissionAction(boolean pass);

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back-key releases return false without reaching super.onKeyUp, so the superclass never
        // handles the back key's release.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * @brief 录音权限处理后的行为
     *
     **/
    public static native void jActivity_recordaudioPermissionAction(boolean recordpass);

    /**
     * @see requestCaptureVideoPermission
     * @brief 录屏权限请求后的执行的操作
     *
     **/
    public static native void jActivity_videooutPermissionAction(boolean pass);

    /**
     * @brief 竖屏显示
     */
    public void setScreenV() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * @brief 横屏显示
     */
    public void setScreenH() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public boolean checkUrlScheme(String schemeId) {
        String packageName = "";
        // Only one scheme id is mapped to a package name; for any other id the name keeps its
        // initial value, and the lookup alone decides the answer.
        if (schemeId.equals("taobao://")) {
            packageName = "com.taobao.taobao";
        }

        PackageInfo packageInfo = null;
        // getPackageInfo throws NameNotFoundException when the package is not installed; it is
        // caught, packageInfo stays null and false is returned.
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        }
        else {
            return true;
        }
    }

    public boolean openUrlScheme(String schemeId, String url) {
        String realUrl = url;
        if (realUrl.indexOf("http") == 0) {
            realUrl = schemeId + realUrl.substring(realUrl.indexOf("://") + 3);
        }
        // startActivity throws ActivityNotFoundException when nothing handles the URI, so
        // returning true only means the intent was dispatched.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(realUrl));
        startActivity(intent);
        return true;
    }

    /**
     * Receives the location outcome from onRequestPermissionsResult for both the coarse and fine
     * request codes.
     */
    public static native void jActivity_locationPermissionsAction(boolean pass);

}

/*
 * Static entry points that native code calls to drive recording and playback, BLE scanning,
 * gallery cleanup and image conversion. Recording and BLE calls go to one Record and one
 * BleService held in static fields. initRecord or initBleservice must run before the methods that
 * use them, or each call throws NullPointerException. Most methods return 0 whatever the outcome.
 */
package org.k2d;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

public class JavaJniInterFace {
    static Record record; //! a pointer of the record instance
    static BleService bleService;

    /**
     * @return 0
     * @brief 接jni接口用
     **/
    public static int initBleservice(Context activity) {
        // Created only once; later calls keep the first instance and ignore the new context.
        if (bleService == null) {
            bleService = new BleService(activity);
        }
        return 0;
    }

    /**
     * @return 0
     * @brief 接jni接口用
     **/
    public static int initRecord() {
        // Replaces any earlier Record on every call, so a previous instance is no longer reachable
        // from here.
        record = new Record();
        return 0;
    }

    public static int startRecord(String recordFile) {
        record.start(recordFile);
        return 0;
    }

    public static String stopRecord() {
        return record.stop();
    }

    public static int playVideo(String recFile) {
        record.playSound(recFile);
        return 0;
    }

    public static int stopVideo() {
        record.stopSound();
        return 0;
    }

    public static boolean getVideoPlaying() {
        return record.getPlaying();
    }

    public static int updateMicStatus() {
        return record.updateMicStatus();
    }

    public static boolean checkRecorder() {
        return record.isVoicePermission();
    }

    /**
     * @param fileName 文件名称
     * @param context 上下文环境
     * @return 0
     * @brief 删除媒体库中指定的图片
     **/
    public static int removePicfile(Context context, String fileName) {
        File file = new File(fileName);
        ContentResolver resolver = context.getContentResolver();
        // The MediaStore row is matched by exact path in the DATA column.
        //文件路径查询条件
        String where = MediaStore.Images.Media.DATA + "=?";
        //删除记录
        resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, new String[]{file.getPath()});
        //广播扫描更新相册
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan broadcast asks the media scanner to refresh its entry for this path after the
        // row is removed.
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
        return 0;
    }

    /**
     * @return 0
     * @brief ble interface for C++ for services control
     **/
    public static int addBleName(String bleName) {
        bleService.addBleName(bleName);
        return 0;
    }

    /**
     * @return 0
     * @brief ble interface for C++ for services scan
     **/
    public static int scanBleDevice()
    {
        bleService.scanDevice();
        return 0;
    }

    /**
     * @return 0
     * @brief ble interface for C++ for services scan
     **/
    public static int stopScanBleDevice()
    {
        bleService.stopScanBleDevice();
        return 0;
    }

    public static String getDevice() {
        return bleService.getDevice();
    }

    public static int changeBluScanModel(String model) {
        bleService.changeBluScanModel(model);
        return 0;
    }

    public static String getBlueScanModel() {
        return bleService.getBlueScanModel();
    }

    public static boolean imageJpgToPng(String jpg, String png, int scale)
    {
        // decodeFile returns null for a missing or undecodable file; the null then fails at
        // getWidth inside the try, and the method returns false.
        Bitmap srcImg = BitmapFactory.decodeFile(jpg);

        File dstImg = new File(png);
        // Dimensions use integer division: 1000x750 with scale 4 becomes 250x187. Scale 0 throws
        // ArithmeticException, and a scale larger than a dimension gives a zero size that
        // createScaledBitmap rejects; both reach the catch and return false.
        try {
            //产生缩略图
            srcImg = Bitmap.createScaledBitmap(srcImg, srcImg.getWidth()/scale, srcImg.getHeight()/scale, true);
            // PNG is lossless, so quality 0 is ignored; flush runs only after a successful
            // compress, and the stream closes either way.
            try (FileOutputStream fos = new FileOutputStream(dstImg)) {
                //通过io流的方式来压缩保存图片
                boolean isSuccess = srcImg.compress(Bitmap.CompressFormat.PNG, 0, fos);
                if (isSuccess) {
                    fos.flush();
                }
                return isSuccess;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}

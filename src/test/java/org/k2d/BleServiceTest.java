/*
 * Runs BleService through JavaJniInterFace's static entry points against Robolectric's Bluetooth
 * adapter, whose enabled state each test sets before scanning. setUp clears the static bleService
 * before calling initBleservice, then adds the one name that a scan result must carry to be kept.
 */
package org.k2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

/**
 * The Bluetooth LE scan as the native side calls it through JavaJniInterFace.
 */
@RunWith(RobolectricTestRunner.class)
public class BleServiceTest {
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        JavaJniInterFace.bleService = null;
        JavaJniInterFace.initBleservice(context);
        JavaJniInterFace.addBleName("K2D-Pen");
    }

    /**
     * Builds a scan result for a device whose name the shadow sets: -50 is the signal strength, 0
     * the timestamp, and null leaves out the scan record, since BleService matches on the device
     * name only.
     */
    private ScanResult result(String address, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        return new ScanResult(device, null, -50, 0);
    }

    @Test
    public void findsADeviceWithAnAddedName() {
        shadowOf(adapter).setEnabled(true);
        // The mode "1" parses to SCAN_MODE_BALANCED, so the assertion on the active scan shows
        // that the text mode is turned into the scan setting.
        JavaJniInterFace.changeBluScanModel("1");
        JavaJniInterFace.scanBleDevice();
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        assertEquals(1, scanner.getActiveScans().size());
        assertEquals(ScanSettings.SCAN_MODE_BALANCED, scanner.getActiveScans().get(0).scanSettings().getScanMode());

        ScanCallback callback = scanner.getActiveScans().get(0).scanCallback();
        // Results are fed straight into the registered callback: a name not added leaves the
        // address empty, and the added name stores its device's address.
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result("00:11:22:33:44:55", "Other"));
        assertEquals("", JavaJniInterFace.getDevice());
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result("00:11:22:33:44:66", "K2D-Pen"));
        assertEquals("00:11:22:33:44:66", JavaJniInterFace.getDevice());

        JavaJniInterFace.stopScanBleDevice();
        assertTrue(scanner.getActiveScans().isEmpty());
    }

    @Test
    public void startsNoScanWithBluetoothOff() {
        shadowOf(adapter).setEnabled(false);
        JavaJniInterFace.scanBleDevice();
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().isEmpty());
        // scanDevice clears the device before it checks the adapter, so getDevice gives "" even
        // though no scan started.
        assertEquals("", JavaJniInterFace.getDevice());
    }
}

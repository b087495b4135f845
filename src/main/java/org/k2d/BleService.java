package org.k2d;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Scans for Bluetooth LE devices and keeps the address of one whose name was added with addBleName.
 */
public class BleService {
    private final Context context;
    private final Set<String> bleNames = new HashSet<>();
    private BluetoothLeScanner scanner;
    private String device = "";
    /**
     * ScanSettings' scan mode as its number in text.
     */
    private String scanMode = String.valueOf(ScanSettings.SCAN_MODE_LOW_LATENCY);

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (bleNames.contains(result.getDevice().getName())) {
                device = result.getDevice().getAddress();
            }
        }
    };

    public BleService(Context context) {
        this.context = context;
    }

    public void addBleName(String bleName) {
        bleNames.add(bleName);
    }

    /**
     * @brief 开始扫描; with Bluetooth off nothing is started
     **/
    public void scanDevice() {
        device = "";
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (!adapter.isEnabled()) {
            return;
        }
        scanner = adapter.getBluetoothLeScanner();
        ScanSettings settings = new ScanSettings.Builder().setScanMode(Integer.parseInt(scanMode)).build();
        scanner.startScan(null, settings, scanCallback);
    }

    public void stopScanBleDevice() {
        if (scanner != null) {
            scanner.stopScan(scanCallback);
            scanner = null;
        }
    }

    /**
     * @return the found device's address, "" while none is found
     **/
    public String getDevice() {
        return device;
    }

    public void changeBluScanModel(String mode) {
        scanMode = mode;
    }

    public String getBlueScanModel() {
        return scanMode;
    }
}

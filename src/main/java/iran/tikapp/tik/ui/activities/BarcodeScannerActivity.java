/*
 * Scans barcodes through a ZBar camera view and returns the decoded text to the calling activity.
 * onCreate either applies the scan formats at once, when camera permission is already held, or
 * asks for it. The system answer is forwarded to EasyPermissions, which then calls
 * onPermissionsGranted (apply formats) or onPermissionsDenied (error toast and close). onResume
 * and onPause start and stop the camera around the visible lifetime, and handleResult ends the
 * screen with the decoded contents.
 */
package iran.tikapp.tik.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.util.AppExtensionsKt;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;
import pub.devrel.easypermissions.EasyPermissions;

public class BarcodeScannerActivity extends BaseActivity implements ZBarScannerView.ResultHandler, EasyPermissions.PermissionCallbacks {

    /**
     * Positions into BarcodeFormat.ALL_FORMATS. applyFormats fills this list in place when it is
     * empty, so after the first call it keeps every index.
     */
    private ArrayList<Integer> formatIndexes;

    /**
     * Turns the stored indexes into format objects and hands them to the scanner view. If the view
     * is not found, the list is built but not applied.
     */
    private void applyFormats() {
        final List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();

        // Without a selection every supported format is enabled
        if (formatIndexes == null || formatIndexes.isEmpty()) {
            formatIndexes = new ArrayList<Integer>();
            // With n entries in ALL_FORMATS the list becomes 0, 1, …, n-1, so each supported
            // format is selected once.
            for (int index = 0; index < BarcodeFormat.ALL_FORMATS.size(); index++) {
                formatIndexes.add(index);
            }
        }

        for (int index : formatIndexes) {
            formats.add(BarcodeFormat.ALL_FORMATS.get(index));
        }

        ZBarScannerView scannerView = findViewById(ViewIds.zbar_scanner);
        if (scannerView != null) {
            scannerView.setFormats(formats);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        applyFormats();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        AppExtensionsKt.errorToast(this, "لطفا مجوز دسترسی به دوربین را صادر کنید");
        finish();
    }

    @Override
    public void handleResult(@Nullable Result rawResult) {
        // A null result is ignored and the activity stays open.
        if (rawResult == null) return;
        Intent data = new Intent();
        // The caller reads the decoded text from the "data" extra of the RESULT_OK intent.
        data.putExtra("data", rawResult.getContents());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scanner);
        // Request code 12 comes back through onRequestPermissionsResult; the EasyPermissions
        // callbacks here act the same for any code.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CAMERA
            }, 12);
        else
            applyFormats();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwarding is what makes EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied; without it neither runs after the system prompt.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ZBarScannerView scannerView = findViewById(ViewIds.zbar_scanner);
        scannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        scannerView.startCamera(-1);          // Start camera on resume
        scannerView.setFlash(false);
        scannerView.setAutoFocus(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        ZBarScannerView scannerView = findViewById(ViewIds.zbar_scanner);
        // The camera is released on every pause and reopened in onResume, so the handler and
        // camera settings are set again each time.
        scannerView.stopCamera();           // Stop camera on pause
    }
}

/*
 * Stand-in for the ZBar barcode scanner (me.dm7.barcodescanner.zbar.ZBarScannerView), a camera
 * library not used here. A plain view that opens no camera and never reports a scan.
 */
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

public class ZBarScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler resultHandler;
    private List<BarcodeFormat> formats;

    public ZBarScannerView(Context context) {
        super(context);
    }

    public ZBarScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats;
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera(int cameraId) {
    }

    public void startCamera() {
    }

    public void stopCamera() {
    }

    public void setFlash(boolean flag) {
    }

    public void setAutoFocus(boolean state) {
    }
}

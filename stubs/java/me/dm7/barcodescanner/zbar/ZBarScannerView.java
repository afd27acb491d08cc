/*
 * Stand-in for the ZBar barcode scanner (me.dm7.barcodescanner.zbar.ZBarScannerView), a camera
 * library not used here. A plain view that opens no camera; scan(text) hands a decoded text to the
 * result handler, as the library does when a camera frame decodes.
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

    /** What a decoded camera frame does in the library: a Result with the text, to the handler. */
    public void scan(String contents) {
        Result result = new Result();
        result.setContents(contents);
        if (resultHandler != null) resultHandler.handleResult(result);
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

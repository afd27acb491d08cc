/*
 * Stand-in for the ZBar barcode scanner (me.dm7.barcodescanner.zbar), a camera library not used
 * here. Only the members the app calls: the format list.
 */
package me.dm7.barcodescanner.zbar;

import java.util.ArrayList;
import java.util.List;

public class BarcodeFormat {
    public static final BarcodeFormat NONE = new BarcodeFormat(0, "NONE");
    public static final BarcodeFormat EAN8 = new BarcodeFormat(8, "EAN8");
    public static final BarcodeFormat UPCE = new BarcodeFormat(9, "UPCE");
    public static final BarcodeFormat EAN13 = new BarcodeFormat(13, "EAN13");
    public static final BarcodeFormat UPCA = new BarcodeFormat(12, "UPCA");
    public static final BarcodeFormat I25 = new BarcodeFormat(25, "I25");
    public static final BarcodeFormat CODE39 = new BarcodeFormat(39, "CODE39");
    public static final BarcodeFormat CODE128 = new BarcodeFormat(128, "CODE128");
    public static final BarcodeFormat QRCODE = new BarcodeFormat(64, "QRCODE");

    /**
     * Holds eight formats, fewer than the library's list, which also has others such as CODE93,
     * CODABAR and PDF417.
     */
    public static final List<BarcodeFormat> ALL_FORMATS = new ArrayList<BarcodeFormat>();

    static {
        ALL_FORMATS.add(EAN8);
        ALL_FORMATS.add(UPCE);
        ALL_FORMATS.add(EAN13);
        ALL_FORMATS.add(UPCA);
        ALL_FORMATS.add(I25);
        ALL_FORMATS.add(CODE39);
        ALL_FORMATS.add(CODE128);
        ALL_FORMATS.add(QRCODE);
    }

    private final int id;
    private final String name;

    public BarcodeFormat(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

/*
 * Stand-in for the uCrop library (com.yalantis.ucrop), which no registry here serves.
 * Only getPath, for the file: Uris the crop stand-in returns.
 */
package com.yalantis.ucrop.util;

import android.content.Context;
import android.net.Uri;

public final class FileUtils {
    private FileUtils() {
    }

    public static String getPath(Context context, Uri uri) {
        return uri.getPath();
    }
}

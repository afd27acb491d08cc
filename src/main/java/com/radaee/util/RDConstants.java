/*
 * Groups named constants in nested classes: intent extra keys for the PDF viewer, fit modes, view
 * layout modes and navigation modes.
 */
package com.radaee.util;

public class RDConstants {

    public class PDFViewAct {
        /**
         * Keys under which the file path, password and title are passed in an Intent.
         */
        public static final String INTENT_EXTRA_FILE_PATH = "PDFPath";
        public static final String INTENT_EXTRA_FILE_PASSWORD = "PDFPswd";
        public static final String INTENT_EXTRA_FILE_TITLE = "PDFTitle";
    }

    public class FitType{
        /**
         * Fit modes are numbered 0 to 2.
         */
        public static final int FIT_SCREEN = 0;
        public static final int FIT_WIDTH = 1;
        public static final int FIT_HEIGHT = 2;
    }

    public class ViewOrientation{
        public static final int VERTICAL = 0;
        public static final int HORIZONTAL = 1;
        public static final int CURL_EFFECT = 2;
        public static final int SINGLE = 3;
        public static final int SINGLE_EX = 4;
        public static final int REFLOW = 5;
        public static final int TWO_IN_ONE_LAND  = 6;
    }

    public class NavigationMode{
        /**
         * These are private, unlike the other groups, so only code inside RDConstants can read
         * these values.
         */
        private static final int THUMBS = 0;
        private static final int SEEK = 1;
    }

}

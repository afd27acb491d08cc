/*
 * Stand-in for the Radaee PDF SDK (com.radaee.pdf, a closed, licence-keyed SDK that no registry
 * serves). Only what the app uses: the stream interface that com.radaee.util.PDFAESEncryptionStream
 * implements, through which the SDK reads a PDF from a custom source.
 */
package com.radaee.pdf;

public class Document {

    public interface PDFStream {
        boolean writeable();

        int get_size();

        int read(byte[] buf);

        int write(byte[] buf);

        void seek(int pos);

        int tell();
    }
}

/*
 * Provides a Document.PDFStream over a file path and prepares an AES decryption cipher in CBC mode
 * with PKCS5 padding from the key and IV strings. A bad key or IV makes the constructor throw
 * IllegalArgumentException. A missing algorithm or padding only prints the trace and leaves the
 * cipher null. The stream reports the file's length on disk and is read-only.
 */
package com.radaee.util;

import com.radaee.pdf.Document;

import java.io.File;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PDFAESEncryptionStream implements Document.PDFStream {

    private String pdfPath, key, iv;
    private Cipher cipher;

    public PDFAESEncryptionStream(String pdfPath, String key, String iv){
        this.pdfPath = pdfPath;
        this.key = key;
        this.iv = iv;
        try {
            // The strings become bytes in the platform default charset. AES needs a 16, 24 or 32
            // byte key and a 16 byte IV. Otherwise an IllegalArgumentException is thrown.
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
            cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");

            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            throw new IllegalArgumentException(e);
        } catch (InvalidKeyException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void seek(int pos) {

    }

    @Override
    public int tell() {
        return 0;
    }

    @Override
    public int get_size() {
        // File.length gives 0 for a missing file, and the cast to int wraps for files of 2 GiB or
        // more.
        return (int) new File(pdfPath).length();
    }

    @Override
    public int read(byte[] buffer) {
        return 0;
    }

    @Override
    public boolean writeable() {
        // Reports the stream as read-only.
        return false;
    }

    @Override
    public int write(byte[] buffer) {
        return 0;
    }
}

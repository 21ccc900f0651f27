/*
 * Replacement for the APK expansion library's ZipResourceFile (Google's Play download library, not
 * served by any registry): opens an expansion (OBB) file, a plain zip, with java.util.zip and hands
 * out the stream of one entry by its path.
 */
package com.zaldato.battle;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
    private final ZipFile zip;

    public ZipResourceFile(String zipFileName) throws IOException {
        zip = new ZipFile(zipFileName);
    }

    /** The entry's content, or null when the file has no such entry. */
    public InputStream getInputStream(String assetPath) throws IOException {
        ZipEntry entry = zip.getEntry(assetPath);
        return entry == null ? null : zip.getInputStream(entry);
    }
}

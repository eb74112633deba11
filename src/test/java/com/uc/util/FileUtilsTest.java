/*
 * Runs the file operations against a JUnit temporary folder and checks the status codes they
 * return: OK on success, EXISTS when the target name is taken, NOT_FOUND when the source is gone.
 */
package com.uc.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileManagerOperationsReturnTheCodesItsDialogsCompare() throws Exception {
        String root = tmp.getRoot().getPath();
        String dir = root + "/docs";
        assertEquals(FileUtils.OK, FileUtils.createDirectory(dir));
        // A second create of the same directory returns EXISTS rather than OK.
        assertEquals(FileUtils.EXISTS, FileUtils.createDirectory(dir));

        assertTrue(FileUtils.writeFile(dir, "a.txt", new byte[]{1, 2, 3}));
        assertTrue(FileUtils.writeFile(dir, "b.txt", new byte[]{4}));
        File a = new File(dir, "a.txt");
        // b.txt already exists, so renaming a.txt to it is refused and a.txt stays.
        assertEquals(FileUtils.EXISTS, FileUtils.rename(a, "b.txt"));
        assertEquals(FileUtils.OK, FileUtils.rename(a, "c.txt"));
        File c = new File(dir, "c.txt");

        // Paste of a copy: into another folder once; the same name there again is refused.
        String other = root + "/other";
        FileUtils.createDirectory(other);
        assertEquals(FileUtils.OK, FileUtils.runOperation(c, other));
        assertEquals(FileUtils.EXISTS, FileUtils.moveFile(c, other));
        assertTrue(c.exists());
        // After the refused move, c.txt (3 bytes) and b.txt (1 byte) remain in docs, so its size
        // sums to 4.
        assertEquals(4L, FileUtils.getFileSize(new File(dir)));

        // delete removes the non-empty folder; a second delete and a rename of it then both return
        // NOT_FOUND.
        assertEquals(FileUtils.OK, FileUtils.delete(new File(dir)));
        assertFalse(new File(dir).exists());
        assertEquals(FileUtils.NOT_FOUND, FileUtils.delete(new File(dir)));
        assertEquals(FileUtils.NOT_FOUND, FileUtils.rename(new File(dir), "x"));
    }
}

/*
 * Checks the file helpers' save, read and delete round trip in a temporary folder, and how AppUtil
 * masks text and words match results and server error codes.
 */
package com.torrenex.view.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.snetjob.JobResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The utilities as a library. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void filesAreSavedReadAndDeleted() {
        // The directory is two levels below the temporary root and does not exist yet, so saveFile
        // must create it.
        String dir = folder.getRoot() + "/a/b";
        String path = FileUtil.saveFile(dir, "x.bin", new byte[] {1, 2, 3});
        assertEquals(dir + "/x.bin", path);
        assertArrayEquals(new byte[] {1, 2, 3}, FileUtil.readFile(path));
        // After the directory is deleted, reading gives null and a second delete reports false.
        assertTrue(FileUtil.delFiles(dir));
        assertFalse(new File(dir).exists());
        assertNull(FileUtil.readFile(path));
        assertFalse(FileUtil.delFiles(dir));
    }

    @Test
    public void resultsAndServerErrorsAreWorded() {
        // Indexes 2 to 4 become stars and the end index is excluded, so "cde" turns into three
        // stars.
        assertEquals("ab***fgh", AppUtil.replace("abcdefgh", 2, 5));
        assertEquals("非常可能是同一人", AppUtil.getMatchResultDesc(2));
        assertEquals("未检测到人脸", AppUtil.getBaseSDKErr(new JobResponse("-101", "x", null)));
        // A code with no known wording falls back to its code and message.
        assertEquals("code:-7777 msg:odd", AppUtil.getBaseSDKErr(new JobResponse("-7777", "odd", null)));
    }
}

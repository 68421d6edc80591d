/*
 * Unit checks on Utills helpers and on SplashActivity.sortbysize, using RunningItem objects from
 * Device.item. They cover size formatting, the two opposite membership codes, recursive directory
 * deletion with its false results, and sorting by install size with its unit arithmetic.
 */
package com.selsalio.boost.booster.cleaner.rambooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtillsTest {

    @Test
    public void formatSizeTruncatesKilobytesToTheLargestUnit() {
        // Input is in kilobytes and is truncated to the largest unit. 1536 KB is 1.5 MB but prints
        // as 1 MB, and 2097152 KB is exactly 2 GB.
        assertEquals("1023 KB", Utills.formatSize(1023));
        assertEquals("1 MB", Utills.formatSize(1536));
        assertEquals("2 GB", Utills.formatSize(2097152));
    }

    @Test
    public void duplicateCheckAndContainAnswerWithOppositeCodes() {
        ArrayList<RunningItem> list = new ArrayList<>();
        // On an empty list duplicateCheck gives 1 and contain gives 2. With a match the codes
        // swap.
        assertEquals(1, Utills.duplicateCheck(list, "com.example.maps"));
        assertEquals(2, Utills.contain(list, "com.example.maps"));
        list.add(Device.item("com.example.notes", "Notes", 1));
        list.add(Device.item("com.example.maps", "Maps", 1));
        // The upper-case package still matches, so both lookups ignore case.
        assertEquals(2, Utills.duplicateCheck(list, "COM.EXAMPLE.MAPS"));
        assertEquals(1, Utills.contain(list, "COM.EXAMPLE.MAPS"));
        assertEquals(1, Utills.duplicateCheck(list, "com.example.clock"));
        assertEquals(2, Utills.contain(list, "com.example.clock"));
    }

    @Test
    public void deleteDirRemovesTheTreeAndRefusesWhatIsNotThere() throws Exception {
        File dir = new File("target/cache-test/inner");
        // mkdirs returns false when the directory already exists, so a rerun is accepted through
        // isDirectory.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        assertTrue(new File(dir, "file.tmp").createNewFile());
        // Deletes a tree that is not empty. The directory that is now gone and a null argument
        // both give false.
        assertTrue(Utills.deleteDir(dir.getParentFile()));
        assertFalse(dir.getParentFile().exists());
        assertFalse(Utills.deleteDir(dir));
        assertFalse(Utills.deleteDir(null));
    }

    @Test
    public void appsSortLargestFirstByInstallSize() {
        RunningItem bytes = Device.item("a", "Bytes", 0);
        bytes.setInstallSize("300 Bytes");
        RunningItem megabytes = Device.item("b", "Megabytes", 0);
        megabytes.setInstallSize("5.0 MB");
        RunningItem gigabytes = Device.item("c", "Gigabytes", 0);
        gigabytes.setInstallSize("1.5 GB");
        RunningItem kilobytes = Device.item("d", "Kilobytes", 0);
        kilobytes.setInstallSize("2 KB");
        ArrayList<RunningItem> apps = new ArrayList<>(Arrays.asList(bytes, megabytes, gigabytes, kilobytes));

        // GB ranks above MB, MB above KB, and KB above Bytes. The input list still starts with
        // bytes, so sortbysize returns a sorted list without reordering apps.
        assertEquals(Arrays.asList(gigabytes, megabytes, kilobytes, bytes), SplashActivity.sortbysize(apps));
        assertEquals(bytes, apps.get(0));
        // getS is in kilobytes: 1.5 GB is 1.5 × 1024 × 1024 = 1572864, and 300 bytes is 300 /
        // 1024.
        assertEquals(1572864, gigabytes.getS(), 0);
        assertEquals(300 / 1024.0, bytes.getS(), 1e-9);
    }

    @Test(expected = NumberFormatException.class)
    public void installSizeThatIsNotANumberThrows() {
        RunningItem item = Device.item("a", "A", 0);
        // A non-numeric amount before the unit ends in NumberFormatException.
        item.setInstallSize("n/a MB");
        item.getS();
    }
}

/*
 * Robolectric checks of two data calls: the day-level date parse and format pair in DateUtils, and
 * the Parcelable round trip of ScriptInfo.
 */
package com.sg.zalvalix;

import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;

import com.sg.zalvalix.model.ScriptInfo;
import com.sg.zalvalix.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataCallsTest {

    @Test
    public void dateParseFormatRoundTripAndZeroOnFailure() {
        long millis = DateUtils.parseDateToMillis("05 March 2021");
        assertTrue(millis > 0);
        assertEquals("05 March 2021", DateUtils.formatMillisToDate(millis));
        // Adding an hour still formats to the same day, and parsing that day gives back the first
        // value, so formatting keeps only the date.
        assertEquals(millis, DateUtils.parseDateToMillis(DateUtils.formatMillisToDate(millis + 3600000)));
        // Text without day and year, and null, both come back as 0 rather than throwing.
        assertEquals(0, DateUtils.parseDateToMillis("March"));
        assertEquals(0, DateUtils.parseDateToMillis(null));
    }

    @Test
    public void scriptInfoParcelKeepsTextsAndDropsIcon() {
        ScriptInfo info = new ScriptInfo();
        info.setName("talk.txt");
        info.setPath("/sdcard/talk.txt");
        info.setLabel("12 KB");
        info.setIcon(new ColorDrawable());
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // The parcel must be rewound, or createFromParcel would start reading at the end of what
        // was written.
        parcel.setDataPosition(0);
        ScriptInfo copy = ScriptInfo.CREATOR.createFromParcel(parcel);
        assertEquals("talk.txt", copy.getName());
        assertEquals("/sdcard/talk.txt", copy.getPath());
        assertEquals("12 KB", copy.getLabel());
        // The drawable is not written to the parcel, so the copy's icon is null.
        assertNull(copy.getIcon());
    }
}

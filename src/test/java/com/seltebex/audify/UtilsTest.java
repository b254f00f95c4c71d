/*
 * Checks that a skip-header rule list and the repeat-speaking count survive a save and a read
 * through Utils.
 */
package com.seltebex.audify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedListAndValueReadBack() {
        SkipHeaderDataSet rule = new SkipHeaderDataSet();
        rule.setHomeUrl("https://example.org");
        rule.setKeyword("Chapter");
        // Disabled because new rules start enabled, so reading back false shows the flag itself
        // was stored.
        rule.setEnabled(false);
        ArrayList<SkipHeaderDataSet> rules = new ArrayList<>();
        rules.add(rule);
        Utils.saveSkipHeaderArrayListToUserPreference(context, rules);

        ArrayList<SkipHeaderDataSet> readBack = Utils.getSkipHeaderArrayListFromPreferences(context);
        assertEquals(1, readBack.size());
        assertEquals("https://example.org", readBack.get(0).getHomeUrl());
        assertEquals("Chapter", readBack.get(0).getKeyword());
        assertFalse(readBack.get(0).isEnabled());

        // With nothing saved the count reads 0; then 7 is stored and read back.
        assertEquals(0, Utils.getRepeatSpeakingTimes(context));
        Utils.saveRepeatSpeakingTimes(context, 7);
        assertEquals(7, Utils.getRepeatSpeakingTimes(context));
    }
}

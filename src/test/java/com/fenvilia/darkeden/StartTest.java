/*
 * Checks that boot brings up the activity held as the single instance, and that an engine query
 * for the model name answers with the platform's Build.MODEL.
 */
package com.fenvilia.darkeden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import host.Start;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void activityComesUpFromTheManifestAndAnswersAnEngineCall() throws Exception {
        DarkEdenActivity activity = Start.boot().get();
        assertSame(activity, DarkEdenActivity.GetInstance());
        assertEquals("ArcaneJniManager.getAndroidModelName -> " + android.os.Build.MODEL,
                Start.perform("ArcaneJniManager.getAndroidModelName"));
    }
}

/*
 * Checks small shared plugin helpers: a logger whose debug and warn output depends on a static
 * debug flag, a long-lived flag stored in a PersistableBundle, and a StaticLayout builder.
 */
package com.netease.ntunisdk.ngplugin.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.PersistableBundle;
import android.text.StaticLayout;
import android.text.TextPaint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CommonHelpersTest {

    /**
     * The debug flag is static, so it is reset after each test to keep it out of other tests.
     */
    @After
    public void debugOff() {
        PluginLogger.setDebug(false);
    }

    @Test
    public void pluginLoggerIsDebugGated() {
        PluginLogger.setDebug(false);
        PluginLogger.d("T", "hidden");
        PluginLogger.w("T", "hidden %d", 1);
        // Logs appear under the given tag with a [NgPlugin] prefix, so none at that tag means both
        // calls were suppressed.
        assertTrue(ShadowLog.getLogsForTag("[NgPlugin]T").isEmpty());

        // Errors are logged even with debug off.
        PluginLogger.e("T", "always", new IllegalStateException());
        assertEquals(1, ShadowLog.getLogsForTag("[NgPlugin]T").size());

        PluginLogger.setDebug(true);
        // An empty message is not logged, so the three logs are the error, "3 items" and "100%".
        PluginLogger.d("T", "");
        PluginLogger.d("T", "%d items", 3);
        // With an empty argument array the message is logged as it is, so the lone % is never
        // parsed as a format specifier.
        PluginLogger.w("T", "100%", new Object[0]);
        assertEquals("3 items", ShadowLog.getLogsForTag("[NgPlugin]T").get(1).msg);
        assertEquals("100%", ShadowLog.getLogsForTag("[NgPlugin]T").get(2).msg);
        assertEquals(3, ShadowLog.getLogsForTag("[NgPlugin]T").size());
    }

    @Test
    public void longLivedFlagRoundTrips() {
        PersistableBundle bundle = new PersistableBundle();
        assertFalse(BundleAccessibilityCompat.isLongLived(bundle));
        BundleAccessibilityCompat.putLongLived(bundle, true);
        assertTrue(BundleAccessibilityCompat.isLongLived(bundle));
    }

    @Test
    public void staticLayoutBuilderLaysOutWholeTextAtWidth() {
        String text = "Hello widget, season nine starts tonight";
        StaticLayout layout = FrameworkBuilderCompat.obtainStaticLayoutBuilder(text, 200, new TextPaint()).build();
        assertEquals(200, layout.getWidth());
        // The last line ending at the text's length shows that the whole string was laid out at
        // the requested width.
        assertEquals(text.length(), layout.getLineEnd(layout.getLineCount() - 1));
    }
}

/*
 * Checks that each resource id in R resolves to a shipped resource whose full name matches the R
 * field. It walks every nested R class except styleable and every static int field, and skips ids
 * the resources don't contain. It compares package:type/name, normalizing the name first, and
 * counts the matches so that a run which skips everything still fails.
 */
package com.autonavi.realtimebus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every resource the apk ships under a committed R id is the resource that R names there. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void shippedResourcesKeepTheCommittedIds() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int shipped = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // The styleable fields are attribute indices and arrays, not resource ids.
            if (type.getSimpleName().equals("styleable")) continue;
            for (Field f : type.getDeclaredFields()) {
                // Skips int[] and non-static fields; only plain static ints are ids.
                if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
                String actual;
                try {
                    // An id that isn't shipped throws NotFoundException and is skipped.
                    actual = res.getResourceName(f.getInt(null));
                } catch (Resources.NotFoundException notShipped) {
                    continue;
                }
                int slash = actual.indexOf('/');
                // R field names cannot hold '.', ':' or '-', so those characters after the type
                // slash become '_', for example "abc.def" becomes "abc_def", before the
                // comparison.
                actual = actual.substring(0, slash + 1) + actual.substring(slash + 1).replaceAll("[.:-]", "_");
                assertEquals("com.autonavi.realtimebus:" + type.getSimpleName() + "/" + f.getName(), actual);
                shipped++;
            }
        }
        // Guards against every id being skipped as not shipped.
        assertTrue("shipped: " + shipped, shipped > 0);
        assertEquals("实时公交", res.getString(R.string.app_name));
    }
}

/*
 * Builds an AjxAnalyzerDelegate for a bare AjxView that has no analyzer and passes it through a
 * whole lifecycle plus a touch and a key event. The test passes as long as none of these calls
 * throws and onKeyUp leaves the back key unhandled.
 */
package com.autonavi.minimap.ajx3.analyzer;

import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.autonavi.minimap.ajx3.widget.AjxView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AjxAnalyzerDelegateTest {

    @Test
    public void withoutAnAnalyzerEveryCallIsANoOp() {
        AjxView view = new AjxView(RuntimeEnvironment.getApplication());
        AjxAnalyzerDelegate delegate = new AjxAnalyzerDelegate(view);
        delegate.onCreate(view.getAjxContext());
        delegate.onResume();
        delegate.onReceiveTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // With no analyzer present, the back key is reported as not consumed.
        assertFalse(delegate.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        delegate.onPause();
        delegate.onDestroy();
    }
}

package com.evnodor.urlschemelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IntentReceiveActivityTest {
    @Test
    public void storesTheUrlUnderItsSchemeThenStartsTheGame() {
        Context context = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("dragonfang://open?id=7"));
        // resolveActivity confirms that the manifest routes this scheme to the receiver; the
        // receiver is then launched directly with the same intent.
        assertEquals(IntentReceiveActivity.class.getName(), context.getPackageManager().resolveActivity(view, 0).activityInfo.name);

        IntentReceiveActivity activity = Robolectric.buildActivity(IntentReceiveActivity.class, view).setup().get();
        assertEquals("dragonfang://open?id=7", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("dragonfang", null));

        // The game activity's start is read only after the looper advances 10 ms, so it happens in
        // delayed work rather than during setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(UnityPlayerNativeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

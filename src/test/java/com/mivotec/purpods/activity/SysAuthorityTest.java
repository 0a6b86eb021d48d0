/*
 * Checks the SysAuthority permission screen under Robolectric. With only the two location
 * permissions granted, it expects the location row to read access and the tv_auto and Bluetooth
 * rows to read notauth. A tap on the ll_sys_auto row must open the system app-details settings.
 * Granting RECORD_AUDIO and then taking the activity from pause back to resume must turn tv_auto
 * to access.
 */
package com.mivotec.purpods.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.mivotec.purpods.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The permission overview. */
@RunWith(RobolectricTestRunner.class)
public class SysAuthorityTest {

    @Test
    public void showsGrantedAndDeniedPermissionsAndRereadsThemOnReturn() {
        // Only the location pair is granted, so every other permission row must show the notauth
        // text.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<SysAuthority> controller = Robolectric.buildActivity(SysAuthority.class).setup();
        SysAuthority screen = controller.get();
        String access = screen.getString(R.string.access);
        String notAuth = screen.getString(R.string.notauth);
        assertEquals(access, ((TextView) screen.findViewById(R.id.tv_location)).getText().toString());
        assertEquals(notAuth, ((TextView) screen.findViewById(R.id.tv_auto)).getText().toString());
        // Visibility is asserted before the Bluetooth text, so a row that is hidden but holds the
        // right string still fails the test.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_sys_ble).getVisibility());
        assertEquals(notAuth, ((TextView) screen.findViewById(R.id.tv_ble)).getText().toString());

        screen.findViewById(R.id.ll_sys_auto).performClick();
        // Robolectric does not open the settings screen; the started intent is only recorded, and
        // its action is compared here.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(screen).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // onCreate does not run again on this path, so tv_auto can change only if the screen
        // rereads permissions in one of these return callbacks.
        controller.pause().stop().restart().start().resume();
        assertEquals(access, ((TextView) screen.findViewById(R.id.tv_auto)).getText().toString());
    }
}

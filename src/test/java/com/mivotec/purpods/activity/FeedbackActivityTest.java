/*
 * Drives FeedbackActivity's submit button through two refused inputs and one accepted input. Each
 * outcome is read from the latest toast and from the feedback list FakeCloud recorded. The cloud
 * is started before each test and stopped after it, so the accepted submission has a server to
 * reach.
 */
package com.mivotec.purpods.activity;

import static com.mivotec.purpods.activity.FirmwareUpdateActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.mivotec.purpods.R;
import com.mivotec.purpods.bluetooth.BluetoothConstant;
import com.mivotec.purpods.stubs.FakeCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback from the drawer, stored by the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private final FakeCloud cloud = new FakeCloud();

    @Before
    public void setUp() throws Exception {
        cloud.start();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /**
     * Idling the main looper after the click runs whatever the click queued, so the validation
     * toast is in place before toast() reads it.
     */
    private static void submit(FeedbackActivity activity) {
        activity.findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the last toast (ToastUtils shows it in a TextView of its own). */
    private static String toast() {
        // Call this only after some toast has been shown; ShadowToast returns null before any.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void emptyContentAndMalformedMailAreRefusedThenTheFeedbackIsStored() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("PID", BluetoothConstant.TW200_PID);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        EditText content = activity.findViewById(R.id.et_context);
        EditText mail = activity.findViewById(R.id.et_email_phone_number);
        // A valid mail with empty content isolates the content check from the mail check.
        mail.setText("someone@example.com");
        submit(activity);
        assertEquals(activity.getString(R.string.feedback_content_null), toast());

        // The content is now padded with spaces, and the mail has no dot in its domain. The mail
        // check must refuse this, and nothing may reach the cloud.
        content.setText("  The left earbud drops out.  ");
        mail.setText("someone@example");
        submit(activity);
        assertEquals(activity.getString(R.string.feedback_email_form_error), toast());
        assertTrue(cloud.feedback().isEmpty());

        mail.setText("someone@example.com");
        // The accepted submit involves the cloud, so a single idle is not enough. The test waits
        // until the activity finishes.
        activity.findViewById(R.id.tv_submit).performClick();
        await(activity::isFinishing);
        assertEquals(activity.getString(R.string.feedback_succ), toast());
        FakeCloud.Feedback stored = cloud.feedback().get(0);
        // The stored content has its surrounding spaces trimmed.
        assertEquals("The left earbud drops out.", stored.content);
        assertEquals("someone@example.com", stored.email);
    }
}

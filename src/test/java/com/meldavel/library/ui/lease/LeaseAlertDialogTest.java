/*
 * Shows a LeaseAlertDialog in the expired state over a BaseTopActivity, then checks its message,
 * that back leaves it open, what the second button starts, and that the first button closes it.
 */
package com.meldavel.library.ui.lease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.meldavel.library.R;
import com.meldavel.library.ui.base.BaseTopActivity;
import com.meldavel.library.ui.lease.dialog.LeaseAlertDialog;
import com.meldavel.library.ui.web.CommonWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The lease notice the main screen shows when the monitoring service runs out: it cannot be
 * cancelled, and once expired its second button opens the questionnaire web page.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaseAlertDialogTest {

    @Test
    public void expiredNoticeOpensTheQuestionnaire() {
        BaseTopActivity activity = Robolectric.buildActivity(BaseTopActivity.class).setup().get();
        LeaseAlertDialog dialog = new LeaseAlertDialog(activity);
        dialog.setData(LeaseAlertDialog.LEASE_TYPE_EXPIRE, 0, 0);
        dialog.show();
        // Idling lets any work posted while the dialog was shown finish before its views are read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView message = dialog.findViewById(R.id.tv_lease_dialog_message);
        assertEquals("您的胎儿监护服务已到期", message.getText().toString());
        // Back is pressed on the dialog itself. It must still be showing afterwards, because this
        // notice cannot be cancelled.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        Button second = dialog.findViewById(R.id.btn_lease_dialog_no);
        assertEquals("调查问卷", second.getText().toString());
        second.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), started.getComponent().getClassName());
        // Only the path suffix is compared, so the check does not depend on which server host the
        // URL begins with.
        assertTrue(started.getStringExtra("webUrl").endsWith("/net/h5/questionnaire.html"));

        dialog.findViewById(R.id.btn_lease_dialog_yes).performClick();
        assertFalse(dialog.isShowing());
    }
}

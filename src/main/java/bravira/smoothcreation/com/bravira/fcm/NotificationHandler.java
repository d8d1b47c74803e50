/*
 * Broadcast receiver that turns two actions into a launch of DashboardActivity. For the
 * notification action it copies the id, notice and subject extras onto the launch intent. For the
 * link action it copies the link extra and the notificationId field. Both branches put the
 * incoming action on the launch intent so the dashboard can tell which case started it, and any
 * other action is ignored.
 */
package bravira.smoothcreation.com.bravira.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import bravira.smoothcreation.com.bravira.activity.DashboardActivity;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;

import java.util.Date;
import java.util.Objects;

public final class NotificationHandler extends BroadcastReceiver {

    private final String linkUrl = "";
    private Intent launchIntent;
    private long notificationTime;
    private String noticeText = "";
    private String subjectText = "";
    /**
     * These fields keep the last values read on this instance, so the link branch sends whatever
     * notificationId the notification branch last stored, or the empty string if it never ran.
     */
    private String notificationId = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        if (Objects.equals(intent.getAction(), AppConstants.IntentKeys.getNotificationAction())) {
            // The empty default keeps notificationId non-null when the extra is absent; notice and
            // subject have no default and can be null.
            notificationId = intent.getExtras().getString(AppConstants.IntentKeys.getNOTIFICATION_ID(), "");
            noticeText = intent.getExtras().getString(AppConstants.IntentKeys.getNoticeKey());
            subjectText = intent.getExtras().getString(AppConstants.IntentKeys.getSubjectKey());
            Date date = new Date(notificationTime);

            launchIntent = new Intent(context, DashboardActivity.class);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            String text = "Subject:" + subjectText + ", Notice:" + noticeText + ", Link: " + linkUrl;

            launchIntent.putExtra(AppConstants.IntentKeys.getNoticeKey(), noticeText);
            launchIntent.putExtra(AppConstants.IntentKeys.getSubjectKey(), subjectText);
            // setFlags replaces the flags set above, so the activity starts with NEW_TASK, which
            // is needed to start an activity from a receiver's context, plus CLEAR_TASK, which
            // drops the existing activities in that task.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            launchIntent.putExtra(AppConstants.IntentKeys.getNOTIFICATION_ID(), notificationId);
            launchIntent.setAction(intent.getAction());
            context.startActivity(launchIntent);

        } else if (Objects.equals(intent.getAction(), AppConstants.IntentKeys.getLinkAction())) {
            launchIntent = new Intent(context, DashboardActivity.class);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            String text = "Subject:" + subjectText + ", Notice:" + noticeText + ", Link: " + linkUrl;

            // Unlike the notification branch, this branch null-checks the extras, so a missing
            // bundle or link becomes an empty string.
            Bundle bundle = intent.getExtras();
            String link = "";
            if (bundle != null) {
                link = bundle.getString(AppConstants.IntentKeys.getLinkKey(), "");
            }
            launchIntent.putExtra(AppConstants.IntentKeys.getLinkKey(), link);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            launchIntent.putExtra(AppConstants.IntentKeys.getNOTIFICATION_ID(), notificationId);
            launchIntent.setAction(intent.getAction());
            context.startActivity(launchIntent);
        }
    }
}

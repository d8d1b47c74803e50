/*
 * Shows stored notifications in a RecyclerView. onCreate sets up the repository and views, and
 * loadNotifications reads the repository, switches between the list and an empty-state text, and
 * creates or refreshes the adapter. The adapter calls back into this activity: a click deletes
 * that notification and reloads, and an action opens its title and message in a dialog. While
 * resumed the activity is registered on the default EventBus, and the notification event string
 * triggers a reload on the main thread.
 */
package bravira.smoothcreation.com.bravira.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.adapter.NotificationAdapter;
import bravira.smoothcreation.com.bravira.database.NotificationEntity;
import bravira.smoothcreation.com.bravira.database.NotificationRepository;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;
import bravira.smoothcreation.com.bravira.helpers.EventBusKeys;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * This activity shows the list of notifications received by the user */
public final class NotificationActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener,
                                                               NotificationAdapter.OnNotificationActionListener {

    private NotificationAdapter adapter;
    /**
     * Replaced by a fresh copy on each load; positions from adapter callbacks index into this
     * list.
     */
    private ArrayList<NotificationEntity> notifications;
    private NotificationRepository dbHelper;
    private Context context;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.Companion.prepareActivity(this);

        // Slide-in animation that pairs with the slide-out applied in onBackPressed.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        setContentView(R.layout.layout_notifications);
        notifications = new ArrayList();
        context = this;

        dbHelper = new NotificationRepository(this);
        bindViews();
        loadNotifications();
    }

    private final void bindViews() {
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_notifications);

        this.backButton = (ImageView) findViewById(R.id.iv_notification_back);
        emptyView = (TextView) findViewById(R.id.tv_no_notifications);



        if (backButton != null) {

            backButton.setOnClickListener(this);
        }
    }

    private final void loadNotifications() {

        // A null repository or null result becomes an empty list, which shows the empty state.
        java.util.List<NotificationEntity> stored = dbHelper != null ? dbHelper.listNotifications() : null;
        notifications = stored != null ? new ArrayList<>(stored) : new ArrayList<NotificationEntity>();

        // Any stored notification counts as non-empty.
        if (notifications != null && notifications.size() > 0) {
            showEmptyState(true);
            // The adapter and layout manager are created once; later loads pass the new list to
            // updateNotifications.
            if (adapter == null) {

                adapter = new NotificationAdapter(this, notifications, this);
                if (recyclerView != null) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                }

                if (recyclerView != null) {
                    recyclerView.setAdapter(adapter);
                }
            } else {

                if (adapter != null) {
                    adapter.updateNotifications(notifications);
                }
            }
        }else{
            showEmptyState(false);
        }

    }

    @Override
    public void onItemClick(int position, View view) {
        // Deletes the item at the tapped position and reloads; if the position is out of range,
        // the catch skips the toast and reloads to resync the list.
        try {
            NotificationEntity data = notifications != null ? notifications.get(position) : null;
            if (dbHelper != null) {
                dbHelper.delete(data);
            }

            DialogHelper.instance.showToast(context, "Notification Deleted");
            loadNotifications();

        } catch (Exception e) {

            e.printStackTrace();
            loadNotifications();
        }
    }

    /**
     * true shows the RecyclerView and hides the empty text; false hides the list and shows the
     * text.
     */
    public final void showEmptyState(boolean status) {
        if (status) {
            //empty view
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }

            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
        } else {

            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }

            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onItemAction(int position) {
        // Opens the notification's title and message in a dashboard dialog; missing values show as
        // empty strings, and a bad position is only printed.
        try {
            NotificationEntity item = notifications != null ? notifications.get(position) : null;
            String title = "";
            String message = "";
            message = item!= null && item.getMessage() != null? item.getMessage():"";
            title = item!= null && item.getTitle() != null? item.getTitle():"";
            DialogHelper.instance.showDashboardDialog(this, title, message, false);
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    @Override
    public void onBackPressed() {


        // Finishes before applying the reverse slide animation.
        this.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {

        // Only the back button is registered with this listener.
        if(v == backButton){
            onBackPressed();
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onMessageEvent(String event) {

        // Any other string posted on the bus is ignored.
        if (event.equals(EventBusKeys.companion.getNotificationEvent())) {

            loadNotifications();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registering in onResume and unregistering in onPause keeps the two calls paired, so
        // reload events arrive only while the activity is in the foreground; events posted
        // meanwhile are not replayed on return.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        EventBus.getDefault().unregister(this);
    }

}

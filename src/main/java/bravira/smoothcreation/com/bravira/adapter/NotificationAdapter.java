/*
 * Shows stored notifications as cards with a title, an HTML-rendered message and a formatted date,
 * and styles each row by its sticky flag. updateNotifications swaps in a new list and redraws
 * every row. User actions go out through OnNotificationActionListener. The delete icon calls
 * onItemClick with the position and the tapped view. Taps on the container or on the card call
 * onItemAction with the position.
 */
package bravira.smoothcreation.com.bravira.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.database.NotificationEntity;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    private List<NotificationEntity> notifications;
    private OnNotificationActionListener listener;
    /**
     * Reassigned on every bind, so it reflects only the last row bound.
     */
    private NotificationEntity currentNotification;
    private Context context;
    /**
     * The pattern gives an abbreviated month, a two-digit day, a four-digit year and a 12-hour
     * time with an AM/PM marker. Locale.ENGLISH keeps the month names and the marker in English
     * whatever the device language.
     */
    private SimpleDateFormat dateFormat;
    public NotificationAdapter(Context context, List<NotificationEntity> notifications, OnNotificationActionListener listener){
        this.context = context;
        this.listener = listener;
        this.notifications = notifications;
        Gson gson = new Gson();
        dateFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.ENGLISH);
    }
    @Override

    public void onBindViewHolder(NotificationViewHolder holder, final int position) {

        // Any exception during binding is printed and swallowed. The row then keeps whatever was
        // set before the failure, which can include content left over from a recycled row.
        try {

            currentNotification = notifications.get(position);


            boolean is_viewed = currentNotification.isSticky();


            holder.titleView.setText(currentNotification.getTitle());

            // Html.fromHtml turns markup in the message into styled text instead of showing the
            // tags literally.
            holder.messageView.setText(Html.fromHtml(currentNotification.getMessage()));


            // Both branches set the title typeface and all three text colors, so a recycled holder
            // never keeps styling from its previous row. Sticky rows are greyed with a
            // normal-weight title. Other rows get a bold title and stronger colors.
            if(is_viewed){
                holder.titleView.setTextColor(context.getResources().getColor(R.color.grey_300));
                holder.messageView.setTextColor(context.getResources().getColor(R.color.grey_300));
                holder.dateView.setTextColor(context.getResources().getColor(R.color.grey_300));
                holder.titleView.setTypeface(null, Typeface.NORMAL);
            } else {
                holder.titleView.setTypeface(null, Typeface.BOLD);
                holder.messageView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                holder.titleView.setTextColor(context.getResources().getColor(R.color.primary_text_color));
                holder.dateView.setTextColor(context.getResources().getColor(R.color.grey_500));
            }

            // Positions are captured at bind time, so callbacks receive the index the row had when
            // it was last bound.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    NotificationEntity notification = notifications.get(position);
                    listener.onItemClick(position,view);
                }
            });
            holder.dateView.setText(dateFormat.format(currentNotification.getDate()));

            // The container and the card both route to onItemAction, so tapping either one
            // triggers the same action.
            holder.containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    listener.onItemAction(position);


                }
            });
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    listener.onItemAction(position);


                }
            });

        } catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Replaces the list reference instead of copying it, then redraws all rows. Changes made later
     * to the passed list appear only after another notify.
     */
    public void updateNotifications(List<NotificationEntity> notification){
        this.notifications = notification;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_notification,parent,false);
        return new NotificationViewHolder(v);
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder{
        private TextView titleView;
        private TextView messageView;
        private TextView dateView;
        private ImageView deleteView;
        private CardView cardView;
        private RelativeLayout containerView;
        public NotificationViewHolder(View itemView){
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.tv_title_notification);
            messageView = (TextView)itemView.findViewById(R.id.tv_message_notification);
            TextView linkView = (TextView)itemView.findViewById(R.id.tv_link_notification);
            dateView = (TextView)itemView.findViewById(R.id.tv_date_notification);
            deleteView = (ImageView)itemView.findViewById(R.id.ivd_notification_delete);
            cardView = (CardView)itemView.findViewById(R.id.cv_layout_notification);
            ImageView priorityView = (ImageView)itemView.findViewById(R.id.iv_notification_priority);
            containerView = (RelativeLayout) itemView.findViewById(R.id.container_notification);
        }
    }

    /**
     * Callback contract. onItemClick receives the position and the clicked delete view.
     * onItemAction receives the position of a tapped row body.
     */
    public interface OnNotificationActionListener
    {
        void onItemClick(int position, View view);
        void onItemAction(int position);
    }
}

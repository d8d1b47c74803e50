/*
 * Lists billing SkuDetails entries using the same item layout as the package list, and fills each
 * row's title, description and price from its entry. A null list shows no rows. updateSkuDetails
 * swaps in a new list and redraws every row. Tapping a row's container reports the SkuDetails at
 * that position to OnSkuSelectedListener.
 */
package bravira.smoothcreation.com.bravira.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;

import bravira.smoothcreation.com.bravira.R;

import java.util.List;

public final class SkuDetailsAdapter extends RecyclerView.Adapter<SkuDetailsAdapter.SkuViewHolder> {


    private  List<? extends SkuDetails> skuDetails;
    private OnSkuSelectedListener listener;
    /**
     * Holds only the most recently inflated row view.
     */
    private View inflatedView;


    public SkuDetailsAdapter(@NonNull Context context, List<? extends SkuDetails> skuDetails, @NonNull OnSkuSelectedListener listener) {
        this.skuDetails = skuDetails;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull SkuViewHolder holder, int position) {
        // Stays null when the list is null. Each setText then receives null, which a TextView
        // shows as empty text.
        SkuDetails currentSkuDetail  = null;

        if(skuDetails!=null)
        {
            currentSkuDetail = skuDetails.get(position);
        }

        if (holder.getTitleView() != null) {
            holder.getTitleView().setText(currentSkuDetail!=null?currentSkuDetail.getTitle():null);
        }
        if (holder.getDescriptionView() != null) {
            holder.getDescriptionView().setText(currentSkuDetail!=null?currentSkuDetail.getDescription():null);
        }
        if (holder.getAmountView() != null) {
            // getPrice is the billing library's already formatted price string, shown as is.
            holder.getAmountView().setText(currentSkuDetail!=null?currentSkuDetail.getPrice():null);
        }

        if (holder.getContainerView() != null) {
            // The handler looks up skuDetails at click time with the position captured at bind. It
            // therefore resolves against whichever list is current when the tap happens.
            holder.getContainerView().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    SkuDetails sku = null;

                    if (skuDetails!=null) {

                        sku = skuDetails.get(position);
                    }
                    OnSkuSelectedListener listener = SkuDetailsAdapter.this.listener;
                    if (listener != null) {

                        listener.onSkuSelected(sku);

                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
       return skuDetails!=null?skuDetails.size():0;
    }

    @NonNull
    @Override
    public SkuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_int_package_details, parent, false);

        return new SkuViewHolder(inflatedView);
    }



    /**
     * Replaces the list reference and rebinds every row, because no finer-grained change
     * notification is sent.
     */
    public final void updateSkuDetails(@NonNull List<? extends SkuDetails> lists) {
        this.skuDetails = lists;
        this.notifyDataSetChanged();
    }

    /**
     * Looks up the four views by id once. Unlike PackageViewHolder, it has no thumbnail view.
     */
    public static final class SkuViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView descriptionView;
        private TextView amountView;
        private LinearLayout containerView;

        public SkuViewHolder(@Nullable View view) {
            super(view);

            titleView = (TextView) view.findViewById(R.id.tv_int_pkg_title);
            descriptionView = (TextView) view.findViewById(R.id.tv_int_pkg_description);
            amountView = (TextView) view.findViewById(R.id.tv_int_pkg_amt);
            containerView = (LinearLayout) view.findViewById(R.id.container_package_item);
        }

        public final LinearLayout getContainerView() {
            return containerView;
        }

        public final TextView getDescriptionView() {
            return descriptionView;
        }

        public final TextView getAmountView() {
            return amountView;
        }

        public final TextView getTitleView() {
            return titleView;
        }

    }


    /**
     * Receives the selected entry, or null when the list was null at click time.
     */
    public interface OnSkuSelectedListener {
        void onSkuSelected(SkuDetails skuDetail);
    }
}

/*
 * Lists subscription packages with a title, a description, a price and a thumbnail, and applies an
 * optional payment discount and cashback to the shown text. Each bind reads the discount object
 * through getCashback and getEsewaDiscount, and both fall back to an empty string. A non-empty
 * discount switches the price view to a struck-through original price followed by the reduced
 * price. Tapping a row's container hands the package at that position to the
 * PackageSelectListener. onCreateViewHolder returns only PackageViewHolder, all from one layout.
 */
package bravira.smoothcreation.com.bravira.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.model.PackageDetailModel;

import java.util.List;

public final class PackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<? extends PackageDetailModel.Package> packages;
    private PackageSelectListener listener;
    private Context context;
    private PackageDetailModel.PaymentDiscountPercentage discount;

    public PackageAdapter(@NonNull Context context, @NonNull List<? extends PackageDetailModel.Package> packages, @NonNull PackageSelectListener listener, PackageDetailModel.PaymentDiscountPercentage discountPercentage) {
        super();

        this.packages = packages;
        this.context = context;
        this.listener = listener;
        discount = discountPercentage;
    }

    /**
     * Yields the cashback value, or an empty string when either the discount object or its
     * cashback is null. The caller treats both empty and "0" as no cashback.
     */
    private Object getCashback() {
        return (discount!=null)?(discount.getESEWA_CASHBACK()!=null?discount.getESEWA_CASHBACK():("")):("");
    }

    /**
     * Returns the discount percentage text, or an empty string when the discount object or its
     * value is null, or the value is exactly "0". For example, "10" stays "10", while "0" becomes
     * "" so the no-discount branch is taken.
     */
    private String getEsewaDiscount() {
        return (discount!=null)?((discount.getESEWA()!=null?discount.getESEWA():"").equals("0")?("") :(discount.getESEWA()!=null?discount.getESEWA():"")):("");
    }

    @Override
    public int getItemCount() {
        return packages!=null?packages.size():0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The instanceof check guards the cast. Every holder comes from onCreateViewHolder as a
        // PackageViewHolder, so every row passes it.
        if (holder instanceof PackageViewHolder) {
            PackageDetailModel.Package currentPackage = null;

            String amount = null;

            if (packages!=null) {
                currentPackage = packages.get(position);
            }

            if(currentPackage!=null)
            {
                amount = currentPackage.getAmount();
            }

            PackageViewHolder packageViewHolder = (PackageViewHolder) holder;
            TextView titleView = packageViewHolder.getTitleView();
            if (titleView != null) {
                // Produces text such as "Basic (30 days)."; without a package, both parts read
                // "null".
                titleView.setText((currentPackage!=null?currentPackage.getName():null)+" ("+(currentPackage!=null?currentPackage.getNoDays():null)+" days)."); // (100 days)
            }

            Object cashback = getCashback();
            String esewa = getEsewaDiscount();
            String packageDescription = "Unlimited streaming/downloads.";
            TextView initialDescriptionView = packageViewHolder.getDescriptionView();
            if (initialDescriptionView != null) {
                // Resets the description to the base text first, so a recycled holder does not
                // keep older text. Both branches below overwrite it again.
                initialDescriptionView.setText("Unlimited streaming/downloads.");
            }

            // Cashback is appended on a new line unless it is empty or "0". For example, "5" adds
            // "You get 5% cashback.".
            if (cashback.toString().length() > 0 && !cashback.toString().equalsIgnoreCase("0")) {
                packageDescription = (packageDescription + " \nYou get " + cashback + "% cashback.");
            }
            if (esewa.length() > 0) {
                // final_can keeps the cashback line, if there is one, and adds the discount line
                // after it.
                String final_can = packageDescription + (" \nYou get " + esewa + "% discount.");
                float packagePrice = 0;

                //price

                try {
                    // Worked example: esewa "10" and amount "500" give a factor of 0.1, a
                    // reduction of 50.0 and a price of 450.0, so amount becomes "450.0". If either
                    // value fails to parse, including a null amount, the exception is swallowed
                    // and amount keeps its original text.
                    float discount = Float.parseFloat(esewa)/100;
                    packagePrice = Float.parseFloat(amount!=null?amount:null);
                    float discount_value = discount*packagePrice;
                    packagePrice = packagePrice-discount_value;
                    amount = String.valueOf(packagePrice);

                } catch (Exception e)
                {

                }
                // base is the original price with no separator, such as "Rs500". ending appends
                // the reduced price, giving "Rs500 Rs.450.0 ".
                String base = ("Rs" +(currentPackage!=null? currentPackage.getAmount() :null)).toString();
                String ending = base+" Rs." + amount + " ";
                SpannableStringBuilder span = new SpannableStringBuilder( ending);
                StrikethroughSpan strike = new StrikethroughSpan();

                // Because ending begins with base, the strike spans index 0 to the length of base
                // and covers only the original price. The reduced price stays plain.
                span.setSpan(strike, ending.indexOf(base), ending.indexOf(base) + base.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                TextView descriptionView = packageViewHolder.getDescriptionView();
                if (descriptionView != null) {
                    descriptionView.setText(final_can);
                }
                final TextView visibleDescriptionView = packageViewHolder.getDescriptionView();
                if (visibleDescriptionView != null) {
                    visibleDescriptionView.setVisibility(View.VISIBLE);
                }
                TextView amountView = packageViewHolder.getAmountView();
                if (amountView != null) {
                    amountView.setText(span);
                }
            } else {
                TextView amountView1 = packageViewHolder.getAmountView();
                if (amountView1 != null) {
                    // Without a discount, the amount view shows "Rs. " followed by the package's
                    // amount text, unchanged.
                    amountView1.setText("Rs. " + amount);
                }
                TextView descriptionTextView = packageViewHolder.getDescriptionView();
                if (descriptionTextView != null) {
                    descriptionTextView.setText(packageDescription);
                }
                final TextView shownDescriptionView = packageViewHolder.getDescriptionView();
                if (shownDescriptionView != null) {
                    shownDescriptionView.setVisibility(View.VISIBLE);
                }
            }


            if (packageViewHolder.getContainerView() != null) {
                // The handler reads the packages field at click time, using the position captured
                // during this bind. It passes that package to the listener, or null if the list is
                // null.
                packageViewHolder.getContainerView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        PackageDetailModel.Package selectedPackage = null;

                        List<? extends PackageDetailModel.Package> packag = packages;

                        if (packag!=null) {

                            selectedPackage = packag.get(position);

                        }
                        PackageSelectListener listener = PackageAdapter.this.listener;
                        if (listener !=null) {
                            listener.onPackageSelected(selectedPackage);
                        }
                    }
                });
            }

            Context context = this.context;

            // Glide loads the package artwork into the thumbnail view. With no package, a null
            // model is passed.
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(currentPackage!=null? currentPackage.getArtwork() :null);

            ImageView imageView = packageViewHolder.getThumbView();

            requestBuilder.into(imageView);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_int_package_details, parent, false);
        return new PackageViewHolder(view);
    }

    /**
     * Caches the title, description, amount, container and thumbnail views found by id, so binds
     * do not repeat the lookups.
     */
    public static final class PackageViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView descriptionView;
        private TextView amountView;
        private LinearLayout containerView;
        private ImageView thumbView;

        public PackageViewHolder(@Nullable View view) {
            super(view);

            titleView = itemView!=null? (TextView) itemView.findViewById(R.id.tv_int_pkg_title):null ;
            descriptionView = itemView!=null? (TextView) itemView.findViewById(R.id.tv_int_pkg_description):null;
            amountView = itemView!=null? (TextView) itemView.findViewById(R.id.tv_int_pkg_amt):null;
            containerView = itemView!=null? (LinearLayout) itemView.findViewById(R.id.container_package_item):null;
            thumbView = itemView!=null? (ImageView) itemView.findViewById(R.id.iv_package_thumb):null;
        }

        public final LinearLayout getContainerView() {
            return containerView;
        }

        public final ImageView getThumbView() {
            return thumbView;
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


}

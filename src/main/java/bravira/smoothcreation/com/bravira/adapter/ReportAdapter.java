/*
 * Shows statement rows from a list of ReportModel.Statement, one layout_report_item per entry,
 * with package, type, amount, payment method, remarks, subscribed and expiry dates, and status.
 * onCreateViewHolder inflates a row, and ReportViewHolder caches its eight TextViews.
 * onBindViewHolder copies the statement at that position into them, showing "-" for any null
 * field. The last inflated view and last bound statement are kept in fields that each call
 * overwrites.
 */
package bravira.smoothcreation.com.bravira.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.model.ReportModel;

import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportViewHolder> {

    private View itemView;
    private List<ReportModel.Statement> statements;
    private ReportModel.Statement currentStatement;

    /**
     * The list is stored by reference, so later changes to it show up after a refresh. A null list
     * makes getItemCount throw.
     */
    public ReportAdapter(Context context, List<ReportModel.Statement> statements) {
        this.statements = statements;

    }

    @Override
    public void onBindViewHolder(ReportViewHolder holder, int position) {

        // Any exception while binding is printed and swallowed, and the row keeps the text of its
        // previous statement.
        try {
            currentStatement = statements.get(position);
            // Each null field becomes "-". A statement with a null amount shows "-" in the amount
            // view while its other fields show normally.
            String localpackage = currentStatement.getPackage() != null ? currentStatement.getPackage() : "-";
            String packageType = currentStatement.getPackageType() != null ? currentStatement.getPackageType() : "-";
            String amount = currentStatement.getAmount() != null ? currentStatement.getAmount() : "-";
            String paymentmethod = currentStatement.getPaymentMethod() != null ? currentStatement.getPaymentMethod() : "-";
            String remarks = currentStatement.getRemarks() != null ? currentStatement.getRemarks() : "-";
            String subscribeddate = currentStatement.getSubscribedDate() != null ? currentStatement.getSubscribedDate() : "-";
            String expirydate = currentStatement.getExpiredDate() != null ? currentStatement.getExpiredDate() : "-";
            String status = currentStatement.getStatus() != null ? currentStatement.getStatus() : "-";


            holder.titleView.setText(localpackage);
            holder.typeView.setText(packageType);
            holder.amountView.setText(amount);
            holder.remarksView.setText(remarks);
            holder.paymentMethodView.setText(paymentmethod);
            holder.subscribedDateView.setText(subscribeddate);
            holder.expiryDateView.setText(expirydate);
            holder.statusView.setText(status);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // No null guard: a null list throws here.
        return statements.size();
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_report_item, parent, false);
        return new ReportViewHolder(itemView);
    }

    /**
     * Declared as an inner class, so its private view fields are still readable by the enclosing
     * adapter's bind method.
     */
    public class ReportViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView typeView;
        private TextView amountView;
        private TextView remarksView;
        private TextView subscribedDateView;
        private TextView expiryDateView;
        private TextView statusView;
        private TextView paymentMethodView;


        public ReportViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder, so binding only sets text and never searches
            // the view tree.
            titleView = (TextView) itemView.findViewById(R.id.tv_item_report_title);
            typeView = (TextView) itemView.findViewById(R.id.tv_item_report_type);
            amountView = (TextView) itemView.findViewById(R.id.tv_item_report_amount);
            remarksView = (TextView) itemView.findViewById(R.id.tv_item_report_remarks);

            subscribedDateView = (TextView) itemView.findViewById(R.id.tv_item_report_subscribed_date);
            expiryDateView = (TextView) itemView.findViewById(R.id.tv_item_report_expiry_date);
            statusView = (TextView) itemView.findViewById(R.id.tv_item_report_status);
            paymentMethodView = (TextView) itemView.findViewById(R.id.tv_item_report_payment_method);

        }

    }

}

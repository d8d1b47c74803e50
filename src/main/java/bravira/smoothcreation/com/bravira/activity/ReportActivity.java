/*
 * Shows report statements for a date range the user chooses. The two date TextViews are the only
 * record of the range. initViews fills them with a default from one month ago to today, each date
 * picker rewrites one of them, and every change calls loadReports. loadReports reads both texts
 * back, checks them and requests the report from the server. The JSON reply is parsed into a
 * ReportModel and shown through a ReportAdapter in the RecyclerView, and setNoDataVisible switches
 * to a no-data message when there is nothing to show.
 */
package bravira.smoothcreation.com.bravira.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.shagi.materialdatepicker.date.DatePickerFragmentDialog;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.Custom.LoadingDialog;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.helpers.DateUtils;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;
import bravira.smoothcreation.com.bravira.model.ReportModel;
import bravira.smoothcreation.com.bravira.adapter.ReportAdapter;
import bravira.smoothcreation.com.bravira.webserivces.ContentDetailFetcher;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class ReportActivity extends AppCompatActivity {
    private TextView fromDateView;
    private TextView toDateView;
    private RecyclerView reportList;
    private ImageView backButton;
    private TextView titleView;
    private TextView noDataView;
    private LoadingDialog loadingDialog;
    /**
     * Today's date, taken once in initViews; it seeds both date pickers and the default end date.
     */
    private Calendar calendar;

    /**
     * Writes a picked date as year-month-day and reloads. The picker's month is zero-based, so
     * monthOfYear 0 is written as 1. The parts are not zero-padded, so single-digit months and
     * days stay one digit.
     */
    private final void setDateText(int year, int monthOfYear, int dayOfMonth, TextView view) {
        String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        if (view != null) {
            view.setText(date);
        }

        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }

        // Each date change sends a new request with the current pair of dates.
        this.loadReports();
    }

    /**
     * Static entry points that the anonymous listeners use to reach this activity's private
     * methods.
     */
    public static final void onFromDateClick(ReportActivity activity) {
        activity.showFromDatePicker();
    }

    public static final void updateDate(ReportActivity activity, int year, int month, int day, TextView tv) {
        activity.setDateText(year, month, day, tv);
    }

    public static final void onToDateClick(ReportActivity activity) {
        activity.showToDatePicker();
    }

    /**
     * Accessors that the callbacks and listeners use to read this activity's dialog and views.
     */
    public static final LoadingDialog getLoadingDialog(ReportActivity activity) {
        return activity.loadingDialog;
    }

    public static final RecyclerView getReportList(ReportActivity activity) {
        return activity.reportList;
    }

    public static final TextView getFromDateView(ReportActivity activity) {
        return activity.fromDateView;
    }

    public static final TextView getToDateView(ReportActivity activity) {
        return activity.toDateView;
    }

    /**
     * Opens the picker for the start date. It starts at today's date from calendar, not at the
     * date currently shown, and its result goes to fromDateView.
     */
    private final void showFromDatePicker() {
        Calendar calendar = this.calendar;
        // calendar.get with 1, 2 and 5 reads the year, the zero-based month and the day of the
        // month; the fallback 1 is used only while calendar is unset, and initViews sets it first.
        DatePickerFragmentDialog datePickerDialog = DatePickerFragmentDialog.newInstance(new DatePickerFragmentDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerFragmentDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                ReportActivity activity = ReportActivity.this;
                ReportActivity.updateDate(activity, year, monthOfYear, dayOfMonth, ReportActivity.getFromDateView(activity));
            }
        }, calendar != null ? calendar.get(1) : 1,
                calendar != null ? calendar.get(2) : 1,
                calendar != null ? calendar.get(5) : 1);
        // Each picker is shown under its own fragment tag.
        datePickerDialog.show(this.getSupportFragmentManager(), "fragment-from");
    }

    /**
     * Works like showFromDatePicker, but the picked date goes to toDateView.
     */
    private final void showToDatePicker() {
        Calendar calendar = this.calendar;
        DatePickerFragmentDialog datePickerDialog = DatePickerFragmentDialog.newInstance(new DatePickerFragmentDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerFragmentDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                ReportActivity activity = ReportActivity.this;
                ReportActivity.updateDate(activity, year, monthOfYear, dayOfMonth, ReportActivity.getToDateView(activity));
            }
        }, calendar != null ? calendar.get(1) : 1,
                calendar != null ? calendar.get(2) : 1,
                calendar != null ? calendar.get(5) : 1);
        datePickerDialog.show(this.getSupportFragmentManager(), "fragment-to");
    }

    private final void initViews() {
        // calendar is set first, because the to-date text below and both pickers read it.
        this.calendar = Calendar.getInstance();
        this.loadingDialog = new LoadingDialog(this);
        this.fromDateView = this.findViewById(R.id.tv_report_from);
        this.toDateView = this.findViewById(R.id.tv_report_to);
        this.reportList = this.findViewById(R.id.rv_reports);
        this.backButton = this.findViewById(R.id.iv_back_customtoolbar);
        this.titleView = this.findViewById(R.id.tv_title_customtoolbar);
        this.noDataView = this.findViewById(R.id.tv_report_nodata);
        TextView textView = this.fromDateView;
        if (textView != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    ReportActivity.onFromDateClick(ReportActivity.this);
                }
            });
        }

        textView = this.toDateView;
        if (textView != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    ReportActivity.onToDateClick(ReportActivity.this);
                }
            });
        }

        ImageView back = this.backButton;
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Closing uses a slide-down animation, the reverse of the slide-up used when
                    // the screen opens.
                    ReportActivity.this.finish();
                    ReportActivity.this.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
                }
            });
        }

        TextView title = this.titleView;
        if (title != null) {
            title.setText("Report");
        }

        // Default range: one month ago until today
        Calendar instance = Calendar.getInstance();
        if (instance != null) {
            instance.add(2, -1);
        }

        // Calendar months are zero-based, so 1 is added when writing them, as setDateText does.
        int month = instance != null ? instance.get(2) : 0;
        textView = this.fromDateView;
        if (textView != null) {
            textView.setText(String.valueOf(instance != null ? instance.get(1) : null) + "-" + (month + 1) + "-" + (instance != null ? instance.get(5) : null));
        }

        textView = this.toDateView;
        if (textView != null) {
            textView.setText(String.valueOf(this.calendar != null ? this.calendar.get(1) : null) + "-" + String.valueOf(this.calendar != null ? this.calendar.get(2) + 1 : null) + "-" + (this.calendar != null ? this.calendar.get(5) : null));
        }

        // The first report is loaded right away for the default range.
        this.loadReports();
    }

    /**
     * Builds the request from the two date texts. It returns without a request if either text is
     * blank or equals "-". It shows an alert instead if the start date is after the end date;
     * equal dates pass because after is strict.
     */
    private final void loadReports() {
        TextView fromView = this.fromDateView;
        CharSequence fromText = fromView != null ? fromView.getText() : null;
        if (fromText == null || kotlin.text.StringsKt.isBlank(fromText)) {
            return;
        }

        TextView toView = this.toDateView;
        CharSequence toText = toView != null ? toView.getText() : null;
        if (toText == null || kotlin.text.StringsKt.isBlank(toText)) {
            return;
        }

        fromView = this.fromDateView;
        CharSequence fromCheck = fromView != null ? fromView.getText() : null;
        if (fromCheck == null) {
            throw new NullPointerException();
        }
        // A text equal to "-" also counts as unset and stops the load.
        if (fromCheck.equals("-")) {
            return;
        }

        toView = this.toDateView;
        CharSequence toCheck = toView != null ? toView.getText() : null;
        if (toCheck == null) {
            throw new NullPointerException();
        }
        if (toCheck.equals("-")) {
            return;
        }

        fromView = this.fromDateView;
        CharSequence from = fromView != null ? fromView.getText() : null;
        toView = this.toDateView;
        CharSequence to = toView != null ? toView.getText() : null;
        // The displayed texts go into the query unchanged, so the server receives them in the same
        // unpadded year-month-day form.
        String query = "date_from=" + from + "&date_to=" + to;

        // The same texts are parsed with the pattern yyyy-MM-dd only to compare the order of the
        // two dates.
        Date firstDate = DateUtils.parseDate(String.valueOf(from), "yyyy-MM-dd");
        Date secondDate = DateUtils.parseDate(String.valueOf(to), "yyyy-MM-dd");
        boolean isAfter = firstDate.after(secondDate);

        // When the start is later than the end, an alert is shown and no request is made, so the
        // current list stays as it is.
        if (isAfter) {
            DialogHelper.instance.showAlertDialog(this,
                    "Error",
                    "First date should not proceed the secondary date.",
                    true,
                    false,
                    null);
            return;
        }

        // The report endpoint and query are appended to the base URL from AppConstants.
        String url = AppConstants.IntentKeys.getBaseUrl() + "report?" + query;

        LoadingDialog loadingDialog = this.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        Context applicationContext = this.getApplicationContext();
        // Both outcomes hide the dialog before anything else.
        ContentDetailFetcher.ContentCallback callback = new ContentDetailFetcher.ContentCallback() {
            @Override
            public void onSuccess(JsonObject contentObject) {
                try {
                    LoadingDialog dialog = ReportActivity.getLoadingDialog(ReportActivity.this);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (contentObject != null) {
                        ReportModel results = new com.google.gson.Gson().fromJson(contentObject.toString(), ReportModel.class);
                        RecyclerView recyclerView = ReportActivity.getReportList(ReportActivity.this);
                        if (recyclerView != null) {
                            Context context = ReportActivity.this.getApplicationContext();
                            // A fresh layout manager is set on every non-null response, before the
                            // code chooses between the list and the no-data view.
                            recyclerView.setLayoutManager(new LinearLayoutManager(context));
                        }

                        ReportModel.Results results1 = results.getResults();
                        // A non-empty statement list gets a new ReportAdapter and the list is
                        // shown. An empty list, a null reply or any exception while parsing or
                        // reading the results ends in the no-data view.
                        if (results1.getStatements().size() > 0) {
                            ReportActivity.this.setNoDataVisible(false);
                            List<ReportModel.Statement> statements = results.getResults().getStatements();
                            ReportAdapter adapter = new ReportAdapter(ReportActivity.this.getApplicationContext(), statements);
                            recyclerView = ReportActivity.getReportList(ReportActivity.this);
                            if (recyclerView != null) {
                                recyclerView.setAdapter(adapter);
                            }
                            return;
                        }
                        ReportActivity.this.setNoDataVisible(true);
                    } else {
                        ReportActivity.this.setNoDataVisible(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ReportActivity.this.setNoDataVisible(true);
                }
            }

            @Override
            public void onError() {
                LoadingDialog dialog = ReportActivity.getLoadingDialog(ReportActivity.this);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };

        // The fetcher is created with the URL and callback and is not kept; nothing else is called
        // on it here.
        new ContentDetailFetcher(applicationContext, url, callback);
    }

    /**
     * Shows exactly one of the no-data message and the report list: true shows the message and
     * hides the list, false does the reverse.
     */
    public final void setNoDataVisible(boolean noData) {
        if (noData) {
            TextView noDataView = this.noDataView;
            if (noDataView != null) {
                noDataView.setVisibility(View.VISIBLE);
            }

            View rv = reportList;
            if (rv != null) {
                rv.setVisibility(View.GONE);
            }
        } else {
            TextView noDataView = this.noDataView;
            if (noDataView != null) {
                noDataView.setVisibility(View.GONE);
            }

            View rv = reportList;
            if (rv != null) {
                rv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.Companion.prepareActivity(this);
        this.setContentView(R.layout.activity_report);
        // Opening slide-up transition; the back button pairs it with a slide-down on exit.
        this.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        // initViews follows setContentView because its lookups need the inflated layout; it also
        // starts the first load.
        this.initViews();
    }
}

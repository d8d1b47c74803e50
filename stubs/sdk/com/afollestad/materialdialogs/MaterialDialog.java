// Stand-in for material-dialogs 0.9 (served only as 0.9.6.0, which needs the old com.android.support libraries
// and so cannot run with AndroidX): a working replacement on android.app.Dialog with a title, content, an input
// field, a plain or single-choice list and positive/negative buttons, calling back as the library does.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Builds its whole view once in the constructor from the Builder's fields, then sends list clicks
 * and button presses back to the Builder's callbacks; unlike the library, it draws no neutral
 * button, because the Builder has no way to set one.
 */
public class MaterialDialog extends Dialog {
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    private final Builder builder;
    /**
     * Unlike the library, which returns this field from getInputEditText() and the list from
     * getListView(), this stub keeps both private.
     */
    private EditText input;
    private ListView list;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        setCancelable(builder.cancelable);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (24 * builder.context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad / 2);
        if (builder.title != null) root.addView(text(builder.title, builder.titleColor, 20));
        if (builder.content != null) root.addView(text(builder.content, builder.contentColor, 16));
        if (builder.inputCallback != null) {
            input = new EditText(builder.context);
            input.setHint(builder.inputHint);
            input.setText(builder.inputPrefill);
            if (builder.inputType != -1) input.setInputType(builder.inputType);
            root.addView(input);
        }
        if (!builder.items.isEmpty()) root.addView(list());
        LinearLayout buttons = new LinearLayout(builder.context);
        buttons.setGravity(android.view.Gravity.END);
        if (builder.negativeText != null) buttons.addView(button(builder.negativeText, builder.negativeColor, DialogAction.NEGATIVE));
        if (builder.positiveText != null) buttons.addView(button(builder.positiveText, builder.positiveColor, DialogAction.POSITIVE));
        root.addView(buttons);
        setContentView(root);
        if (builder.backgroundColor != 0 && getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
    }

    private TextView text(CharSequence s, int color, int sp) {
        TextView view = new TextView(builder.context);
        view.setText(s);
        view.setTextSize(sp);
        if (color != 0) view.setTextColor(color);
        view.setPadding(0, 0, 0, (int) (8 * builder.context.getResources().getDisplayMetrics().density));
        return view;
    }

    private ListView list() {
        list = new ListView(builder.context);
        boolean single = builder.listCallbackSingleChoice != null;
        list.setAdapter(new ArrayAdapter<>(builder.context, single ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_1, builder.items));
        if (single) {
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            if (builder.selectedIndex >= 0) list.setItemChecked(builder.selectedIndex, true);
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (single) {
                builder.selectedIndex = position;
                if (builder.positiveText == null && sendSingleChoiceCallback(view) && builder.autoDismiss) dismiss();
            } else {
                if (builder.listCallback != null) builder.listCallback.onSelection(this, view, position, builder.items.get(position));
                if (builder.autoDismiss) dismiss();
            }
        });
        list.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return list;
    }

    private Button button(CharSequence label, int color, DialogAction action) {
        Button button = new Button(builder.context, null, android.R.attr.borderlessButtonStyle);
        button.setText(label);
        if (color != 0) button.setTextColor(color);
        button.setOnClickListener(v -> onButton(v, action));
        return button;
    }

    private boolean sendSingleChoiceCallback(View v) {
        if (builder.listCallbackSingleChoice == null) return false;
        int i = builder.selectedIndex;
        CharSequence text = i >= 0 && i < builder.items.size() ? builder.items.get(i) : null;
        return builder.listCallbackSingleChoice.onSelection(this, v, i, text);
    }

    private void onButton(View v, DialogAction action) {
        if (action == DialogAction.POSITIVE) {
            if (builder.onPositiveCallback != null) builder.onPositiveCallback.onClick(this, action);
            sendSingleChoiceCallback(v);
            if (builder.inputCallback != null && input != null) builder.inputCallback.onInput(this, input.getText());
            if (builder.autoDismiss) dismiss();
        } else {
            if (builder.onNegativeCallback != null) builder.onNegativeCallback.onClick(this, action);
            if (builder.autoDismiss) cancel();
        }
    }

    public static class Builder {
        protected final Context context;
        CharSequence title, content, positiveText, negativeText, inputHint, inputPrefill;
        int titleColor, contentColor, positiveColor, negativeColor, backgroundColor, inputType = -1, selectedIndex = -1;
        boolean cancelable = true, autoDismiss = true;
        SingleButtonCallback onPositiveCallback, onNegativeCallback;
        InputCallback inputCallback;
        ListCallback listCallback;
        ListCallbackSingleChoice listCallbackSingleChoice;
        final List<CharSequence> items = new ArrayList<>();

        public Builder(Context context) { this.context = context; }

        public Builder title(CharSequence title) { this.title = title; return this; }

        public Builder content(CharSequence content) { this.content = content; return this; }

        public Builder positiveText(CharSequence text) { this.positiveText = text; return this; }

        public Builder negativeText(CharSequence text) { this.negativeText = text; return this; }

        public Builder onPositive(SingleButtonCallback callback) { this.onPositiveCallback = callback; return this; }

        public Builder onNegative(SingleButtonCallback callback) { this.onNegativeCallback = callback; return this; }

        public Builder cancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

        public Builder autoDismiss(boolean dismiss) { this.autoDismiss = dismiss; return this; }

        public Builder titleColor(int color) { this.titleColor = color; return this; }

        public Builder contentColor(int color) { this.contentColor = color; return this; }

        public Builder positiveColor(int color) { this.positiveColor = color; return this; }

        public Builder negativeColor(int color) { this.negativeColor = color; return this; }

        public Builder backgroundColor(int color) { this.backgroundColor = color; return this; }

        public Builder items(Collection<?> collection) {
            items.clear();
            for (Object o : collection) items.add(String.valueOf(o));
            return this;
        }

        public Builder itemsCallback(ListCallback callback) { this.listCallback = callback; return this; }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.listCallbackSingleChoice = callback;
            return this;
        }

        public Builder inputType(int type) { this.inputType = type; return this; }

        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputCallback = callback;
            return this;
        }

        public MaterialDialog build() { return new MaterialDialog(this); }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}

/*
 * Builds a two-button message dialog from view_alert_dialog in a fluent chain. builder() inflates
 * the layout, finds the message and both buttons, and creates the Dialog. Every setter writes into
 * those views, so builder() must come before setMsg, the button setters and show(), which would
 * otherwise meet null fields.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.dxhospitalpatient_drugguidancelib.R;

/**
 * A question with two answers: builder() first, then the message and buttons, then show().
 * Each button runs its listener and closes the dialog.
 */
public class AlertDialog {

    private Context context;
    private Dialog dialog;
    private TextView txtMsg;
    private Button btnPos;
    private Button btnNeg;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
        txtMsg = (TextView) view.findViewById(R.id.txt_msg);
        btnPos = (Button) view.findViewById(R.id.btn_pos);
        btnNeg = (Button) view.findViewById(R.id.btn_neg);
        // A fresh Dialog is made on each builder() call, so calling it twice discards the earlier
        // dialog and its views.
        dialog = new Dialog(context);
        dialog.setContentView(view);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txtMsg.setText(msg);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(btnPos, text, listener);
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(btnNeg, text, listener);
    }

    /**
     * A click runs the caller's listener first and then dismisses. The listener must not be null,
     * because it is called unconditionally.
     */
    private AlertDialog setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}

/*
 * Shows an AlertDialog around a single EditText and hands the entered text to _listener when the
 * positive button is pressed. Button labels, title, message and whether the keyboard opens at once
 * come from argument keys, where neg, pos and neu hold string resource ids. _configurator, if set
 * before onCreateDialog runs, can adjust the field before it goes into the dialog. Neutral and
 * negative clicks reach only listeners that implement TextDialogFragmentListener2.
 */
package com.talvetix.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;

/**
 * implements a quick text entry fragment that may be used for many different
 * purposes (read from the TextDialogFragmentListener after an OK).  If need be, access _textField to change
 * things before the dialog is showing.
 */
public class TextDialogFragment extends DialogFragment {
    public interface TextDialogFragmentListener {
        void onTextDialogComplete(String enteredText);
    }

    /**
     * Extends the base listener, so a caller that needs only the entered text implements one
     * method.
     */
    public interface TextDialogFragmentListener2 extends TextDialogFragmentListener {
        void onTextDialogNeutral();

        void onTextDialogCancelled();
    }

    /**
     * Hook run once per onCreateDialog on the newly inflated field.
     */
    public interface TextDialogConfigurator {
        void onConfigureTextDialog(EditText field);
    }

    public TextDialogFragmentListener _listener;
    public EditText _textField;
    public TextDialogConfigurator _configurator;

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // nothing yet
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // wrap the context in the dialog theme if one was set
        Context context = (getTheme() == 0) ? getContext() : new ContextThemeWrapper(getContext(), getTheme());

        LayoutInflater inflater = LayoutInflater.from(context);

        // A new field is inflated on each onCreateDialog, so changes made to an earlier one are
        // lost; lasting setup belongs in _configurator.
        _textField = (EditText) inflater.inflate(R.layout.text_dialog, null);

        // configure the edit text field
        if (_configurator != null) {
            _configurator.onConfigureTextDialog(_textField);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(_textField);

        // With a plain TextDialogFragmentListener, a negative click does nothing beyond closing
        // the dialog.
        builder.setNegativeButton(args.containsKey("neg") ? args.getInt("neg") : android.R.string.cancel, (dialog, which) -> {
            if (_listener instanceof TextDialogFragmentListener2) {
                ((TextDialogFragmentListener2) _listener).onTextDialogCancelled();
            }
        });
        // The text is read when the button is pressed, so every edit up to that moment is
        // included.
        builder.setPositiveButton(args.containsKey("pos") ? args.getInt("pos") : android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (_listener != null) {
                    _listener.onTextDialogComplete(_textField.getText().toString());
                }
            }
        });
        // A neu key holding 0 adds no neutral button, the same as leaving the key out.
        if (args.containsKey("neu")) {
            if (args.getInt("neu") != 0) {
                DialogInterface.OnClickListener listener = (dialog, which) -> {
                    if (_listener instanceof TextDialogFragmentListener2) {
                        ((TextDialogFragmentListener2) _listener).onTextDialogNeutral();
                    }
                };

                builder.setNeutralButton(args.getInt("neu"), listener);
            }
        }

        // The resource id wins over the string when both keys exist; the message uses the same
        // order.
        if (args.containsKey("title")) {
            builder.setTitle(args.getInt("title"));
        } else if (args.containsKey("titleString")) {
            builder.setTitle(args.getString("titleString"));
        }

        if (args.containsKey("message")) {
            builder.setMessage(args.getInt("message"));
        } else if (args.containsKey("messageString")) {
            builder.setMessage(args.getString("messageString"));
        }

        Dialog d = builder.create();

        // A missing ssi key reads as false, so the keyboard is not forced open.
        if (args.getBoolean("ssi") && d.getWindow() != null) {
            // show the soft keyboard as soon as the dialog appears
            d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        return d;
    }
}

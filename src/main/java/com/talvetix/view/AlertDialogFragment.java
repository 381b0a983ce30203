/*
 * Builds an AlertDialog from a Bundle of arguments that one of the four static factories stores,
 * so the dialog can be rebuilt from the same arguments. onCreateDialog reads every known key,
 * prefers explicit strings over resource ids for the title, message and button labels, and sends
 * button clicks to the shared _listener, while onCancel reports cancellation to _cancelListener.
 * Both listeners are public fields set by the caller, and the click handlers check them for null
 * only when a button is pressed, so they may be assigned after the dialog is created.
 */
package com.talvetix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;

/**
 * DialogFragment that implements AlertDialog, with optional text fields for title and message, or built from configurable resources
 */
public class AlertDialogFragment extends DialogFragment {
    /**
     * Receives positive, negative and neutral clicks; each handler reads this field at click time.
     */
    public AlertDialogFragmentListener _listener;
    public AlertDialogFragmentCancelListener _cancelListener;

    /**
     * Stores no title and no showCancel, so the dialog has no title and has a negative button only
     * when negativeString is non-empty; a null or empty positiveString falls back to the default
     * OK label.
     */
    public static AlertDialogFragment newInstance(String messageString, String positiveString, String negativeString) {
        AlertDialogFragment f = new AlertDialogFragment();

        Bundle args = new Bundle(3);
        args.putString("messageString", messageString);
        args.putString("positiveString", positiveString);
        args.putString("negativeString", negativeString);
        f.setArguments(args);

        return f;
    }

    /**
     * showCancel true adds a negative button labelled with the default cancel string.
     */
    public static AlertDialogFragment newInstance(int titleResource, int messageResource, boolean showCancel) {
        // No positiveResource key is stored, so the positive button falls back to the default OK
        // label.
        AlertDialogFragment f = new AlertDialogFragment();

        Bundle args = new Bundle(3);
        args.putInt("titleResource", titleResource);
        args.putInt("messageResource", messageResource);
        args.putBoolean("showCancel", showCancel);
        f.setArguments(args);

        return f;
    }

    /**
     * A null titleString leaves the dialog untitled, because no titleResource is stored and getInt
     * returns 0 for it.
     */
    public static AlertDialogFragment newInstance(String titleString, String messageString, boolean showCancel) {
        AlertDialogFragment f = new AlertDialogFragment();

        Bundle args = new Bundle(3);
        args.putString("titleString", titleString);
        args.putString("messageString", messageString);
        args.putBoolean("showCancel", showCancel);
        f.setArguments(args);

        return f;
    }

    /**
     * A zero negativeMessageResource turns showCancel off, so no negative button appears; a zero
     * positiveMessageResource is mapped back to the OK label in onCreateDialog. For example (t, m,
     * 0, n) gives an OK button and a negative button labelled n.
     */
    public static AlertDialogFragment newInstance(int titleResource, int messageResource, int positiveMessageResource, int negativeMessageResource) {
        AlertDialogFragment f = new AlertDialogFragment();

        Bundle args = new Bundle(5);
        args.putInt("titleResource", titleResource);
        args.putInt("messageResource", messageResource);
        args.putBoolean("showCancel", negativeMessageResource != 0);
        args.putInt("positiveResource", positiveMessageResource);
        args.putInt("negativeResource", negativeMessageResource);
        args.putInt("neutralResource", 0);
        f.setArguments(args);

        return f;
    }

    /**
     * Fires when the dialog is cancelled rather than when a button is clicked; button presses go
     * to _listener instead.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (_cancelListener != null) {
            _cancelListener.onCancelled();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Every factory sets arguments, so this fails only for an instance made with the bare
        // constructor.
        final Bundle args = getArguments();
        if (args == null) {
            throw new IllegalArgumentException("missing arguments");
        }

        // Missing int keys read as 0, which the checks below treat as no resource; missing string
        // keys read as null.
        int title = args.getInt("titleResource");
        String titleString = args.getString("titleString");

        int message = args.getInt("messageResource");
        String messageString = args.getString("messageString", null);

        String positiveString = args.getString("positiveString");
        String negativeString = args.getString("negativeString");

        boolean showCancel = args.getBoolean("showCancel");

        // The default applies only when the key is absent; the four-int factory can store 0
        // explicitly, and the next check maps that back to the OK label.
        int positiveResource = args.getInt("positiveResource", android.R.string.ok);
        if (positiveResource == 0) {
            positiveResource = android.R.string.ok;
        }

        // wrap the context in the dialog theme if one was set
        Context context = (getTheme() == 0) ? getContext() : new ContextThemeWrapper(getContext(), getTheme());
        if (context == null) {
            throw new RuntimeException("missing context");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // An empty string counts as absent and falls through to the resource label, so a positive
        // button is always added.
        if (positiveString != null && !positiveString.isEmpty()) {
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (_listener != null) {
                    _listener.onAlertDialogPositiveButton();
                }
            };

            builder.setPositiveButton(positiveString, listener);
        } else {
            builder.setPositiveButton(positiveResource, (dialog, which) -> {
                if (_listener != null) {
                    _listener.onAlertDialogPositiveButton();
                }
            });
        }

        // titleString wins over title; with neither set, setTitle is never called. The message
        // follows the same order.
        if (titleString != null) {
            builder.setTitle(titleString);
        } else if (title != 0) {
            builder.setTitle(title);
        }

        if (messageString != null) {
            builder.setMessage(messageString);
        } else if (message != 0) {
            builder.setMessage(message);
        }

        // A negative button is added only for a non-empty negativeString or a true showCancel.
        if (negativeString != null && !negativeString.isEmpty()) {
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (_listener != null) {
                    _listener.onAlertDialogNegativeButton();
                }
            };

            builder.setNegativeButton(negativeString, listener);
        } else if (showCancel) {
            // The cancel default applies when no negativeResource key was stored, as with the
            // (int, int, boolean) factory.
            int negativeResource = args.getInt("negativeResource", android.R.string.cancel);
            builder.setNegativeButton(negativeResource, (dialog, which) -> {
                if (_listener != null) {
                    _listener.onAlertDialogNegativeButton();
                }
            });
        }

        int neutralResource = args.getInt("neutralResource");
        if (neutralResource != 0) {
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (_listener != null) {
                    // Unlike the other two callbacks, the neutral one passes this fragment to the
                    // listener.
                    _listener.onAlertDialogNeutralButton(this);
                }
            };

            // Resolved through the builder's context, so the label comes from the possibly themed
            // context.
            builder.setNeutralButton(neutralResource, listener);
        }

        return builder.create();
    }

    /**
     * Callbacks for the three buttons, delivered only while an implementation is assigned to
     * _listener.
     */
    public interface AlertDialogFragmentListener {
        void onAlertDialogPositiveButton();

        void onAlertDialogNegativeButton();

        void onAlertDialogNeutralButton(AlertDialogFragment frag);
    }

    /**
     * Kept apart from the button callbacks because onCancel runs on cancellation, not on a button
     * click.
     */
    public interface AlertDialogFragmentCancelListener {
        void onCancelled();
    }
}

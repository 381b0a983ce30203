/*
 * Shows an AlertDialog whose only content is a ProgressBar inflated from R.layout.progress, titled
 * with the string resource that newInstance stores. onCreateDialog inflates a fresh bar on each
 * call and keeps it in _progressBar, so callers update progress through that field once the dialog
 * exists.
 */
package com.talvetix.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment{
    /**
     * Progress runs from 0 to this bound, so a value of 50 fills half the bar.
     */
    public final int _max = 100;
    /**
     * Read only in onCreateDialog, so it must be set before the dialog is created to take effect.
     */
    public boolean _isIndeterminate = false;
    public ProgressBar _progressBar;

    public interface ProgressDialogFragmentListener {
        // nothing yet
    }

    public static ProgressDialogFragment newInstance() {
        ProgressDialogFragment f = new ProgressDialogFragment();

        Bundle args = new Bundle(1);
        args.putInt("title", R.string.wait);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // nothing yet
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // wrap the context in the dialog theme if one was set
        Context context = (getTheme() == 0) ? getContext() : new ContextThemeWrapper(getContext(), getTheme());

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with a null parent because the builder attaches the view to the dialog itself.
        _progressBar = (ProgressBar) inflater.inflate(R.layout.progress, null);
        _progressBar.setMax(_max);
        _progressBar.setProgress(0);
        _progressBar.setIndeterminate(_isIndeterminate);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(_progressBar);
        builder.setTitle(getArguments().getInt("title"));

        return builder.create();
    }
}

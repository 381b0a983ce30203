/*
 * Shows a full-screen, frameless, non-cancelable dialog that covers the activity and swallows
 * touches, using either a loading layout with tinted text or a splash layout. The image comes from
 * the imageResource argument, or otherwise from the hosting activity through
 * SplashDialogFragmentDrawableProvider. onCreate sets the style before the dialog is built, and
 * onStart applies the window animation once the dialog's window exists.
 */
package com.talvetix.view;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class SplashDialogFragment extends DialogFragment {
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style has to be set in onCreate, before the dialog is created, to take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Light_NoTitleBar_Fullscreen);

        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v;

        Bundle args = getArguments();
        // The presence of loadingColor, not its value, picks the loading layout.
        if (args.containsKey("loadingColor")) {
            v = inflater.inflate(R.layout.loading, container, false);
            ((TextView) v.findViewById(R.id.loadingText)).setTextColor(args.getInt("loadingColor"));
        } else {
            v = inflater.inflate(R.layout.splash, container, false);
        }

        // Returning true consumes every touch, so nothing under the splash receives it.
        v.setOnTouchListener((v1, event) -> true); // swallow all touches
        // A missing backgroundColor reads as 0, which is fully transparent.
        v.setBackgroundColor(args.getInt("backgroundColor"));

        if (args.containsKey("imageResource")) {
            ((ImageView) v.findViewById(R.id.image)).setImageResource(args.getInt("imageResource"));
        } else {
            try {
                ((ImageView) v.findViewById(R.id.image)).setImageDrawable(((SplashDialogFragmentDrawableProvider) getActivity()).getSplashDialogFragmentDrawable());
            } catch (ClassCastException e) {
                // Rethrown with a message naming the activity, so a host without the interface
                // fails with a clear reason.
                throw new ClassCastException(getActivity().toString() + " must implement SplashDialogFragmentDrawableProvider.");
            }
        }

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        final Dialog d = getDialog();
        if (d != null && d.getWindow() != null) {
            // Set in onStart because the dialog and its window exist by then.
            d.getWindow().setWindowAnimations(R.style.Splash);
        }
    }

    public interface SplashDialogFragmentDrawableProvider {
        Drawable getSplashDialogFragmentDrawable();
    }
}

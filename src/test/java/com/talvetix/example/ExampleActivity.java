package com.talvetix.example;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.talvetix.app.ListWithProgressFragment;
import com.talvetix.view.AlertDialogFragment;
import com.talvetix.view.R;
import com.talvetix.view.SplashDialogFragment;
import com.talvetix.view.TextDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * An app using the library: it shows each piece from an AppCompat activity, supplies the splash
 * drawable, and keeps what the listeners receive. Robolectric is its host in the tests.
 */
public class ExampleActivity extends AppCompatActivity implements SplashDialogFragment.SplashDialogFragmentDrawableProvider,
        AlertDialogFragment.AlertDialogFragmentListener, AlertDialogFragment.AlertDialogFragmentCancelListener,
        TextDialogFragment.TextDialogFragmentListener2 {
    /**
     * What the listeners received, in order.
     */
    public final List<String> received = new ArrayList<>();
    public Drawable splashDrawable;
    public ExampleListFragment listFragment;

    /**
     * The app's list, over the library's layout.
     */
    public static class ExampleListFragment extends ListWithProgressFragment {
        public ExampleListFragment() {
            super(R.layout.list_with_progress);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AppCompat dialogs need an AppCompat theme on their context.
        setTheme(R.style.Theme_AppCompat_Light);
        super.onCreate(savedInstanceState);

        splashDrawable = ContextCompat.getDrawable(this, android.R.drawable.ic_dialog_info);
        // A recreated activity gets its list back from the fragment manager; adding it again would
        // show two.
        listFragment = (ExampleListFragment) getSupportFragmentManager().findFragmentByTag("list");
        if (listFragment == null) {
            listFragment = new ExampleListFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, listFragment, "list").commit();
        }
    }

    public void show(AlertDialogFragment f) {
        f._listener = this;
        f._cancelListener = this;
        show(f, "alert");
    }

    public void show(TextDialogFragment f) {
        f._listener = this;
        show(f, "text");
    }

    public void show(DialogFragment f, String tag) {
        f.show(getSupportFragmentManager(), tag);
    }

    @Override
    public Drawable getSplashDialogFragmentDrawable() {
        return splashDrawable;
    }

    @Override
    public void onAlertDialogPositiveButton() {
        received.add("positive");
    }

    @Override
    public void onAlertDialogNegativeButton() {
        received.add("negative");
    }

    @Override
    public void onAlertDialogNeutralButton(AlertDialogFragment frag) {
        received.add("neutral");
    }

    @Override
    public void onCancelled() {
        received.add("cancelled");
    }

    @Override
    public void onTextDialogComplete(String enteredText) {
        received.add("text " + enteredText);
    }

    @Override
    public void onTextDialogNeutral() {
        received.add("text neutral");
    }

    @Override
    public void onTextDialogCancelled() {
        received.add("text cancelled");
    }
}

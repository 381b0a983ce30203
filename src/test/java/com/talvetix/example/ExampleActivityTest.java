/*
 * Robolectric tests drive the library's alert, text, progress and splash dialogs and its
 * list-with-progress fragment through ExampleActivity, whose listener methods append to its
 * received list. Each test shows a fragment through the activity and then drains the main looper,
 * so the fragment transaction commits and the dialog exists before any assertion reads its views,
 * buttons or the recorded callbacks. Helpers reach the fragment's AlertDialog to read text and
 * press buttons, and every press is followed by another drain so the dismissal and the listener
 * call finish first. Errors raised while a fragment builds its dialog come out of that drain, so
 * those tests wrap it in assertThrows.
 */
package com.talvetix.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.talvetix.view.AlertDialogFragment;
import com.talvetix.view.ProgressDialogFragment;
import com.talvetix.view.R;
import com.talvetix.view.SplashDialogFragment;
import com.talvetix.view.TextDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {
    private ExampleActivity activity;

    @Before
    public void startActivity() {
        // setup() takes the activity through create, start and resume; the idle afterwards runs
        // any task still posted to the main looper, so every test begins from a settled activity.
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper up to the current clock; shows, dismissals and
        // clicks only take effect once this has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog(DialogFragment f) {
        // The cast assumes each fragment tested here builds an AppCompat AlertDialog, and
        // getDialog gives something only after the fragment has been shown and the looper idled.
        return (AlertDialog) f.getDialog();
    }

    private static String text(AlertDialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * getButton returns a view even for a button the fragment never set, which is why the tests
     * check for View.GONE instead of null.
     */
    private static Button button(DialogFragment f, int which) {
        return dialog(f).getButton(which);
    }

    /**
     * Idling after the click lets the dialog dismiss and the listener run before the caller
     * asserts on isAdded or received.
     */
    private static void click(DialogFragment f, int which) {
        button(f, which).performClick();
        idle();
    }

    /**
     * activity.show sets the activity as both the button listener and the cancel listener before
     * showing, so the callbacks end up in received.
     */
    private AlertDialogFragment showAlert(AlertDialogFragment f) {
        activity.show(f);
        idle();
        return f;
    }

    /**
     * Each call makes a new fragment from the same Bundle, so one set of arguments can be shown
     * several times in a row.
     */
    private TextDialogFragment showText(Bundle args) {
        TextDialogFragment f = new TextDialogFragment();
        f.setArguments(args);
        activity.show(f);
        idle();
        return f;
    }

    // AlertDialogFragment

    @Test
    public void alertButtonsAndCancelReachTheListeners() {
        AlertDialogFragment f = showAlert(AlertDialogFragment.newInstance("Delete it?", "Yes", "No"));
        assertEquals("Delete it?", text(dialog(f), android.R.id.message));
        assertEquals("Yes", button(f, DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("No", button(f, DialogInterface.BUTTON_NEGATIVE).getText().toString());
        click(f, DialogInterface.BUTTON_POSITIVE);
        assertFalse(f.isAdded());

        // The negative click adds a second entry, so received grows in the order the dialogs were
        // answered.
        click(showAlert(AlertDialogFragment.newInstance("Delete it?", "Yes", "No")), DialogInterface.BUTTON_NEGATIVE);

        // Back on the dialog cancels it, which reaches onCancelled and records "cancelled" as the
        // third entry.
        dialog(showAlert(AlertDialogFragment.newInstance("Title", "Message", true))).onBackPressed();
        idle();

        assertEquals(Arrays.asList("positive", "negative", "cancelled"), activity.received);
    }

    @Test
    public void alertStringTitleWinsAndNeutralResourceAddsAButton() {
        AlertDialogFragment f = AlertDialogFragment.newInstance(android.R.string.dialog_alert_title, android.R.string.copy, false);
        // Arguments are changed after the factory has run: a string title set with a title
        // resource, and a neutral resource the factory did not take.
        f.getArguments().putString("titleString", "String title");
        f.getArguments().putInt("neutralResource", android.R.string.paste);
        showAlert(f);

        assertEquals("String title", text(dialog(f), androidx.appcompat.R.id.alertTitle));
        assertEquals("Copy", text(dialog(f), android.R.id.message));
        assertEquals(View.GONE, button(f, DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals("Paste", button(f, DialogInterface.BUTTON_NEUTRAL).getText().toString());
        click(f, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Arrays.asList("neutral"), activity.received);
    }

    @Test
    public void alertEmptyPositiveStringFallsBackToOk() {
        // An empty positive label falls back to "OK", while an empty negative label leaves that
        // button hidden.
        AlertDialogFragment f = showAlert(AlertDialogFragment.newInstance("Message", "", ""));
        assertEquals("OK", button(f, DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, button(f, DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void alertFourIntFactoryWithoutNegativeResourceShowsNoNegativeButton() {
        // A negative resource of 0 gives no negative button, and since no neutral was given, that
        // one stays hidden as well.
        AlertDialogFragment f = showAlert(AlertDialogFragment.newInstance(android.R.string.dialog_alert_title, android.R.string.copy, android.R.string.paste, 0));
        assertEquals("Paste", button(f, DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, button(f, DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, button(f, DialogInterface.BUTTON_NEUTRAL).getVisibility());
    }

    @Test
    public void alertWithoutArgumentsThrows() {
        activity.show(new AlertDialogFragment());
        // The exception comes from the queued show transaction as the fragment builds its dialog,
        // so it leaves idle, not activity.show.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, ExampleActivityTest::idle);
        assertEquals("missing arguments", e.getMessage());
    }

    // TextDialogFragment

    @Test
    public void textDialogHandsOnTheTextNeutralAndCancel() {
        Bundle args = new Bundle();
        args.putString("titleString", "Name");
        args.putString("messageString", "Who are you?");
        args.putInt("neu", android.R.string.unknownName);
        TextDialogFragment f = showText(args);
        assertEquals("Name", text(dialog(f), androidx.appcompat.R.id.alertTitle));
        assertEquals("Who are you?", text(dialog(f), android.R.id.message));
        assertEquals("Unknown", button(f, DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // The field is filled before the positive press, so onTextDialogComplete gets "Ada" and
        // records "text Ada".
        f._textField.setText("Ada");
        click(f, DialogInterface.BUTTON_POSITIVE);

        click(showText(args), DialogInterface.BUTTON_NEUTRAL);
        // The negative button reports a cancel to this listener, recorded as "text cancelled".
        click(showText(args), DialogInterface.BUTTON_NEGATIVE);

        assertEquals(Arrays.asList("text Ada", "text neutral", "text cancelled"), activity.received);
    }

    @Test
    public void textDialogResourceKeysWinAndNeutralOfZeroShowsNoButton() {
        Bundle args = new Bundle();
        // Each value is given both as a resource and as a string; the asserts show the resource
        // keys win, and a neutral of 0 adds no button.
        args.putInt("title", android.R.string.dialog_alert_title);
        args.putString("titleString", "String title");
        args.putInt("message", android.R.string.copy);
        args.putString("messageString", "String message");
        args.putInt("neu", 0);
        TextDialogFragment f = showText(args);
        assertEquals(activity.getString(android.R.string.dialog_alert_title), text(dialog(f), androidx.appcompat.R.id.alertTitle));
        assertEquals("Copy", text(dialog(f), android.R.id.message));
        assertEquals(View.GONE, button(f, DialogInterface.BUTTON_NEUTRAL).getVisibility());
    }

    // ProgressDialogFragment

    @Test
    public void progressDialogShowsWaitTitleAndTheProgress() {
        ProgressDialogFragment f = ProgressDialogFragment.newInstance();
        activity.show(f, "progress");
        idle();
        assertEquals(activity.getString(R.string.wait), text(dialog(f), androidx.appcompat.R.id.alertTitle));
        // A new progress dialog is determinate with a maximum of 100, so setting 40 reads back as
        // 40.
        assertEquals(100, f._progressBar.getMax());
        assertFalse(f._progressBar.isIndeterminate());
        f._progressBar.setProgress(40);
        assertEquals(40, f._progressBar.getProgress());

        ProgressDialogFragment indeterminate = ProgressDialogFragment.newInstance();
        // The flag is set before show, because the progress bar is set up when the dialog is
        // built.
        indeterminate._isIndeterminate = true;
        activity.show(indeterminate, "indeterminate");
        idle();
        assertTrue(indeterminate._progressBar.isIndeterminate());
    }

    // SplashDialogFragment

    @Test
    public void splashShowsLoadingLayoutAndCannotBeCancelled() {
        SplashDialogFragment f = new SplashDialogFragment();
        Bundle args = new Bundle();
        // Image, background and text colour all come from arguments, and the asserts read each one
        // back from the created view.
        args.putInt("imageResource", android.R.drawable.star_big_on);
        args.putInt("backgroundColor", Color.BLUE);
        args.putInt("loadingColor", Color.YELLOW);
        f.setArguments(args);
        activity.show(f, "splash");
        idle();

        View v = f.requireView();
        assertEquals(Color.YELLOW, ((TextView) v.findViewById(R.id.loadingText)).getCurrentTextColor());
        assertEquals(Color.BLUE, ((ColorDrawable) v.getBackground()).getColor());
        assertEquals(android.R.drawable.star_big_on, shadowOf(((ImageView) v.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        // The splash window uses R.style.Splash as its window animation style.
        assertEquals(R.style.Splash, f.getDialog().getWindow().getAttributes().windowAnimations);
        // After back and an idle the dialog is still showing, so this splash can't be cancelled by
        // back.
        f.getDialog().onBackPressed();
        idle();
        assertTrue(f.getDialog().isShowing());
    }

    @Test
    public void splashWithoutImageResourceTakesTheHostsDrawable() {
        SplashDialogFragment f = new SplashDialogFragment();
        // With no imageResource the image comes from the host's drawable provider, and the view
        // found has no loading text.
        f.setArguments(new Bundle());
        activity.show(f, "splash");
        idle();
        assertNull(f.requireView().findViewById(R.id.loadingText));
        assertSame(activity.splashDrawable, ((ImageView) f.requireView().findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void splashOnAHostWithoutProviderNamesTheInterface() {
        // A plain FragmentActivity has no drawable provider, so the splash fails when it builds
        // its view, and the message names the host by its toString.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SplashDialogFragment f = new SplashDialogFragment();
        f.setArguments(new Bundle());
        f.show(host.getSupportFragmentManager(), "splash");
        ClassCastException e = assertThrows(ClassCastException.class, ExampleActivityTest::idle);
        assertEquals(host + " must implement SplashDialogFragmentDrawableProvider.", e.getMessage());
    }

    // ListWithProgressFragment

    @Test
    public void listShownTogglesProgressAndList() {
        ExampleActivity.ExampleListFragment list = activity.listFragment;
        // After onCreate the list container is visible and the progress container gone.
        assertEquals(View.VISIBLE, list._listContainer.getVisibility());
        assertEquals(View.GONE, list._progressContainer.getVisibility());

        // Hiding the list shows the progress container and makes the list container INVISIBLE
        // rather than GONE.
        list.setListShown(false, true);
        assertEquals(View.VISIBLE, list._progressContainer.getVisibility());
        assertEquals(View.INVISIBLE, list._listContainer.getVisibility());

        list.setListShown(true, false);
        assertEquals(View.VISIBLE, list._listContainer.getVisibility());
        assertEquals(View.GONE, list._progressContainer.getVisibility());
    }

    @Test
    public void listShownAgainReplaysNoFade() {
        ExampleActivity.ExampleListFragment list = activity.listFragment;
        // The list is already shown, so asking for it again with animation leaves no animation on
        // either container.
        list.setListShown(true, true);
        assertNull(list._listContainer.getAnimation());
        assertNull(list._progressContainer.getAnimation());
    }
}

package com.talvetix.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

/**
 * Subclasses pass the layout to inflate. setListShown uses progressContainer and listContainer
 * without null checks, so the layout needs both ids.
 */
public abstract class ListWithProgressFragment extends ListFragment {
    public final int _layoutResourceId;

    public View _progressContainer;
    public View _listContainer;
    public TextView _emptyText;
    public boolean _listShown = true;

    public ListWithProgressFragment(int layoutResourceId) {
        _layoutResourceId = layoutResourceId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View v = inflater.inflate(_layoutResourceId, container, false);

        _progressContainer = v.findViewById(R.id.progressContainer);
        _listContainer = v.findViewById(R.id.listContainer);
        _emptyText = v.findViewById(android.R.id.empty);

        return v;
    }

    /**
     * Control whether the list is being displayed.  You can make it not
     * displayed if you are waiting for the initial data to show in it.  During
     * this time an indeterminate progress indicator will be shown instead.
     *
     * @param shown      If true, the list view is shown; if false, the progress
     *                   indicator.  The initial value is true.
     * @param animate    If true, an animation will be used to transition to the
     *                   new state.
     * @see #setListShown(boolean)
     */
    public final void setListShown(boolean shown, boolean animate) {
        // Calls that repeat the current state return here, so a fade never replays on a view
        // already in place.
        if (_listShown == shown) {
            return;
        }

        _listShown = shown;

        if (shown) {
            if (animate) {
                _progressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
                _listContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            }
            _progressContainer.setVisibility(View.GONE);
            _listContainer.setVisibility(View.VISIBLE);
        } else {
            if (animate) {
                _progressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
                _listContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            }
            _progressContainer.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the list's space in the layout while the progress
            // indicator shows.
            _listContainer.setVisibility(View.INVISIBLE);
        }
    }
}

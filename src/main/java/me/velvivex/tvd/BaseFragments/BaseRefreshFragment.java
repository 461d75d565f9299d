/*
 * Base class for screens with a refresh footer. It finds an optional last-updated time, progress
 * bar and footer label in the subclass's view. It shows progress when the footer is tapped or a
 * refreshAction broadcast arrives. On completion, or on a requestFailed broadcast, it writes the
 * current time with an updated or a failed label. The receivers are registered once per view,
 * guarded by a flag, and unregistered in onDestroyView; subclasses supply the data source and may
 * override the refresh and data-change hooks.
 */
package me.velvivex.tvd.BaseFragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import app.common.FontCache;
import app.common.DebugLog;
import app.common.PreferenceHelper;
import app.common.TutorialDialog;
import app.domain.ScreenType;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.Languages.Labels;

public abstract class BaseRefreshFragment extends Fragment {
    private final String logTag = this.getClass().getName().toUpperCase();

    protected TextView lastUpdatedView;
    protected ProgressBar progressBar;
    protected TextView footerLabel;
    /**
     * Read in onCreate for the activity title, so a subclass must set it before then, for example
     * in a field initialiser.
     */
    protected String screenTitle = "";
    private boolean receiversRegistered;

    /**
     * Shows the tutorial only when the tutorialsEnabled preference is true; the do-not-show key is
     * handed to the dialog to use.
     */
    protected void showTutorial(int imageId, String preferenceKeyDoNotShow) {
        if (PreferenceHelper.getBoolean("tutorialsEnabled"))
            TutorialDialog.newInstance(imageId, preferenceKeyDoNotShow).show(getFragmentManager(), "tutorialDialog");
    }

    /**
     * Each view may be absent from a subclass's layout, so every later use is null-checked; until
     * this runs, showProgress and onUpdateFinished change nothing.
     */
    public void bindViews(View v) {
        lastUpdatedView = (TextView) v.findViewById(R.id.map_refresh_info_panel_refresh_time);
        progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        footerLabel = (TextView) v.findViewById(R.id.footer_update_label);
        View footerView = v.findViewById(R.id.footer);

        // Progress starts hidden until a refresh is requested.
        if(progressBar != null)
            progressBar.setVisibility(View.GONE);

        if(lastUpdatedView != null)
            lastUpdatedView.setTypeface(FontCache.getLightFont(getActivity()));

        if (footerLabel != null) {
            footerLabel.setTypeface(FontCache.getSemiboldFont(getActivity()));
            footerLabel.setText(Labels.translate("updated_at") + ":");
        }

        // Tapping the footer only shows progress; it does not call onRefreshRequested.
        if (footerView != null)
            footerView.setOnClickListener(refreshClickListener);
    }

    public abstract ScreenType getDataSource();

    /**
     * Callback for view refresh
     */
    protected void onRefreshRequested() {

    }

    public void onDataChanged() {

    }

    /**
     * Posts one call to onRefreshRequested 5000 ms later on a Handler tied to the calling thread's
     * Looper, so it must be called from a thread that has one, such as the main thread; each call
     * queues its own run.
     */
    protected void scheduleRefresh() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                onRefreshRequested();
            }
        };
        new Handler().postDelayed(runnable, 5000);
    }

    /**
     * Called when the data has been refreshed and UI is up to date
     */
    public void onUpdateFinished() {
        DebugLog.log(logTag, "onUpdate()");

        if (lastUpdatedView != null) {
            // Twelve-hour time with an AM/PM marker, formatted in the device's default locale.
            SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy hh:mm a");
            lastUpdatedView.setText(format.format(new Date()));
        }

        if (footerLabel != null)
            footerLabel.setText(Labels.translate("updated_at") + ":");

        if (progressBar != null)
            progressBar.setVisibility(View.GONE);

    }

    public void showProgress() {
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    protected BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only refreshAction shows progress; it is hidden again by onUpdateFinished or by the
            // failure receiver.
            if (intent != null && intent.getAction().equals("refreshAction")) {
                DebugLog.log(logTag, "refresh received");
                showProgress();
            }
        }
    };

    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DebugLog.log(logTag, "refresh");
            showProgress();
        }
    };

    BroadcastReceiver requestFailedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On failure the bar becomes INVISIBLE and keeps its layout space, while
            // onUpdateFinished uses GONE.
            if (progressBar != null)
                progressBar.setVisibility(View.INVISIBLE);

            if (lastUpdatedView != null) {
                SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy hh:mm a");
                lastUpdatedView.setText(format.format(new Date()));
            }

            // The time still shows the current moment, so together with this label it reads as the
            // time the sync failed.
            if (footerLabel != null)
                footerLabel.setText(Labels.translate("unable_to_sync_as_of") + ":");
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is cast to MainActivity, so this fragment only works inside that activity.
        DebugLog.log(logTag, "onCreate " + screenTitle);
        ((MainActivity) getActivity()).setTitleText(screenTitle);
        // Registered before onCreateView starts the first load, so a failure of that load is heard.
        registerReceivers();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs each time the view is created, so the receivers unregistered in onDestroyView are
        // registered again when the screen comes back from the back stack.
        registerReceivers();
    }

    private void registerReceivers() {
        // Both onCreate and onActivityCreated call this, and the flag keeps the receivers from
        // being registered twice for one view.
        if (!receiversRegistered) {
            getActivity().registerReceiver(refreshReceiver, new IntentFilter("refreshAction"));
            getActivity().registerReceiver(requestFailedReceiver, new IntentFilter("requestFailed"));
            receiversRegistered = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The flag is cleared before unregistering, so onActivityCreated registers again even if
        // unregistering throws.
        receiversRegistered = false;
        try {

            getActivity().unregisterReceiver(refreshReceiver);
            getActivity().unregisterReceiver(requestFailedReceiver);
        } catch (IllegalArgumentException e) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; here it is only logged.
            DebugLog.log(logTag, "illegal state, receiver not registered");
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}

/*
 * Alerts screen with two tabs, events and subscriptions, each backed by an AlertContent from the
 * factory and placed in one container. onCreateView inflates the layout, wires the tab buttons,
 * builds the first content, registers a receiver for the "refreshSubscriptions" broadcast and
 * applies translated labels. A tab click disposes the old content and creates a new one, and
 * onDestroyView unregisters the receiver and disposes the content. showProgress also asks the
 * content to refresh, while onLoadStarted only shows progress.
 */
package app.alerts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commandalkon.tviewdirect.app.R;

import app.common.FontCache;
import app.common.DebugLog;
import app.common.PreferenceHelper;
import app.domain.ScreenType;
import me.velvivex.tvd.BaseFragments.BaseRefreshFragment;
import me.velvivex.tvd.Languages.Labels;

public class AlertsFragment extends BaseRefreshFragment implements View.OnClickListener {

    enum AlertTab {EVENTS, SUBSCRPTIONS};

    /**
     * Static, so the last chosen tab is shared by every instance, survives the fragment being
     * recreated, and is the tab setupViews builds on the next onCreateView.
     */
    private static AlertTab selectedTab=AlertTab.EVENTS;
    private RelativeLayout contentContainer;
    private TextView eventsButton, subscriptionsButton;
    private final String logTag = AlertsFragment.class.getName().toUpperCase();
    /**
     * Set from the "refresh" argument in onCreate or by setRefreshRequested, and only read back
     * through getRefreshRequested here.
     */
    private boolean refreshRequested = false;
    private AlertContent contentView;

    /**
     * Registered in onCreateView and unregistered in onDestroyView; any matching broadcast calls
     * the inherited onUpdateFinished.
     */
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            DebugLog.log(logTag, "on update called");
            onUpdateFinished();

        }
    };

    /**
     * Needs the layout's events, subscriptions and container views; the button selection is set
     * from selectedTab before the first content is created.
     */
    private void setupViews(View view){
        eventsButton = (TextView) view.findViewById(R.id.events);
        subscriptionsButton = (TextView)view.findViewById(R.id.subscriptions);
        eventsButton.setOnClickListener(this);
        subscriptionsButton.setOnClickListener(this);
        //typefaces
        eventsButton.setTypeface(FontCache.getLightFont(getActivity()));
        subscriptionsButton.setTypeface(FontCache.getLightFont(getActivity()));
        contentContainer=(RelativeLayout) view.findViewById(R.id.container);
        updateTabSelection();
        // Clears the container so that only one content view is shown.
        contentContainer.removeAllViews();
        contentView = AlertContentFactory.createContent(selectedTab, getActivity(), this);
        contentContainer.addView(contentView.getView());
    }

    private void updateTabSelection(){
        if(selectedTab==AlertTab.EVENTS){
            eventsButton.setSelected(true);
            subscriptionsButton.setSelected(false);
        }else{
            eventsButton.setSelected(false);
            subscriptionsButton.setSelected(true);
        }
    }

    /**
     * Disposes the old content before replacing it; contentView must already exist, so this works
     * only after setupViews has run.
     */
    private void reloadContent(){
        contentView.dispose();
        contentContainer.removeAllViews();
        contentView=AlertContentFactory.createContent(selectedTab, getActivity(), this);
        contentContainer.addView(contentView.getView());
    }

    public void setRefreshRequested(boolean refreshRequest) {
        this.refreshRequested = refreshRequest;
    }

    @Override
    public ScreenType getDataSource() {
        return ScreenType.ALERTS;
    }

    @Override
    public void showProgress() {
        super.showProgress();
        // contentView is null before onCreateView and after onDestroyView, and progress can then
        // show without a content refresh.
        if(contentView!=null) {
            contentView.refresh();
        }
    }

    /**
     * Shows the progress bar only; showProgress would also reload the content.
     */
    public void onLoadStarted() {
        super.showProgress();
    }

    @Override
    public void onDataChanged() {
        // Re-applies the translated tab labels; the buttons exist only after setupViews, which is
        // why onCreateView calls this afterwards.
        super.onDataChanged();
        eventsButton.setText(Labels.translate("event_feed_header"));
        subscriptionsButton.setText(Labels.translate("subscriptions"));
    }

    public boolean getRefreshRequested() {
        return refreshRequested;
    }

    /**
     * Reloads the content even when the tapped tab was already selected.
     */
    public void onClick(View v){
        if(v.getId()==eventsButton.getId()){
            selectedTab=AlertTab.EVENTS;
            eventsButton.setSelected(true);
            subscriptionsButton.setSelected(false);
        }else if(v.getId()==subscriptionsButton.getId()){
            selectedTab=AlertTab.SUBSCRPTIONS;
            eventsButton.setSelected(false);
            subscriptionsButton.setSelected(true);
        }
        DebugLog.log(logTag, "selected view "+selectedTab);
        reloadContent();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        screenTitle = Labels.translate("alerts");
        super.onCreate(savedInstanceState);
        //resets push number to 0.
        PreferenceHelper.putInt("pushNumber", 0);
        if (getArguments() != null) {
            // Defaults to false when the "refresh" argument is missing.
            this.refreshRequested = getArguments().getBoolean("refresh", false);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.alerts_fragment, null);
        bindViews(view);
        setupViews(view);
        // Pairs with the unregister in onDestroyView, so each view creation registers the receiver
        // once.
        getActivity().registerReceiver(updateReceiver, new IntentFilter("refreshSubscriptions"));
        onDataChanged();
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(updateReceiver);
        // Nulled after disposal so that a later showProgress skips the content refresh.
        contentView.dispose();
        contentView=null;
    }

}

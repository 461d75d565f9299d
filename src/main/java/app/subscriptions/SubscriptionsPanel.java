/*
 * Lists the user's notification subscriptions in an expandable list and lets each one be opened
 * for editing, paused or resumed, or deleted. getView inflates the layout, shows any subscriptions
 * cached in NotificationListTask.subscriptions, registers refreshReceiver for the
 * refreshSubscriptions broadcast and starts a load. The receiver rebuilds the adapter from that
 * static list. Child rows open confirmation dialogs that start activate, pause or unsubscribe
 * tasks with this panel as listener. onComplete and onResult then show a result popup for one
 * second, fade it over another second and end the host's progress. dispose must follow getView,
 * because it unregisters the receiver.
 */
package app.subscriptions;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.app.R;

import d.a.b.k.subscription.SubscriptionAdapter;
import d.a.b.k.subscription.Subscription;
import app.notification.task.NotificationListTask;
import app.notification.task.ResultCallback;
import app.notification.task.CompletionListener;
import app.notification.task.PauseTask;
import app.notification.task.ActivateTask;
import app.notification.task.UnsubscribeTask;
import app.alerts.AlertContent;
import app.common.ContextSelectionDialog;
import app.common.DebugLog;
import me.velvivex.tvd.Languages.Labels;
import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.BaseFragments.BaseRefreshFragment;

import java.util.List;

public class SubscriptionsPanel implements AlertContent, AdapterView.OnItemClickListener,
		ExpandableListView.OnGroupExpandListener, ExpandableListView.OnChildClickListener,
		ResultCallback, CompletionListener {

	private final String tag = SubscriptionsPanel.class.getName().toUpperCase();

	private ExpandableListView subscriptionsList;

	private Context context;

	SubscriptionAdapter adapter;
	/**
	 * onChildClick looks up groups by position in this list, and each refresh replaces the list
	 * together with the adapter.
	 */
	List<Subscription> subscriptions;
	private BaseRefreshFragment host;
	/**
	 * Cancelled in dispose, but only while its status is RUNNING.
	 */
	private NotificationListTask loadTask;

	// fades the result popup out and hides it afterwards
	Runnable hideResultRunnable = new Runnable() {

		@Override
		public void run() {
			DebugLog.log(tag, "RUNNABLE RUN");
			if (resultPopup != null) {
				// A one-second linear fade; when it ends, the view is hidden and its alpha reset
				// to 1 for the next showing.
				Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
				fadeOut.setInterpolator(new LinearInterpolator());
				fadeOut.setDuration(1000);
				fadeOut.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationEnd(Animation animation) {
						DebugLog.log(tag, "aniamtion end");
						resultPopup.setVisibility(View.GONE);
						resultPopup.setAlpha(1.0f);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationStart(Animation animation) {
						DebugLog.log(tag, "aniamtion start");
					}
				});
				resultPopup.startAnimation(fadeOut);
			} else {
				DebugLog.log(tag, "result popup was null");
			}
		}
	};
	private TextView resultPopup;
	/**
	 * Created lazily by showResultPopup, on the thread that first calls it.
	 */
	Handler handler;

	/**
	 * Maps a subscription title, compared against the translated level labels, to the fragment id
	 * passed to changeFragment; returns 0 when the title matches no label, and onChildClick then
	 * does not navigate. The comparison uses the current translations, so a title stored in
	 * another language maps to 0.
	 */
	private int levelToId(String level) {
		DebugLog.log(tag, "level " + level);

		if (level.equals(Labels.translate("fleetwide"))) {
			return 121;
		} else if (level.equals(Labels.translate("plant"))) {
			return 122;
		} else if (level.equals(Labels.translate("truck"))) {
			return 123;
		} else if (level.equals(Labels.translate("truck_group"))) {
			return 124;
		} else if (level.equals(Labels.translate("driver"))) {
			return 125;
		} else if (level.equals(Labels.translate("driver_group"))) {
			return 126;
		} else if (level.equals(Labels.translate("order"))) {
			return 120;
		} else {
			return 0;
		}
	}

	/**
	 * context is cast to Activity and MainActivity when dialogs open or navigation happens, so it
	 * must be a MainActivity; host gets showProgress and onUpdateFinished calls.
	 */
	public SubscriptionsPanel(Context context, BaseRefreshFragment host) {
		this.context = context;
		this.host = host;

	}

	/**
	 * The label, message and task all depend on isPaused. It is read again at click time, so a
	 * paused subscription gets ActivateTask and any other gets PauseTask.
	 */
	private void showPauseResumeDialog(final Subscription subscription) {
		String message;
		String actionLabel;
		if (subscription.isPaused()) {
			actionLabel = Labels.translate("resume");
			message = Labels.translate("confirm_resume_subscripion");
		} else {
			actionLabel = Labels.translate("pause");
			message = Labels.translate("confirm_pause_subscripion");
		}
		ContextSelectionDialog.newInstance(actionLabel + " " + Labels.translate("subscription"), message,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (subscription.isPaused()) {
							ActivateTask task = new ActivateTask(context, subscription, SubscriptionsPanel.this);
							task.execute();
						} else {
							PauseTask task = new PauseTask(context, subscription, SubscriptionsPanel.this);
							task.execute();
						}

						host.showProgress();
					}
				}, actionLabel).show(((Activity) context).getFragmentManager(), "confirm");
	}

	/**
	 * On confirm, starts UnsubscribeTask for subscriptionId and shows the host's progress; the
	 * outcome arrives in onResult.
	 */
	private void showDeleteDialog(String title, final String objectId, final long subscriptionId) {
		ContextSelectionDialog.newInstance(Labels.translate("delete"),
				Labels.translate("confirm_delete_subscripion"), new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						DebugLog.log(tag, "group to be deleted " + subscriptionId);

						UnsubscribeTask deleteTask = new UnsubscribeTask(context, subscriptionId,
								SubscriptionsPanel.this);
						deleteTask.execute();

						host.showProgress();
					}
				}, Labels.translate("delete")).show(((Activity) context).getFragmentManager(), "confirm");
	}

	/**
	 * Does nothing until getView has set resultPopup; otherwise it shows the text and schedules
	 * hideResultRunnable 1000 ms later.
	 */
	private void showResultPopup(final String resultString) {
		if (this.resultPopup != null) {

			resultPopup.setText(resultString);
			resultPopup.setVisibility(View.VISIBLE);
			if (handler == null) {
				handler = new Handler();
			}

			handler.postDelayed(hideResultRunnable, 1000);
		}
	}

	@Override
	public void refresh() {
		loadTask = new NotificationListTask(context);
		loadTask.execute();
	}

	@Override
	public void onResult(boolean result) {
		String resultString;

		if (result) {
			new NotificationListTask(context).execute();
			resultString = "subscription_deleted";
		} else {
			resultString = "subscription_delete_failed";
		}

		showResultPopup(Labels.translate(resultString));

		host.onUpdateFinished();

	}

	/**
	 * Replaces the list and the adapter from NotificationListTask.subscriptions, then ends the
	 * host's progress.
	 */
	BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			subscriptions = NotificationListTask.subscriptions;
			adapter = new SubscriptionAdapter(context, subscriptions);
			subscriptionsList.setAdapter(adapter);
			DebugLog.log(tag, "on update called");
			host.onUpdateFinished();
		}
	};

	@Override
	public void dispose() {
		context.unregisterReceiver(refreshReceiver);
		if (loadTask != null) {
			if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
				loadTask.cancel(true);
			}
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView() {

		// A cached list, if any, is shown right away, before the new load below finishes.
		View v = View.inflate(context, R.layout.subscriptions_list, null);
		subscriptionsList = (ExpandableListView) v.findViewById(R.id.subscriptions_list);
		resultPopup = (TextView) v.findViewById(R.id.result_popup);
		List<Subscription> cachedItems = NotificationListTask.subscriptions;

		if (cachedItems != null) {
			subscriptions = cachedItems;
			adapter = new SubscriptionAdapter(context, subscriptions);
			subscriptionsList.setAdapter(adapter);
		}

		subscriptionsList.setOnGroupExpandListener(this);
		subscriptionsList.setOnChildClickListener(this);

		// A null indicator hides the expand arrows of the groups.
		subscriptionsList.setGroupIndicator(null);

		// Registered before the load starts; dispose unregisters it.
		context.registerReceiver(refreshReceiver, new IntentFilter("refreshSubscriptions"));
		loadTask = new NotificationListTask(context);
		loadTask.execute();

		host.showProgress();
		return v;

	}

	@Override
	public void onGroupExpand(int groupPosition) {

	}

	/**
	 * Child 0 opens the edit screen chosen by levelToId, passing title, object id, subscription id
	 * and editMode true. For example, a title equal to the translated "plant" opens 122. Child 1
	 * opens pause or resume, child 3 opens delete, and any other child does nothing. Returns false
	 * in every case.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

		DebugLog.log(tag, "group " + groupPosition + " child " + childPosition);

		if (childPosition == 1) {

			Subscription group = subscriptions.get(groupPosition);

			showPauseResumeDialog(group);
		} else if (childPosition == 3) {
			final Subscription group = subscriptions.get(groupPosition);

			showDeleteDialog(group.getTitle(), group.getObjectId(), group.getSubscriptionId());
		} else if (childPosition == 0) // navigate
		{
			Subscription group = subscriptions.get(groupPosition);
			int fragmentId = levelToId(group.getTitle());
			if (fragmentId != 0) {
				Bundle extras = new Bundle();

				extras.putString("level", group.getTitle());
				extras.putString("levelId", group.getObjectId());
				extras.putLong("subscriptionId", group.getSubscriptionId());
				extras.putBoolean("editMode", true);

				DebugLog.log(tag, group.getTitle() + " " + group.getObjectId() + " id " + group.getSubscriptionId());
				((MainActivity) context).changeFragment(fragmentId, extras);
			}
		}

		return false;
	}

	@Override
	public void onComplete() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		showResultPopup(Labels.translate("success"));

		host.onUpdateFinished();
	}

	/**
	 * Only logs the position; the expandable list's clicks go through onChildClick.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DebugLog.log(tag, "position " + position);

	}

}

/*
 * Builds the notifications screen and keeps it in step with the feed task's shared static cache.
 * getView inflates the list and shows the cached list if there is one; otherwise it starts a fresh
 * load and tells the controller that loading began, and it reloads again when the controller asked
 * for a refresh. Each finished load comes back through onNotificationsLoaded, which installs a new
 * adapter, adds the load-more footer once, and tells the controller the update ended. Tapping the
 * footer pages in older entries, using the oldest shown timestamp as the cutoff, while tapping a
 * row hands the shown list to the cache and opens the detail screen.
 */
package d.a.b.k.notification;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.app.R;

import app.alerts.AlertContent;
import app.alerts.AlertsFragment;
import app.ticket.event.TicketEvent;
import app.common.FontCache;
import app.common.DebugLog;

import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.Languages.Labels;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationsPage implements AlertContent, View.OnClickListener, OnNotificationsListener, AdapterView.OnItemClickListener {
  /**
   * The log tag
   */
  private final String logTag = NotificationsPage.class.getName().toUpperCase();
  
  /**
   * The filter modes
   * 
   */
  public static enum NotificationFilter {
    ALL,
    DELIVERY,
    FLEETWIDE,
    DRIVER
  };
  
  /**
   * Null until a filter tab is clicked; getFilterKey then yields the empty key, so paging before
   * any tab is chosen asks for every level.
   */
  private NotificationFilter filter;
  
  private Context context;
  private AlertsFragment controller;
  private NotificationFeedTask feedTask;
  private ListView notificationsList;
  private TextView[] filterTabs;
  private List<TicketEvent> notifications;
  private View footerView;
  
  public NotificationsPage(Context context, AlertsFragment controller) {
    this.context = context;
    this.controller = controller;
  }
  
  /**
   * Maps a filter to the feed's level value; ALL and null both give the empty string, which the
   * task reads as no level filter.
   */
  private String getFilterKey(NotificationFilter filter) {
    String key = "";
    if(filter == NotificationFilter.DELIVERY) key = "order";
    else if(filter == NotificationFilter.FLEETWIDE) key = "fleet";
    else if(filter == NotificationFilter.DRIVER) key = "driver";
    
    return key;
  }
  
  /**
   * The footer is built here but attached to the list later; its tag is what onItemClick checks to
   * tell the footer from a row.
   */
  private void bindViews(View container) {
    notificationsList = (ListView) container.findViewById(R.id.notifications_list);
    //Footer view of the list
    footerView = View.inflate(context, R.layout.load_more_button, null);
    TextView loadMoreButton = (TextView) footerView.findViewById(R.id.load_more_button);
    loadMoreButton.setTypeface(FontCache.getLightFont(context));
    loadMoreButton.setText(Labels.translate("load_more"));
    footerView.setTag("FOOTER");
  }
          
  private void loadFeed(String level) {
    // The shared cache is cleared at once; the task then replaces it with its page.
    NotificationFeedTask.cachedNotifications = null;
    feedTask = new NotificationFeedTask(context, level, this);
    // Results come back to this page through onNotificationsLoaded.
    feedTask.execute();
  }
          
  private void applyFilter() {
    DebugLog.log(logTag, "selected mode " + filter);
    loadFeed(getFilterKey(filter));
  }
  
  @Override
  public void refresh() {
    // Always reloads every level, whatever filter tab is selected.
    loadFeed("");
  }
  
  @Override
  public void onNotificationsLoaded(List<TicketEvent> notifications) {
    DebugLog.log(logTag, "on notifications list downloaded "+(notifications == null));
          
    this.notifications = notifications;
    
    if(notifications != null) DebugLog.log(logTag, "size "+notifications.size());
    
    // A new adapter is built for each load, because after paging the task hands back a new list
    // object (a copy) rather than the one the old adapter holds.
    notificationsList.setAdapter(new NotificationAdapter(context, 0, this.notifications));
    
    // The footer is added once, and only when there is at least one entry, so an empty result
    // shows no load-more row.
    if(footerView != null && notificationsList.getFooterViewsCount() == 0 && this.notifications != null && this.notifications.size() > 0) notificationsList.addFooterView(footerView);
          
    controller.onUpdateFinished();
    
    //Jump to where the last 50 entries begin
    notificationsList.post(new Runnable() {
      @Override
      public void run() {
        // Pages hold up to 50 entries, so with 120 entries the list scrolls to index 70, the first
        // entry of the newest page; with 50 or fewer entries it stays at the top.
        if(NotificationsPage.this.notifications != null && NotificationsPage.this.notifications.size()>50) {
          notificationsList.setSelection(NotificationsPage.this.notifications.size()-50);
        }
      }
    });
  }
  
  @Override
  public void dispose() {
    // Cancelling an AsyncTask keeps onPostExecute from running, so a page that is gone does not
    // receive onNotificationsLoaded.
    if(feedTask !=null && feedTask.getStatus() == AsyncTask.Status.RUNNING) feedTask.cancel(true);
  }
  
  @Override
  public View getView() {
    View containerView = View.inflate(context, R.layout.notifications_list, null);
    bindViews(containerView);

    
    // A cached list is shown as it is, with no new request, and the footer is attached right away.
    if(NotificationFeedTask.cachedNotifications != null) {
      notifications = NotificationFeedTask.cachedNotifications; 
      notificationsList.setAdapter(new NotificationAdapter(context, 0, notifications));
      
      if(footerView != null) notificationsList.addFooterView(footerView);
    } 
    else if(NotificationFeedTask.cachedNotifications == null || NotificationFeedTask.cachedNotifications.size() == 0) {
      loadFeed("");
      // Pairs with the onUpdateFinished call that onNotificationsLoaded makes once the load ends.
      controller.onLoadStarted();
    }
      
    // A pending refresh reloads even when the cache was just shown, and clearing the flag makes it
    // run only once.
    if(controller.getRefreshRequested()) {
      loadFeed("");
      controller.setRefreshRequested(false);
    }
    
    notificationsList.setOnItemClickListener(this);
    return containerView;
  }

  protected void loadMore() {
    
    // SimpleDateFormat uses the device's default time zone; the task URL-encodes the space and
    // colons of this pattern.
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    // With no entries there is no cutoff to send, so nothing is requested.
    if(notifications != null && notifications.size() > 0) {
      // The last entry in the list supplies the cutoff, and its timestamp is read by Date as epoch
      // milliseconds.
      String time = formatter.format(new Date(notifications.get(notifications.size()-1).getTimestamp()));
      // The shown list becomes the cache, and the new page is added to a copy of it, so the
      // current adapter's list stays untouched until the result arrives.
      feedTask = new NotificationFeedTask(context, getFilterKey(filter), notifications, time, this);
      feedTask.execute();
    }
    
  } 
  
  /*
   * (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View view) {
    // The clicked tab is matched by view id; it gets layout weight 3 and is selected, and every
    // other tab gets weight 1.
    long resourceId = view.getId();
    
    LinearLayout.LayoutParams boldParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 3f);
    LinearLayout.LayoutParams lightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
    
    for(TextView v : filterTabs) {
      if(v.getId() == resourceId) {
        v.setLayoutParams(boldParams);
        v.setSelected(true);
      }else {
        v.setLayoutParams(lightParams);
        v.setText("");
        v.setSelected(false);
      }
    }

    // Any tab click, including one on the tab already selected, starts a fresh filtered load.
    applyFilter();
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if(notifications == null) return;
    
    // The footer sits one position past the last row, so it is recognised by its tag before its
    // position is used to index notifications.
    if(view.getTag()!= null && ((String)view.getTag()).equals("FOOTER")) {
      loadMore();
    } else {
      // The detail screen reads the tapped row from the shared cache, which a failed reload
      // leaves empty, so the shown list is handed to it.
      NotificationFeedTask.cachedNotifications = notifications;
      Bundle arguments = new Bundle();
      arguments.putString("title", notifications.get(position).getDescription(context));
      // The position lets the detail screen find the same entry in the cache that was just set.
      arguments.putInt("position", position);
      ((MainActivity)context).changeFragment(131, arguments);
    }
  }
  
}

package d.a.b.k.notification;

import android.content.Context;
import android.net.Uri;

import app.ticket.event.TicketEvent;
import app.common.DebugLog;
import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;

import org.apache.http.HttpStatus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Requests the notifications from the server.
 * 
 */
public class NotificationFeedTask extends BaseAsyncTask {
  /**
   * The log tag
   */
  private final String logTag = NotificationFeedTask.class.getName().toUpperCase();

  /**
   * The path to feed url
   */
  private final String feedPath;
  
  /**
   * Level filter
   */
  private String level;
  
  /** 
   * Time point
   */
  private String datetimeBefore;
  
  /**
   * Holds list of cached notifications
   */
  public static List<TicketEvent> cachedNotifications;
  
  /**
   * The http connection
   */
  private GetRequest connection;
  
  /**
   * Listener
   */
  private OnNotificationsListener listener;
  
  /**
   * Fresh load: no datetime_before and no limit; the task replaces the shared cache with its page.
   */
  public NotificationFeedTask(Context context, String level, OnNotificationsListener listener) {
    super(context);
    
    this.feedPath = "notification/feed.json?organization_id=" + BaseRequest.loadOrganizationId();
    this.level = level;
    this.listener = listener;
  }
  
  /**
   * Paging load: the passed list becomes the shared cache, and the new page is appended to a copy
   * of that list.
   */
  public NotificationFeedTask(Context context, String level, List<TicketEvent> cached, String datetimeBefore,  OnNotificationsListener listener) {
    super(context);
    
    this.feedPath = "notification/feed.json?organization_id=" + BaseRequest.loadOrganizationId();
    this.level = level;
    this.listener = listener;
    // Static field: it is shared by every task and by NotificationsPage, so it outlives the page
    // view.
    cachedNotifications = cached;
    this.datetimeBefore = datetimeBefore;
  }
  
  private String buildFeedUrl() {
    String appendLimit = "&limit=50";
    String url = null;
    // An empty level means no level filter; the request is then only paged when datetimeBefore is
    // set.
    if(level.equals("")) {
      if(datetimeBefore == null) url = BaseRequest.getBaseUrl() + feedPath;
      else {
        try {
          // The timestamp contains a space and colons, so it is URL-encoded here and in the level
          // branch below.
          url = BaseRequest.getBaseUrl() + feedPath + "&datetime_before=" + URLEncoder.encode(datetimeBefore, "UTF-8") + appendLimit;
        } 
        catch (UnsupportedEncodingException e) {
          // On failure the request falls back to the unpaged feed and is not limited.
          url = BaseRequest.getBaseUrl() + feedPath;
          e.printStackTrace();
        }
      }
    } else {
      if(datetimeBefore == null) url = BaseRequest.getBaseUrl() + feedPath + "&level=" + level;
      else url = BaseRequest.getBaseUrl() + feedPath + "&level=" + level + "&datetime_before=" + Uri.encode(datetimeBefore) + appendLimit;
    }
    
    return url;
  }
  
  @Override
  protected Boolean doInBackground(Void... params) {
    // Create the connection to server
    connection = new GetRequest(context);
    // Building the URL twice gives the same result, since it reads only fields set in the
    // constructor.
    connection.prepareGet(buildFeedUrl());
    
    DebugLog.log(logTag,buildFeedUrl());
    
    try {
      connection.execute();
      DebugLog.log(logTag,connection.getResponseBody());
      
      //Session expired
      if(connection.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
        // A 401 returns true, so the listener still gets the cached list, which may be null.
        sendReloginBroadcast();
        return true;
      }
      
      if(!JsonParser.isValidJson(connection.getResponseBody()))               
        return false;
      
      // A fresh load or a null cache is replaced by the parsed page; otherwise the page is appended
      // to a copy, so the shown list changes only when the listener hands it on.
      if(cachedNotifications == null || datetimeBefore == null) 
        cachedNotifications = JsonParser.parseTicketEventsFeed(connection.getResponseBody());
      else {
        cachedNotifications = new ArrayList<TicketEvent>(cachedNotifications);
        cachedNotifications.addAll(JsonParser.parseTicketEventsFeed(connection.getResponseBody()));
      }
    } 
    catch (NotPreparedException e) {
      e.printStackTrace();
      return false;
    }

    return true;
  }
  
  @Override
  protected void onPostExecute(Boolean success) {
    super.onPostExecute(success);
    
    // The listener is only called on success; a failure is reported by the request-failed
    // broadcast, which ends the progress.
    if(success && listener != null) {
      listener.onNotificationsLoaded(cachedNotifications); 
    } else if(!success) {
      sendRequestFailedBroadcast();
    }
  }
}

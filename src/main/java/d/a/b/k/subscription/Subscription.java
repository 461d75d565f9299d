/*
 * Plain data holder for one subscription: its id, object id, title, extra text, paused flag and
 * list of options, each set and read through a setter and getter with no checks. The adapter reads
 * the title, object id, paused flag, extra text and option count from it to draw a group and its
 * children.
 */
package d.a.b.k.subscription;

import java.util.List;

public class Subscription {

  private long subscriptionId;
  private String objectId;
  private String title;
  private String additionalText;
  private boolean paused;

  /**
   * May be null; the adapter then reports no children for this subscription.
   */
  private List<SubscriptionOption> options;

  public Subscription() {}


  
  public long getSubscriptionId() {
    return subscriptionId;
  }

  public void setSubscriptionId(long subscriptionId) {
    this.subscriptionId = subscriptionId;
  }

  public void setObjectId(String objectId) {
    this.objectId = objectId;
  }
  
  public void setOptions(List<SubscriptionOption> options) {
    this.options = options;
  }

  public void setPaused(boolean isPaused) {
    this.paused = isPaused;
  }

  public String getObjectId() {
    return objectId;
  }



  public void setTitle(String title) {
    this.title = title;
  }



  public String getTitle() {
    return title;
  }



  public void setAdditionalText(String additionalText) {
    this.additionalText = additionalText;
  }



  public String getAdditionalText() {
    return additionalText;
  }



  public List<SubscriptionOption> getOptions() {
    return options;
  }



  public boolean isPaused() {
    return paused;
  }

}

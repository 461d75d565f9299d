/*
 * Holds no state: both constructors leave the object empty, and the three-argument constructor
 * discards its arguments.
 */
package d.a.b.k.subscription;

public class SubscriptionOption {
  public SubscriptionOption() {}
  public SubscriptionOption(String label, String additionalText, int drawable) {
    
  }
}

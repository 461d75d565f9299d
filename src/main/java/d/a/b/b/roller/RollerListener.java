package d.a.b.b.roller;

import java.util.List;

/**
 * Receives the new list of roller entries whenever the dashboard roller values change.
 */
public interface RollerListener {
	/**
	 * Sent whenever roller values when the dashboard roller widgets change.
	 * @param rollers a list of {@link RollerEntry Rollers}
	 */
	void onRollersChanged(List<RollerEntry> rollers);
}

/*
 * Stand-in for the marker-clustering layer's clustering settings (not served by any registry):
 * whether markers cluster, the size in pixels of the squares they cluster in, and the cluster
 * icon generator.
 */
package mapkit.clustering;

import c.a.b_2;

public class ClusterSettings {
    private boolean enabled;
    private int clusterSize;
    private b_2 iconGenerator;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setClusterSize(int clusterSize) {
        this.clusterSize = clusterSize;
    }

    /** Adding only the markers in view is the library's saving; here every marker is kept. */
    public void setDynamic(boolean dynamic) {
    }

    public void setIconGenerator(b_2 iconGenerator) {
        this.iconGenerator = iconGenerator;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getClusterSize() {
        return clusterSize;
    }

    public b_2 getIconGenerator() {
        return iconGenerator;
    }
}

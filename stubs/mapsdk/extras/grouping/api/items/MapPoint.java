/*
 * Stand-in for the marker-clustering layer's item type (not served by any registry): something
 * that can be placed on the map.
 */
package mapsdk.extras.grouping.api.items;

public interface MapPoint {
}

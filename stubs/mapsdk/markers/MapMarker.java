/*
 * Stand-in for the marker-clustering layer's marker (not served by any registry): a marker placed
 * on the map from a MarkerSpec.
 */
package mapsdk.markers;

public class MapMarker {
}

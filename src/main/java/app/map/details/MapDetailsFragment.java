/*
 * Abstract base for map screens. It puts a GoogleMapFragment into the layout and keeps the
 * selection state: a selected AssetMapItem with its c.a.f, the lines drawn to its children, and a
 * stack of saved camera states. markerClickListener either fits the camera to the c.a.f values of
 * a group or acts on the tapped item by its type. Selecting a truck changes its icon, sets the
 * header and draws its child lines, and clearSelection undoes this. Each automatic camera move
 * first pushes a CameraState, so zoomBack can step back one move at a time.
 */
package app.map.details;

import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import c.a.b_2;
import c.a.e;

import app.domain.ScreenType;
import app.common.DebugLog;
import app.common.PreferenceHelper;
import app.map.asset.AssetMapItem;
import app.map.asset.ItemsListener;

import com.commandalkon.tviewdirect.app.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.BaseFragments.BaseRefreshFragment;

public abstract class MapDetailsFragment extends BaseRefreshFragment implements View.OnClickListener, ItemsListener,
        GoogleMapFragment.MapReadyListener {

    /**
     * Uses the runtime class, so each subclass logs under its own upper-cased name.
     */
    private final String logTag = (this.getClass().getName()).toUpperCase();

    /**
     * zoomBack, drawLines, updateMarkerState and the group branch of markerClickListener all use
     * it; only the moveCamera call in that branch checks it for null.
     */
    protected c.a.e map;
    protected GoogleMapFragment mapFragment;
    protected ListView detailsList;

    protected TextView headerText;
    protected ImageView zoomBackIcon, closeDetailsIcon;

    /**
     * plantItem and jobSiteItem are not reset by clearSelection; jobSiteItem is also overwritten
     * by every child that updateMarkerState re-adds.
     */
    protected AssetMapItem selectedItem, plantItem, jobSiteItem;
    protected c.a.f selectedMarker;

    /**
     * Lookup from a c.a.f to its item; updateMarkerState drops the old key and maps the new one
     * when a child is re-added.
     */
    protected HashMap<c.a.f, AssetMapItem> markerItems;
    /**
     * Filled by drawLines; clearPolylines removes each entry from the map and then empties the
     * list.
     */
    protected List<c.a.h> polylines;

    protected FrameLayout mapContainer;

    protected int defaultClusterSize = 50;
    /**
     * Header text shown whenever nothing is selected.
     */
    protected String defaultTitle = "BaseMap";

    private boolean tutorialShown = false;

    /**
     * Filled by updateMarkerState; clearMarkers calls remove on each entry but does not empty the
     * set.
     */
    protected HashSet<c.a.f> markers;

    protected int strokeWidth = 7;

    /**
     * Overwritten in pixels each time a cluster icon is built, so the initial 40 only holds until
     * the first icon.
     */
    protected int textSize = 40;

    /**
     * Used as a stack: the last entry is the camera state saved most recently, just before an
     * automatic move.
     */
    List<CameraState> cameraStack;

    /**
     * The collections are created here rather than in onCreateView, so they persist across view
     * re-creation for as long as the fragment instance lives.
     */
    public MapDetailsFragment() {
        cameraStack = new LinkedList<>();
        markerItems = new HashMap<>();
        polylines = new LinkedList<>();
        markers = new HashSet<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title, list and header are bound here; showProgress runs once the map is ready.
        View v = inflater.inflate(R.layout.base_map_fragment, container, false);
        ((MainActivity) getActivity()).setTitleText(screenTitle);
        detailsList = (ListView) v.findViewById(R.id.map_details_list);

        initMapFragment(v);

        bindHeaderViews(v);

        // The tutorial is shown only when the mapTutorial flag is false, and showTutorial is given
        // the same key.
        tutorialShown = PreferenceHelper.getBoolean("mapTutorial");
        if (!tutorialShown) {
            showTutorial(R.drawable.ic_tutorials_map, "mapTutorial");
        }
        // No MoreDataListener is passed, so more-data rows show the toast; the rows come from
        // createDetailItems.
        detailsList.setAdapter(new DetailsAdapter(getActivity(), R.layout.single_detail_list_row_light, createDetailItems()));
        bindViews(v);
        return v;

    }

    protected void bindHeaderViews(View v) {
        headerText = (TextView) v.findViewById(R.id.header_text);
        zoomBackIcon = (ImageView) v.findViewById(R.id.zoom_back_icon);
        closeDetailsIcon = (ImageView) v.findViewById(R.id.close_details_icon);
        closeDetailsIcon.setOnClickListener(this);
        zoomBackIcon.setOnClickListener(this);

        // The header starts with defaultTitle and both icons hidden, until a selection or a camera
        // move shows them.
        headerText.setText(defaultTitle);
        closeDetailsIcon.setVisibility(View.GONE);
        zoomBackIcon.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapFragment = null;

    }

    /**
     * Returns a new empty list unless a subclass overrides it.
     */
    protected List<DetailsItem> createDetailItems() {
        return new LinkedList<>();
    }

    // Builds the cluster icon: the number of clustered markers drawn onto a circle.
    protected b_2 clusterIconGenerator = new b_2() {
        @Override
        public c.a.a_2 a(List<c.a.f> markers) {
            c.a.a_2 bitmapDescriptor = new c.a.a_2();
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ca_circle_empty);
            Paint txtPaint = new Paint();
            txtPaint.setColor(Color.WHITE);
            txtPaint.setStrokeWidth(strokeWidth);

            // Recomputed on each call so that the smaller size used for counts of 100 or more does
            // not carry into the next icon; at density 2.0, 18 dp is 36 px and 14 dp is 28 px.
            textSize = dpToPx(getActivity(), 18);
            txtPaint.setTextSize(textSize);
            // The decoded bitmap is copied as a mutable ARGB_8888 bitmap because a Canvas can only
            // draw into a mutable one.
            bm = bm.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(bm);
            String text = String.valueOf(markers.size());

            if (markers.size() >= 100) {
                textSize = dpToPx(getActivity(), 14);
                txtPaint.setTextSize(textSize);
            }

            float textWidth = txtPaint.measureText(text);
            // Centred horizontally by measured width, with the baseline at 68% of the height; for
            // a 100 px wide circle and a 30 px wide text, x is (100 - 30) / 2 = 35.
            canvas.drawText(text, (int) ((canvas.getWidth() - textWidth) / 2), (int) (canvas.getHeight() * 0.68f), txtPaint);
            canvas.setBitmap(bm);

            bitmapDescriptor.a(BitmapDescriptorFactory.fromBitmap(bm));
            return bitmapDescriptor;
        }
    };

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 3 dp at density 1.5 gives 4.5 +
     * 0.5, which is 5 px.
     */
    protected int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }

    @Override
    public void onClick(View v) {
        // Compares ids, so bindHeaderViews must have bound both icons before any click arrives.
        if (v.getId() == closeDetailsIcon.getId()) {
            clearSelection();
        } else if (v.getId() == zoomBackIcon.getId()) {
            zoomBack();
        }
    }

    protected void zoomBack() {

        // With an empty stack nothing moves. Otherwise the newest state is restored and popped,
        // and the icon hides once the last state has been used.
        if (cameraStack.size() > 0) {
            CameraState state = cameraStack.get(cameraStack.size() - 1);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(state.target, state.zoom));
            cameraStack.remove(cameraStack.size() - 1);
            if (cameraStack.isEmpty()) {
                zoomBackIcon.setVisibility(View.GONE);
            }
        }
        DebugLog.log(logTag, "Camera info stack size : " + cameraStack.size());
    }

    protected void clearSelection() {

        // The old icon is restored only when both selection fields are set; the list, header,
        // lines and added markers are reset in every case.
        if (selectedMarker != null && selectedItem != null) {
            selectedMarker.a(BitmapDescriptorFactory.fromResource(selectedItem.getIconRes()));
            selectedItem.setSelected(false);
            // Undoes the group 555 that selectItem set.
            selectedMarker.setClusterGroup(0);
            selectedItem = null;
            selectedMarker = null;
        }
        detailsList.setVisibility(View.GONE);
        headerText.setText(defaultTitle);
        clearPolylines();
        clearMarkers();
        closeDetailsIcon.setVisibility(View.GONE);
    }

    private void clearMarkers() {
        for (c.a.f marker : markers) {
            marker.remove();
        }
    }

    private void clearPolylines() {
        for (c.a.h polyline : polylines) {
            polyline.remove();
        }
        polylines.clear();
    }

    @Override
    public ScreenType getDataSource() {
        return ScreenType.MAP;
    }

    protected void selectItem(c.a.f marker, AssetMapItem item) {
        DebugLog.log(logTag, "item was NOT marked");
        // A selected marker shows getGrayIconRes, and deselecting puts getIconRes back.
        marker.a(BitmapDescriptorFactory.fromResource(item.getGrayIconRes()));
        item.setSelected(true);
        // For an earlier plant tap, remove is called on the value from plantItem.getData(), while
        // plantItem itself keeps its reference.
        if (plantItem != null) {
            plantItem.getData().remove();
            DebugLog.log(logTag, "ActivePlant was NOT null - removing");
        } else {
            DebugLog.log(logTag, "ActivePlant was null");
        }
        if (selectedItem != null && selectedMarker != null) {
            // The previous marker is restored only when it differs from the tapped one, so tapping
            // the same marker again keeps its gray icon.
            if (!selectedMarker.equals(marker)) {
                DebugLog.log(logTag, "unmarking selected");
                selectedMarker.a(BitmapDescriptorFactory.fromResource(selectedItem.getIconRes()));
                selectedItem.setSelected(false);
                selectedMarker.setClusterGroup(0);
            }
        }

        selectedMarker = marker;
        selectedItem = item;

        marker.setClusterGroup(555);
        closeDetailsIcon.setVisibility(View.VISIBLE);
        headerText.setText(selectedItem.getTitle());
        // refreshDetails throws in this class, so any subclass that selects items has to override
        // it.
        refreshDetails();

        // A non-null but empty child list still reaches drawLines, which then fits the camera to
        // the parent alone.
        if (item.getChildren() != null) {
            drawLines(item);
        }

    }

    /**
     * Throws in this class; subclasses that let plant, job-site or second truck taps reach it have
     * to override it.
     */
    protected void onMarkerItemSelected(AssetMapItem item) {
        throw new NullPointerException();
    }

    protected void initMapFragment(View v) {
        mapContainer  = (FrameLayout) v.findViewById(R.id.map_container);
        if (mapContainer != null) {
            // Uses the activity's fragment manager and passes this fragment as the ready listener;
            // replace swaps out any map fragment already held by the container.
            FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
            mapFragment = GoogleMapFragment.newInstance(this);
            ft.replace(R.id.map_container, mapFragment).commit();
        }
    }

    /**
     * The data is loaded once the map exists, so the loaded markers always have a map to go on.
     */
    @Override
    public void onReady() {
        showProgress();
    }

   // A cluster zooms in on its markers; a single marker hands its item on by type.
   protected e.c_2 markerClickListener = new e.c_2() {
       @Override
       public boolean a(c.a.f marker) {
           // Any non-null value is reported as handled by returning true; only null returns false.
           if (marker != null) {
               if (!marker.b()) {
                   AssetMapItem item = markerItems.get(marker);
                   if (item != null) {
                       // The first tap on an unselected truck selects it, and a tap on the already
                       // selected truck goes to onMarkerItemSelected. Plant and job-site taps
                       // store the item and go there straight away.
                       if (item.getItemType() == AssetMapItem.ItemType.TRUCK) {
                           if (!item.isSelected()) {
                               selectedItem = item;
                               selectItem(marker, selectedItem);
                           } else {
                               onMarkerItemSelected(item);
                           }
                       } else if (item.getItemType() == AssetMapItem.ItemType.PLANT) {
                           plantItem = item;
                           onMarkerItemSelected(plantItem);
                       } else if (item.getItemType() == AssetMapItem.ItemType.JOBSITE) {
                           jobSiteItem = item;
                           onMarkerItemSelected(jobSiteItem);
                       }
                   }

               } else {

                   // A CameraState built from marker.a() and map.d().c is pushed before the camera
                   // fits the group, so zoomBack can return to it.
                   cameraStack.add(new CameraState(marker.a(), map.d().c));
                   zoomBackIcon.setVisibility(View.VISIBLE);

                   LatLngBounds.Builder bb = new LatLngBounds.Builder();
                   // Null entries are skipped; if none remain the camera stays where it is, while
                   // the pushed state and the visible zoom-back icon remain.
                   int count = 0;
                   for (c.a.f mkr : marker.c()) {
                       if (mkr != null) {
                           bb.include(mkr.a());
                           count++;
                       }
                   }
                   if (count > 0) {

                       if (map != null) {
                           // 160 is the padding in pixels kept around the fitted bounds.
                           map.moveCamera(CameraUpdateFactory.newLatLngBounds(bb.build(), 160));
                       }
                   }
               }
               return true;
           }
           return false;
       }

   };

    /**
     * selectedItem must be non-null here. It opens the truck, plant or site details dialog.
     */
    public void showDetails() {
        selectedItem.getInfoDialog(getActivity()).show(getActivity().getFragmentManager(), "DETAILS_DIALOG");
    }

    /**
     * Re-adds a child from its own marker options. The old c.a.f key leaves markerItems, and the
     * new one is mapped to the item, kept in markers for clearMarkers and stored as the item's
     * data.
     */
    private void updateMarkerState(AssetMapItem item, LatLngBounds.Builder builder) {
        DebugLog.log(logTag, "udateMarkerState()");

        item.setSelected(true);
        markerItems.remove(item.getData());
        c.a.f mkr = map.addMarker(item.getMarkerOptions());
        markerItems.put(mkr, item);
        markers.add(mkr);
        item.setData(mkr);
        jobSiteItem = item;
        mkr.setClusterGroup(124);

        // Each child widens the bounds that drawLines fits the camera to afterwards.
        builder.include(item.getLatLng());
        DebugLog.log(logTag, "updateMarkerState() : itemType : " + item.getItemType());

    }

    protected void drawLines(AssetMapItem parentItem) {
        // Old lines are cleared first, so only the current parent's lines remain. The parent's
        // point seeds the bounds so that it stays in view; a truck with two children gives two
        // lines, two re-added markers and bounds over three points.
        clearPolylines();
        DebugLog.log(logTag, "drawLines() : count : " + parentItem.getChildren().size());

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        builder.include(parentItem.getLatLng());
        // Computed once per call; at density 2.0 the lines are 6 px wide.
        int lineWidth = dpToPx(getActivity(), 3);

        for (AssetMapItem item : parentItem.getChildren()) {
            DebugLog.log(logTag, item.getTitle());
            c.a.i lineOptions = new c.a.i();
            lineOptions.a(Color.rgb(88, 89, 91));
            lineOptions.a(parentItem.getLatLng());
            lineOptions.a(item.getLatLng());
            lineOptions.a((float) lineWidth);
            c.a.h polyline = map.a(lineOptions);

            polylines.add(polyline);
            updateMarkerState(item, builder);
            DebugLog.log(logTag, "drawLines() : itemType : " + item.getItemType());
        }

        // The camera state is pushed only after every line has been added, right before the fit,
        // so zoomBack returns to the view from before the selection.
        cameraStack.add(new CameraState(map.d().b, map.d().c));
        zoomBackIcon.setVisibility(View.VISIBLE);
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 160));

    }

    protected void refreshDetails() {
        throw new NullPointerException();
    }

    /**
     * Plain holder pushed by the group tap and by drawLines, and restored by zoomBack.
     */
    protected class CameraState {
        protected LatLng target;
        protected float zoom;
        public CameraState(LatLng target, float zoom) {
            this.target = target;
            this.zoom = zoom;
        }
    }
}

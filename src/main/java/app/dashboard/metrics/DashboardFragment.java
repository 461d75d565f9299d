/*
 * Builds a dashboard screen of five data rows (activity, truck usage, costs, signal health,
 * delivery), each inflated on its first data callback and placed in rowsHolder by its position in
 * rowOrder. onCreateView builds the header, restores rowOrder from preferences, then calls
 * showProgress, which empties the rows and asks the subclass's loadContent to fetch data. Each
 * listener callback stores its list, turns each metric into a widget by category, and calls addRow
 * when it inflated a new row. In customizing mode, arrow buttons swap rowOrder entries and
 * rebuildRows replays the stored lists in the new order. rowOrder is saved when customizing ends
 * and when the view is destroyed.
 */
package app.dashboard.metrics;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.domain.ScreenType;
import d.a.b.b.widget.ClockWidget;
import d.a.b.b.widget.WidgetData;
import d.a.b.b.widget.WidgetDataListener;
import d.a.b.b.driverwidget.DriverWidget;
import d.a.b.b.driverwidget.DriverWidgetData;
import widget.load.LoadSizeData;
import widget.load.LoadSizeWidget;
import d.a.b.b.roller.RollerDataListener;
import d.a.b.b.roller.RollerEntry;
import d.a.b.b.roller.RollerListener;
import d.a.b.b.roller.RollerWidgetFactory;
import widget.sensor.SensorHealthData;
import widget.sensor.SensorHealthWidget;
import widget.signal.SignalHealthData;
import widget.signal.SignalHealthWidget;
import widget.signal.SignalListener;
import app.data.widgets.ActivityWidgetTask;
import app.data.widgets.AssetUsageWidgetTask;
import app.data.widgets.DeliveryWidgetTask;
import app.data.widgets.DriverWidgetTask;
import app.data.widgets.TrackingHealthWidgetTask;
import app.dashboard.tickets.TicketWidgetFactory;
import d.a.b.b.truckusage.TruckUsageEntry;
import d.a.b.b.truckusage.TruckUsageListener;
import d.a.b.b.truckusage.TruckUsageWidgetFactory;
import app.ui.dates.DatePickerLauncher;
import app.ui.dates.DateSelectionListener;
import app.ui.dates.model.DateChangeListener;
import app.ui.dates.model.DateSpanModel;
import app.ui.dates.model.Timespan;
import app.common.FontCache;
import app.common.DebugLog;
import app.common.PreferenceHelper;

import com.commandalkon.tviewdirect.app.R;

import java.util.Date;
import java.util.List;

import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.BaseFragments.BaseRefreshFragment;
import me.velvivex.tvd.Languages.Labels;

/**
 * One instance is the listener for all five row callbacks, for header clicks and for date
 * selection; subclasses supply loadContent and bindViews() and start the data tasks.
 */
public abstract class DashboardFragment extends BaseRefreshFragment implements View.OnClickListener, RollerListener,
    TruckUsageListener, RollerDataListener, SignalListener, WidgetDataListener, DateChangeListener,
    DateSelectionListener {

  /**
   * Built from the runtime class name, so each subclass logs under its own upper-cased name.
   */
  private final String logTag = this.getClass().getName().toUpperCase();
  /**
   * Created in onCreateView before the header, because initSelectionPanel reads its formatted date
   * and span.
   */
  protected DateSpanModel presenter;

  /**
   * Mirrors the selection panel's visibility. initSelectionPanel sets it true because the panel
   * starts visible; togglePanel flips it.
   */
  boolean panelOpen = false;

  private boolean tutorialShown = false;
  /**
   * While true, arrow containers are visible. A row inflated during customizing keeps its arrows,
   * because the init*Panel methods hide them only when this is false.
   */
  private boolean customizing = false;

  /**
   * The last list each callback received. rebuildRows replays these through loadSection, so rows
   * can be re-created without fetching data again.
   */
  List<RollerEntry> activityEntries;
  List<Metric> truckUsageEntries;
  List<Metric> costsEntries;
  List<Metric> signalHealthEntries;
  List<Metric> deliveryEntries;

  /**
   * Positions in rowOrder of the last row added and of the lowest and highest rows shown. addRow
   * reads the bounds to place an arriving row, and resets both when rowsHolder is empty.
   */
  int lastAddedIndex;
  int highestIndex;
  int lowestIndex;

  /**
   * Vertical container whose direct children are the inflated rows.
   */
  LinearLayout rowsHolder;

  /**
   * The five row container ids in display order; a row's index here is its position. Persisted
   * under keys "rows0" to "rows4".
   */
  int[] rowOrder;

  TextView activityArrowsUp;
  TextView activityArrowsDown;

  TextView truckArrowsUp;
  TextView truckArrowsDown;

  TextView costsArrowsUp;
  TextView costsArrowsDown;

  TextView signalArrowsUp;
  TextView signalArrowsDown;

  TextView deliveryArrowsUp;
  TextView deliveryArrowsDown;

  /**
   * Shared by all ten arrow views. The down arrows are tested first, and any other clicked view
   * counts as an up arrow.
   */
  View.OnClickListener arrowClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      if (v != null) {
        boolean up = true;

        int childId = v.getId();

        if ((activityArrowsDown != null && childId == activityArrowsDown.getId()) ||
            (signalArrowsDown != null && childId == signalArrowsDown.getId()) ||
            (truckArrowsDown != null && childId == truckArrowsDown.getId()) ||
            (costsArrowsDown != null && childId == costsArrowsDown.getId()) ||
            (deliveryArrowsDown != null && childId == deliveryArrowsDown.getId())) {
          up = false;
        }

        // Example: the truck down arrow maps to truck_usage_container. If rowOrder has that id at
        // index 1, moveRowDown(1) swaps it with index 2.
        int containerId = resolveContainerId(childId);

        // indexOfRow yields 0 for an id that is not in rowOrder.
        int index = indexOfRow(containerId);

        if (up) {
          moveRowUp(index);
        } else {
          moveRowDown(index);
        }

        DebugLog.log(logTag, "index : " + index + " move up " + up);

        // The swap only changes the array. Rebuilding removes every row and re-creates them in the
        // new order from the stored lists.
        rebuildRows();
      }
    }
  };

  protected ImageView openPanelIcon;
  protected RelativeLayout selectionContainer;
  protected TextView titleView;
  protected TextView timeSpanView;

  protected ImageView nextIcon;
  protected ImageView formerIcon;

  protected TextView activityTitle;
  protected TextView truckTitle;
  protected TextView costsTitle;
  protected TextView signalHealthTitle;
  protected TextView deliveryTitle;
  protected TextView timeSpanLabel;

  private LinearLayout[] arrowContainers;

  private TextView customizePanel;

  /**
   * Inserts a newly inflated row so rowsHolder follows rowOrder, even though rows arrive in
   * whatever order their data loads. lowestIndex and highestIndex track the rowOrder positions
   * already shown, so a row can go at the front, at the end or between them. Between them it goes
   * after the rows shown at lower positions: if positions 0, 3 and 4 are shown and position 2
   * arrives, absoluteIndex is 1, and the row goes between positions 0 and 3.
   */
  private void addRow(int containerId, View latestRow) {

    int index = indexOfRow(containerId);

    DebugLog.log("INDEX", "id = " + containerId + " index " + index
        + " ch " + rowsHolder.getChildCount()
        + " title " + rowTitle(containerId)
        + " last index added " + lastAddedIndex
        + " lowest index " + lowestIndex
        + " highest " + highestIndex);

    // The first row defines both bounds.
    if (rowsHolder.getChildCount() == 0) {

      rowsHolder.addView(latestRow);

      highestIndex = index;
      lowestIndex = index;

    } else if (index == 0) {

      // Position 0 always goes first, whatever is already shown.
      rowsHolder.addView(latestRow, 0);
      DebugLog.log("INDEX", "zero");

      lowestIndex = 0;

    } else if (index > highestIndex) {

      // A position past every shown row goes at the end.
      rowsHolder.addView(latestRow);
      DebugLog.log("INDEX", "highest");

      highestIndex = index;

    } else if (index < lowestIndex) {

      // A position before every shown row goes at the front.
      rowsHolder.addView(latestRow, 0);

      DebugLog.log("INDEX", "lowest");

      lowestIndex = index;

    } else {
      // Counts the rows already shown at lower positions; positions not shown are skipped.
      int absoluteIndex = 0;
      for (int i = lowestIndex; i < index; i++) {
        if (rowsHolder.findViewById(rowOrder[i]) != null) {
          absoluteIndex++;
        }
      }

      // absoluteIndex is the child index just after the shown rows at lower positions.
      if (absoluteIndex < rowsHolder.getChildCount()) {
        DebugLog.log("INDEX", "position " + absoluteIndex);

        rowsHolder.addView(latestRow, absoluteIndex);
      } else if (absoluteIndex < highestIndex) {
        if (rowsHolder.getChildCount() - 2 != 0) {
          rowsHolder.addView(latestRow, rowsHolder.getChildCount() - 1);
          DebugLog.log("INDEX", "before last, position " + (rowsHolder.getChildCount() - 1));
        } else {
          rowsHolder.addView(latestRow, 1);
          DebugLog.log("INDEX", "1");
        }
      }
    }

    // Written only here and read only for logging.
    lastAddedIndex = index;
  }

  /**
   * Replays one stored list through its callback. After rebuildRows empties rowsHolder, the
   * callback's lookup under rootView misses the detached row, so it inflates a fresh row and calls
   * addRow. Ids that match no container are ignored.
   */
  private void loadSection(int containerId) {
    if (containerId == R.id.activity_and_distance_container) {
      onRollersChanged(activityEntries);
    } else if (containerId == R.id.truck_usage_container) {
      onEntriesChanged(truckUsageEntries);
    } else if (containerId == R.id.costs_container) {
      onDataChanged(costsEntries);
    } else if (containerId == R.id.signal_health_container) {
      onSignalsLoaded(signalHealthEntries);
    } else if (containerId == R.id.delivery_performance_container) {
      onWidgetsLoaded(deliveryEntries);
    }
  }

  /**
   * Maps either arrow of a row to that row's container id, and returns 0 when no arrow matches.
   * The null checks matter because arrow fields stay null until their row is first inflated.
   */
  private int resolveContainerId(int elementId) {
    int containerId = 0;

    if (activityArrowsDown != null && elementId == activityArrowsDown.getId()) {
      containerId = R.id.activity_and_distance_container;
    } else if (signalArrowsDown != null && elementId == signalArrowsDown.getId()) {
      containerId = R.id.signal_health_container;
    } else if (truckArrowsDown != null && elementId == truckArrowsDown.getId()) {
      containerId = R.id.truck_usage_container;
    } else if (costsArrowsDown != null && elementId == costsArrowsDown.getId()) {
      containerId = R.id.costs_container;
    } else if (deliveryArrowsDown != null && elementId == deliveryArrowsDown.getId()) {
      containerId = R.id.delivery_performance_container;
    } else if (activityArrowsUp != null && elementId == activityArrowsUp.getId()) {
      containerId = R.id.activity_and_distance_container;
    } else if (signalArrowsUp != null && elementId == signalArrowsUp.getId()) {
      containerId = R.id.signal_health_container;
    } else if (truckArrowsUp != null && elementId == truckArrowsUp.getId()) {
      containerId = R.id.truck_usage_container;
    } else if (costsArrowsUp != null && elementId == costsArrowsUp.getId()) {
      containerId = R.id.costs_container;
    } else if (deliveryArrowsUp != null && elementId == deliveryArrowsUp.getId()) {
      containerId = R.id.delivery_performance_container;
    }

    return containerId;
  }

  /**
   * findViewById also matches the view it is called on. So when rebuildRows passes rowsHolder
   * itself, the same reference is kept.
   */
  private void bindRowsHolder(View rootView) {
    rowsHolder = (LinearLayout) rootView.findViewById(R.id.rows_holder);
  }

  /**
   * Linear search over the five ids. It returns 0 when the id is absent, so an unknown id is
   * treated as the first position.
   */
  private int indexOfRow(int containerId) {
    for (int i = 0; i < rowOrder.length; i++) {
      if (rowOrder[i] == containerId) {
        return i;
      }
    }

    return 0;
  }

  /**
   * Binds the title and arrows inside a freshly inflated activity row. arrowContainers uses a
   * fixed slot per row, not per position: 0 activity, 1 truck, 2 costs, 3 signal, 4 delivery.
   * Needs initHeader to have allocated the array first.
   */
  private LinearLayout initActivityPanel(View rootView) {
    LinearLayout container = (LinearLayout) rootView.findViewById(R.id.activity_and_distance_container);

    activityTitle = (TextView) rootView.findViewById(R.id.activity_and_distance_container_title);
    activityTitle.setTypeface(FontCache.getDigitalFont(getActivity()));
    activityTitle.setText(Labels.translate("activity_and_distance").toUpperCase());

    activityArrowsUp = (TextView) rootView.findViewById(R.id.activity_and_distance_arrows_up);
    activityArrowsDown = (TextView) rootView.findViewById(R.id.activity_and_distance_arrows_down);

    activityArrowsUp.setOnClickListener(arrowClickListener);
    activityArrowsDown.setOnClickListener(arrowClickListener);

    arrowContainers[0] = (LinearLayout) rootView.findViewById(R.id.activity_and_distance_arrows_container);

    if (arrowContainers[0] != null && !customizing) {
      arrowContainers[0].setVisibility(View.GONE);
    }

    return container;
  }

  /**
   * Same binding as the other panels, for the delivery row, using arrow slot 4.
   */
  private LinearLayout initDeliveryPanel(View rootView) {
    LinearLayout container = (LinearLayout) rootView.findViewById(R.id.delivery_performance_container);

    deliveryTitle = (TextView) rootView.findViewById(R.id.delivery_and_performance_container_title);
    deliveryTitle.setTypeface(FontCache.getDigitalFont(getActivity()));

    deliveryTitle.setText(Labels.translate("delivery_performance").toUpperCase());

    deliveryArrowsUp = (TextView) rootView.findViewById(R.id.delivery_and_performance_arrows_up);
    deliveryArrowsDown = (TextView) rootView.findViewById(R.id.delivery_and_performance_arrows_down);

    deliveryArrowsUp.setOnClickListener(arrowClickListener);
    deliveryArrowsDown.setOnClickListener(arrowClickListener);

    arrowContainers[4] = (LinearLayout) rootView.findViewById(R.id.delivery_and_performance_arrows_container);

    if (arrowContainers[4] != null && !customizing) {
      arrowContainers[4].setVisibility(View.GONE);
    }

    return container;
  }

  /**
   * Readable name for log lines only; the parameter is a container id, not a position. The costs
   * container logs as "driver", matching its translated title.
   */
  private String rowTitle(int index) {
    String name = "unknown";

    if (index == R.id.activity_and_distance_container) {
      name = "activity";
    } else if (index == R.id.costs_container) {
      name = "driver";
    } else if (index == R.id.truck_usage_container) {
      name = "truck usage";
    } else if (index == R.id.signal_health_container) {
      name = "signal health";
    } else if (index == R.id.delivery_performance_container) {
      name = "delivery";
    }

    return name;
  }

  /**
   * Binds the costs row, titled with the "driver" label, using arrow slot 2.
   */
  private LinearLayout initCostsPanel(View rootView) {
    LinearLayout container = (LinearLayout) rootView.findViewById(R.id.costs_container);

    costsTitle = (TextView) rootView.findViewById(R.id.costs_container_title);
    costsTitle.setTypeface(FontCache.getDigitalFont(getActivity()));
    costsTitle.setText(Labels.translate("driver").toUpperCase());

    costsArrowsUp = (TextView) rootView.findViewById(R.id.costs_arrows_up);
    costsArrowsDown = (TextView) rootView.findViewById(R.id.costs_arrows_down);

    costsArrowsUp.setOnClickListener(arrowClickListener);
    costsArrowsDown.setOnClickListener(arrowClickListener);

    arrowContainers[2] = (LinearLayout) rootView.findViewById(R.id.costs_arrows_container);

    if (arrowContainers[2] != null && !customizing) {
      arrowContainers[2].setVisibility(View.GONE);
    }

    return container;
  }

  /**
   * Swaps with the previous position; at index 0 nothing changes. Example: [A,B,C,D,E] with index
   * 2 becomes [A,C,B,D,E].
   */
  private void moveRowUp(int index) {
    int pivot = rowOrder[index];
    int swapWith = index - 1;

    if (swapWith >= 0) {
      rowOrder[index] = rowOrder[swapWith];
      rowOrder[swapWith] = pivot;
    }
  }

  /**
   * Binds the signal row, titled with the "status_health" label, using arrow slot 3.
   */
  private LinearLayout initSignalPanel(View rootView) {
    LinearLayout container = (LinearLayout) rootView.findViewById(R.id.signal_health_container);

    signalHealthTitle = (TextView) rootView.findViewById(R.id.signal_health_container_title);
    signalHealthTitle.setTypeface(FontCache.getDigitalFont(getActivity()));

    signalHealthTitle.setText(Labels.translate("status_health").toUpperCase());

    signalArrowsUp = (TextView) rootView.findViewById(R.id.signal_health_arrows_up);
    signalArrowsDown = (TextView) rootView.findViewById(R.id.signal_health_arrows_down);

    signalArrowsUp.setOnClickListener(arrowClickListener);
    signalArrowsDown.setOnClickListener(arrowClickListener);

    arrowContainers[3] = (LinearLayout) rootView.findViewById(R.id.signal_health_arrows_container);

    if (arrowContainers[3] != null && !customizing) {
      arrowContainers[3].setVisibility(View.GONE);
    }

    return container;
  }

  /**
   * Swaps with the next position unless index is the last one. Example: [A,B,C,D,E] with index 0
   * becomes [B,A,C,D,E]; index 4 changes nothing.
   */
  private void moveRowDown(int index) {
    if (index + 1 <= rowOrder.length - 1) {
      int pivot = rowOrder[index + 1];
      int swapWith = index;

      rowOrder[index + 1] = rowOrder[swapWith];
      rowOrder[swapWith] = pivot;

    }
  }

  /**
   * Binds the truck usage row, using arrow slot 1.
   */
  private LinearLayout initTruckPanel(View rootView) {
    LinearLayout container = (LinearLayout) rootView.findViewById(R.id.truck_usage_container);

    truckTitle = (TextView) rootView.findViewById(R.id.truck_usage_container_title);
    truckTitle.setTypeface(FontCache.getDigitalFont(getActivity()));
    truckTitle.setText(Labels.translate("truck_usage").toUpperCase());

    truckArrowsUp = (TextView) rootView.findViewById(R.id.truck_usage_arrows_up);
    truckArrowsDown = (TextView) rootView.findViewById(R.id.truck_usage_arrows_down);

    truckArrowsUp.setOnClickListener(arrowClickListener);
    truckArrowsDown.setOnClickListener(arrowClickListener);

    arrowContainers[1] = (LinearLayout) rootView.findViewById(R.id.truck_usage_arrows_container);

    if (arrowContainers[1] != null && !customizing) {
      arrowContainers[1].setVisibility(View.GONE);
    }

    return container;
  }

  /**
   * Shows or hides the selection container and the customize button together, swaps the chevron
   * icon to match, then flips panelOpen.
   */
  private void togglePanel() {
    if (panelOpen) {

      selectionContainer.setVisibility(View.GONE);

      customizePanel.setVisibility(View.GONE);

      openPanelIcon.setImageResource(R.drawable.ic_line_gray_64_chevrons_down);
    } else {

      selectionContainer.setVisibility(View.VISIBLE);

      customizePanel.setVisibility(View.VISIBLE);

      openPanelIcon.setImageResource(R.drawable.ic_line_gray_64_chevrons_up);
    }

    panelOpen = (panelOpen == false);
  }

  /**
   * Rows are replayed in rowOrder sequence. The first addRow sees an empty holder and resets the
   * bounds, and each later row's position is above the highest shown, so it is appended.
   */
  private void rebuildRows() {
    rowsHolder.removeAllViews();

    for (int rowId : rowOrder) {
      loadSection(rowId);
    }

    bindRowsHolder(rowsHolder);
  }

  /**
   * Reads five stored ids. A -1 in any slot stops the loop and selects the default order, so the
   * stored order is kept only when all five values are present.
   */
  private void restoreRowOrder() {
    rowOrder = new int[5];

    DebugLog.log("INDEX", "restore state");

    boolean defineOrder = false;

    for (int i = 0; i < 5; i++) {
      rowOrder[i] = PreferenceHelper.getInt("rows" + i);

      if (rowOrder[i] == -1) {
        defineOrder = false;
        break;
      } else {
        defineOrder = true;
        DebugLog.log("INDEX", "restore state " + rowOrder[i] + " " + rowTitle(rowOrder[i]));

      }
    }

    if (!defineOrder) {
      rowOrder = new int[]{
          R.id.activity_and_distance_container,
          R.id.truck_usage_container,
          R.id.costs_container,
          R.id.signal_health_container,
          R.id.delivery_performance_container
      };
    }
  }

  /**
   * The picker starts from the current span and reports back through onDateSelected on this
   * fragment.
   */
  private void showTimeSpanDialog() {
    DatePickerLauncher picker = new DatePickerLauncher(this.presenter.getSpan(), this);
    picker.show(getActivity());
  }

  /**
   * Only a task in the RUNNING state is cancelled, with interruption allowed. Pending or finished
   * tasks and null are left alone.
   */
  protected final void cancelTask(AsyncTask task) {
    if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
      task.cancel(true);
    }
  }

  /**
   * Passes the picked date to the presenter; the period label is not used here.
   */
  @Override public void onDateSelected(Date date, String periodLabel) {
    this.presenter.setDate(date);
  }

  /**
   * Slots stay null for rows that have not been inflated yet, so those are skipped.
   */
  protected void setRowsVisibility(int visibility) {
    for (LinearLayout linearLayout : arrowContainers) {
      if (linearLayout != null) {
        linearLayout.setVisibility(visibility);
      }
    }
  }

  /**
   * Root of the inflated layout; every row lookup searches under it. It is null before
   * onCreateView, which clearAllRows checks.
   */
  private View rootView;

  /**
   * Assigned by subclasses when they start loading; any still running are cancelled in
   * onDestroyView.
   */
  protected ActivityWidgetTask activityTask;
  protected AssetUsageWidgetTask truckTask;
  protected DriverWidgetTask costsTask;
  protected TrackingHealthWidgetTask signalTask;
  protected DeliveryWidgetTask deliveryTask;

  protected void initSelectionPanel(View rootView) {
    // header view
    this.selectionContainer = (RelativeLayout) rootView.findViewById(R.id.selection_container);
    // The panel starts visible, so the flag and the chevrons-up icon are set to match.
    this.panelOpen = true;

    this.openPanelIcon = (ImageView) rootView.findViewById(R.id.health_open_selection_panel_icon);
    this.openPanelIcon.setImageResource(R.drawable.ic_line_gray_64_chevrons_up);
    this.openPanelIcon.setOnClickListener(this);

    this.nextIcon = (ImageView) rootView.findViewById(R.id.next);
    this.formerIcon = (ImageView) rootView.findViewById(R.id.former);
    this.timeSpanView = (TextView) rootView.findViewById(R.id.time_span_selection);
    this.timeSpanView.setText(this.presenter.getFormattedDate());

    this.timeSpanLabel = (TextView) rootView.findViewById(R.id.time_span_label);

    this.titleView = (TextView) rootView.findViewById(R.id.title);
    this.titleView.setTypeface(FontCache.getLightFont(getActivity()));

    // hook adminicular components
    bindViews();

    // click listeners
    this.openPanelIcon.setOnClickListener(this);
    this.nextIcon.setOnClickListener(this);
    this.formerIcon.setOnClickListener(this);
    this.timeSpanView.setOnClickListener(this);

    // The prefix label follows the presenter's current span and is refreshed again whenever next
    // or former changes it.
    this.timeSpanLabel.setText(PeriodLabels.periodPrefix(this.presenter.getSpan()));

    this.customizePanel = (TextView) rootView.findViewById(R.id.customize_dashboard_panel);
    this.customizePanel.setTypeface(FontCache.getLightFont(getActivity()));
    this.customizePanel.setOnClickListener(this);
    this.customizePanel.setText(Labels.translate("customize_dashboard"));
  }

  @Override public void onDateChanged(Date date, String periodLabel) {
    // A date change shows the new period label, then reloads every row through showProgress.
    this.timeSpanView.setText(periodLabel);
    showProgress();
  }

  /**
   * Constructs the header for dashboard pages.
   *
   * @param parent view holding the header
   */
  protected void initHeader(View parent) {
    // selection panel inside
    initSelectionPanel(parent);

    // Allocated here so it exists before any init*Panel call writes its slot. Those calls run only
    // from data callbacks, after onCreateView has finished this setup.
    arrowContainers = new LinearLayout[5];

    bindRowsHolder(parent);

    titleView.setTypeface(FontCache.getLightFont(getActivity()));
  }

  /**
   * An existing truck row is reused and receives more widgets; clearAllRows has already emptied it
   * on reload. TRUCK_USAGE, TICKET_ENTRY and LOAD_SIZE entries each get a widget, and other
   * categories add nothing. The row reaches rowsHolder only when it was just inflated and has no
   * parent.
   */
  @Override public void onEntriesChanged(List<Metric> entries) {

    LinearLayout truckUsageContainer = (LinearLayout) rootView.findViewById(R.id.truck_usage_container);

    View entriesContainer = null;

    if (truckUsageContainer == null) {
      entriesContainer = View.inflate(getActivity(), R.layout.dashboard_truck_usage_layout, null);

      truckUsageContainer = initTruckPanel(entriesContainer);
    }

    truckUsageEntries = entries;

    if (entries != null) {
      for (Metric entry : truckUsageEntries) {

        View newWidget = null;

        if (entry.getCategory() == Metric.MetricCategory.TRUCK_USAGE) {
          TruckUsageEntry truckEntry = (TruckUsageEntry) entry;

          newWidget = TruckUsageWidgetFactory.createWidget(getActivity(), truckEntry);
        } else if (entry.getCategory() == Metric.MetricCategory.TICKET_ENTRY) {
          RollerEntry truckEntry = (RollerEntry) entry;

          newWidget = TicketWidgetFactory.createTicketWidget(getActivity(),
              truckEntry.getLabel(), truckEntry.getPreviousValue(), truckEntry.getChangeValue(),
              presenter.getSpan());
        } else if (entry.getCategory() == Metric.MetricCategory.LOAD_SIZE) {
          LoadSizeData loadData = (LoadSizeData) entry;

          newWidget = LoadSizeWidget.createLoadSizeWidget(getActivity(), loadData.getLabel(),
              loadData.getValue(), loadData.getPreviousValue(), loadData.getLowerText(), loadData.getUpperText(),
              presenter.getSpan());
        }

        if (newWidget != null) {
          truckUsageContainer.addView(newWidget);
        }
      }
    }

    if (entriesContainer != null && entriesContainer.getParent() == null) {
      addRow(R.id.truck_usage_container, entriesContainer);
    }
  }

  @Override protected void onRefreshRequested() {
    super.onRefreshRequested();

    // only close if panel opened
    if (this.panelOpen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
      openPanelIcon.callOnClick();
    }
  }

  /**
   * An empty or null list returns before any row is inflated, so the signal row is never shown
   * without data. The list is kept first, so a rebuild replays this load and not an earlier one.
   */
  @Override public void onSignalsLoaded(List<Metric> signalIndicators) {
    LinearLayout signalHealthRow = (LinearLayout) rootView.findViewById(R.id.signal_health_container);

    signalHealthEntries = signalIndicators;

    if (signalIndicators == null || signalIndicators.size() == 0) {
      return;
    }

    View signalHealthRowContainer = null;

    if (signalHealthRow == null) {
      signalHealthRowContainer = View.inflate(getActivity(), R.layout.dashboard_signal_health_layout, null);

      signalHealthRow = initSignalPanel(signalHealthRowContainer);
    }

    for (Metric entry : signalHealthEntries) {

      View newWidget = null;

      // Only SIGNAL_HEALTH and SENSOR_HEALTH entries produce widgets.
      switch (entry.getCategory()) {
        case SIGNAL_HEALTH:

          SignalHealthData signalData = (SignalHealthData) entry;

          newWidget = SignalHealthWidget.createSignalHealthWidget(getActivity(), signalData.getLabel(),
              signalData.getLevel(), signalData.getQuality(), signalData.getUnit());

          break;
        case SENSOR_HEALTH:
          SensorHealthData sensorHealthData = (SensorHealthData) entry;

          newWidget = SensorHealthWidget.createSensorHealthWidget(getActivity(), sensorHealthData.getValues());
          break;
      }

      if (newWidget != null) {
        signalHealthRow.addView(newWidget);
      }
    }

    if (signalHealthRowContainer != null && signalHealthRowContainer.getParent() == null) {
      addRow(R.id.signal_health_container, signalHealthRowContainer);
    }
  }

  @Override public ScreenType getDataSource() {
    return ScreenType.DASHBOARD;
  }

  /**
   * Every reload path goes through here: onCreateView, onDateChanged and reload. The rows are
   * emptied before the subclass loads fresh data, so callbacks refill them instead of appending to
   * old widgets.
   */
  @Override public void showProgress() {
    super.showProgress();

    clearAllRows();

    loadContent();
  }

  /**
   * Unlike onSignalsLoaded, a null list still inflates the activity row and adds it empty. Only
   * TUMBLER_ENTRY and TICKET_ENTRY entries produce widgets.
   */
  @Override public void onRollersChanged(List<RollerEntry> widgets) {
    LinearLayout rollerWidgetContainer = (LinearLayout) rootView.findViewById(R.id.activity_and_distance_container);

    View activitySection = null;

    if (rollerWidgetContainer == null) {
      activitySection =
          View.inflate(getActivity(), R.layout.dashboard_activity_and_distance_layout, null);

      rollerWidgetContainer = initActivityPanel(activitySection);
    }

    this.activityEntries = widgets;

    if (rollerWidgetContainer != null && widgets != null) {
      for (RollerEntry entry : activityEntries) {

        View rollerWidget = null;

        if (entry.getCategory() == Metric.MetricCategory.TUMBLER_ENTRY) {
          rollerWidget = RollerWidgetFactory.createRollerWidget(getActivity(), entry.getLabel(),
              entry.getPreviousValue(), entry.getUnit(), entry.getChangeValue(), presenter.getSpan());
        } else if (entry.getCategory() == Metric.MetricCategory.TICKET_ENTRY) {
          rollerWidget = TicketWidgetFactory.createTicketWidget(getActivity(),
              entry.getLabel(), entry.getPreviousValue(), entry.getChangeValue(),
              presenter.getSpan());
        }

        if (rollerWidget != null) {
          rollerWidgetContainer.addView(rollerWidget);
        }
      }
    }

    if (activitySection != null && activitySection.getParent() == null) {
      addRow(R.id.activity_and_distance_container, activitySection);
    }
  }

  /**
   * Empties each container found under rootView but leaves the rows themselves in rowsHolder, so
   * later callbacks find and refill them.
   */
  public void clearAllRows() {
    int[] allRowIds = {
        R.id.activity_and_distance_container,
        R.id.truck_usage_container,
        R.id.costs_container,
        R.id.signal_health_container,
        R.id.delivery_performance_container
    };

    if (rootView == null) {
      return;
    }

    for (int rowId : allRowIds) {
      ViewGroup viewGroup = (ViewGroup) rootView.findViewById(rowId);

      if (viewGroup != null) {
        viewGroup.removeAllViews();
      }
    }
  }

  /**
   * Leaving customizing mode hides the arrows and saves rowOrder, so the arrow moves persist.
   */
  protected void toggleCustomizing() {
    customizing = (customizing == false);

    customizePanel.setSelected(customizing);

    if (customizing) {
      setRowsVisibility(View.VISIBLE);

      customizePanel.setText(Labels.translate("customizing_dashboard"));
    } else {
      setRowsVisibility(View.GONE);

      customizePanel.setText(Labels.translate("customize_dashboard"));

      saveRowOrder();
    }
  }

  /**
   * Delivery row: TUMBLER_ENTRY and CLOCK_WIDGET entries produce widgets. Of the five callbacks,
   * this one alone calls onUpdateFinished, and it does so even when the list is null.
   */
  @Override public void onWidgetsLoaded(List<Metric> widgets) {
    LinearLayout deliveryPerformanceContainer = (LinearLayout) rootView.findViewById(R.id.delivery_performance_container);

    View deliveryPerformanceContainerRow = null;

    if (deliveryPerformanceContainer == null) {
      deliveryPerformanceContainerRow =
          View.inflate(getActivity(), R.layout.dashboard_delivery_performance_layout, null);

      deliveryPerformanceContainer = initDeliveryPanel(deliveryPerformanceContainerRow);
    }

    deliveryEntries = widgets;

    if (widgets != null) {
      for (Metric widget : deliveryEntries) {
        View newWidget = null;

        switch (widget.getCategory()) {
          case TUMBLER_ENTRY:

            RollerEntry rollerEntry = (RollerEntry) widget;

            newWidget = RollerWidgetFactory.createRollerWidget(getActivity(),
                rollerEntry.getLabel(), rollerEntry.getPreviousValue(), rollerEntry.getUnit(),
                rollerEntry.getChangeValue(), presenter.getSpan());

            break;
          case CLOCK_WIDGET:

            WidgetData widgetData = (WidgetData) widget;

            newWidget = ClockWidget.createClockWidget(getActivity(), widgetData.getLabel(), widgetData.getTitle(),
                widgetData.getSubtitle(), presenter.getSpan());

            break;
        }

        if (newWidget != null) {
          deliveryPerformanceContainer.addView(newWidget);
        }
      }
    }

    if (deliveryPerformanceContainerRow != null && deliveryPerformanceContainerRow.getParent() == null) {
      addRow(R.id.delivery_performance_container, deliveryPerformanceContainerRow);
    }

    onUpdateFinished();
  }

  /**
   * Next moves to a larger span, or wraps to DAY when none is larger. Former moves to a smaller
   * span, or wraps to YEAR. The prefix label is re-read from the presenter after each change.
   */
  @Override public void onClick(View v) {
    if (v.getId() == openPanelIcon.getId()) {
      togglePanel();
    } else if (v.getId() == openPanelIcon.getId()) {
      DebugLog.log(logTag, "open icon clicked");
    } else if (v.getId() == nextIcon.getId()) {
      Timespan larger =
          this.presenter.canIncrease() ? this.presenter.getLargerSpan() : Timespan.DAY;
      this.presenter.setSpan(larger);

      this.timeSpanLabel.setText(PeriodLabels.periodPrefix(this.presenter.getSpan()));
    } else if (v.getId() == formerIcon.getId()) {
      Timespan smaller =
          this.presenter.canDecrease() ? this.presenter.getSmallerSpan() : Timespan.YEAR;
      this.presenter.setSpan(smaller);

      this.timeSpanLabel.setText(PeriodLabels.periodPrefix(this.presenter.getSpan()));
    } else if (v.getId() == timeSpanView.getId()) {
      DebugLog.log(logTag, "time selection icon clicked");

      showTimeSpanDialog();
    } else if (v.getId() == customizePanel.getId()) {
      toggleCustomizing();
    }
  }

  /**
   * The order matters. The presenter must exist before initHeader reads it. initHeader must set
   * rowsHolder and arrowContainers before any callback runs. restoreRowOrder must run before
   * showProgress, because addRow positions rows by rowOrder.
   */
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.base_dashboard_fragment, null);

    presenter = new DateSpanModel(this);

    ((MainActivity) getActivity()).setTitleText(this.screenTitle);

    this.tutorialShown =
        PreferenceHelper.getBoolean("dashboardTutorial");

    // The tutorial is shown only while the stored flag reads false.
    if (!this.tutorialShown) {
      showTutorial(R.drawable.ic_tutorials_dashboard,
          "dashboardTutorial");
    }

    // first build the header, storing all its components' reference
    initHeader(rootView);

    bindViews(rootView);

    // info on row positions
    restoreRowOrder();

    showProgress();

    scheduleRefresh();

    // caller expects the view itself
    return rootView;
  }

  /**
   * Empties the rows, persists the current order, then cancels any of the five tasks still
   * running.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();

    clearAllRows();

    // save report sections' order
    saveRowOrder();

    // kill pending tasks
    cancelTask(this.activityTask);
    cancelTask(this.truckTask);
    cancelTask(this.costsTask);
    cancelTask(this.signalTask);
    cancelTask(this.deliveryTask);
  }

  /**
   * Children may have custom method falling here.
   */
  protected void reload() {
    this.showProgress();
  }

  /**
   * Child classes are required to report here which data must be loaded to populate their views.
   */
  protected abstract void loadContent();

  /**
   * Child classes should provide references to components they may need fast access to.
   */
  protected abstract void bindViews();

  /**
   * Costs row: DRIVER and TUMBLER_ENTRY entries produce widgets, and other categories are only
   * logged. As in the other callbacks, a row that already exists is reused and not added again.
   */
  @Override public void onDataChanged(List<Metric> driverData) {
    LinearLayout costsContainer = (LinearLayout) rootView.findViewById(R.id.costs_container);

    View costsRowContainer = null;

    if (costsContainer == null) {
      costsRowContainer = View.inflate(getActivity(), R.layout.dashboard_costs_layout, null);

      costsContainer = initCostsPanel(costsRowContainer);
    }

    costsEntries = driverData;

    if (costsEntries != null) {
      View driverWidget;

      for (Metric widget : costsEntries) {
        driverWidget = null;

        DebugLog.log(logTag, "widgetType " + widget.getCategory());

        switch (widget.getCategory()) {
          case DRIVER:
            DriverWidgetData driverEntry =
                (DriverWidgetData) widget;

            driverWidget =
                DriverWidget.createDriverWidget(getActivity(), driverEntry.getLabel(),
                    driverEntry.getRoundTrips(), driverEntry.getUnit(), driverEntry.getSubtitle(),
                    driverEntry.getDriverLabel());

            break;
          case TUMBLER_ENTRY:
            RollerEntry rollerData =
                (RollerEntry) widget;

            driverWidget =
                RollerWidgetFactory.createRollerWidget(getActivity(), rollerData.getLabel(),
                    rollerData.getPreviousValue(), rollerData.getUnit(), rollerData.getChangeValue(),
                    presenter.getSpan());

            break;
        }

        if (driverWidget != null) {
          costsContainer.addView(driverWidget);
        }
      }
    }

    // add these rows to main container
    if (costsRowContainer != null && costsRowContainer.getParent() == null) {
      addRow(R.id.costs_container, costsRowContainer);
    }
  }

  /**
   * Writes the five ids under the same "rows0" to "rows4" keys that restoreRowOrder reads.
   */
  protected void saveRowOrder() {
    DebugLog.log(logTag, "save");
    for (int i = 0; i < 5; i++) {
      PreferenceHelper.putInt("rows" + i, rowOrder[i]);
      DebugLog.log(logTag, "saving " + rowOrder[i] + " INDEX " + i + " title " + rowTitle(rowOrder[i]));
    }
  }

}

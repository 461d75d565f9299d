/*
 * Screen for finding an order by number, customer or address on one day and handing the chosen
 * order back. The date, query and field index are restored from preferences in onCreate, shown in
 * onCreateView, and saved again by every search and when the view is destroyed. Each change of
 * date, text or field goes through runSearch, which cancels a running OrderSearchTask and starts a
 * new one. The task reports back through onOrdersLoaded, which replaces the list adapter or shows
 * a no-matches message. Tapping a row stores the order's id and label, then opens returnFragmentId
 * or pops the back stack.
 */
package app.order.search;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import app.common.FontCache;
import app.common.DebugLog;
import app.common.PreferenceHelper;
import app.domain.ScreenType;
import app.ui.dates.model.DateChangeListener;
import app.ui.picker.DatePickerFragment;
import app.ui.picker.SearchFieldPickerFragment;
import app.ui.provider.DeliveryViewProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.BaseFragments.BaseRefreshFragment;
import me.velvivex.tvd.Languages.Labels;

public class OrderSearchFragment extends BaseRefreshFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        TextWatcher, OrderSearchListener {

    private ImageView nextButton, formerButton;
    private EditText searchPhraseField;
    private TextView errorView, timeSpanView, searchFieldView, searchFieldLabel, orderHeaderView, optionHeaderView;
    private ListView ordersList;
    /**
     * date is a yyyy-MM-dd string, or null when none was saved. query is the raw text from the
     * search box. Both are passed to the task as they are.
     */
    private String date, query;
    /**
     * Index used by selectSearchField: 0 order number, 1 customer, 2 address. It is persisted
     * under "searchField".
     */
    private int searchField = 0;
    private String searchFieldName = "";
    private boolean tutorialShown = false;
    private OrderSearchTask searchTask;
    /**
     * Last non-null result list. onItemClick indexes it by row position, so it must be the same
     * list the current adapter shows.
     */
    private List<Order> orders;
    private final String tag = OrderSearchFragment.class.getName().toUpperCase();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Calendar calendar;
    private Date selectedDate;
    /**
     * Computed once, when the fragment object is created. updateDate hides the next-day button
     * when date equals it.
     */
    String today = dateFormat.format(new Date());
    /**
     * 0 means no target screen was given, in which case sendResult pops the back stack instead.
     */
    private int returnFragmentId;

    private SearchField searchFieldType = SearchField.ORDER_NUMBER;

    public enum SearchField {CUSTOMER, ORDER_NUMBER, ORDER_ADDRESS}

    public OrderSearchFragment() {
        super();
    }

    /**
     * Builds the label as number plus customer in parentheses: number "A12" with customer "C1"
     * gives "A12 (C1)". A null order does nothing.
     */
    private void selectOrder(Order order) {
        if (order != null) {
            long id = order.getId();
            String number = order.getNumber() + " (" + order.getCustomer() + ")";
            sendResult(id, number);
        }
    }

    /**
     * Writes the selection to DeliveryViewProvider's static fields and to preferences before any
     * navigation, so the next screen can already read it.
     */
    private void sendResult(long id, String number) {
        DeliveryViewProvider.selectedOrderId = id;
        DeliveryViewProvider.selectedOrderName = number;
        DebugLog.log(tag, "sendResult(), id " + id);
        DebugLog.log(tag, "sendResult(), number " + number);
        DebugLog.log(tag, "sendResult(), " + returnFragmentId);

        PreferenceHelper.putEncrypted("selectedOrderName", number);
        PreferenceHelper.putLong("selectedOrderId", id);

        ((MainActivity) getActivity()).getNavigationDrawer().onActivityResult(10, 0, null);
        // Hides the soft keyboard opened for the search box before the screen is left.
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchPhraseField.getWindowToken(), 0);
        if (returnFragmentId != 0) {
            DebugLog.log(tag, "change fragment");
            ((MainActivity) getActivity()).changeFragment(returnFragmentId, null);
            ((MainActivity) getActivity()).getNavigationDrawer().closeDrawer();
        } else {

            DebugLog.log(tag, "pop back stack");
            ((MainActivity) getActivity()).getNavigationDrawer().closeDrawer();
            // Returns false when there is nothing to pop. The result is only logged.
            boolean result = getFragmentManager().popBackStackImmediate();
            DebugLog.log(tag, "result " + result);
        }
    }

    /**
     * Moves selectedDate by i days. Calendar is lenient by default, so a day outside the month
     * rolls over into the next or previous month. The next button is made visible first, and
     * updateDate hides it again if the new date is today.
     */
    private void shiftDate(int i) {
        nextButton.setVisibility(View.VISIBLE);
        calendar.setTime(selectedDate);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + i);
        selectedDate = calendar.getTime();
        updateDate();
    }

    /**
     * Finds the views, applies the light font, registers this fragment for clicks and text
     * changes, and sets the translated labels. errorView and ordersList are looked up separately
     * in onCreateView.
     */
    private void initViews(View v) {

        timeSpanView = (TextView) v.findViewById(R.id.time_span_selection);
        searchFieldView = (TextView) v.findViewById(R.id.search_field_selection);
        searchFieldLabel = (TextView) v.findViewById(R.id.seach_field_label);
        searchPhraseField = (EditText) v.findViewById(R.id.search_phrase_field);
        nextButton = (ImageView) v.findViewById(R.id.next);
        formerButton = (ImageView) v.findViewById(R.id.former);
        orderHeaderView = (TextView) v.findViewById(R.id.order_selection_header_order);
        optionHeaderView = (TextView) v.findViewById(R.id.order_selection_header_option);

        timeSpanView.setTypeface(FontCache.getLightFont(getActivity()));
        searchFieldView.setTypeface(FontCache.getLightFont(getActivity()));
        searchFieldLabel.setTypeface(FontCache.getLightFont(getActivity()));
        searchPhraseField.setTypeface(FontCache.getLightFont(getActivity()));
        orderHeaderView.setTypeface(FontCache.getLightFont(getActivity()));
        optionHeaderView.setTypeface(FontCache.getLightFont(getActivity()));

        timeSpanView.setOnClickListener(this);
        searchFieldView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        formerButton.setOnClickListener(this);
        searchPhraseField.addTextChangedListener(this);
        searchFieldLabel.setText(Labels.translate("search_field"));
        orderHeaderView.setText(Labels.translate("order") + " #:");

    }

    /**
     * Maps the picker index to a label and a SearchField, then searches again. -1 is treated as 0.
     * An index outside 0..2 keeps the previous label and type but still reruns the search.
     */
    private void selectSearchField(int i) {
        String[] options = new String[3];
        options[0] = Labels.translate("order_number");
        options[1] = Labels.translate("customer");
        options[2] = Labels.translate("address");

        if (i == -1)
            i = 0;

        if (i >= 0 && i < options.length)
            searchFieldName = options[i];
        searchFieldView.setText(searchFieldName);
        // For an order-number search, the second column header shows the address label. For the
        // other fields it shows the chosen field's label.
        if (i == 0)
            optionHeaderView.setText(options[2]);
        else
            optionHeaderView.setText(searchFieldName);

        // start search for this one
        switch (i) {
            case 0:
                searchFieldType = SearchField.ORDER_NUMBER;
                break;
            case 1:
                searchFieldType = SearchField.CUSTOMER;
                break;
            case 2:
                searchFieldType = SearchField.ORDER_ADDRESS;
                break;
            default:
                break;
        }

        DebugLog.log(tag, "selected fields " + searchFieldType);

        runSearch();

    }

    /**
     * Builds HTML with the query in bold, the no-matches text, and date reformatted from
     * yyyy-MM-dd to day, short month name and year in bold. If date cannot be parsed, an empty
     * string is returned.
     */
    private String noMatchesMessage() {
        String noMatchesText = "";
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy ");
        SimpleDateFormat storedFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            noMatchesText = "<b>\"" + query + "\"</b> " + getString(R.string.no_matches_text) + " <b>" + displayFormat.format(storedFormat.parse(date)) + "</b>";

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return noMatchesText;
    }

    private void showDatePicker() {

        // The chosen date replaces selectedDate, and updateDate then reformats it and reruns the
        // search.
        DatePickerFragment dateDialog = DatePickerFragment.newInstance(selectedDate, new DateChangeListener() {
            @Override
            public void onDateChanged(Date newDate, String formattedDate) {
                selectedDate = newDate;
                updateDate();

            }
        });
        dateDialog.show(getFragmentManager(), "dialogFragment");
    }

    private void showSearchFieldPicker() {

        // The picked index is stored in searchField, so it is persisted by the next search, before
        // the field is applied.
        SearchFieldPickerFragment fragment = SearchFieldPickerFragment.newInstance(new SearchFieldPickerFragment.SearchFieldListener() {
            @Override
            public void onFieldSelected(int index) {
                searchField = index;
                selectSearchField(searchField);

            }
        });
        fragment.show(getFragmentManager(), "dialogFragment");
    }

    /**
     * Saves query, date and field first, so even a search that fails leaves the latest criteria
     * for onCreate to restore. Only a task in the RUNNING state is cancelled before the new one
     * starts.
     */
    private void runSearch() {
        PreferenceHelper.putEncrypted("query", query);
        PreferenceHelper.putEncrypted("date", date);
        PreferenceHelper.putInt("searchField", searchField);

        // check for active tasks
        if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING)
            searchTask.cancel(true);

        // This fragment is passed as the listener, so results arrive in onOrdersLoaded.
        searchTask = new OrderSearchTask(getActivity(), date, searchFieldType, query, this);
        searchTask.execute();
    }

    /**
     * Derives the date string from selectedDate, so selectedDate must be set and the views must
     * exist before this runs.
     */
    private void updateDate() {
        date = dateFormat.format(selectedDate);
        timeSpanView.setText(date);
        nextButton.setVisibility(date.equals(today) ? View.INVISIBLE : View.VISIBLE);
        runSearch();
    }

    @Override
    public void onOrdersLoaded(List<Order> newOrders) {
        // A null list changes nothing on screen, so the previous results stay visible and tappable.
        if (newOrders != null) {
            orders = newOrders;
            if (orders.size() > 0) {
                errorView.setVisibility(View.GONE);
                ordersList.setVisibility(View.VISIBLE);
                // A new adapter is built for each result set, so the list always reflects the
                // latest orders.
                OrderAdapter orderAdapter = new OrderAdapter(getActivity(), 0, orders);
                ordersList.setAdapter(orderAdapter);
            } else {
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(Html.fromHtml(noMatchesMessage()));
                ordersList.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Reads the whole box again and starts a new search on every edit.
     */
    @Override
    public void afterTextChanged(Editable s) {
        query = searchPhraseField.getText().toString();
        runSearch();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == nextButton.getId()) {
            shiftDate(1);
        } else if (id == formerButton.getId()) {
            shiftDate(-1);
        } else if (v.getId() == timeSpanView.getId()) {
            showDatePicker();
        } else if (v.getId() == searchFieldView.getId()) showSearchFieldPicker();
    }

    @Override
    public ScreenType getDataSource() {
        // No ScreenType is supplied for this screen.
        return null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title is set before super.onCreate runs.
        screenTitle = Labels.translate("order_search");
        super.onCreate(savedInstanceState);

        calendar = Calendar.getInstance();
        selectedDate = new Date();
        if (getArguments() != null) {
            returnFragmentId = getArguments().getInt("selectedFragmentId");
        }

        // Restores the last query, date and field index saved by runSearch or onDestroyView.
        query = PreferenceHelper.getEncrypted("query");
        date = PreferenceHelper.getEncrypted("date");
        searchField = PreferenceHelper.getInt("searchField");

        DebugLog.log(tag, "onCreate : date " + date);

        try {
            // A null date selects the current time. An unparsable date leaves the current time set
            // a few lines above.
            selectedDate = date != null ? dateFormat.parse(date) : new Date();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Starts a search with the restored criteria. A null date makes the task omit the date
        // parameter.
        runSearch();
    }


    /**
     * Inflates the layout, fills the views from the restored state and starts searching.
     * updateDate and selectSearchField each call runSearch, so several searches may start here,
     * and each one cancels the previous one if it is still running.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle extras) {
        View v = View.inflate(getActivity(), R.layout.order_selection, null);
        initViews(v);
        errorView = (TextView) v.findViewById(R.id.error_message);
        errorView.setTypeface(FontCache.getLightFont(getActivity()));
        errorView.setVisibility(View.GONE);
        ordersList = (ListView) v.findViewById(R.id.orders_listview);

        // sanitize the date string
        if (date == null || date.equals("")) {
            date = dateFormat.format(new Date());
            DebugLog.log(tag, "condition met, date " + date);
        }


        timeSpanView.setText(date);
        searchPhraseField.setText(query);
        searchPhraseField.addTextChangedListener(this);
        updateDate();
        selectSearchField(searchField);
        ordersList.setOnItemClickListener(this);
        // The tutorial is shown until the "orderSearchTutorial" flag is set.
        tutorialShown = PreferenceHelper.getBoolean("orderSearchTutorial");
        if (!tutorialShown) {
            showTutorial(R.drawable.ic_tutorials_order_search, "orderSearchTutorial");
        }

        return v;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a search still in progress so it does not deliver results after the view is gone,
        // then saves the criteria for the next onCreate.
        if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
            searchTask.cancel(true);
        }

        PreferenceHelper.putEncrypted("query", query);
        DebugLog.log(tag, "onDestroyView : formatted " + date);
        PreferenceHelper.putEncrypted("date", date);
        PreferenceHelper.putInt("searchField", searchField);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the list last set by onOrdersLoaded, which is the list the adapter
        // shows.
        Order order = orders.get(position);
        selectOrder(order);
    }
}

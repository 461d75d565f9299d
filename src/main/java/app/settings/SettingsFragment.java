/*
 * Shows app settings as a ListView of form items built in a fixed order. The click and restore
 * code address those items by hard-coded list position. Toggles write their state to
 * PreferenceHelper. The language row opens LanguageSelectionDialog; the chosen language is saved
 * and ChangeLanguageService is started, and its "refreshLabels" broadcast rebuilds the list in the
 * new language. The receiver lives from onCreateView to onDestroyView. Every rebuild produces
 * fresh items, so restoreToggleStates must follow each one to reapply the stored choices.
 */
package app.settings;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.commandalkon.tviewdirect.a.R;

import app.common.DebugLog;
import app.common.PreferenceHelper;
import app.common.UnitLabels;
import app.domain.ScreenType;
import app.subscription.SubscriptionSettingsAdapter;
import app.ui.form.items.AdjustableFormItem;
import app.ui.form.items.EditableFormItem;
import app.ui.form.items.FormItem;
import app.ui.form.items.FormItemType;
import app.ui.form.items.IntendedRadioFormItem;
import app.ui.form.items.LinkFormItem;
import app.ui.form.items.RegularCheckboxFormItem;
import app.ui.form.items.SectionHeaderFormItem;
import app.ui.form.items.ToggleFormItem;
import app.ui.language.LanguageSelectionDialog;
import app.ui.language.LanguageSelectionListener;

import java.util.LinkedList;
import java.util.List;

import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.BaseFragments.BaseRefreshFragment;
import me.velvivex.tvd.Languages.ChangeLanguageService;
import me.velvivex.tvd.Languages.Labels;

public class SettingsFragment extends BaseRefreshFragment implements View.OnClickListener, AdapterView.OnItemClickListener, LanguageSelectionListener {
    private String TAG = SettingsFragment.class.getName().toUpperCase();
    private List<FormItem> settingItems;
    private ListView settingsList;
    private ProgressDialog progressDialog;

    /**
     * Handles the "refreshLabels" broadcast by rebuilding the items so their labels use the newly
     * loaded translations. A new adapter is set because the old one holds the old list.
     */
    BroadcastReceiver languageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("refreshLabels")) {
                settingItems = buildSettingItems();
                settingsList.setAdapter(new SubscriptionSettingsAdapter(getActivity(), 0, settingItems, null));
                // The rebuilt items start unchecked, so stored toggle states must be reapplied.
                restoreToggleStates();
                // Dismisses the progress dialog that onLanguageSelected opened, when there is one.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                screenTitle = Labels.translate("settings");
                ((MainActivity) getActivity()).setTitleText(screenTitle);
                ((MainActivity) getActivity()).getNavigationDrawer().refreshMenu();

            }
        }
    };

    /**
     * Item 2 is the language row; its value is updated at once so the list shows the chosen name
     * before the service finishes. The name is also stored under "selected_lang_display", which
     * buildSettingItems reads, so a rebuild keeps it.
     */
    @Override
    public void onLanguageSelected(long languageID, String displayName, String languageCode, String languageUpdated) {
        DebugLog.log(TAG, displayName);
        ((AdjustableFormItem) settingItems.get(2)).setValue(displayName);
        ((ArrayAdapter) settingsList.getAdapter()).notifyDataSetChanged();
        PreferenceHelper.putLong("selected_lang_id", languageID);
        PreferenceHelper.putEncrypted("selected_lang_display", displayName);
        PreferenceHelper.putEncrypted("selected_lang_code", languageCode);
        PreferenceHelper.putEncrypted("selected_lang_updated", languageUpdated);
        // Indeterminate progress dialog that stays up until the "refreshLabels" broadcast
        // dismisses it.
        progressDialog = ProgressDialog.show(getActivity(), "", "Please wait, changing language", true);
        Intent changeLanguage = new Intent(getActivity(), ChangeLanguageService.class);
        changeLanguage.putExtra(ChangeLanguageService.EXTRA_LANGUAGE_ID, languageID);
        getActivity().startService(changeLanguage);

    }

    @Override
    public ScreenType getDataSource() {
        return ScreenType.SETTINGS;
    }

    /**
     * Order defines the positions used elsewhere: 0 header, 1 change password, 2 language, 3 units
     * header, 4 to 6 the three unit radios, 7 help header, 8 show tutorials, 9 help link, 10
     * notifications header, 11 pause push notifications.
     */
    protected List<FormItem> buildSettingItems() {
        List<FormItem> newItems = new LinkedList<>();
        newItems.add(new SectionHeaderFormItem(Labels.translate("account_and_security").toUpperCase(), ""));
        newItems.add(new EditableFormItem(Labels.translate("change_password"), ""));
        newItems.add(new AdjustableFormItem(Labels.translate("language") + ":", PreferenceHelper.getEncrypted("selected_lang_display")));
        newItems.add(new SectionHeaderFormItem(Labels.translate("units").toUpperCase(), ""));
        newItems.add(new IntendedRadioFormItem(Labels.translate("imperial_us"), false, ""));
        newItems.add(new IntendedRadioFormItem(Labels.translate("imperial"), false, ""));
        newItems.add(new IntendedRadioFormItem(Labels.translate("metric"), false, ""));
        newItems.add(new SectionHeaderFormItem(Labels.translate("help"), ""));
        newItems.add(new RegularCheckboxFormItem(Labels.translate("show_tutorials"), ""));
        newItems.add(new LinkFormItem(Labels.translate("visit_trimview_direct_wiki")));
        newItems.add(new SectionHeaderFormItem(Labels.translate("notifications").toUpperCase(), ""));
        newItems.add(new RegularCheckboxFormItem(Labels.translate("pause_push_notifications"), ""));
        return newItems;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        screenTitle = Labels.translate("settings");
        super.onCreate(savedInstanceState);


    }

    /**
     * Registers the language receiver first, then builds the list. restoreToggleStates runs only
     * after settingItems is set, since it indexes into it.
     */
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View returnView = View.inflate(getActivity(), R.layout.settings, null);
        getActivity().registerReceiver(languageReceiver, new IntentFilter("refreshLabels"));
        settingsList = (ListView) returnView.findViewById(R.id.settings_list);
        settingItems = buildSettingItems();

        settingsList.setAdapter(new SubscriptionSettingsAdapter(getActivity(), 0, settingItems, null));
        settingsList.setOnItemClickListener(this);
        restoreToggleStates();
        return returnView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView, so each view lifetime registers the receiver
        // once and unregisters it once.
        getActivity().unregisterReceiver(languageReceiver);
    }

    /**
     * Dispatches on the kind of the clicked item. Links and toggles are then told apart by
     * hard-coded positions that must stay in step with buildSettingItems.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FormItemType item = settingItems.get(position);
        DebugLog.log(TAG, "click " + item.getKind() + " position " + position);
        if (item.getKind() == FormItemType.Kind.LINK) {
            // Only the link at position 9 opens the browser; any other link position is ignored.
            if (position == 9) {
                DebugLog.log(TAG, "browser");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://help.example"));
                startActivity(intent);
            }
        } else if (item.getKind() == FormItemType.Kind.ADJUSTABLE) {
            // The language dialog reports back to onLanguageSelected through the listener set
            // here.
            LanguageSelectionDialog selectionListDialog = new LanguageSelectionDialog();
            selectionListDialog.setListener(this);
            selectionListDialog.show(getFragmentManager(), "tag");
        } else if (item.getKind() == FormItemType.Kind.SECTION_HEADER || item.getKind() == FormItemType.Kind.EDITABLE) {
            if (item.getKind() == FormItemType.Kind.EDITABLE) {
                ((MainActivity) getActivity()).changeFragment(140, null);
            }
        } else {
            // Every remaining item is treated as a ToggleFormItem and flipped first, then handled
            // by position.
            ToggleFormItem toggle = (ToggleFormItem) item;
            toggle.setChecked(!toggle.isChecked());
            if (position == 8) {
                PreferenceHelper.putBoolean("tutorialsEnabled", toggle.isChecked());
            }
            // For unit radios the flip is overridden by applyUnitSelection. For example, tapping
            // the already-checked item 5 flips it to false, then case 5 sets it back to true.
            if (position == 4 || position == 5 || position == 6) {
                applyUnitSelection(position);
            }
            // Item 11 means pause, so pushEnabled is stored inverted: checked (paused) writes
            // false.
            if (position == 11) {
                PreferenceHelper.putBoolean("pushEnabled", !toggle.isChecked());
            }
            ((SubscriptionSettingsAdapter) settingsList.getAdapter()).notifyDataSetChanged();

        }
    }

    /**
     * Keeps exactly one of items 4, 5 and 6 checked and hands the chosen position, 4 to 6, to
     * UnitLabels.
     */
    private void applyUnitSelection(int position) {
        ToggleFormItem imperialUs = ((ToggleFormItem) (settingItems.get(4)));
        ToggleFormItem imperial = ((ToggleFormItem) (settingItems.get(5)));
        ToggleFormItem metric = ((ToggleFormItem) (settingItems.get(6)));

        switch (position) {
            case 4:
                imperialUs.setChecked(true);
                imperial.setChecked(false);
                metric.setChecked(false);
                break;
            case 5:
                imperialUs.setChecked(false);
                imperial.setChecked(true);
                metric.setChecked(false);
                break;
            case 6:
                imperialUs.setChecked(false);
                imperial.setChecked(false);
                metric.setChecked(true);
                break;
            default:
                break;
        }
        DebugLog.log(SettingsFragment.class.getSimpleName(), "position " + position);
        // the list position of the chosen unit item is stored as the unit setting
        PreferenceHelper.putInt("units", position);
        UnitLabels.setUnitSystem(position);


    }

    /**
     * Uses the stored "units" position to check one unit radio. The other two keep the false state
     * they were built with.
     */
    private void restoreToggleStates() {
        int position = PreferenceHelper.getInt("units");
        // no stored unit setting (-1) falls back to the first unit item
        if (settingItems != null)
            ((ToggleFormItem) (settingItems.get(position == -1 ? 4 : position))).setChecked(true);
        // The tutorials toggle mirrors the stored flag directly.
        boolean showTutorials = PreferenceHelper.getBoolean("tutorialsEnabled");
        ((ToggleFormItem) (settingItems.get(8))).setChecked(showTutorials);
        // pushEnabled defaults to true when nothing is stored, so the pause item starts unchecked.
        boolean pushEnabled = PreferenceHelper.getBooleanOrDefault("pushEnabled", true);
        ((ToggleFormItem) (settingItems.get(11))).setChecked(!pushEnabled);
    }

}

/*
 * Base screen for creating or editing a subscription's settings. setupItems and createItems throw
 * here, so a subclass must override them, and onPositiveClick supplies the subscribe action.
 * onCreateView reads edit mode and the subscription id from the arguments, binds the views, then
 * calls setupItems and afterViewBound in that order. Row taps toggle the checked state. A tap on
 * an adjustable value opens a threshold dialog. Subscribe and recipient callbacks update the ids,
 * edit mode and list. Every change to items is shown either by notifying the current adapter or by
 * installing a new one.
 */
package app.subscription;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.commandalkon.tviewdirect.app.R;

import app.common.FontCache;
import app.common.DebugLog;
import app.domain.ScreenType;
import app.notification.task.NotificationDetailsTask;
import app.notify.RecipientsListener;
import app.notify.SubscribeCallback;
import app.notify.SubscribeTask;
import app.ui.form.items.FormItem;
import app.ui.form.items.FormItemType;
import app.ui.form.items.FormItemType.Kind;
import app.ui.form.items.PositionedFormItem;
import app.ui.form.items.ToggleFormItem;
import app.core.ui.dialog.ThresholdSelectionDialog;
import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.BaseFragments.BaseRefreshFragment;
import me.velvivex.tvd.Languages.Labels;

import java.util.List;

public class SubscriptionSettingsFragment extends BaseRefreshFragment implements AdapterView.OnItemClickListener, OnSettingClickListener, android.view.View.OnClickListener, SubscribeCallback, RecipientsListener
{
	/**
	 * Rows shown in the list. The whole list is replaced on recipient load or reset, and single
	 * rows are changed in place by toggles and threshold edits.
	 */
	protected List<FormItem> items;
	protected ListView settingsList;
	protected TextView titleBar;
	/**
	 * Cancelled in onDestroyView if it has not finished.
	 */
	protected SubscribeTask subscribeTask;
	protected long subscriptionId;
	// level id of the subscription as the server sent it with the form
	protected long levelId;
	/**
	 * Edit mode hides the title bar, and it turns the negative button into back navigation instead
	 * of a form reset.
	 */
	protected boolean editMode = false;
	private final String logTag = this.getClass().getName().toUpperCase();
	protected TextView positiveButton;
	protected TextView negativeButton;
	// position of the first of the two radio items that are toggled together
	private int toggleIndex = 8;
	protected NotificationDetailsTask detailsTask;

	/**
	 * The position comes from the adapter's value tag. The row there must be both a ToggleFormItem
	 * and a PositionedFormItem, or a cast throws. The dialog opens only for checked rows.
	 */
	@Override
	public void onSettingClick(int position)
	{
		ToggleFormItem item = (ToggleFormItem) items.get(position);
		if (item.isChecked())
		{
			final PositionedFormItem pItem = (PositionedFormItem) items.get(position);
			ThresholdSelectionDialog.newInstance(pItem, new ThresholdSelectionDialog.ThresholdChangeListener()
			{
				@Override
				public void onThresholdChanged(PositionedFormItem newThreshold)
				{
					// Only the new position is copied onto the row. The adapter is then notified
					// so the value text redraws, for example from "0" to ">10 Gal.".
					pItem.setPosition(newThreshold.getPosition());
					((SubscriptionSettingsAdapter) settingsList.getAdapter()).notifyDataSetChanged();
				}
			}).show(getFragmentManager(), "thresholdSelection");
		}
		else
		{
			DebugLog.log(logTag, "inactive");
		}
	}

	@Override
	public void onLevelIdReceived(long id)
	{
		DebugLog.log(logTag, "setting  level Id " + id);
		levelId = id;
	}

	/**
	 * On success, the returned id is stored and edit mode is switched on. From then on the
	 * negative button navigates back. bindViews does not run again, so the title bar stays
	 * visible.
	 */
	@Override
	public void onSubscribed(boolean success, long subscriptionId)
	{
		String msg = null;
		if (success)
		{
			msg = Labels.translate("subcribed");
			this.subscriptionId = subscriptionId;
			editMode = true;
		}
		else
		{
			msg = Labels.translate("subscription_failed");

		}

		Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();

	}

	@Override
	public void onRecipientsLoaded(boolean success, List<FormItem> items)
	{
		// On failure the subclass's createItems rows are shown instead. Both branches install a
		// new adapter and register the item click listener again.
		if (success == true)
		{
			this.items = items;
			settingsList.setAdapter(new SubscriptionSettingsAdapter(getActivity(), 0, this.items, this));
		}
		else
		{
			this.items = createItems();
			settingsList.setAdapter(new SubscriptionSettingsAdapter(getActivity(), 0, this.items, this));
		}
		settingsList.setOnItemClickListener(this);
	}

	@Override
	public void onSubscriptionIdReceived(long id)
	{

		DebugLog.log(logTag, "setting subscription Id " + id);
		// An id of 0 is treated as no existing subscription, and edit mode is left unchanged.
		if (id != 0)
		{
			this.subscriptionId = id;
			editMode = true;
		}
	}

	public void bindViews(View view)
	{
		titleBar = (TextView) view.findViewById(R.id.subscribtion_title_bar);
		settingsList = (ListView) view.findViewById(R.id.subscribtion_settings_list);
		titleBar.setTypeface(FontCache.getLightFont(getActivity()));
		positiveButton = (TextView) view.findViewById(R.id.positive_button);
		negativeButton = (TextView) view.findViewById(R.id.negative_button);

		// editMode must already be set when this runs, which is why onCreateView reads it from the
		// arguments first.
		if (!editMode)
		{
			negativeButton.setText(getString(R.string.reset_text));
		}
		else
		{
			titleBar.setVisibility(View.GONE);
		}
		positiveButton.setTypeface(FontCache.getLightFont(getActivity()));
		negativeButton.setTypeface(FontCache.getLightFont(getActivity()));
		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);
		// These translated labels are set last, so they are the ones shown in both modes.
		positiveButton.setText(Labels.translate("subscribe"));
		negativeButton.setText(Labels.translate("reset"));

	}

	@Override
	public ScreenType getDataSource()
	{
		return ScreenType.SUBSCRIBE;
	}

	// overridden by subclasses
	protected List<FormItem> createItems()
	{
		throw new NullPointerException();
	}

	protected void onPositiveClick()
	{
	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == positiveButton.getId())
		{
			onPositiveClick();
		}
		else if (view.getId() == negativeButton.getId())
		{
			// In edit mode this screen is popped. Otherwise the rows are rebuilt from createItems
			// and shown in a fresh adapter, which discards every toggle and threshold change.
			if (editMode)
			{
				((MainActivity) getActivity()).getFragmentManager().popBackStackImmediate();
			}
			else
			{
				items = createItems();
				settingsList.setAdapter(new SubscriptionSettingsAdapter(getActivity(), 0, this.items, this));
				settingsList.setOnItemClickListener(this);
			}

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The title is assigned before super.onCreate, so it is already set while the base class's
		// onCreate runs.
		screenTitle = Labels.translate("subscribe");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = View.inflate(getActivity(), R.layout.base_subscribe_fragment, null);
		// Without arguments the screen stays in create mode, with subscriptionId 0.
		if (getArguments() != null)
		{
			editMode = getArguments().getBoolean("editMode", false);
			if (editMode)
			{
				subscriptionId = getArguments().getLong("subscriptionId");
			}
		}
		bindViews(view);
		// setupItems runs after bindViews because it needs settingsList to be bound.
		setupItems();
		afterViewBound();
		return view;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// A pending or running task is cancelled, so it calls back into no destroyed view.
		if (subscribeTask != null && subscribeTask.getStatus() != AsyncTask.Status.FINISHED)
		{
			subscribeTask.cancel(true);
		}
	}

	// overridden by subclasses
	protected void setupItems()
	{
		throw new NullPointerException();
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		FormItemType item = items.get(position);

		DebugLog.log(logTag, "i " + position + " type " + item.getKind());
		// Section headers and light titles do nothing when tapped.
		if (item.getKind() == Kind.SECTION_HEADER || item.getKind() == Kind.LIGHT_TITLE)
		{
		}
		else if (position == toggleIndex || position == toggleIndex + 1)
		{

			// Both radios are flipped together. Starting from first checked and second unchecked,
			// a tap on either one gives first unchecked and second checked, so exactly one stays
			// selected. A tap on the already checked radio also moves the selection.
			ToggleFormItem firstRadio = (ToggleFormItem) items.get(toggleIndex);
			ToggleFormItem secondRadio = (ToggleFormItem) items.get(toggleIndex + 1);
			firstRadio.setChecked(!firstRadio.isChecked());
			secondRadio.setChecked(!secondRadio.isChecked());
			((SubscriptionSettingsAdapter) settingsList.getAdapter()).notifyDataSetChanged();

		}
		else
		{
			// Any other row must be a ToggleFormItem, or the cast throws.
			ToggleFormItem toggle = (ToggleFormItem) item;
			toggle.setChecked(!toggle.isChecked());
			((SubscriptionSettingsAdapter) settingsList.getAdapter()).notifyDataSetChanged();
			DebugLog.log(logTag, " checked " + toggle.isChecked());
		}

	};

	protected void afterViewBound()
	{

	}

}

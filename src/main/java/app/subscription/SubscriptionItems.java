/*
 * Builds the ordered rows of a subscription settings form. buildItemsFor chooses one of two
 * builders from the level type. Both builders produce the same sequence of sections: notification
 * method, lifetime, delivery events, truck events, cycle behavior and safety. They differ only in
 * how many delivery events and truck events they offer. Row order matters because rows are later
 * addressed by index. In both lists the frequency radio pair sits at indices 8 and 9, which
 * matches the settings fragment's toggleIndex.
 */
package app.subscription;

import android.content.Context;

import app.ui.form.items.FormItem;
import app.ui.form.items.CheckboxFormItem;
import app.ui.form.items.IntendedCheckboxFormItem;
import app.ui.form.items.IntendedRadioFormItem;
import app.ui.form.items.LightTitleFormItem;
import app.ui.form.items.RegularCheckboxFormItem;
import app.ui.form.items.SectionHeaderFormItem;
import me.velvivex.tvd.Languages.Labels;

import java.util.LinkedList;
import java.util.List;

public class SubscriptionItems
{

	/**
	 * Builds the shorter list of 23 rows. It has three delivery events (begin pour, depart job,
	 * arrive plant) and two truck events (ignition on and off). It has no moving or stopped
	 * events. The context argument is not read.
	 */
	private static List<FormItem> buildFleetItems(Context context)
	{

		List<FormItem> items = new LinkedList<>();

		// method of notification
		items.add(new SectionHeaderFormItem(Labels.translate("method").toUpperCase(), null));

		// Every label is translated when the list is built, so a language change shows only in a
		// newly built list.
		items.add(new RegularCheckboxFormItem(Labels.translate("by_email"), "email"));

		items.add(new RegularCheckboxFormItem(Labels.translate("on_device"), "gcm"));

		items.add(new RegularCheckboxFormItem(Labels.translate("text_message"), "sms"));

		// lifetime of the subscription

		items.add(new SectionHeaderFormItem(Labels.translate("lifetime").toUpperCase(), null));

		// Unlike the plain checkboxes, this row carries a number (7), a unit label and an empty
		// prefix. It is also the only row given the trailing true argument.
		items.add(new CheckboxFormItem(Labels.translate("lifetime"), 7, Labels.translate("days"), "", "expiry_date", true));

		// delivery events

		items.add(new SectionHeaderFormItem(Labels.translate("delivery_events").toUpperCase(), null));

		items.add(new LightTitleFormItem(Labels.translate("frequency") + ":", ""));
		// Indices 0–7 are the method header, three method rows, the lifetime header, the lifetime
		// row, the delivery header and this frequency title. That places these two radios at 8 and
		// 9, the pair the fragment flips together. Adding a row above them breaks that pairing.
		// The first radio starts checked.
		items.add(new IntendedRadioFormItem(Labels.translate("first_ticket"), true, "first"));
		items.add(new IntendedRadioFormItem(Labels.translate("all_tickets"), false, "all"));

		items.add(new LightTitleFormItem(Labels.translate("event"), null));

		items.add(new IntendedCheckboxFormItem(Labels.translate("begin_pour"), "begin_pour"));
		items.add(new IntendedCheckboxFormItem(Labels.translate("depart_job"), "to_plant"));
		items.add(new IntendedCheckboxFormItem(Labels.translate("arrive_plant"), "arrive_plant"));

		// truck events

		items.add(new SectionHeaderFormItem(Labels.translate("truck_events").toUpperCase(), null));
		items.add(new RegularCheckboxFormItem(Labels.translate("ignition_on"), "ignition_on"));
		items.add(new RegularCheckboxFormItem(Labels.translate("ignition_off"), "ignition_off"));

		// cycle behavior

		items.add(new SectionHeaderFormItem(Labels.translate("cycle_behavior").toUpperCase(), null));
		// The text "Gal." given here is the only unit in these lists that contains "gal". If it
		// becomes the item's key, the adapter shows a value of 0 as the translated "any" rather
		// than a number.
		items.add(new CheckboxFormItem(Labels.translate("water_added_event"), 0, "Gal.", ">", "water_added"));
		items.add(new RegularCheckboxFormItem(Labels.translate("pour_outside_job"), "pour_outside_job"));

		// safety
		items.add(new SectionHeaderFormItem(Labels.translate("safety"), null));
		items.add(new RegularCheckboxFormItem(Labels.translate("speeding_start"), "begin_speed"));
		items.add(new RegularCheckboxFormItem(Labels.translate("speeding_stop"), "finish_speed"));
		return items;
	}

	/**
	 * Returns the short list for exactly "fleet", "plant", "asset_group" and "driver_group", and
	 * the full list for any other value. The comparison is case-sensitive, so "Fleet" gets the
	 * full list. levelType must not be null, because equals is called on it.
	 */
	public static List<FormItem> buildItemsFor(Context context, String levelType)
	{
		if ((!(levelType.equals("fleet"))) && (!(levelType.equals("plant"))) && (!(levelType.equals("asset_group"))) && (!(levelType.equals("driver_group"))))
		{
			return buildDefaultItems(context);
		}
		else
		{
			return buildFleetItems(context);
		}
	}

	/**
	 * Builds the full list of 33 rows. It has eleven delivery events at indices 11–21 and four
	 * truck events. The frequency radios are still at 8 and 9.
	 */
	private static List<FormItem> buildDefaultItems(Context context)
	{
		List<FormItem> items = new LinkedList<>();

		// method of notification

		items.add(new SectionHeaderFormItem(Labels.translate("method").toUpperCase(), null));

		items.add(new RegularCheckboxFormItem(Labels.translate("by_email"), "email"));

		items.add(new RegularCheckboxFormItem(Labels.translate("on_device"), "gcm"));

		items.add(new RegularCheckboxFormItem(Labels.translate("text_message"), "sms"));

		// lifetime of the subscription

		items.add(new SectionHeaderFormItem(Labels.translate("lifetime").toUpperCase(), null));

		items.add(new CheckboxFormItem(Labels.translate("lifetime"), 7, Labels.translate("days"), "", "expiry_date", true));

		// delivery events

		items.add(new SectionHeaderFormItem(Labels.translate("delivery_events").toUpperCase(), null));

		items.add(new LightTitleFormItem(Labels.translate("frequency") + ":", ""));
		items.add(new IntendedRadioFormItem(Labels.translate("first_ticket"), true, "first"));
		items.add(new IntendedRadioFormItem(Labels.translate("all_tickets"), false, "all"));

		items.add(new LightTitleFormItem(Labels.translate("event"), null));

		// The delivery events follow the order of a truck cycle: allocation, loading, departure to
		// the job, arrival, pouring, washing, then the return to the plant.
		items.add(new IntendedCheckboxFormItem(Labels.translate("allocated"), "allocate"));
		items.add(new IntendedCheckboxFormItem(Labels.translate("begin_loading"), "begin_load"));
		items.add(new IntendedCheckboxFormItem(Labels.translate("end_loading"), "finish_load"));
		items.add(new IntendedCheckboxFormItem(Labels.translate("depart_plant"), "to_job"));
		items.add(new IntendedCheckboxFormItem(Labels.translate("arrive_job"), "on_job"));
		items.add(new IntendedCheckboxFormItem(Labels.translate("begin_pour"), "begin_pour"));
		items.add(new IntendedCheckboxFormItem(Labels.translate("end_pour"), "finish_pour"));
		items.add(new IntendedCheckboxFormItem(Labels.translate("begin_wash"), "begin_wash"));
		items.add(new IntendedCheckboxFormItem(Labels.translate("finish_wash"), "finish_wash"));
		items.add(new IntendedCheckboxFormItem(Labels.translate("depart_job"), "to_plant"));
		items.add(new IntendedCheckboxFormItem(Labels.translate("arrive_plant"), "arrive_plant"));

		// truck events

		items.add(new SectionHeaderFormItem(Labels.translate("truck_events").toUpperCase(), null));
		items.add(new RegularCheckboxFormItem(Labels.translate("ignition_on"), "ignition_on"));
		items.add(new RegularCheckboxFormItem(Labels.translate("ignition_off"), "ignition_off"));
		// Only the full list offers the moving and stopped truck events.
		items.add(new RegularCheckboxFormItem(Labels.translate("vehicle_stopped_moving"), "finish_move"));
		items.add(new RegularCheckboxFormItem(Labels.translate("vehicle_started_moving"), "begin_move"));

		// cycle behavior

		items.add(new SectionHeaderFormItem(Labels.translate("cycle_behavior").toUpperCase(), null));
		items.add(new CheckboxFormItem(Labels.translate("water_added_event"), 0, "Gal.", ">", "water_added"));
		items.add(new RegularCheckboxFormItem(Labels.translate("pour_outside_job"), "pour_outside_job"));

		// safety
		items.add(new SectionHeaderFormItem(Labels.translate("safety"), null));
		items.add(new RegularCheckboxFormItem(Labels.translate("speeding_start"), "begin_speed"));
		items.add(new RegularCheckboxFormItem(Labels.translate("speeding_stop"), "finish_speed"));
		return items;
	}
}

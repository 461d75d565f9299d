/*
 * Draws each form row as its own list view, chosen by the row's kind. getView looks up the row and
 * works out whether the next row starts a new section. It then dispatches to a builder that
 * inflates a matching layout, fills the title or value text, applies a font, and marks the
 * checkbox or radio image selected from the row's checked state. For adjustable checkbox and
 * adjustable radio rows, the value text stores its list position in its tag. The shared click
 * listener reads that tag back and passes it to the OnSettingClickListener. The adapter keeps no
 * view state of its own. It redraws when the owner changes the rows and calls
 * notifyDataSetChanged.
 */
package app.subscription;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.app.R;

import app.common.FontCache;
import app.common.DebugLog;
import app.ui.form.items.AdjustableFormItem;
import app.ui.form.items.AdjustableIntendedRadioFormItem;
import app.ui.form.items.CheckboxFormItem;
import app.ui.form.items.EditableFormItem;
import app.ui.form.items.FormItem;
import app.ui.form.items.FormItemType;
import app.ui.form.items.FormItemType.Kind;
import app.ui.form.items.IntendedCheckboxFormItem;
import app.ui.form.items.IntendedRadioFormItem;
import app.ui.form.items.LightTitleFormItem;
import app.ui.form.items.LightTitleRadioFormItem;
import app.ui.form.items.LinkFormItem;
import app.ui.form.items.RegularCheckboxFormItem;
import app.ui.form.items.SectionHeaderFormItem;
import me.velvivex.tvd.Languages.Labels;

import java.util.List;

public class SubscriptionSettingsAdapter extends ArrayAdapter<FormItem>
{

	/**
	 * This is the same list passed to ArrayAdapter. The owning fragment changes rows in it, and
	 * getView reads them again on every call.
	 */
	private List<FormItem> items;
	private OnSettingClickListener listener;
	private final String logTag = SubscriptionSettingsAdapter.class.getName().toUpperCase();
	/**
	 * One listener is shared by every clickable value text. The view's tag is the only link back
	 * to its row. Any builder that attaches this listener must also call setTag(position), or
	 * unboxing a null tag throws.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int position = (Integer) v.getTag();
			DebugLog.log(logTag, "position " + position);
			// With no listener, a tap is only logged.
			if (listener != null)
			{
				listener.onSettingClick(position);
			}
		}
	};

	public SubscriptionSettingsAdapter(Context context, int resource, List<FormItem> items, OnSettingClickListener listener)
	{
		super(context, resource, items);
		this.items = items;
		this.listener = listener;
	}

	/**
	 * Builds an adjustable checkbox row: a title, a tappable value that reports its position, a
	 * checkbox image, and an underline.
	 */
	private View createAdjustableCheckbox(CheckboxFormItem item, int position, boolean last)
	{
		View view = View.inflate(getContext(), R.layout.subsrciption_adjustable_checkbox, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(item.getLabel());
		title.setTypeface(FontCache.getLightFont(getContext()));
		TextView value = (TextView) view.findViewById(R.id.value);
		DebugLog.log(logTag, "unit " + item.getKey() + " val " + item.getPosition());
		String valStr;
		// The "gal" check is case-insensitive. For example, key "Gal." with position 0 shows the
		// translated "any". With subtitle ">" and position 10, the same key shows ">10 Gal.". Any
		// other key always shows the number: subtitle "", position 7 and key "days" give "7 days",
		// and position 0 would give "0 days".
		if (item.getKey().toLowerCase().contains("gal"))
		{
			if (item.getPosition() == 0)
			{
				valStr = Labels.translate("any");
			}
			else
			{
				valStr = item.getSubtitle() + item.getPosition() + " " + item.getKey();
			}
		}
		else
		{
			valStr = item.getSubtitle() + item.getPosition() + " " + item.getKey();
		}

		value.setText(valStr);
		value.setTypeface(FontCache.getSemiboldFont(getContext()));
		// The position tag lets the shared click listener tell the fragment which row's value was
		// tapped.
		value.setTag(position);
		value.setOnClickListener(clickListener);
		ImageView checkbox = (ImageView) view.findViewById(R.id.checkbox);
		// A checked row gets the select arrow and the active background. An unchecked row gets no
		// drawable and the locked background. The fragment's onSettingClick also does nothing for
		// unchecked rows.
		if (item.isChecked())
		{
			checkbox.setSelected(true);
			value.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_line_gray_64_select, 0);
			value.setBackgroundResource(R.drawable.search_bar_background);
		}
		else
		{
			checkbox.setSelected(false);
			value.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			value.setBackgroundResource(R.drawable.search_bar_locked);
		}
		View underlinedView = view.findViewById(R.id.underline);
		// last is true when the next row is a section header, so no divider is drawn right above a
		// header.
		if (last)
		{
			underlinedView.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * A plain label and value pair. Taps on it are not wired to the setting listener.
	 */
	private View createAdjustableText(AdjustableFormItem item, boolean last)
	{
		View view = View.inflate(getContext(), R.layout.subsrciption_adjustable, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView value = (TextView) view.findViewById(R.id.value);
		title.setTypeface(FontCache.getLightFont(getContext()));
		value.setTypeface(FontCache.getSemiboldFont(getContext()));
		title.setText(item.getLabel());
		value.setText(item.getValue());
		View underlinedView = view.findViewById(R.id.underline);
		if (last)
		{
			underlinedView.setVisibility(View.GONE);
		}
		return view;

	}

	/**
	 * Only the label is set. The rest of the editable layout stays as inflated.
	 */
	private View createEditable(EditableFormItem item, boolean last)
	{
		View view = View.inflate(getContext(), R.layout.subscriptions_settings_editable_item, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(item.getLabel());
		title.setTypeface(FontCache.getLightFont(getContext()));
		View underlinedView = view.findViewById(R.id.underline);
		if (last)
		{
			underlinedView.setVisibility(View.GONE);
		}
		return view;

	}

	/**
	 * The header layout's root must itself be a TextView, or the cast throws. Only headers use the
	 * digital font.
	 */
	private View createSectionHeader(SectionHeaderFormItem item)
	{
		TextView view = (TextView) View.inflate(getContext(), R.layout.subsrciption_settings_header, null);
		view.setText(item.getLabel());
		view.setTypeface(FontCache.getDigitalFont(getContext()));
		return view;

	}

	/**
	 * Works like the adjustable checkbox, but it always formats subtitle, position and key, with
	 * no "any" case. For example, subtitle "", position 30 and key "min" give "30 min".
	 */
	private View createAdjustableRadio(AdjustableIntendedRadioFormItem item, int position, boolean last)
	{
		View view = View.inflate(getContext(), R.layout.subsrciption_adjustable_intended_radio, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(item.getLabel());
		title.setTypeface(FontCache.getLightFont(getContext()));
		TextView value = (TextView) view.findViewById(R.id.value);
		value.setText(item.getSubtitle() + item.getPosition() + " " + item.getKey());
		value.setTypeface(FontCache.getSemiboldFont(getContext()));
		value.setTag(position);
		value.setOnClickListener(clickListener);
		ImageView radio = (ImageView) view.findViewById(R.id.radio);
		if (item.isChecked())
		{
			radio.setSelected(true);
			value.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_line_gray_64_select, 0);
			value.setBackgroundResource(R.drawable.search_bar_background);
		}
		else
		{
			radio.setSelected(false);
			value.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			value.setBackgroundResource(R.drawable.search_bar_locked);

		}
		View underlinedView = view.findViewById(R.id.underline);
		if (last)
		{
			underlinedView.setVisibility(View.GONE);
		}
		return view;

	}

	/**
	 * The title shows getValue(), not getLabel(). The same holds for the intended radio, light
	 * title radio and regular checkbox rows.
	 */
	private View createIntendedCheckbox(IntendedCheckboxFormItem item, boolean last)
	{
		View view = View.inflate(getContext(), R.layout.subsrciption_intended_checkbox, null);
		TextView value = (TextView) view.findViewById(R.id.title);
		value.setText(item.getValue());
		value.setTypeface(FontCache.getLightFont(getContext()));
		ImageView checkbox = (ImageView) view.findViewById(R.id.checkbox);
		checkbox.setSelected(item.isChecked());
		View underlinedView = view.findViewById(R.id.underline);
		if (last)
		{
			underlinedView.setVisibility(View.GONE);
		}
		return view;

	}

	private View createIntendedRadio(IntendedRadioFormItem item, boolean last)
	{
		View view = View.inflate(getContext(), R.layout.subsrciption_intended_radio, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(item.getValue());
		title.setTypeface(FontCache.getLightFont(getContext()));
		ImageView radio = (ImageView) view.findViewById(R.id.radio);
		radio.setSelected(item.isChecked());
		View underlinedView = view.findViewById(R.id.underline);
		if (last)
		{
			underlinedView.setVisibility(View.GONE);
		}
		return view;

	}

	/**
	 * Light titles take no last flag and always keep the layout's default underline state.
	 */
	private View createLightTitle(LightTitleFormItem item)
	{
		View view = View.inflate(getContext(), R.layout.subsrciption_light_title, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(item.getLabel());
		title.setTypeface(FontCache.getSemiboldFont(getContext()));
		return view;
	}

	private View createLightTitleRadio(LightTitleRadioFormItem item, boolean last)
	{
		View view = View.inflate(getContext(), R.layout.subsrciption_light_title_radio, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(item.getValue());
		title.setTypeface(FontCache.getSemiboldFont(getContext()));
		ImageView radio = (ImageView) view.findViewById(R.id.radio);
		radio.setSelected(item.isChecked());
		View underlinedView = view.findViewById(R.id.underline);
		if (last)
		{
			underlinedView.setVisibility(View.GONE);
		}
		return view;
	}

	private View createLink(LinkFormItem item, boolean last)
	{
		View view = View.inflate(getContext(), R.layout.subscriptions_link_item, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setTypeface(FontCache.getLightFont(getContext()));
		// The label is wrapped in <u> tags and parsed as HTML, so the link text appears
		// underlined.
		title.setText(Html.fromHtml("<u>" + item.getLabel() + "</u>"));
		View underlinedView = view.findViewById(R.id.underline);
		if (last)
		{
			underlinedView.setVisibility(View.GONE);
		}
		ImageView linkIcon = (ImageView) view.findViewById(R.id.link_icon);
		linkIcon.setImageResource(R.drawable.ic_line_gray_64_link);
		return view;
	}

	private View createRegularCheckbox(RegularCheckboxFormItem item, boolean last)
	{
		View view = View.inflate(getContext(), R.layout.subsrciption_regular_checkbox, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(item.getValue());
		title.setTypeface(FontCache.getLightFont(getContext()));
		ImageView checkbox = (ImageView) view.findViewById(R.id.checkbox);
		checkbox.setSelected(item.isChecked());
		View underlinedView = view.findViewById(R.id.underline);
		if (last)
		{
			underlinedView.setVisibility(View.GONE);
		}
		return view;

	}

	/**
	 * Reports 0 rows when no list was given, so the ListView stays empty.
	 */
	@Override
	public int getCount()
	{
		if (items != null)
		{
			return items.size();
		}

		return 0;
	}

	/**
	 * convertView is ignored for every known kind. Each call inflates a fresh view, so what is
	 * shown always comes from the row's current state.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		FormItemType item = items.get(position);
		boolean last;
		// In the full list, row 3 (text message) is followed by the lifetime header at 4, so it is
		// drawn without an underline. The final row has no next row, gets last false, and keeps
		// its underline.
		if (position + 1 < items.size())
		{
			FormItemType nextItem = items.get(position + 1);
			last = nextItem.getKind() == Kind.SECTION_HEADER;
		}
		else
		{
			last = false;
		}
		Kind kind = item.getKind();
		switch (kind)
		{
			case SECTION_HEADER:
				return createSectionHeader((SectionHeaderFormItem) item);
			case REGULAR_CHECKBOX:
				return createRegularCheckbox((RegularCheckboxFormItem) item, last);
			case LIGHT_TITLE:
				return createLightTitle((LightTitleFormItem) item);
			case INTENDED_RADIO:
				return createIntendedRadio((IntendedRadioFormItem) item, last);
			case INTENDED_CHECKBOX:
				return createIntendedCheckbox((IntendedCheckboxFormItem) item, last);
			case ADJUSTABLE_CHECKBOX:
				return createAdjustableCheckbox((CheckboxFormItem) item, position, last);
			case ADJUSTABLE_INTENDED_RADIO:
				return createAdjustableRadio((AdjustableIntendedRadioFormItem) item, position, last);
			case LIGHT_TITLE_RADIO:
				return createLightTitleRadio((LightTitleRadioFormItem) item, last);
			case EDITABLE:
				return createEditable((EditableFormItem) item, last);
			case LINK:
				return createLink((LinkFormItem) item, last);
			case ADJUSTABLE:
				return createAdjustableText((AdjustableFormItem) item, last);
			// Kinds with no builder fall back to ArrayAdapter's own view, built from the resource
			// id given to the constructor.
			default:
				return super.getView(position, convertView, parent);
		}

	}
}

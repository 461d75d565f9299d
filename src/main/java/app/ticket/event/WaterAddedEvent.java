/*
 * Water-added event with an orange marker and the WATER_ADDED status, summarised as the product
 * plus the amount of water added.
 */
package app.ticket.event;

import android.content.Context;

import com.commandalkon.tviewdirect.a.R;

import me.velvivex.tvd.Languages.Labels;

public class WaterAddedEvent extends TicketEvent {

	@Override
	public int getIconResource() {
		return R.drawable.right_rounded_orange;
	}

	@Override
	public StatusType getStatusType() {
		return StatusType.WATER_ADDED;
	}

	@Override
	public String getDescription(Context context) {
		return Labels.translate("water_added_event");
	}

	@Override
	public int getIconRes() {
		return R.drawable.ic_line_gray_64_water;
	}

	@Override
	public String getLabel(Context context) {
		// The product label ends in "#:" while the water label ends in ":", so both read as titles
		// for the values below.
		return Labels.translate("product") + "#:";
	}

	@Override
	public String getValueLabel(Context context) {
		return Labels.translate("water") + ":";
	}
	
	public void setAmount(String amount) {
		this.amount = amount;
	}
	
	private String amount;
	/**
	 * The unit starts with a space and is concatenated directly, so amount "5" gives "5 Gal." and
	 * an unset amount gives "null Gal.".
	 */
	private String unit = " Gal.";

	@Override
	public String getPrimaryValue() {
		return getProduct();
	}

	@Override
	public String getSecondaryValue() {
		return amount + unit;
	}

}

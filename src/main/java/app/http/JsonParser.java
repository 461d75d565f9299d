/*
 * Turns JSON response text from the server into app model objects, lists and display strings,
 * using only static methods and no instance state. Each public method parses the raw text with
 * org.json, takes one named top-level object or array, and passes each element to a private
 * per-item parser. Those parsers read fields through small helpers such as getStringOrEmpty,
 * getInt and getLongOrZero, which swallow JSONException and return a default. Almost every method
 * catches JSONException itself and returns whatever it has built so far: a partial list, an empty
 * string, 0, or an object with only its leading fields set. Server timestamps are read with
 * "yyyy-MM-dd HH:mm:ss" patterns and reformatted for display, labels come from Labels.translate,
 * and units come from UnitLabels.
 */
package app.http;

import android.content.Context;
import android.text.format.DateUtils;

import com.commandalkon.tviewdirect.a.R;

import app.timeline2.TimelineEvent;
import app.delivery.DeliveryEvent;
import app.map.details.DetailsItem;
import app.map.asset.JobsiteMapItem;
import app.map.asset.PlantMapItem;
import app.map.asset.TruckMapItem;
import app.driver.hours.DriverHours;
import app.drivergroup.DriverGroup;
import app.ui.driver.Driver;
import app.model2.Annotation;
import app.model2.Checkpoint;
import app.model2.Measurement;
import app.model2.Segment;
import app.model2.Summary;
import fleet.analytics.TruckStatusCounts;
import app.subscription.SubscriptionItems;
import app.ui.form.items.FormItem;
import app.ui.form.items.PositionedFormItem;
import app.ui.form.items.ToggleFormItem;
import app.order.search.Order;
import app.order.search.OrderSearchFragment;
import app.performance.PerformanceItem;
import app.performance.PerformanceLabels;
import plant.select.Plant;
import order.status.OrderStatusCounts;
import app.ui.provider.DriverGroupViewProvider;
import app.ui.provider.TruckGroupProvider;
import app.signal.health.graph.DataPoint;
import app.signal.health.graph.HealthDetailRow;
import app.signal.health.graph.RankedEntry;
import app.truck.TruckRow;
import d.a.b.k.subscription.Subscription;
import d.a.b.k.subscription.SubscriptionOption;
import app.ticket.event.FinishSpeedEvent;
import app.ticket.event.FirstTicketEvent;
import app.ticket.event.Status;
import app.ticket.event.StatusFactory;
import app.ticket.event.TicketEvent;
import app.ticket.event.WaterAddedEvent;
import order.tasks.Ticket;
import app.timeline.BeginLoadEntry;
import app.timeline.LastArriveLeaveEntry;
import app.timeline.LastTruckLeaveEntry;
import app.timeline.LoadEntry;
import app.timeline.TimelineItem;
import app.timetable.TimetableEntry;
import app.assets.Asset;
import app.groups.Group;
import account.auth.Organization;
import app.common.DebugLog;
import app.common.UnitLabels;
import me.velvivex.tvd.Languages.LanguageInfo;
import me.velvivex.tvd.Languages.Labels;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so calls need no setup and share no state. The only outside state read is the
 * static selection id on TruckGroupProvider and on DriverGroupViewProvider, used to mark groups as
 * selected.
 */
public class JsonParser {

	/**
	 * The Organization is created before any key is read, so for an object input the result is
	 * never null. A missing "id" leaves both fields unset, and a missing "name" leaves only the
	 * name unset.
	 */
	private static Organization parseOrganization(JSONObject json) {
		Organization organization = null;

		try {
			organization = new Organization();
			organization.setId(json.getLong("id"));
			organization.setName(json.getString("name"));
		} catch (JSONException e) {

		}

		return organization;
	}

	/**
	 * Reads root.plant.asset_statuses. parseAssetStatus returns null when an element's "lat" or
	 * "lng" is a JSON null, and those elements are dropped. A JSON error partway through returns
	 * the trucks parsed before it.
	 */
	public static List<TruckMapItem> parsePlantAssetStatuses(String json) {
		List<TruckMapItem> trucks = new LinkedList<TruckMapItem>();

		try {
			JSONObject rootJson = new JSONObject(json);
			DebugLog.log("JsonParser", rootJson.toString());

			JSONObject plantJson = rootJson.getJSONObject("plant");

			JSONArray jsonArray = plantJson.getJSONArray("asset_statuses");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TruckMapItem truck = parseAssetStatus(jsonObject);

				if (truck != null) {
					trucks.add(truck);
				}
			}

		} catch (JSONException e) {

		}

		return trucks;
	}

	/**
	 * Receives the "plant" value as text, because parseAssetStatus reads it with getString, and
	 * parses it again here.
	 */
	private static PlantMapItem parsePlantMapItem(String json) {

		// org.json's getString turns a JSON null into the text "null", so a plant given as null
		// gives a null result instead of a parse error.
		if (json.equals("null")) {
			return null;
		}

		PlantMapItem plant = null;

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(json);
			plant = new PlantMapItem();
		} catch (JSONException e1) {
			return plant;
		}

		try {
			// Keys are read in a fixed order, and the first missing one stops the rest. For
			// example, a missing "address2" leaves the detail, city, state, zip and both
			// coordinates unset, but the plant is still returned.
			plant.setOffset(jsonObject.getLong("id"));
			plant.setStartLabel(jsonObject.getString("name"));
			plant.setEndLabel(jsonObject.getString("address1"));
			plant.setDetail(jsonObject.getString("address2"));
			plant.setMidLabel(jsonObject.getString("city"));
			plant.setNote(jsonObject.getString("state"));
			plant.setKind(jsonObject.getString("zip_code"));
			plant.setStartValue(jsonObject.getDouble("lat"));
			plant.setEndValue(jsonObject.getDouble("lng"));

		} catch (JSONException e) {

		}

		return plant;
	}

	/**
	 * Returns null when "key" or "translation" is missing, and parseNameValuePairs drops those
	 * nulls.
	 */
	private static NameValuePair parseNameValuePair(JSONObject jsonObject) {
		NameValuePair pair = null;

		try {
			pair = new BasicNameValuePair(jsonObject.getString("key"),
					jsonObject.getString("translation"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return pair;
	}

	/**
	 * The item exists before any key is read, so a missing "status", "sequence" or "time_average"
	 * yields a partly filled item, never null.
	 */
	private static PerformanceItem parsePerformanceItem(JSONObject jsonObject) {
		PerformanceItem item = null;

		try {
			item = new PerformanceItem();

			String status = jsonObject.getString("status");

			item.setIconRes(PerformanceLabels.getIconRes(jsonObject
					.getString("status")));

			item.setLabel(status);
			item.setSortOrder(jsonObject.getInt("sequence"));

			// Treats "time_average" as seconds and rounds to whole minutes: 150 s gives 2.5 and
			// rounds to 3, 89 s gives 1.48 and rounds to 1.
			double minutes = jsonObject.getDouble("time_average") / 60.0;
			int roundedMinutes = (int) Math.round(minutes);

			item.setMinutes(roundedMinutes);

		} catch (JSONException e) {

		}

		return item;
	}

	/**
	 * Returns "" when the text is not an object or has no user.password_status, so callers cannot
	 * tell a missing status from an empty one.
	 */
	public static String parsePasswordStatus(String json) {
		String status = "";

		try {
			JSONObject rootJson = new JSONObject(json);
			JSONObject userJson = rootJson.getJSONObject("user");

			status = userJson.getString("password_status");
		} catch (JSONException e) {

		}

		return status;
	}

	/**
	 * Never null for an object input. Fields after the first missing key stay unset.
	 */
	private static Plant parsePlant(JSONObject json) {
		Plant plant = null;

		try {
			plant = new Plant();
			plant.setId(json.getLong("id"));
			plant.setName(json.getString("name"));
		} catch (JSONException e) {

		}

		return plant;
	}

	/**
	 * Returns "" when the response is not an object or has no "refresh_token".
	 */
	public static String parseRefreshToken(String json) {
		String refreshToken = "";

		try {
			JSONObject rootJson = new JSONObject(json);

			refreshToken = rootJson.getString("refresh_token");
		} catch (JSONException e) {

		}

		return refreshToken;
	}

	/**
	 * Used by getPlantsText. A missing "name" gives "", so that plant adds nothing to the joined
	 * text.
	 */
	private static String getNameOrEmpty(JSONObject json) {
		String name = "";

		try {
			name = json.getString("name");
		} catch (JSONException e) {

		}

		return name;
	}

	/**
	 * Reads the "tracking_health" array and keeps each element that parseRankedEntry could label.
	 * The list is not sorted here, so the rank is only carried on each entry.
	 */
	public static List<RankedEntry> parseTrackingHealthRanked(String json) {
		List<RankedEntry> entries = new LinkedList<RankedEntry>();

		try {
			JSONObject jsonRoot = new JSONObject(json);
			JSONArray jsonArray = jsonRoot.getJSONArray("tracking_health");

			for (int i = 0; i < jsonArray.length(); i++) {
				RankedEntry entry = parseRankedEntry(jsonArray
						.getJSONObject(i));

				if (entry != null) {
					entries.add(entry);
				}
			}
		} catch (JSONException e) {

		}

		return entries;
	}

	/**
	 * Builds new SimpleDateFormat instances on every call. The class keeps mutable parse state, so
	 * separate instances keep separate calls independent.
	 */
	private static Ticket parseTicket(JSONObject json) {
		SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy hh:mm aa");

		Ticket ticket = null;

		try {
			ticket = new Ticket();

			ticket.setTicketId(json.getLong("ticket_number"));

			String start = json.getString("scheduled_on_job_datetime");

			// A server time such as 14:30:00 is shown as 02:30 PM after the day, month and year.
			// Text that does not match the server pattern is kept as it came.
			try {
				Date date = serverFormat.parse(start);
				start = displayFormat.format(date);
			} catch (ParseException e) {

			}

			ticket.setShipTime(start);

			ticket.setMix(json.getString("mix_description"));

			// "load_size" must be numeric: 8 becomes "8.00" plus the volume unit. If it is
			// missing, the truck, plant and label setters below are skipped.
			String load_size = String.format("%.2f",
					json.getDouble("load_size"));

			load_size += " " + UnitLabels.get("volumeUnit");

			ticket.setQuantity(load_size);

			// The asset and plant helpers default to 0 or "" when their nested object is missing,
			// so they never abort the ticket.
			ticket.setLegacyId(getAssetId(json));
			ticket.setTruck(getAssetName(json));

			ticket.setLegacyCode(getPlantId(json));
			ticket.setPlant(getPlantName(json));

			// The ticket's "sequence" is stored as text, with a JSON null turned into "".
			ticket.setLabel(getStringOrEmpty("sequence", json));

		} catch (JSONException e) {

		}

		return ticket;
	}

	/**
	 * Reads "tracking_health" as one row per truck and logs the raw response first.
	 */
	public static List<TruckRow> parseTrackingHealthTrucks(String json) {
		List<TruckRow> summaries = new LinkedList<TruckRow>();
		DebugLog.log("JsonParser", json);

		try {
			JSONObject rootJson = new JSONObject(json);
			JSONArray jsonArray = rootJson.getJSONArray("tracking_health");

			for (int i = 0; i < jsonArray.length(); i++) {
				TruckRow item = parseTruckRow(jsonArray.getJSONObject(i));

				if (item != null) {
					summaries.add(item);
				}

			}

			// Sorts by TruckRow's own ordering. This runs inside the try, so a JSON error partway
			// returns the rows read so far unsorted.
			Collections.sort(summaries);

		} catch (JSONException e) {

		}

		return summaries;
	}

	/**
	 * Reads only the nested "ticket" object. If it is missing, the checkpoint comes back with
	 * nothing set. If it is present, each field falls back to 0 or "" on its own.
	 */
	private static Checkpoint parseCheckpoint(JSONObject json) {
		Checkpoint checkpoint = null;

		try {
			checkpoint = new Checkpoint();
			JSONObject ticketJson = json.getJSONObject("ticket");

			checkpoint.setTicketNumber(getLongOrZero("ticket_number", ticketJson));
			checkpoint.setMaterialQuantity(getInt(ticketJson, "total_material_qty"));
			checkpoint.setMixCode(getStringOrEmpty("mix_code", ticketJson));
			checkpoint.setMixDescription(getStringOrEmpty("mix_description", ticketJson));
			checkpoint.setCustomerName(getStringOrEmpty("customer_name", ticketJson));
			checkpoint.setId(getLongOrZero("id", ticketJson));
			checkpoint.setLoadSize(getInt(ticketJson, "load_size"));
		} catch (JSONException e) {

		}

		return checkpoint;
	}

	/**
	 * Reads the "tickets" array. Each element becomes a Ticket for display, with times and
	 * quantities already formatted as text.
	 */
	public static List<Ticket> parseTickets(String json) {
		List<Ticket> ticketList = new LinkedList<Ticket>();

		try {
			JSONObject jsonRoot = new JSONObject(json);
			JSONArray jsonArray = jsonRoot.getJSONArray("tickets");

			DebugLog.log("JsonParser", "size " + jsonArray.length());

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				Ticket ticket = parseTicket(jsonObject);

				if (ticket != null) {
					ticketList.add(ticket);
				}
			}

			// Sorting is inside the try, so the list is sorted only when every element was read
			// without a JSON error.
			Collections.sort(ticketList);

		} catch (JSONException e) {

		}

		return ticketList;
	}

	/**
	 * Fills one row of the timetable by running steps 0 to 5 through setTimetableTime, with step 0
	 * setting the sequence and steps 1 to 5 setting the times.
	 */
	private static TimetableEntry parseTimetableEntry(JSONObject json) {
		TimetableEntry entry = null;

		try {
			entry = new TimetableEntry();
		} catch (Exception e) {
			return null;
		}

		for (int i = 0; i < 6; i++) {
			try {
				setTimetableTime(i, entry, json);
			} catch (Exception e) {
				// Any exception in a step stops the later steps, so the row keeps only the columns
				// filled before it.
				break;
			}
		}

		return entry;
	}

	/**
	 * Expects a single "asset_status" object instead of an array. The result of parseAssetStatus
	 * is added without a null check, so the one-element list holds null when that status has no
	 * coordinates.
	 */
	public static List<TruckMapItem> parseAssetStatusesSingle(String json) {
		List<TruckMapItem> items = new LinkedList<TruckMapItem>();

		try {
			JSONObject rootJson = new JSONObject(json);
			DebugLog.log("JsonParser", rootJson.toString());

			items.add(parseAssetStatus(rootJson.getJSONObject("asset_status")));

		} catch (JSONException e) {

		}

		return items;
	}

	/**
	 * Returns the base type Summary, but the object it builds is a JobsiteMapItem. It receives the
	 * "site" value as text, and the text "null" returns null as in parsePlantMapItem.
	 */
	private static Summary parseJobsiteMapItem(String json) {

		if (json.equals("null")) {
			return null;
		}

		Summary site = null;

		JSONObject jsonObject = null;

		try {
			jsonObject = new JSONObject(json);
			site = new JobsiteMapItem();
		} catch (JSONException e) {
			return site;
		}

		// Unlike parsePlantMapItem, the text fields use getStringOrEmpty, so a missing address
		// part or a JSON null becomes "" and does not abort. Only "id", "lat" and "lng" can stop
		// the remaining setters.
		try {
			site.setStamp(jsonObject.getLong("id"));
			site.setTitle(getStringOrEmpty("name", jsonObject));
			site.setStart(getStringOrEmpty("address1", jsonObject));
			site.setEnd(getStringOrEmpty("address2", jsonObject));
			site.setNote(getStringOrEmpty("city", jsonObject));
			site.setLabel(getStringOrEmpty("state", jsonObject));
			site.setUnit(getStringOrEmpty("zip_code", jsonObject));
			site.setLow(jsonObject.getDouble("lat"));
			site.setHigh(jsonObject.getDouble("lng"));

		} catch (JSONException e) {

		}

		return site;

	}

	/**
	 * Requires "asset_name". Without it the row is returned with no name and no percentages.
	 */
	private static TruckRow parseTruckRow(JSONObject jsonObject) {
		TruckRow summary = null;

		try {
			summary = new TruckRow();

			summary.setName(jsonObject.getString("asset_name"));

			// Each channel's percentage comes from its own received and missed counters, and is -1
			// when both are 0 or missing.
			int overall = computePercent("overall_received_total",
					"overall_missed_total", jsonObject);
			summary.setTotalPercentage(overall);

			int communication = computePercent("communication_received_total",
					"communication_missed_total", jsonObject);
			summary.setCommunicationPercentage(communication);
			
			int drum = computePercent("drum_received_total", "drum_missed_total",
					jsonObject);
			
			summary.setDrumPercentage(drum);

			int gps = computePercent("gps_received_total", "gps_missed_total",
					jsonObject);
			summary.setGpsPercentage(gps);

		} catch (JSONException e) {

		}

		return summary;
	}

	/**
	 * Builds one group and marks it selected when its id equals the static
	 * TruckGroupProvider.truckGroupId, so the current selection survives a refresh.
	 */
	private static Group parseAssetGroup(JSONObject jsonObject) {
		Group assetGroup = null;

		try {
			assetGroup = new Group();
			assetGroup.setName(jsonObject.getString("name"));
			assetGroup.setId(jsonObject.getLong("id"));

			if (assetGroup.getId() == TruckGroupProvider.truckGroupId) {
				assetGroup.setSelected(true);
			} else {
				assetGroup.setSelected(false);
			}

			// Each asset goes through parseAsset, which always returns an object, so the truck
			// count equals the array length. A missing "assets" array leaves the count unset but
			// still returns the group.
			JSONArray assetJsonArray = jsonObject.getJSONArray("assets");
			for (int i = 0; i < assetJsonArray.length(); i++) {
				Asset item = parseAsset(assetJsonArray
						.getJSONObject(i));

				assetGroup.addTruck(item);
			}

			if (assetJsonArray != null) {
				assetGroup.setTruckCount(assetJsonArray.length());
			} else {
				assetGroup.setTruckCount(0);
			}

		} catch (JSONException e) {

		}

		return assetGroup;
	}

	/**
	 * True only when "status" is exactly "success", compared case-sensitively. Non-JSON text or a
	 * missing status gives false.
	 */
	public static boolean isSuccess(String json) {
		boolean result = false;

		try {
			JSONObject jsonObject = new JSONObject(json);

			String status = jsonObject.getString("status");

			DebugLog.log("JsonParser", "status : " + status);

			if (status.equals("success")) {
				DebugLog.log("JsonParser", "equals");
				result = true;
			} else {
				DebugLog.log("JsonParser", "NOT equals");
			}

		} catch (JSONException e) {

		}

		return result;
	}

	/**
	 * True when the text parses as a JSON object. Null, an array or any other text gives false.
	 */
	public static boolean isValidJson(String json) {
		if (json == null) {
			return false;
		}

		try {
			new JSONObject(json);
		} catch (JSONException e) {
			return false;
		}

		return true;
	}

	/**
	 * Returns 0 when "total_material_qty" is missing or not an integer, so one bad mix does not
	 * stop getMixTotal's sum.
	 */
	private static int getTotalMaterialQty(JSONObject mixTicketJson) {
		int total_material_qty = 0;

		try {
			total_material_qty = mixTicketJson.getInt("total_material_qty");
		} catch (JSONException e) {

		}

		return total_material_qty;
	}

	/**
	 * Returns 0 when notification_group.id is missing.
	 */
	public static long parseNotificationGroupId(String json) {
		long id = 0;

		try {
			JSONObject jsonRoot = new JSONObject(json);
			JSONObject groupJson = jsonRoot
					.getJSONObject("notification_group");

			id = groupJson.getLong("id");
		} catch (JSONException e) {

		}

		return id;
	}

	/**
	 * Returns 0 when the key is missing, and -1 when a NumberFormatException is raised, so callers
	 * can tell the two cases apart.
	 */
	public static long parseNotificationGroupLevelId(String json) {
		long levelId = 0;

		try {
			JSONObject jsonRoot = new JSONObject(json);
			JSONObject groupJson = jsonRoot
					.getJSONObject("notification_group");

			levelId = groupJson.getLong("level_id");
		} catch (JSONException e) {

		} catch (NumberFormatException e) {
			levelId = -1;
		}

		return levelId;
	}

	/**
	 * Returns site.name, or "" when "site" or its name is missing. Used for the jobsite detail of
	 * ON_JOB and TO_PLANT events.
	 */
	private static String getSiteName(JSONObject jsonObject) {
		String name = "";

		try {
			JSONObject siteJson = jsonObject.getJSONObject("site");
			name = siteJson.getString("name");
		} catch (JSONException e) {

		}

		return name;
	}

	/**
	 * Joins event_details.max_speed with the speed unit, for example "55" plus the unit. Returns
	 * "" when either level is missing.
	 */
	private static String getMaxSpeedText(JSONObject jsonObject) {
		String text = "";

		try {
			JSONObject eventDetailsJson = jsonObject
					.getJSONObject("event_details");
			String max_speed = eventDetailsJson.getString("max_speed");

			text = max_speed + " " + UnitLabels.get("speedUnit");
		} catch (JSONException e) {

		}

		return text;
	}

	/**
	 * Always builds four options, and only the third carries the expiry text. The others use the
	 * no-argument constructor.
	 */
	private static List<SubscriptionOption> createSubscriptionOptions(
			String expiresIn) {
		List<SubscriptionOption> options = new LinkedList<SubscriptionOption>();

		options.add(new SubscriptionOption());
		options.add(new SubscriptionOption());

		options.add(new SubscriptionOption("", expiresIn, 0));

		options.add(new SubscriptionOption());

		return options;
	}

	/**
	 * Returns asset.id, or 0 when there is no asset object.
	 */
	private static long getAssetId(JSONObject jsonObject) {
		long id = 0;

		try {
			JSONObject assetJson = jsonObject.getJSONObject("asset");
			id = assetJson.getLong("id");
		} catch (JSONException e) {

		}

		return id;
	}

	/**
	 * Reads the "tickets" array into timetable rows.
	 */
	public static List<TimetableEntry> parseTimetableEntries(String json) {
		List<TimetableEntry> entries = new LinkedList<TimetableEntry>();

		try {
			JSONObject root = new JSONObject(json);
			JSONArray jsonArray = root.getJSONArray("tickets");

			DebugLog.log("JsonParser", "size " + jsonArray.length());

			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TimetableEntry entry = parseTimetableEntry(jsonObject);

				if (entry != null) {
					entries.add(entry);
				}

			}

		} catch (JSONException e) {

		}

		// Unlike parseTickets, the sort is outside the try, so partial results are sorted as well.
		Collections.sort(entries);

		return entries;
	}

	/**
	 * Returns asset.name, or "" when the asset object or its name is missing.
	 */
	private static String getAssetName(JSONObject jsonObject) {
		String name = "";

		try {
			JSONObject assetJsonObject = jsonObject.getJSONObject("asset");
			name = assetJsonObject.getString("name");
		} catch (JSONException e) {

		}

		return name;
	}

	/**
	 * Reads the "list" array of key and translation pairs. Elements missing either field are
	 * dropped, and a JSON error prints its stack trace and keeps the pairs read so far.
	 */
	public static List<NameValuePair> parseNameValuePairs(String json) {
		List<NameValuePair> list = new LinkedList<NameValuePair>();

		try {
			JSONObject root = new JSONObject(json);
			JSONArray jsonArray = root.getJSONArray("list");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				NameValuePair pair = parseNameValuePair(jsonObject);

				if (pair != null) {
					list.add(pair);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Joins event_details.water_added_qty with the fluid unit. Returns "" when either level is
	 * missing.
	 */
	private static String getWaterAddedText(JSONObject jsonObject) {
		String text = "";

		try {
			JSONObject eventDetailsJson = jsonObject
					.getJSONObject("event_details");

			String water_added_qty = eventDetailsJson
					.getString("water_added_qty");

			text = water_added_qty + " " + UnitLabels.get("fluidUnit");
		} catch (JSONException e) {

		}

		return text;
	}

	/**
	 * Parses the "assets" inline instead of through parseAsset. A missing "name" or "id" in any
	 * element ends the loop, keeping only the assets before it.
	 */
	public static List<Asset> parseAssets(String json) {
		List<Asset> assets = new LinkedList<Asset>();

		try {
			JSONObject root = new JSONObject(json);
			JSONArray jsonArray = root.getJSONArray("assets");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				Asset asset = new Asset();

				asset.setName(jsonObject.getString("name"));
				asset.setId(jsonObject.getLong("id"));

				assets.add(asset);
			}
		} catch (JSONException e) {

		}

		return assets;
	}

	/**
	 * Reads "asset_groups". The sort is outside the try, so a partial list is still ordered.
	 */
	public static List<Group> parseAssetGroups(String json) {
		List<Group> assetGroupList = new LinkedList<Group>();

		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray assetGroupJsonArray = jsonObject
					.getJSONArray("asset_groups");

			for (int i = 0; i < assetGroupJsonArray.length(); i++) {
				Group assetGroup = parseAssetGroup(assetGroupJsonArray
						.getJSONObject(i));

				if (assetGroup != null) {
					assetGroupList.add(assetGroup);
				}
			}
		} catch (JSONException e) {

		}

		Collections.sort(assetGroupList);

		return assetGroupList;
	}

	/**
	 * Returns user.id, or 0 when it is missing.
	 */
	public static long parseUserId(String json) {
		long id = 0;

		try {
			JSONObject root = new JSONObject(json);
			JSONObject userJson = root.getJSONObject("user");

			id = userJson.getLong("id");
		} catch (JSONException e) {

		}

		return id;
	}

	/**
	 * Parses a date-only "yyyy-MM-dd" value to local midnight. Returns null and prints the stack
	 * trace when the text does not match.
	 */
	private static Date parseDate(String input) {
		Date date = null;

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = format.parse(input);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	/**
	 * Reads "tracking_health" as a daily series. Elements missing a counter give null from
	 * parseDataPoint and are dropped.
	 */
	public static List<DataPoint> parseDataPoints(String json) {
		List<DataPoint> list = new LinkedList<DataPoint>();

		try {
			JSONObject root = new JSONObject(json);
			JSONArray array = root.getJSONArray("tracking_health");

			for (int i = 0; i < array.length(); i++) {
				DataPoint point = parseDataPoint(array.getJSONObject(i));

				if (point != null) {
					list.add(point);
				}
			}
		} catch (JSONException e) {

		}

		return list;
	}

	/**
	 * Returns 0 when the key is missing. A double narrowed to float may lose precision.
	 */
	private static float getFloat(JSONObject json, String key) {
		float value = 0;

		try {
			value = (float) json.getDouble(key);
		} catch (JSONException e) {

		}

		return value;
	}

	// Received share in percent, or -1 when nothing was received or missed.
	private static int computePercent(String receivedKey, String missedKey,
			JSONObject jsonObject) {
		// A missing counter counts as 0, so a channel that reports only one counter is still
		// scored.
		int received = 0;
		int missed = 0;

		try {
			received = jsonObject.getInt(receivedKey);
		} catch (JSONException e) {

		}

		try {
			missed = jsonObject.getInt(missedKey);
		} catch (JSONException e) {

		}

		int total = received + missed;

		int percentage = -1;

		if (total != 0) {
			// Integer division truncates: 45 received and 5 missed give 4500 / 50 = 90, and 2
			// received and 1 missed give 200 / 3 = 66.
			percentage = (received * 100) / total;
		}

		return percentage;
	}

	/**
	 * Target of parseEventType, which matches event_type strings case-insensitively, and UNKNOWN
	 * covers everything else. getStatusLabel and getStatusDetail give text for only eight of these
	 * values.
	 */
	public enum EventType {
		ARRIVE_PLANT, BEGIN_LOAD, FINISH_LOAD, TO_JOB, ON_JOB, BEGIN_POUR, FINISH_POUR, BEGIN_WASH, FINISH_WAS, TO_PLANT, WATER_ADDED, IGNITION_ON, IGNITION_OFF, BEGIN_MOVE, FINISH_MOVE, BEGIN_SPEED, FINISH_SPEED, UNKNOWN,
	}

	/**
	 * Returns null when "begin_load_datetime" is missing, a JSON null, or does not match the
	 * server pattern. Returning null means the caller adds no begin-load entry and does not move
	 * the offset.
	 */
	private static BeginLoadEntry parseBeginLoad(JSONObject json,
			int sequenceOffset, Context context) {
		BeginLoadEntry entry = null;

		try {
			String beginLoad = json.getString("begin_load_datetime");
			DebugLog.log("JsonParser", "beginLoad datetime " + beginLoad);

			if (!beginLoad.equals("null")) {

				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm");
				SimpleDateFormat periodFormat = new SimpleDateFormat("a");

				// The time is split for display: 14:05 becomes "02:05" as the start time and "PM"
				// as the end time.
				Date date = format.parse(beginLoad);

				entry = new BeginLoadEntry();
				entry.setStartTime(timeFormat.format(date));
				entry.setProductLabel(Labels.translate("location") + ":");
				entry.setLoadNumber(Labels.translate("begin_loading"));
				entry.setProduct(getPlantName(json));
				entry.setEndTime(periodFormat.format(date));
				// Takes the slot after the incoming offset, so on the first ticket (offset 0) this
				// entry has sequence 1.
				entry.setSequence(sequenceOffset + 1);

				DebugLog.log("JsonParser", entry.toString());

				return entry;
			}
		} catch (JSONException e) {

		} catch (ParseException e) {

		}

		return null;

	}

	/**
	 * Always returns an entry. Every field falls back to "" or "N/A" on its own, so
	 * buildLoadItems' null check never drops it.
	 */
	private static LoadEntry buildLoadEntry(JSONObject jsonObject, int sequence,
			int load_number) {
		LoadEntry entry = null;

		entry = new LoadEntry();
		entry.setSequence(sequence);
		entry.setLoadNumber(String.valueOf(load_number));

		// "8" becomes "8.00", then " (8.00 unit)". An empty load size adds no brackets, leaving
		// the mix description alone.
		String load_size = formatTwoDecimals(getStringOrEmpty("load_size",
				jsonObject));

		if (!load_size.equals("")) {
			load_size = " (" + load_size + " " + UnitLabels.get("volumeUnit")
					+ ")";
		}

		String mixDescription = getStringOrEmpty("mix_description", jsonObject);
		entry.setProduct(mixDescription + load_size);

		// Each pour-stage time is shown as "hh:mm", a line break and AM or PM, or as "N/A" when
		// that stage has no valid time.
		String toJobDateTime = formatPourTime("to_job_datetime", jsonObject);
		entry.setToJobTime(toJobDateTime);

		String onJobDateTime = formatPourTime("on_job_datetime", jsonObject);
		entry.setOnJobTime(onJobDateTime);

		String beginPourDateTime = formatPourTime("begin_pour_datetime",
				jsonObject);
		entry.setPourTime(beginPourDateTime);

		String finishPourDateTime = formatPourTime("finish_pour_datetime",
				jsonObject);
		entry.setEndPourTime(finishPourDateTime);

		String vehicleName = getAssetName(jsonObject);
		entry.setTruckNumber(vehicleName);

		return entry;
	}

	/**
	 * Maps a timetable step to its JSON key: 0 is the integer sequence and 1 to 5 are timestamps.
	 * Any other step gives "".
	 */
	private static String getTimetableKey(int sequence) {
		String key = "";

		switch (sequence) {
		case 0:
			key = "sequence";
			break;
		case 1:
			key = "begin_load_datetime";
			break;
		case 2:
			key = "to_job_datetime";
			break;
		case 3:
			key = "on_job_datetime";
			break;
		case 4:
			key = "begin_pour_datetime";
			break;
		case 5:
			key = "finish_pour_datetime";
			break;
		}

		return key;
	};

	/**
	 * Returns a translated caption ending in ":" for the eight event types that have a detail, and
	 * "" for all others. Its cases pair with getStatusDetail.
	 */
	private static String getStatusLabel(EventType type, Context context) {
		String label = "";

		switch (type) {
		case BEGIN_LOAD:
			label = Labels.translate("product");

			label += ":";
			break;
		case FINISH_LOAD:
			label = Labels.translate("product");

			label += ":";
			break;
		case TO_JOB:
			label = Labels.translate("plant");
			label += ":";
			break;
		case ON_JOB:
			label = Labels.translate("jobsite");
			label += ":";
			break;
		case ARRIVE_PLANT:
			label = Labels.translate("plant");
			label += ":";
			break;
		case TO_PLANT:
			label = Labels.translate("jobsite");
			label += ":";
			break;
		case WATER_ADDED:
			label = Labels.translate("qty");
			label += ":";
			break;
		case FINISH_SPEED:
			label = Labels.translate("max_speed");
			label += ":";
			break;
		default:
			break;
		}

		return label;
	}

	/**
	 * Picks the JSON source for the detail text from the same event types as getStatusLabel. Each
	 * helper returns "" when its data is missing.
	 */
	private static String getStatusDetail(EventType type, JSONObject jsonObject) {
		String info = "";

		switch (type) {
		case BEGIN_LOAD:
			info = getMixDescriptionWithTotal(jsonObject);
			break;
		case FINISH_LOAD:
			info = getMixDescriptionWithTotal(jsonObject);
			break;
		case TO_JOB:
			info = getPlantNameOrEmpty(jsonObject);
			break;
		case ON_JOB:
			info = getSiteName(jsonObject);
			break;
		case ARRIVE_PLANT:
			info = getPlantNameOrEmpty(jsonObject);
			break;
		case TO_PLANT:
			info = getSiteName(jsonObject);
			break;
		case WATER_ADDED:
			info = getWaterAddedText(jsonObject);
			break;
		case FINISH_SPEED:
			info = getMaxSpeedText(jsonObject);
			break;
		default:
			break;
		}

		return info;
	}

	/**
	 * "7.5" becomes "7.50". Text that is not numeric, including "", throws NumberFormatException
	 * inside and is returned unchanged.
	 */
	private static String formatTwoDecimals(String input) {

		try {
			double value = new Double(input);
			input = String.format("%.2f", value);
		} catch (ClassCastException | NumberFormatException e) {

		}

		return input;
	}

	/**
	 * Unlike formatTwoDecimals, this reads the number straight from JSON. It returns "0" when the
	 * key is missing or not numeric, and never returns null.
	 */
	private static String formatDoubleField(String key, JSONObject json) {
		String value = "0";

		try {
			double data = json.getDouble(key);
			value = String.format("%.2f", data);
		} catch (JSONException e) {

		}

		return value;
	}

	private static String formatTime(Calendar calendar) {
		String text = "";

		String hourPadding = "";
		String minutePadding = "";

		// The hour comes from HOUR_OF_DAY, so it is in 24-hour form and padded to two digits even
		// though AM or PM is added.
		if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
			hourPadding = "0";
		}

		if (calendar.get(Calendar.MINUTE) < 10) {
			minutePadding = "0";
		}

		String hour = hourPadding + calendar.get(Calendar.HOUR_OF_DAY);
		String min = minutePadding + calendar.get(Calendar.MINUTE);

		String amPm = (calendar.get(Calendar.AM_PM) == 0 ? "AM" : "PM");

		// 9:05 gives "09:05", a line break and "AM". 14:07 gives "14:07", a line break and "PM",
		// because Calendar's AM_PM is 0 before noon.
		text = hour + ":" + min + "\n" + amPm;

		return text;
	}

	/**
	 * Returns customer.name, or "" when the customer object or its name is missing.
	 */
	private static String getCustomerName(JSONObject jsonObject) {
		String name = "";
		try {
			JSONObject customerJson = jsonObject.getJSONObject("customer");
			name = customerJson.getString("name");
		} catch (JSONException e) {

		}

		return name;
	}

	private static String getExpiryText(JSONObject json, Context context) {
		String text = "";

		// A missing "expiry_date" returns "" right away. A JSON null arrives as the text "null",
		// fails to parse, and shows the "unlimited" label.
		String expiryDateText = getStringOrNull("expiry_date", json);

		if (expiryDateText != null) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

			try {

				// the expiry date counts until 23:59 of that day
				long millisExpiry = format.parse(expiryDateText).getTime()
						+ DateUtils.HOUR_IN_MILLIS * 23
						+ DateUtils.MINUTE_IN_MILLIS * 59;

				long millisNow = new Date().getTime();

				if (millisNow > millisExpiry) {
					text = Labels.translate("expired");
				} else {
					long timeRemaining = millisExpiry - millisNow;

					// TimeUnit truncates, so 2 days and 20 hours left shows 2 days. The number and
					// the unit label are joined with no space between them.
					long days = TimeUnit.DAYS.convert(timeRemaining,
							TimeUnit.MILLISECONDS);

					// Under a full day left, the text switches to hours. Expiring today with the
					// clock at 10:00 leaves 13 h 59 min, which shows as 13 hours.
					if (days != 0) {
						text = "" + days + Labels.translate("days") + " "
								+ Labels.translate("remaining");
					} else {
						long hours = TimeUnit.HOURS.convert(timeRemaining,
								TimeUnit.MILLISECONDS);

						text = "" + hours + Labels.translate("hours") + " "
								+ Labels.translate("remaining");
					}
				}
			} catch (ParseException e) {
				text = Labels.translate("unlimited");
			}
		}

		return text;
	}

	/**
	 * For CUSTOMER this reads customer.name, and a missing customer object leaves "". A search
	 * field without a case also leaves "".
	 */
	private static String getSearchFieldValue(JSONObject json,
			OrderSearchFragment.SearchField searchField) {
		String value = "";

		try {
			switch (searchField) {

			case ORDER_NUMBER:
				value = getStringOrEmpty("delivery_address1", json);
				break;
			case ORDER_ADDRESS:
				value = getStringOrEmpty("delivery_address1", json);
				break;
			case CUSTOMER:
				JSONObject customer = json.getJSONObject("customer");
				value = getStringOrEmpty("name", customer);
				break;

			}

		} catch (JSONException e) {

		}

		return value;
	}

	/**
	 * Keys form items by their title, so server keys such as activity or transport types must
	 * match those titles. Null items and blank titles are skipped, and with duplicate titles the
	 * later item wins.
	 */
	private static HashMap<String, FormItem> toFieldMap(List<FormItem> items) {
		HashMap<String, FormItem> map = new HashMap<String, FormItem>();

		for (FormItem item : items) {
			if (item != null) {
				if (item.getTitle() != null && !item.getTitle().equals("")) {
					map.put(item.getTitle(), item);
				}
			}
		}

		return map;
	}

	public static List<DetailsItem> parseShippedDetails(String json,
			Context context) {
		List<DetailsItem> list = new LinkedList<DetailsItem>();

		try {
			JSONObject root = new JSONObject(json);
			JSONObject additionalDataJson = root
					.getJSONObject("additional_data");

			String shippedTotalText = formatDoubleField("shipped_total",
					additionalDataJson);

			// The rows are built only after both totals are read. A missing "shipped_total" or
			// "cycle_time_total" therefore returns an empty list.
			double shipped_total = additionalDataJson.getDouble("shipped_total");
			double cycle_time_total = additionalDataJson
					.getInt("cycle_time_total");

			// Volume per hour from volume per second, e.g. 20 units over 7200 s gives 20 / 7200 *
			// 3600 = 10.00; no cycle time gives 0.
			double value = cycle_time_total == 0 ? 0 : (shipped_total / cycle_time_total) * 60 * 60;

			list.add(new DetailsItem(Labels.translate("total_poured_volume")
					+ ": ", "", shippedTotalText + " "
					+ UnitLabels.get("volumeUnit"), 0, 0));

			// Whole hours by integer division: a cycle_time_total of 5400 s is shown as 1.
			list.add(new DetailsItem(
					Labels.translate("total_round_trip_hrs.") + ": ", "", ""
							+ (additionalDataJson.getInt("cycle_time_total") / 3600),
					0, 0));

			list.add(new DetailsItem(Labels.translate("avg._volume_per_hr.")
					+ ": ", "", "" + String.format("%.2f", value), 0, 0));

			// The fourth row is an action row with no value and a drawable resource.
			list.add(new DetailsItem(Labels.translate("view_additional_data"),
					"", "", 0, R.drawable.line_gray_dot));

		} catch (JSONException e) {

		}

		return list;
	}

	/**
	 * Reads the "order" array. The search field decides which extra value each order shows. The
	 * list is sorted only when every element was read.
	 */
	public static List<Order> parseOrders(String json,
			OrderSearchFragment.SearchField searchField) {
		List<Order> orders = new LinkedList<Order>();

		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("order");

			for (int i = 0; i < jsonArray.length(); i++) {
				Order order = parseOrder(
						jsonArray.getJSONObject(i), searchField);

				if (order != null) {
					orders.add(order);
				}
			}

			Collections.sort(orders);

		} catch (JSONException e) {

		}

		return orders;
	}

	// The first ticket also gets a begin-load entry, the last one the
	// leave-job and return-to-plant entries.
	private static List<TimelineItem> buildLoadItems(JSONObject jsonObject,
			int sequenceOffset, int size, Context context)
			throws JSONException {
		// The offset passed in is a local copy. The caller sets the next ticket's offset from the
		// size of the whole list, not from this value.
		List<TimelineItem> items = new LinkedList<TimelineItem>();

		// A ticket without an integer "sequence" throws out of this method and stops
		// parseTimelineItems' loop.
		int sequence = jsonObject.getInt("sequence");

		TimelineItem item = null;

		// An offset of 0 happens only before any item exists, so only the first ticket in the
		// array can get the begin-load entry.
		if (sequenceOffset == 0) {
			item = parseBeginLoad(jsonObject, sequenceOffset, context);

			if (item != null) {
				sequenceOffset++;
				items.add(item);
			}
		}

		// Trace for a first ticket: begin-load gets sequence 1 and the offset becomes 1. The load
		// entry then gets sequence 1 and the offset becomes 2. Closing entries, if any, get 3 and
		// 4.
		LoadEntry loadLine = buildLoadEntry(jsonObject, sequenceOffset,
				sequence);

		if (loadLine != null) {
			sequenceOffset++;
			items.add(loadLine);
		}

		// The last ticket is the one whose own "sequence" equals the array length, not the last
		// element. With three tickets, the one marked 3 gets the leave-job and return-to-plant
		// entries wherever it sits in the array.
		if (sequence == size) {
			item = parseToPlantEntry(jsonObject, sequenceOffset, context);

			if (item != null) {
				sequenceOffset++;
				items.add(item);
			}

			item = parseArriveEntry(jsonObject, sequenceOffset, context);

			if (item != null) {
				items.add(item);
			}

		}

		return items;
	}

	/**
	 * Maps delivery steps 1 to 4 to their timestamp keys. Steps 0 and 5 are handled by
	 * setDeliveryValue without a key, and any other step gives "".
	 */
	private static String getDeliveryKey(int sequence) {
		String key = "";

		switch (sequence) {
		case 1:
			key = "scheduled_on_job_datetime";
			break;
		case 2:
			key = "on_job_datetime";
			break;
		case 3:
			key = "begin_pour_datetime";
			break;
		case 4:
			key = "finish_pour_datetime";
			break;
		}

		return key;
	}

	private static void setDeliveryTime(int sequence, DeliveryEvent event,
			JSONObject jsonObject) {
		String key = getDeliveryKey(sequence);

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// The time stays 0 when the key is missing, is a JSON null, or does not match the server
		// pattern. A missing stage is therefore stored as 0, not as an error.
		long millis = 0;

		try {
			String timeText = jsonObject.getString(key);
			if (!timeText.equals("null")) {
				millis = format.parse(timeText).getTime();
			}
		} catch (JSONException e) {

		} catch (ParseException e) {

		}

		// Only the scheduled time is logged, showing both the millis and the text formatted back
		// from them.
		if (sequence == 1) {
			DebugLog.log("JsonParser",
					key + " " + millis + " " + format.format(millis));
		}

		switch (sequence) {
		case 1:
			event.setScheduledTime(millis);
			break;
		case 2:
			event.setOnJobTime(millis);
			break;
		case 3:
			event.setBeginPourTime(millis);
			break;
		case 4:
			event.setFinishPourTime(millis);
			break;

		}
	}

	/**
	 * Step 0 has no case here, because setTimetableTime stores the sequence as an integer before
	 * this is ever reached.
	 */
	private static void setTimetableValue(int sequence, TimetableEntry entry,
			String value) {
		switch (sequence) {
		case 1:
			entry.setBeginLoad(value);
			break;
		case 2:
			entry.setToJob(value);
			break;
		case 3:
			entry.setOnJob(value);
			break;
		case 4:
			entry.setBeginPour(value);
			break;
		case 5:
			entry.setFinishPour(value);
			break;
		}
	}

	/**
	 * Parses the server's 24-hour times with "HH", so 12:30 is 12:30 PM.
	 */
	private static void setTimetableTime(int sequence, TimetableEntry entry,
			JSONObject json) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat formatPretty = new SimpleDateFormat("hh:mm aa");

		String key = getTimetableKey(sequence);

		// Step 0 stores the integer sequence, or 0 when it is missing. For the other steps, a
		// missing or null time becomes "N/A", and a server time of 14:30:00 becomes "02:30 PM".
		if (sequence == 0) {
			int value = getInt(json, key);
			entry.setSequence(value);
		} else {
			try {
				String temp = getStringOrEmpty(key, json);
				String value = "";

				if (!temp.equals("")) {
					value = formatPretty.format(format.parse(temp));
				} else {
					value = "N/A";
				}

				// A ParseException skips this call and leaves that column unset, so unparseable
				// text differs from a missing value, which shows as "N/A".
				setTimetableValue(sequence, entry, value);

			} catch (ParseException e) {

			}
		}

	}

	/**
	 * FirstTicketEvent is checked before the status type. The casts below assume the status type
	 * matches the subclass, and a ClassCastException reaches parseTicketEvent's catch-all, which
	 * returns the event as filled so far.
	 */
	private static void applyStatusDetails(TicketEvent event, JSONObject json) {
		if (event instanceof FirstTicketEvent) {
			applyFirstTicket((FirstTicketEvent) event, json);
		} else if (event.getStatusType() == Status.StatusType.FINISH_SPEED) {
			applySpeed((FinishSpeedEvent) event, json);
		} else if (event.getStatusType() == Status.StatusType.WATER_ADDED) {
			applyWaterAdded((WaterAddedEvent) event, json);
		}
	}

	/**
	 * The event is flagged as the first ticket only when "load_number" is exactly 1. A missing
	 * load number leaves the flag unset.
	 */
	private static void applyFirstTicket(FirstTicketEvent event,
			JSONObject json) {
		try {
			event.setTicketNumber(json.getString("ticket_number"));
			event.setOrderNumber(json.getString("order_number"));

			int load_number = json.getInt("load_number");

			if (load_number == 1) {
				event.setFirstTicket(true);
			} else {
				event.setFirstTicket(false);
			}

		} catch (JSONException e) {

		}
	}

	/**
	 * Stores "max_speed" as raw text without a unit, unlike getMaxSpeedText.
	 */
	private static void applySpeed(FinishSpeedEvent event, JSONObject json) {

		try {
			event.setSpeed(json.getString("max_speed"));
		} catch (JSONException e) {

		}
	}

	/**
	 * Stores "water_added_qty" as raw text without a unit, unlike getWaterAddedText.
	 */
	private static void applyWaterAdded(WaterAddedEvent event, JSONObject json) {

		try {
			event.setAmount(json.getString("water_added_qty"));
		} catch (JSONException e) {

		}
	}

	/**
	 * Any water_added request marks the item checked. The position is then the minimum quantity,
	 * or 0 when the details or the minimum are missing or null.
	 */
	private static void applyWaterQty(PositionedFormItem item, JSONObject json) {
		item.setChecked(true);

		try {
			JSONObject activityDetailsJson = json
					.getJSONObject("activity_details");

			String waterMin = activityDetailsJson.getString("water_qty_min");

			if (waterMin.equals("null")) {
				item.setPosition(0);
			} else {
				int value = Integer.valueOf(waterMin);
				item.setPosition(value);
			}

		} catch (JSONException e) {
			item.setPosition(0);
		}
	}

	/**
	 * A null expiry ("null" text) clears the item to 0 and unchecked.
	 */
	private static void applyExpiry(HashMap<String, FormItem> map,
			String expiry_date) {
		PositionedFormItem item = (PositionedFormItem) map.get("expiry_date");

		if (expiry_date.equals("null")) {
			item.setPosition(0);
			item.setChecked(false);
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

			try {
				Date date = format.parse(expiry_date);
				// The day count is truncated toward zero and then increased by 1. Expiring 3.5
				// days ahead gives 4, later today gives 1, and yesterday (about -1.4 days) gives
				// 0.
				long diffInMillis = date.getTime() - new Date().getTime();
				int days = (int) TimeUnit.DAYS.convert(diffInMillis,
						TimeUnit.MILLISECONDS);
				days++;
				item.setPosition(days);
			} catch (ParseException e) {
				item.setPosition(0);
			}
		}
	}

	private static void applyActivities(JSONArray array,
			HashMap<String, FormItem> map) {
		boolean done = false;
		// Each request has its own try, so one malformed element skips only itself.
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject json = array.getJSONObject(i);
				String type = json.getString("activity_type");
				FormItem item = map.get(type);

				// Water requests need the positioned item. Other types are checked when their item
				// is a toggle, and a ClassCastException is ignored, leaving other item kinds
				// untouched.
				if (type.equals("water_added")) {
					applyWaterQty((PositionedFormItem) item, json);
				} else {
					if (item != null) {
						try {
							ToggleFormItem toggle = (ToggleFormItem) item;
							toggle.setChecked(true);
						} catch (ClassCastException e) {

						}
					}
				}

				// Only the first request whose details carry a "load_number" sets the first/all
				// toggles, and later ones are ignored.
				if (!done) {
					boolean value = applyLoadNumber(json, map);

					if (value) {
						done = true;
					}
				}

			} catch (JSONException e) {

			}
		}
	}

	/**
	 * Returns true only when activity_details has "load_number". "first" checks the "first" toggle
	 * and clears "all", and any other value does the reverse, so exactly one of the two ends
	 * checked.
	 */
	private static boolean applyLoadNumber(JSONObject rawJson,
			HashMap<String, FormItem> map) {
		boolean result = false;

		try {
			JSONObject json = rawJson.getJSONObject("activity_details");

			if (json.has("load_number")) {

				String selection = json.getString("load_number");

				if (selection.equals("first")) {
					ToggleFormItem toggle = (ToggleFormItem) map.get("first");
					toggle.setChecked(true);
					toggle = (ToggleFormItem) map.get("all");
					toggle.setChecked(false);
				} else {
					ToggleFormItem toggle = (ToggleFormItem) map.get("first");
					toggle.setChecked(false);
					toggle = (ToggleFormItem) map.get("all");
					toggle.setChecked(true);
				}

				result = true;
			}

		} catch (JSONException e) {

		}

		return result;
	}

	/**
	 * Takes the object first and then the key, unlike getStringOrEmpty and getLongOrZero. Returns
	 * 0 when the key is missing or not an integer.
	 */
	private static int getInt(JSONObject jsonObject, String key) {
		int value = 0;

		try {
			value = jsonObject.getInt(key);
		} catch (JSONException e) {

		}

		return value;
	}

	/**
	 * Returns 0 when the key is missing, and logs the key with the whole object so the failing
	 * payload can be seen.
	 */
	private static long getLongOrZero(String key, JSONObject jsonObject) {
		long value = 0;

		try {
			value = jsonObject.getLong(key);
		} catch (JSONException e) {
			DebugLog.log("JsonParser", "error " + key + " "
					+ jsonObject.toString());
		}

		return value;
	}

	/**
	 * Unlike most item parsers here, this returns null unless all of "id", "display_name" and
	 * "name" are present.
	 */
	private static Annotation parseAnnotation(JSONObject jsonObject) {
		Annotation annotation = new Annotation();

		try {
			annotation.setId(jsonObject.getLong("id"));
			annotation.setDisplayName(jsonObject.getString("display_name"));
			annotation.setName(jsonObject.getString("name"));
		} catch (JSONException e) {
			return null;
		}

		return annotation;
	}

	/**
	 * Never null for an object input. A missing "id" returns the subscription with no fields set.
	 */
	private static Subscription parseSubscription(JSONObject jsonObject,
			Context context) {
		Subscription subscription = null;

		try {
			subscription = new Subscription();

			subscription.setSubscriptionId(jsonObject.getLong("id"));

			String label = jsonObject.getString("level_label");

			// A JSON null "level_label" arrives as the text "null" and is stored as "".
			if (label.equals("null")) {
				label = "";
			}

			subscription.setObjectId(label);

			String recordStatus = jsonObject.getString("record_status");

			// Sets paused only when "record_status" is exactly "paused"; any other status leaves
			// the default.
			if (recordStatus.equals("paused")) {
				subscription.setPaused(true);
			}

			String levelText = getTypeLabel(jsonObject.getString("level"),
					context);

			subscription.setTitle(levelText);

			// The same expiry text is used as the subscription's extra text and in the third
			// option from createSubscriptionOptions.
			String expiresIn = getExpiryText(jsonObject, context);

			subscription.setAdditionalText(expiresIn);

			subscription.setOptions(createSubscriptionOptions(expiresIn));

		} catch (JSONException e) {

		}

		return subscription;
	}

	/**
	 * Works like parseBeginLoad but reads "arrive_plant_datetime". It returns null when that time
	 * is missing, null or unparseable, so no return-to-plant entry is added.
	 */
	private static LastArriveLeaveEntry parseArriveEntry(JSONObject json,
			int sequenceOffset, Context context) {

		LastArriveLeaveEntry entry = null;

		try {
			String arriveDatetime = json.getString("arrive_plant_datetime");

			if (!arriveDatetime.equals("null")) {
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm");
				SimpleDateFormat periodFormat = new SimpleDateFormat("a");

				Date date = format.parse(arriveDatetime);

				entry = new LastArriveLeaveEntry();
				entry.setStartTime(timeFormat.format(date));
				entry.setProductLabel(Labels.translate("location") + ":");
				entry.setLoadNumber(Labels.translate("last_truck_return_to_plant"));
				entry.setProduct(getPlantName(json));
				entry.setEndTime(periodFormat.format(date));
				entry.setSequence(sequenceOffset + 1);

				DebugLog.log("JsonParser", entry.toString());

				return entry;
			}
		} catch (JSONException e) {

		} catch (ParseException e) {

		}

		return null;
	}

	/**
	 * Never null for an object input. Without "order_number" nothing else is set.
	 */
	private static Order parseOrder(
			JSONObject jsonObject,
			OrderSearchFragment.SearchField searchField) {
		Order order = null;

		try {
			order = new Order();

			order.setNumber(jsonObject.getString("order_number"));
			order.setOption(getSearchFieldValue(jsonObject, searchField));
			order.setId(getLongOrZero("id", jsonObject));

			// The schedule date is reduced to day, month and year with a trailing space. Text that
			// does not match the server pattern is kept as it came.
			String start = getStringOrEmpty("scheduled_datetime", jsonObject);

			if (!start.equals("")) {
				SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy ");

				SimpleDateFormat serverFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");

				try {
					Date date = serverFormat.parse(start);
					start = displayFormat.format(date);
				} catch (ParseException e) {

				}
			}

			order.setCustomer(start);
		} catch (JSONException e) {

		}

		return order;
	}

	/**
	 * Returns "" when the response is not an object or has no "access_token".
	 */
	public static String parseAccessToken(String json) {
		String accessToken = "";

		try {
			JSONObject rootJson = new JSONObject(json);

			accessToken = rootJson.getString("access_token");
		} catch (JSONException e) {

		}

		return accessToken;
	}

	/**
	 * Builds up to four rows with an empty first column and the caption in the second: clock-in
	 * plant, distance, current truck and round trips.
	 */
	public static List<DetailsItem> parseAdditionalHours(String jsonData,
			Context context) {
		List<DetailsItem> items = new LinkedList<DetailsItem>();

		try {
			JSONObject root = new JSONObject(jsonData);
			JSONObject jsonObject = root.getJSONObject("additional_data");

			// A missing plant object still adds the row with an empty value, so the row order
			// stays fixed.
			try {
				JSONObject plantJson = jsonObject.getJSONObject("plant");

				String value = getStringOrNull("name", plantJson);

				if (value == null) {
					value = "";
				}

				items.add(new DetailsItem("", Labels.translate("clock-in_plant")
						+ ": ", value, 0, 0));
			} catch (JSONException e) {
				items.add(new DetailsItem("", Labels.translate("clock-in_plant")
						+ ": ", "", 0, 0));
			}

			String tempText = formatDoubleField("mileage_total", jsonObject);

			if (tempText == null) {
				tempText = "";
			}

			items.add(new DetailsItem("", Labels.translate("distance_this_day")
					+ ": ", tempText, 0, 0));

			// As with the plant row, a missing asset object adds an empty current-truck row
			// instead of skipping it.
			try {
				JSONObject assetJson = jsonObject.getJSONObject("asset");

				String value = getStringOrNull("name", assetJson);

				if (value == null) {
					value = "";
				}

				items.add(new DetailsItem("", Labels.translate("current_truck")
						+ ": ", value, 0, 0));
			} catch (JSONException e) {
				items.add(new DetailsItem("", Labels.translate("current_truck")
						+ ": ", "", 0, 0));
			}

			
			String tripsText = getStringOrNull("round_trips_total", jsonObject);
			
			if (tripsText == null) {
				tripsText = "";
			}
			
			items.add(new DetailsItem("", Labels.translate("round_trips")
					+ ": ", tripsText, 0, 0));

		} catch (JSONException e) {

		}

		return items;
	}

	/**
	 * Step 0 reads the integer sort key and step 5 reads the volume as a float. Steps 1 to 4 are
	 * timestamps handled by setDeliveryTime. Missing values become 0 at each step.
	 */
	private static void setDeliveryValue(int sequence, DeliveryEvent event,
			JSONObject jsonObject) {

		if (sequence == 0) {
			int seq = getInt(jsonObject, "sequence");
			event.setSortKey(seq);
		} else if (sequence == 5) {
			float value = getFloat(jsonObject, "load_size");
			event.setVolume(value);
		} else {
			setDeliveryTime(sequence, event, jsonObject);
		}

	}

	/**
	 * Checks the toggle for each recipient whose "transport_type" matches a form title. Unknown
	 * types and non-toggle items are ignored.
	 */
	private static void applyTransports(JSONArray array,
			HashMap<String, FormItem> map) {
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject json = array.getJSONObject(i);
				String type = json.getString("transport_type");

				FormItem item = map.get(type);

				if (item != null) {
					try {
						ToggleFormItem toggle = (ToggleFormItem) item;
						toggle.setChecked(true);
					} catch (ClassCastException e) {

					}
				}

			} catch (JSONException e) {

			}
		}
	}

	/**
	 * Works like parseArriveEntry but reads "to_plant_datetime" for the leave-job entry. Its
	 * product is also the plant name.
	 */
	private static LastTruckLeaveEntry parseToPlantEntry(JSONObject json,
			int sequenceOffset, Context context) {

		LastTruckLeaveEntry entry = null;

		try {
			String toPlantDatetime = json.getString("to_plant_datetime");

			if (!toPlantDatetime.equals("null")) {
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm");
				SimpleDateFormat periodFormat = new SimpleDateFormat("a");

				Date date = format.parse(toPlantDatetime);

				entry = new LastTruckLeaveEntry();
				entry.setStartTime(timeFormat.format(date));
				entry.setProductLabel(Labels.translate("location") + ":");

				entry.setLoadNumber(Labels.translate("last_truck_leave_job"));
				entry.setProduct(getPlantName(json));
				entry.setEndTime(periodFormat.format(date));
				entry.setSequence(sequenceOffset + 1);

				DebugLog.log("JsonParser", entry.toString());

				return entry;
			}
		} catch (JSONException e) {

		} catch (ParseException e) {

		}

		return null;
	}

	private static TimelineEvent buildAssetEvent(JSONObject jsonObject,
			Context context) {
		TimelineEvent event = new TimelineEvent();

		// Two-digit year pattern. When parsing, a year of more than two digits is taken as
		// written, so four-digit server years still parse.
		SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm:ss");

		Calendar calendar = Calendar.getInstance();

		// A missing key or bad date skips the later setters, but the event is still returned and
		// added by parseAssetEvents.
		try {
			String title = jsonObject.getString("event_type");

			event.setIconKey(title);

			Date date = format.parse(jsonObject
					.getString("generated_datetime"));

			

			calendar.setTime(date);

			event.setTime(formatTime(calendar));

			// The state is derived from the stored event_type. The label and detail below depend
			// on it, so this step must come first.
			event.setState(parseEventType(event.getIconKey()));


			String location = jsonObject.getString("location");

			event.setLocation(location);

			String ticketNumber = getTicketNumber(jsonObject);

			event.ignoreNote(ticketNumber);

			boolean received = isSignalReceived(jsonObject);

			event.ignoreFlag(received);

			event.setLocationLabel(getStatusLabel(event.getState(), context));

			String statusDetail = getStatusDetail(event.getState(), jsonObject);

			event.ignoreDetail(statusDetail);

			String eventType = jsonObject.getString("event_type");
			event.setEventType(eventType);
			
			int sequence = jsonObject.getInt("sequence");
			// The event's "sequence" becomes its sort order, which parseAssetEvents uses when
			// sorting.
			event.setSortOrder(sequence);

		} catch (JSONException e) {

		} catch (ParseException e) {

		}

		return event;
	}

	/**
	 * Returns null only when the key is missing. A JSON null comes back as the text "null", unlike
	 * getStringOrEmpty.
	 */
	private static String getStringOrNull(String key, JSONObject jsonObject) {
		String value = null;

		try {
			value = jsonObject.getString(key);
		} catch (JSONException e) {

		}

		return value;
	}

	/**
	 * Returns ticket.ticket_number as text, or "" when the ticket object or number is missing.
	 */
	private static String getTicketNumber(JSONObject json) {
		String ticketNumber = "";

		try {
			JSONObject ticketJson = json.getJSONObject("ticket");

			ticketNumber = ticketJson.getString("ticket_number");
		} catch (JSONException e) {

		}

		return ticketNumber;
	}

	/**
	 * Reads "asset_statuses" into measurements. A missing "asset_id", "status", time or
	 * "asset_name" ends the loop at that element.
	 */
	public static List<Measurement> parseAssetStatusesMeasure(String json) {
		List<Measurement> measurements = new LinkedList<Measurement>();

		try {
			JSONObject root = new JSONObject(json);
			JSONArray jsonArray = root.getJSONArray("asset_statuses");

			for (int i = 0; i < jsonArray.length(); i++) {

				Measurement measurement = new Measurement();

				JSONObject jsonObject = jsonArray.getJSONObject(i);

				measurement.setAssetId(jsonObject.getLong("asset_id"));

				String status = jsonObject.getString("status");

				// A JSON null status is stored as "".
				if (status.equals("null")) {
					status = "";
				}

				measurement.setStatus(status);
				measurement.setStartedAt(jsonObject
						.getString("status_datetime"));
				measurement.setPositionTime(jsonObject.getString("position_datetime"));
				measurement.setName(jsonObject.getString("asset_name"));

				// The plant and driver are optional, each in its own try. If either is missing,
				// the measurement is still added without it. parseAnnotation may return null, and
				// that null is set as the driver.
				try {
					JSONObject plantJson = jsonObject.getJSONObject("plant");

					Segment segment = parseSegment(plantJson);

					measurement.setPlant(segment);
				} catch (JSONException e) {

				}

				try {
					JSONObject driverJson = jsonObject.getJSONObject("driver");

					Annotation annotation = parseAnnotation(driverJson);

					measurement.setDriver(annotation);
				} catch (JSONException e) {

				}

				measurements.add(measurement);
			}

			// Sorted only when every element was read.
			Collections.sort(measurements);

		} catch (JSONException e) {

		}

		return measurements;
	}

	/**
	 * Builds four rows from additional_data: timesheets, distance for the week, unique trucks and
	 * round trips. A missing count shows as "".
	 */
	public static List<DetailsItem> parseClockInSummary(String json,
			Context context) {
		List<DetailsItem> options = new LinkedList<DetailsItem>();

		try {
			JSONObject root = new JSONObject(json);
			JSONObject jsonObject = root.getJSONObject("additional_data");

			String tempText = getStringOrNull("timesheets_total", jsonObject);

			if (tempText == null) {
				tempText = "";
			}

			options.add(new DetailsItem("", Labels.translate("clock-in_events")
					+ ":", tempText, 0, 0));

			tempText = formatDoubleField("mileage_total",
					jsonObject);

			if (tempText == null) {
				tempText = "";
			}

			options.add(new DetailsItem("", Labels.translate("distance_this_week")
					+ ":", tempText, 0, 0));

			tempText = getStringOrNull("unique_assets_total", jsonObject);

			if (tempText == null) {
				tempText = "";
			}

			options.add(new DetailsItem("", Labels.translate("unique_trucks")
					+ ": ", tempText, 0, 0));

			tempText = getStringOrNull("round_trips_total", jsonObject);

			if (tempText == null) {
				tempText = "";
			}

			options.add(new DetailsItem("", Labels.translate("round_trips"),
					tempText, 0, 0));

		} catch (JSONException e) {

		}

		return options;
	}

	/**
	 * Returns driver_group.id, or 0 when it is missing.
	 */
	public static long parseDriverGroupId(String json) {
		long id = 0;

		try {
			JSONObject root = new JSONObject(json);
			JSONObject groupJson = root.getJSONObject("driver_group");

			id = groupJson.getLong("id");
		} catch (JSONException e) {

		}

		return id;
	}

	private static String getTypeLabel(String type, Context context) {
		String text = "";

		// Exact matches pick the label. Any other level, including unknown ones, falls through to
		// the "order" label.
		if (type.equals("fleet")) {
			text = Labels.translate("fleetwide");
		} else if (type.equals("plant")) {
			text = Labels.translate("plant");
		} else if (type.equals("asset")) {
			text = Labels.translate("truck");
		} else if (type.equals("asset_group")) {
			text = Labels.translate("truck_group");
		} else if (type.equals("driver")) {
			text = Labels.translate("driver");
		} else if (type.equals("driver_group")) {
			text = Labels.translate("driver_group");
		} else {
			text = Labels.translate("order");
		}

		return text;
	}

	/**
	 * Takes the key first and then the object. Returns "" both for a missing key and for a JSON
	 * null, which getString yields as "null".
	 */
	private static String getStringOrEmpty(String key, JSONObject jsonObject) {
		String text = "";

		try {
			text = jsonObject.getString(key);

			if (text.equals("null")) {
				text = "";
			}

		} catch (JSONException e) {

		}

		return text;
	}

	/**
	 * True only when "signal_status" is exactly "received". A missing status counts as not
	 * received.
	 */
	private static boolean isSignalReceived(JSONObject json) {
		boolean received = false;

		try {
			String signalStatus = json.getString("signal_status");

			received = signalStatus.equals("received");

		} catch (JSONException e) {

		}

		return received;
	}

	/**
	 * 14:05 becomes "02:05", a line break and "PM". A missing key, a JSON null or an unparseable
	 * time gives "N/A".
	 */
	private static String formatPourTime(String key, JSONObject jsonObject) {
		String tempText = "";

		SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm \n a");

		try {
			tempText = jsonObject.getString(key);

			if (!tempText.equals("null")) {
				tempText = timeFormat.format(serverFormat.parse(tempText));
			} else {
				tempText = "N/A";
			}

		} catch (JSONException e) {
			tempText = "N/A";

		} catch (ParseException e) {
			tempText = "N/A";
		}
		return tempText;
	}

	/**
	 * Joins the mix descriptions in array order. Each non-null description ends with a space, so
	 * "A" and "B" give "A B ".
	 */
	private static String getMixes(JSONObject json) {
		String text = "";

		try {
			JSONArray array = json.getJSONArray("mixes");

			for (int i = 0; i < array.length(); i++) {

				JSONObject mixJson = array.getJSONObject(i);

				text += getMixDescription(mixJson);
			}

		} catch (JSONException e) {

		}

		return text;
	}

	/**
	 * Reads "driver_hours". Elements missing any of the three fields are dropped.
	 */
	public static List<DriverHours> parseDriverHours(String json) {
		List<DriverHours> driverHours = new LinkedList<DriverHours>();

		try {
			JSONObject root = new JSONObject(json);
			JSONArray jsonArray = root.getJSONArray("driver_hours");

			for (int i = 0; i < jsonArray.length(); i++) {
				DriverHours hours = parseDriverHoursItem(jsonArray
						.getJSONObject(i));

				if (hours != null) {
					driverHours.add(hours);
				}
			}
		} catch (JSONException e) {

		}

		return driverHours;
	}

	/**
	 * Builds up to six caption rows for one order. The start time is shown as raw server text,
	 * unlike parseOrder.
	 */
	public static List<DetailsItem> parseOrderDetails(String json,
			Context context) {
		List<DetailsItem> list = new LinkedList<DetailsItem>();

		try {
			JSONObject root = new JSONObject(json);
			JSONObject order = root.getJSONObject("order");

			String tempText = getStringOrEmpty("delivery_address1", order);

			list.add(new DetailsItem("", Labels.translate("order_address")
					+ ": ", tempText, 0, 0));

			tempText = getCustomerName(order);

			list.add(new DetailsItem("", Labels.translate("customer") + ": ",
					tempText, 0, 0));

			tempText = getStringOrEmpty("scheduled_datetime", order);

			list.add(new DetailsItem("", Labels.translate("start_time") + ": ",
					tempText, 0, 0));

			tempText = getMixes(order);

			list.add(new DetailsItem("", Labels.translate("mixes") + ": ",
					tempText, 0, 0));

			// Totals the mixes' material quantities. Mixes of 4 and 6 give 10. An empty mix array
			// gives 0 and keeps 0.
			int total = getMixTotal(order);

			// Only a missing mix list (-1) falls back to progress.load_sizes_total, and then to 0
			// when that is missing too.
			if (total == -1) {
				try {
					JSONObject progress = order.getJSONObject("progress");
					total = progress.getInt("load_sizes_total");
				} catch (JSONException e) {
					total = 0;
				}
			}

			tempText = total + " " + UnitLabels.get("volumeUnit");

			list.add(new DetailsItem("", Labels.translate("total_quantity")
					+ ": ", tempText, 0, 0));

			// Plant names are joined with no separator.
			tempText = getPlantsText(order);

			list.add(new DetailsItem("", Labels.translate("plants") + ": ",
					tempText, 0, 0));

		} catch (JSONException e) {

		}

		return list;
	}

	// Sum of the mixes' material quantities, -1 when there is no mix list.
	private static int getMixTotal(JSONObject json) {
		// A mix missing its quantity adds 0. A non-object element throws and turns even a partial
		// sum into -1.
		int total = 0;

		try {
			JSONArray array = json.getJSONArray("mixes");

			for (int i = 0; i < array.length(); i++) {
				JSONObject mix = array.getJSONObject(i);
				total += getTotalMaterialQty(mix);
			}

		} catch (JSONException e) {
			total = -1;
		}

		return total;
	}

	/**
	 * Uses app.driver.Driver, written out in full, which is a different type from the imported ui
	 * Driver. Reads driver_group.driver_timesheets.
	 */
	public static List<app.driver.Driver> parseDriverTimesheets(String json) {
		List<app.driver.Driver> items = new LinkedList<app.driver.Driver>();

		try {
			JSONObject rootJson = new JSONObject(json);
			JSONObject driver_group = rootJson.getJSONObject("driver_group");
			JSONArray jsonArray = driver_group.getJSONArray("driver_timesheets");

			for (int i = 0; i < jsonArray.length(); i++) {
				app.driver.Driver item = parseDriverTimesheet(jsonArray
						.getJSONObject(i));

				if (item != null) {
					items.add(item);
				}
			}

		} catch (JSONException e) {

		}

		return items;
	}

	/**
	 * Flattens the tickets into one timeline, asking buildLoadItems for each ticket's entries.
	 */
	public static List<TimelineItem> parseTimelineItems(String json,
			Context context) {

		List<TimelineItem> items = new LinkedList<TimelineItem>();

		try {
			JSONObject root = new JSONObject(json);
			JSONArray jsonArray = root.getJSONArray("tickets");

			int sequenceOffset = 0;

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				List<TimelineItem> smallList = buildLoadItems(jsonObject,
						sequenceOffset, jsonArray.length(), context);

				if (smallList != null) {
					items.addAll(smallList);
					// The next offset is the whole list's size. It stays 0 only until the first
					// ticket adds its always-present load entry.
					sequenceOffset = items.size();
				}
			}

		} catch (JSONException e) {

		}

		// Logs each item, including partial results after an error.
		for (TimelineItem item : items) {
			DebugLog.log("JsonParser", item.toString());
		}

		return items;
	}

	/**
	 * Same field mapping as parsePlantMapItem plus "country". It is never null, and fields after
	 * the first missing key stay unset.
	 */
	private static Segment parseSegment(JSONObject rootJson) {
		Segment segment = new Segment();

		try {
			segment.setOffset(rootJson.getLong("id"));
			segment.setStartLabel(rootJson.getString("name"));
			segment.setEndLabel(rootJson.getString("address1"));
			segment.setDetail(rootJson.getString("address2"));
			segment.setMidLabel(rootJson.getString("city"));
			segment.setNote(rootJson.getString("state"));
			segment.setKind(rootJson.getString("zip_code"));
			segment.setOrigin(rootJson.getString("country"));

			segment.setStartValue(rootJson.getDouble("lat"));
			segment.setEndValue(rootJson.getDouble("lng"));

		} catch (JSONException e) {

		}

		return segment;
	}

	/**
	 * Reads "driver_groups". Sorted only when every element was read.
	 */
	public static List<DriverGroup> parseDriverGroups(String json) {
		List<DriverGroup> list = new LinkedList<DriverGroup>();

		try {
			JSONObject root = new JSONObject(json);
			JSONArray jsonArray = root.getJSONArray("driver_groups");

			for (int i = 0; i < jsonArray.length(); i++) {

				DriverGroup group = parseDriverGroup(jsonArray
						.getJSONObject(i));

				if (group != null) {
					list.add(group);
				}

			}

			Collections.sort(list);

		} catch (JSONException e) {

		}

		return list;
	}

	/**
	 * Returns one row per sensor followed by a final total row titled with the untranslated text
	 * "overall".
	 */
	public static List<HealthDetailRow> parseTrackingTotals(String json,
			Context context) {

		List<HealthDetailRow> items = new LinkedList<HealthDetailRow>();
		String title = "overall";

		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("tracking_health");

			int received_total = 0;
			int missed_total = 0;

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject trackingJson = jsonArray.getJSONObject(i);

				// parseTrackingSummary never returns null and treats a missing counter as 0, so
				// the sums are safe. Rows of 90/10 and 80/20 give an overall 170 received and 30
				// missed.
				HealthDetailRow item = parseTrackingSummary(trackingJson);

				missed_total += item.getMissed();
				received_total += item.getReceived();

				items.add(item);
			}

			// The constructor takes missed before received. A JSON error in the loop skips this
			// row entirely.
			items.add(new HealthDetailRow(title, missed_total, received_total));

		} catch (JSONException e) {

		}

		return items;
	}

	/**
	 * Returns plant.id, or 0 when the plant object or id is missing.
	 */
	private static long getPlantId(JSONObject jsonObject) {

		long id = 0;

		try {
			JSONObject plantJson = jsonObject.getJSONObject("plant");

			id = plantJson.getLong("id");
		} catch (JSONException e) {

		}

		return id;
	}

	/**
	 * Reads "drivers". Entries missing any of the three fields are dropped.
	 */
	public static List<Driver> parseDrivers(String json) {
		List<Driver> list = new LinkedList<Driver>();

		try {
			JSONObject root = new JSONObject(json);
			JSONArray jsonArray = root.getJSONArray("drivers");

			for (int i = 0; i < jsonArray.length(); i++) {
				Driver item = parseDriverItem(jsonArray.getJSONObject(i));

				if (item != null) {
					list.add(item);
				}
			}

		} catch (JSONException e) {

		}

		return list;
	}

	/**
	 * Reads "notification_groups". parseSubscription returns null only for a non-object input.
	 */
	public static List<Subscription> parseSubscriptions(String json,
			Context context) {
		List<Subscription> options = new LinkedList<Subscription>();

		try {
			JSONObject root = new JSONObject(json);
			JSONArray jsonArray = root.getJSONArray("notification_groups");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				Subscription subscription = parseSubscription(jsonObject,
						context);

				if (subscription != null) {
					options.add(subscription);
				}
			}
		} catch (JSONException e) {

		}

		return options;
	}

	/**
	 * Returns user.email, or "" when it is missing.
	 */
	public static String getEmail(String json) {
		String email = "";

		try {
			JSONObject root = new JSONObject(json);

			JSONObject userJson = root.getJSONObject("user");

			email = userJson.getString("email");

		} catch (JSONException e) {

		}

		return email;
	}

	/**
	 * Returns plant.name, or "" when the plant object or its name is missing.
	 */
	private static String getPlantName(JSONObject json) {
		String plantName = "";

		try {
			JSONObject plant = json.getJSONObject("plant");

			plantName = plant.getString("name");
		} catch (JSONException e) {

		}

		return plantName;
	}

	/**
	 * Reads "asset_events" and adds every event even when it is only partly filled.
	 */
	public static List<TimelineEvent> parseAssetEvents(String json,
			Context context) {

		List<TimelineEvent> events = new LinkedList<TimelineEvent>();

		try {
			JSONObject root = new JSONObject(json);
			JSONArray jsonArray = root.getJSONArray("asset_events");

			for (int i = 0; i < jsonArray.length(); i++) {
				events.add(buildAssetEvent(jsonArray.getJSONObject(i), context));
			}

		} catch (JSONException e) {

		}

		// Sorted outside the try, so a partial list is still ordered.
		Collections.sort(events);

		return events;
	}

	/**
	 * Turns a server signal key into display text through Labels.translate.
	 */
	private static String translateKey(String key) {
		return Labels.translate(key);
	}

	/**
	 * Returns plant.name, or "" when the plant object or its name is missing. Used for the TO_JOB
	 * and ARRIVE_PLANT details.
	 */
	private static String getPlantNameOrEmpty(JSONObject jsonObject) {
		String name = "";

		try {
			JSONObject plantJson = jsonObject.getJSONObject("plant");

			name = plantJson.getString("name");
		} catch (JSONException e) {

		}

		return name;
	}

	public static List<FormItem> parseNotificationItems(String json,
			Context context) {
		// Stays null if the response, the group, "requests" or "recipients" is missing, because
		// the list is built only after all of those are read.
		List<FormItem> list = null;

		try {
			JSONObject root = new JSONObject(json);
			JSONObject groupJson = root.getJSONObject("notification_group");

			JSONArray requests = groupJson.getJSONArray("requests");
			JSONArray recipients = groupJson.getJSONArray("recipients");

			// The form items are built for the group's level. The map holds the same item objects,
			// so the updates below show up in the returned list.
			list = SubscriptionItems.buildItemsFor(context,
					groupJson.getString("level"));

			HashMap<String, FormItem> map = toFieldMap(list);

			applyActivities(requests, map);

			applyTransports(recipients, map);

			// A missing "expiry_date" throws after the activities and transports were applied, and
			// the list is still returned.
			applyExpiry(map, groupJson.getString("expiry_date"));

		} catch (JSONException e) {

		}

		return list;
	}

	/**
	 * Case-insensitive: "ARRIVE_PLANT" and "arrive_plant" both give ARRIVE_PLANT. Any other text
	 * gives UNKNOWN.
	 */
	private static EventType parseEventType(String title) {
		if (title.equalsIgnoreCase("arrive_plant")) {
			return EventType.ARRIVE_PLANT;
		} else if (title.equalsIgnoreCase("begin_load")) {
			return EventType.BEGIN_LOAD;
		} else if (title.equalsIgnoreCase("finish_load")) {
			return EventType.FINISH_LOAD;
		} else if (title.equalsIgnoreCase("to_job")) {
			return EventType.TO_JOB;
		} else if (title.equalsIgnoreCase("on_job")) {
			return EventType.ON_JOB;
		} else if (title.equalsIgnoreCase("begin_pour")) {
			return EventType.BEGIN_POUR;
		} else if (title.equalsIgnoreCase("finish_pour")) {
			return EventType.FINISH_POUR;
		} else if (title.equalsIgnoreCase("begin_wash")) {
			return EventType.BEGIN_WASH;
		} else if (title.equalsIgnoreCase("finish_wash")) {
			return EventType.FINISH_WAS;
		} else if (title.equalsIgnoreCase("to_plant")) {
			return EventType.TO_PLANT;
		} else if (title.equalsIgnoreCase("water_added")) {
			return EventType.WATER_ADDED;
		} else if (title.equalsIgnoreCase("ignition_on")) {
			return EventType.IGNITION_ON;
		} else if (title.equalsIgnoreCase("ignition_off")) {
			return EventType.IGNITION_OFF;
		} else if (title.equalsIgnoreCase("begin_move")) {
			return EventType.BEGIN_MOVE;
		} else if (title.equalsIgnoreCase("finish_move")) {
			return EventType.FINISH_MOVE;
		} else if (title.equalsIgnoreCase("begin_speed")) {
			return EventType.BEGIN_SPEED;
		} else if (title.equalsIgnoreCase("finish_speed")) {
			return EventType.FINISH_SPEED;
		} else {
			return EventType.UNKNOWN;
		}
	}

	/**
	 * Joins plant names with no separator. A JSON error stops the loop and keeps the names read so
	 * far.
	 */
	private static String getPlantsText(JSONObject json) {
		String plantsText = "";
		try {
			JSONArray plants = json.getJSONArray("plants");

			for (int i = 0; i < plants.length(); i++) {

				JSONObject plantJson = plants.getJSONObject(i);

				String plantName = getNameOrEmpty(plantJson);

				plantsText += plantName;
			}
		} catch (JSONException e) {

		}
		return plantsText;
	}

	/**
	 * A description and a quantity of 9 give "desc 9.0" plus the unit. A missing quantity leaves
	 * just "desc ". A missing ticket object gives "".
	 */
	private static String getMixDescriptionWithTotal(JSONObject jsonObject) {
		String info = "";

		try {
			JSONObject ticket = jsonObject.getJSONObject("ticket");

			info = ticket.getString("mix_description") + " ";

			double value = ticket.getDouble("total_material_qty");

			info += String.format("%.1f", value) + " "
					+ UnitLabels.get("volumeUnit");

		} catch (JSONException e) {

		}

		return info;
	}

	/**
	 * Reads "asset_statuses" and adds each result without a null check, so statuses with null
	 * coordinates appear as null elements.
	 */
	public static List<TruckMapItem> parseAssetStatusList(
			String assetStatusesJson) {
		List<TruckMapItem> items = new LinkedList<TruckMapItem>();

		try {
			DebugLog.log("JsonParser", "parsing");
			JSONObject jsonObject = new JSONObject(assetStatusesJson);

			JSONArray jsonArray = jsonObject.getJSONArray("asset_statuses");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				TruckMapItem assetItem = parseAssetStatus(item);

				items.add(assetItem);
			}
		} catch (JSONException e) {

		}

		return items;
	}

	private static DataPoint parseDataPoint(JSONObject jsonObject) {

		try {
			DataPoint point = new DataPoint();

			// The timestamp is set only when the date parses, so a bad date leaves the point's
			// default.
			Date date = parseDate(jsonObject.getString("date"));

			if (date != null) {
				point.setTimestamp(date.getTime());
			}

			int received = jsonObject.getInt("received_total");
			int missed = jsonObject.getInt("missed_total");

			int total = received + missed;

			// 2 received and 1 missed give 66.67 as a float. With no samples the value is 0.0, not
			// an error.
			if (total == 0) {
				point.setValue(0.0);
			} else {
				float percent = (float) (received * 100) / total;
				point.setValue(percent);
			}

			return point;
		} catch (JSONException e) {

		}

		return null;
	}

	/**
	 * Always returns an object. The counts are read in a fixed order, and the first missing one
	 * leaves the rest unset.
	 */
	public static TruckStatusCounts parseFleetOverview(String json) {
		TruckStatusCounts counts = new TruckStatusCounts();

		try {
			JSONObject root = new JSONObject(json);
			JSONObject overview = root.getJSONObject("fleet_overview");

			counts.setInactive(overview.getInt("location_inactive_total"));
			counts.setAtPlant(overview.getInt("location_plant_total"));
			counts.setEnRoute(overview.getInt("location_enroute_total"));
			counts.setReturning(overview.getInt("location_return_total"));
			counts.setOnJob(overview.getInt("location_site_total"));
			counts.setIdlePlant(overview.getInt("arrive_plant_total"));
			counts.setLoading(overview.getInt("begin_load_total"));
			counts.setLoadedInYards(overview.getInt("finish_load_total"));
			counts.setJobWaitingTime(overview.getInt("on_job_total"));
			counts.setPouring(overview.getInt("begin_pour_total"));
			counts.setPouredWash(overview.getInt("finish_pour_total"));
			counts.setReturnTime(overview.getInt("begin_wash_total"));

		} catch (JSONException e) {

		}

		return counts;
	}

	/**
	 * Returns asset_group.id, or 0 when it is missing.
	 */
	public static long parseAssetGroupId(String json) {
		long id = 0;

		try {
			JSONObject root = new JSONObject(json);
			JSONObject groupJson = root.getJSONObject("asset_group");

			id = groupJson.getLong("id");
		} catch (JSONException e) {

		}

		return id;
	}

	/**
	 * Never null. The id is read before the name, so a missing id leaves both unset.
	 */
	private static Asset parseAsset(JSONObject jsonObject) {
		Asset asset = new Asset();

		DebugLog.log("JsonParser", jsonObject.toString());
		try {
			asset.setId(jsonObject.getLong("id"));
			asset.setName(jsonObject.getString("name"));
		} catch (JSONException e) {

		}

		return asset;
	}

	/**
	 * Returns null only when "signal" is missing. The counters and "sequence" each fall back to 0.
	 */
	private static RankedEntry parseRankedEntry(JSONObject jsonObject) {

		try {
			RankedEntry entry = new RankedEntry();
			entry.setLabel(translateKey(jsonObject.getString("signal")));

			int received_total = getInt(jsonObject, "received_total");
			int missed_total = getInt(jsonObject, "missed_total");

			int total = received_total + missed_total;

			// With no samples the entry is 0%, as in parseDataPoint.
			float percent = total == 0 ? 0 : (float) (received_total * 100) / total;

			entry.setValue(percent);
			entry.setRank(getInt(jsonObject, "sequence"));

			return entry;
		} catch (JSONException e) {

		}

		return null;
	}

	/**
	 * Reads the "list" array of languages. Incomplete entries are dropped and their errors
	 * printed.
	 */
	public static List<LanguageInfo> parseLanguages(String json) {
		List<LanguageInfo> list = new LinkedList<LanguageInfo>();

		try {
			JSONObject root = new JSONObject(json);
			JSONArray jsonArray = root.getJSONArray("list");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				LanguageInfo info = parseLanguage(jsonObject);

				if (info != null) {
					list.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Returns null unless all three fields are present, unlike parseDriverSummary, which keeps a
	 * partial driver.
	 */
	private static Driver parseDriverItem(JSONObject jsonObject) {

		Driver driver = new Driver();

		try {
			driver.setId(jsonObject.getLong("id"));
			driver.setName(jsonObject.getString("name"));
			driver.setCode(jsonObject.getString("display_name"));

			return driver;
		} catch (JSONException e) {

		}

		return null;
	}

	/**
	 * Returns "" when the response is not an object or has no "error_code".
	 */
	public static String parseErrorCode(String json) {
		String errorCode = "";

		try {
			JSONObject jsonObject = new JSONObject(json);

			errorCode = jsonObject.getString("error_code");

		} catch (JSONException e) {

		}

		return errorCode;
	}

	/**
	 * "time_max" is stored as worked seconds and "time_total" as total seconds. Returns null when
	 * any of the three fields is missing.
	 */
	private static DriverHours parseDriverHoursItem(JSONObject json) {
		DriverHours hours = new DriverHours();

		try {
			hours.setWorkedSeconds(json.getInt("time_max"));
			hours.setTotalSeconds(json.getInt("time_total"));

			String time_type = json.getString("time_type");

			hours.setType(time_type);

			return hours;
		} catch (JSONException e) {

		}

		return null;
	}

	/**
	 * Same per-element rules as parsePlantAssetStatuses, but reads asset_group.asset_statuses.
	 */
	public static List<TruckMapItem> parseAssetGroupStatuses(String json) {
		List<TruckMapItem> items = new LinkedList<TruckMapItem>();

		try {
			JSONObject rootJson = new JSONObject(json);
			DebugLog.log("JsonParser", rootJson.toString());

			JSONObject assetGroupJson = rootJson.getJSONObject("asset_group");

			JSONArray jsonArray = assetGroupJson
					.getJSONArray("asset_statuses");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TruckMapItem truck = parseAssetStatus(jsonObject);

				if (truck != null) {
					items.add(truck);
				}
			}

		} catch (JSONException e) {

		}

		return items;
	}

	/**
	 * Never null for an object input. Fields after the first missing key stay unset.
	 */
	private static app.driver.Driver parseDriverTimesheet(JSONObject jsonObject) {
		app.driver.Driver driverTimesheet = null;

		try {
			driverTimesheet = new app.driver.Driver();
			driverTimesheet
					.setName(jsonObject.getString("driver_display_name"));
			driverTimesheet.setClockTime(jsonObject.getLong("clocked_time"));
			driverTimesheet.setRoadTime(jsonObject.getLong("driving_time"));

			driverTimesheet.setId(jsonObject.getLong("driver_id"));
		} catch (JSONException e) {

		}

		return driverTimesheet;
	}

	/**
	 * Reads the "feed" array. Null events are dropped, and the list is sorted even after a partial
	 * read.
	 */
	public static List<TicketEvent> parseTicketEventsFeed(String json) {
		List<TicketEvent> events = new LinkedList<TicketEvent>();

		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("feed");

			for (int i = 0; i < jsonArray.length(); i++) {
				TicketEvent event = parseTicketEvent(jsonArray
						.getJSONObject(i));
				if (event != null) {
					events.add(event);
				}
			}

		} catch (JSONException e) {

		}

		Collections.sort(events);

		return events;
	}

	/**
	 * Used for group members. It logs each element and keeps a partly filled driver.
	 */
	private static Driver parseDriverSummary(JSONObject jsonObject) {
		Driver driver = new Driver();

		DebugLog.log("JsonParser", jsonObject.toString());
		try {
			driver.setId(jsonObject.getLong("id"));
			driver.setName(jsonObject.getString("name"));
			driver.setCode(jsonObject.getString("display_name"));

		} catch (JSONException e) {

		}

		return driver;
	}

	/**
	 * Reads the "tickets" array as delivery events. The sort is outside the try, so a partial list
	 * is still ordered.
	 */
	public static List<DeliveryEvent> parseDeliveryEvents(String json) {
		List<DeliveryEvent> events = new LinkedList<DeliveryEvent>();

		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("tickets");

			for (int i = 0; i < jsonArray.length(); i++) {
				DeliveryEvent event = buildDeliveryEvent(jsonArray
						.getJSONObject(i));

				if (event != null) {
					events.add(event);
				}
			}

		} catch (JSONException e) {

		}

		Collections.sort(events);

		return events;
	}

	public static OrderStatusCounts parseOrderProgress(String json) {
		// Stays null only when the response, order or progress object is missing. After that, a
		// missing count returns the object with the later counts unset.
		OrderStatusCounts counts = null;

		try {
			JSONObject root = new JSONObject(json);
			JSONObject order = root.getJSONObject("order");
			JSONObject progress = order.getJSONObject("progress");
			counts = new OrderStatusCounts();
			counts.setAtJob(progress.getInt("on_job_total"));
			counts.setUnloaded(progress.getInt("poured_total"));
			counts.setPouring(progress.getInt("pouring_total"));
			counts.setInTransit(progress.getInt("shipped_total"));

			// Parses the text again to reach the order for getMixTotal, using the same fallback
			// rules as parseOrderDetails.
			int total = getMixTotal(new JSONObject(json).getJSONObject("order"));

			if (total == -1) {
				try {
					total = progress.getInt("load_sizes_total");
				} catch (JSONException e) {
					total = 0;
				}
			}

			counts.setTotal(total);

		} catch (JSONException e) {

		}

		return counts;
	}

	/**
	 * Marks the group selected when its id equals the static
	 * DriverGroupViewProvider.selectedGroupId. The driver count is the array length, since
	 * parseDriverSummary never returns null.
	 */
	private static DriverGroup parseDriverGroup(JSONObject jsonObject) {
		DriverGroup driverGroup = null;

		try {
			driverGroup = new DriverGroup();
			driverGroup.setName(jsonObject.getString("name"));
			driverGroup.setId(jsonObject.getLong("id"));

			if (driverGroup.getId() == DriverGroupViewProvider.selectedGroupId) {
				driverGroup.setSelected(true);
			} else {
				driverGroup.setSelected(false);
			}

			JSONArray driverJsonArray = jsonObject.getJSONArray("drivers");
			for (int i = 0; i < driverJsonArray.length(); i++) {
				Driver driver = parseDriverSummary(driverJsonArray
						.getJSONObject(i));

				driverGroup.addDriver(driver);
			}

			if (driverJsonArray != null) {
				driverGroup.setDriverCount(driverJsonArray.length());
			} else {
				driverGroup.setDriverCount(0);
			}

		} catch (JSONException e) {

		}

		return driverGroup;
	}

	/**
	 * Each field has its own try, so a row is always returned: missing counters become 0, and a
	 * missing "sensor" leaves the title unset.
	 */
	private static HealthDetailRow parseTrackingSummary(JSONObject jsonObject) {
		HealthDetailRow row = new HealthDetailRow();

		try {
			row.setTitle(jsonObject.getString("sensor"));
		} catch (JSONException e) {

		}

		try {
			row.setMissed(jsonObject.getInt("missed_total"));
		} catch (JSONException e) {
			row.setMissed(0);
		}

		try {
			row.setReceived(jsonObject.getInt("received_total"));
		} catch (JSONException e) {
			row.setReceived(0);
		}

		return row;
	}

	/**
	 * Returns user.organizations written back as JSON array text, the shape
	 * parseOrganizationsArray reads, or "" when it is missing.
	 */
	public static String getOrganizationsJson(String json) {
		String organizations = "";

		try {
			JSONObject rootJson = new JSONObject(json);

			JSONObject userJson = rootJson.getJSONObject("user");

			JSONArray organizationsJson = userJson
					.getJSONArray("organizations");

			organizations = organizationsJson.toString();

		} catch (JSONException e) {

		}

		return organizations;
	}

	/**
	 * Reads user.organizations straight from a full user response.
	 */
	public static List<Organization> parseOrganizations(String json) {
		List<Organization> list = new LinkedList<Organization>();

		try {
			JSONObject rootJson = new JSONObject(json);

			JSONObject userJson = rootJson.getJSONObject("user");

			JSONArray organizationsArray = userJson
					.getJSONArray("organizations");

			for (int i = 0; i < organizationsArray.length(); i++) {
				Organization organization = parseOrganization(organizationsArray
						.getJSONObject(i));

				if (organization != null) {
					list.add(organization);
				}
			}

		} catch (JSONException e) {

		}

		return list;
	}

	/**
	 * Returns null and prints the error when any field is missing. The constructor takes the name,
	 * id, code and update time in that order.
	 */
	private static LanguageInfo parseLanguage(JSONObject jsonObject) {
		try {
			long id = jsonObject.getLong("id");
			String language = jsonObject.getString("language");
			String abbreviation = jsonObject.getString("code");
			String updatedDateTime = jsonObject.getString("updated_datetime");

			LanguageInfo info = new LanguageInfo(language, id, abbreviation,
					updatedDateTime);

			return info;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Always builds an asset. It returns null only when the coordinates are JSON null, and
	 * otherwise returns the asset with the fields set before the first missing key.
	 */
	private static TruckMapItem parseAssetStatus(JSONObject jsonObject) {
		TruckMapItem asset = new TruckMapItem();

		DebugLog.log("JsonParser", jsonObject.toString());

		try {
			asset.setAssetId(jsonObject.getLong("asset_id"));

			// The site and plant are read as text and parsed again. A JSON null gives a null site
			// or plant, but a missing key stops the parse here, with only the id set.
			Summary site = parseJobsiteMapItem(jsonObject
					.getString("site"));
			asset.setJobsite(site);

			PlantMapItem plant = parsePlantMapItem(jsonObject.getString("plant"));
			asset.setPlant(plant);

			asset.setMileage(jsonObject.getString("mileage"));
			asset.setName(jsonObject.getString("asset_name"));
			asset.setLocation(jsonObject.getString("location"));
			asset.setStatus(getStringOrEmpty("status", jsonObject));

			Checkpoint checkpoint = parseCheckpoint(jsonObject);

			asset.setTicket(checkpoint);

			asset.setPositionTime(jsonObject.getString("position_datetime"));
			asset.setStartedAt(jsonObject.getString("status_datetime"));

			String longitude = jsonObject.getString("lng");
			String latitude = jsonObject.getString("lat");

			// Null coordinates return null so the asset lists can drop trucks that cannot be
			// placed on the map, even though most fields were already filled.
			if (longitude.equals("null") || latitude.equals("null")) {
				return null;
			}

			asset.setLongitude(new Double(longitude));
			asset.setLatitude(new Double(latitude));

			// A missing or null driver throws here after the coordinates are set, so the asset is
			// returned without a driver.
			JSONObject driverJson = jsonObject.getJSONObject("driver");

			Annotation annotation = parseAnnotation(driverJson);

			if (annotation != null) {
				asset.setDriver(annotation);
			}

		} catch (JSONException e) {

		}

		return asset;
	}

	/**
	 * Takes a bare JSON array, not a wrapped response. Null input gives an empty list.
	 */
	public static List<Organization> parseOrganizationsArray(String json) {
		List<Organization> list = new LinkedList<Organization>();

		try {
			if (json != null) {
				JSONArray organizationsArray = new JSONArray(json);

				for (int i = 0; i < organizationsArray.length(); i++) {
					Organization organization = parseOrganization(organizationsArray
							.getJSONObject(i));

					if (organization != null) {
						list.add(organization);
					}
				}
			}

		} catch (JSONException e) {

		}

		return list;
	}

	private static String getMixDescription(JSONObject jsonObject) {
		String description = "";

		try {
			description = jsonObject.getString("description");
			// A JSON null description gives "". Otherwise a space is added, so that getMixes can
			// join the descriptions.
			if (description.equals("null")) {
				description = "";
			} else {
				description += " ";
			}
		} catch (JSONException e) {

		}

		return description;
	}

	/**
	 * Reads "cycle_performance". The sort is outside the try, so items are ordered by their sort
	 * order even after a partial read.
	 */
	public static List<PerformanceItem> parsePerformanceItems(String json) {
		List<PerformanceItem> items = new LinkedList<PerformanceItem>();

		try {
			JSONObject root = new JSONObject(json);
			JSONArray jsonArray = root.getJSONArray("cycle_performance");

			for (int i = 0; i < jsonArray.length(); i++) {
				PerformanceItem item = parsePerformanceItem(jsonArray
						.getJSONObject(i));

				if (item != null) {
					items.add(item);
				}
			}

		} catch (JSONException e) {

		}

		Collections.sort(items);

		return items;
	}

	private static TicketEvent parseTicketEvent(JSONObject jsonObject) {
		TicketEvent event = null;

		SimpleDateFormat serverFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"dd MMM yyyy");

		Date date;

		SimpleDateFormat timeFormat = new SimpleDateFormat(
				"hh:mm aa");

		try {
			// The event subclass is chosen from "activity_type". A null result skips all the
			// setters and is returned as null.
			event = StatusFactory.createStatus(jsonObject
					.getString("activity_type"));

			if (event != null) {
				date = serverFormat.parse(jsonObject
						.getString("generated_datetime"));

				// One timestamp fills three fields: the day text, the "hh:mm aa" time and the
				// epoch millis used for sorting.
				event.setEventCode(dateFormat.format(date));

				event.setTime(timeFormat.format(date));

				event.setTimestamp(date.getTime());
				event.setDriver(getStringOrEmpty("driver_display_name", jsonObject));
				event.setProduct(getStringOrEmpty("mix_description", jsonObject));
				event.setOrderAddress(getStringOrEmpty("delivery_address", jsonObject));

				event.setOrderNumber(getStringOrEmpty("order_number", jsonObject));

				// Joins the two plant address lines with a space. When both are missing, the
				// remark is a single space.
				event.setRemark(getStringOrEmpty("plant_address1", jsonObject) + " " +
						getStringOrEmpty("plant_address2", jsonObject));

				event.setTruckNumber(getStringOrEmpty("asset_name", jsonObject));
				event.setPlant(getStringOrEmpty("plant_name", jsonObject));
				event.setCustomer(getStringOrEmpty("customer_name", jsonObject));

				event.setTicketNumber(getStringOrEmpty("ticket_number",
						jsonObject));

				applyStatusDetails(event, jsonObject);
			}

		} catch (Exception e) {

		}

		return event;
	}

	/**
	 * Returns user.phone_number, or "" when it is missing.
	 */
	public static String getPhoneNumber(String json) {
		String phoneNumber = "";

		try {
			JSONObject rootJson = new JSONObject(json);
			JSONObject userJson = rootJson.getJSONObject("user");

			phoneNumber = userJson.getString("phone_number");
		} catch (JSONException e) {

		}

		return phoneNumber;
	}

	private static DeliveryEvent buildDeliveryEvent(JSONObject jsonObject) {
		DeliveryEvent event = null;

		try {
			event = new DeliveryEvent();
		} catch (Exception e) {
			return null;
		}

		// Runs delivery steps 0 to 5. Any exception stops the later steps, and the event keeps the
		// values set before it.
		for (int i = 0; i < 6; i++) {
			try {

				setDeliveryValue(i, event, jsonObject);
			} catch (Exception e) {
				break;
			}
		}

		return event;
	}

	/**
	 * Reads the "plants" array. parsePlant never returns null, so each object element adds a
	 * plant.
	 */
	public static List<Plant> parsePlants(String json) {
		List<Plant> plants = new LinkedList<Plant>();

		try {
			Plant plant;
			JSONObject rootJson = new JSONObject(json);
			JSONArray jsonArray = rootJson.getJSONArray("plants");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				plant = parsePlant(jsonObject);

				if (plant != null) {
					plants.add(plant);
				}
			}

		} catch (JSONException e) {

		}

		return plants;
	}

}

/*
 * Shows a dialog with a jobsite's title and a list of detail rows that buildRows builds and
 * DetailRowAdapter draws. onCreateView inflates the shared detail layout, fills its header views
 * from the site that newInstance stored, and gives both buttons one click listener. Both buttons
 * only dismiss the dialog. The site field must be set before the view is created, since
 * onCreateView and buildRows read it without a null check.
 */
package app.fleet.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import app.common.FontCache;
import app.map.asset.JobsiteMapItem;

import java.util.LinkedList;
import java.util.List;

import me.velvivex.tvd.Languages.Labels;

public class SiteDetailDialog extends DialogFragment {
    private TextView titleView;
    private TextView truckNameView;
    private TextView labelView;
    private TextView positiveButton;
    private TextView negativeButton;
    private ListView detailsList;
    /**
     * Set by newInstance and read each time the view is built.
     */
    JobsiteMapItem site;
    /**
     * The site is held in a plain field, so the instance is retained: after a configuration
     * change the same dialog, with its site, is shown again.
     */
    public static DialogFragment newInstance(JobsiteMapItem i){
        SiteDetailDialog d =  new SiteDetailDialog();
        d.site = i;
        d.setRetainInstance(true);
        return d;
    }

    /**
     * Every value here is empty. The last row places the two address lines in the label
     * column.
     */
    private List<DetailRow> buildRows(){
        List<DetailRow> rows = new LinkedList<DetailRow>();
        // The colon is appended here, after the translated text, not taken from the translation.
        rows.add(new DetailRow(Labels.translate("trucks_in_yards") + ":", ""));
        rows.add(new DetailRow("Last event by truck:", ""));
        rows.add(new DetailRow("Last event type:", ""));
        rows.add(new DetailRow("Last event time:", ""));
        rows.add(new DetailRow("Site Address#:", ""));
        // A null address line is concatenated as the text "null".
        rows.add(new DetailRow((site.getStart() + " " + site.getEnd()) , ""));
        return rows;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener tells the two buttons apart by view id; a click on any other view does
            // nothing.
            if(v.getId() == positiveButton.getId()) {
                onOkClicked(v);
            } else if(v.getId() == negativeButton.getId()) {
                onCancelClicked(v);
            }
        }
    };

    /**
     * OK and cancel both just dismiss, so either button closes the dialog with no other effect.
     */
    private void onOkClicked(View v){
        dismiss();
    }

    private void onCancelClicked(View v){
        dismiss();
    }



    /**
     * The old window goes with the old view; clearing its dismiss message keeps the retained
     * dialog from being removed along with it.
     */
    @Override
    public void onDestroyView() {
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = View.inflate(getActivity(), R.layout.truck_detail_dialog, null);
        // The title is turned off before the returned view becomes the dialog's content, because
        // the window accepts requestFeature only before its content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        detailsList = (ListView) view.findViewById(R.id.details_listview);
        // The truck-named views of the shared truck_detail_dialog layout are reused here for the
        // site's title and label.
        truckNameView = (TextView) view.findViewById(R.id.details_dialog_truck_name);
        titleView = (TextView) view.findViewById(R.id.details_dialog_title_bar);
        labelView = (TextView) view.findViewById(R.id.details_dialog_truck_label);
        positiveButton = (TextView) view.findViewById(R.id.details_dialog_positive_button);
        negativeButton = (TextView) view.findViewById(R.id.details_dialog_negative_button);
        truckNameView.setTypeface(FontCache.getSemiboldFont(getActivity()));
        truckNameView.setText(site.getTitle());
        titleView.setTypeface(FontCache.getLightFont(getActivity()));
        titleView.setText("Site Details");
        labelView.setTypeface(FontCache.getLightFont(getActivity()));
        labelView.setText(Labels.translate("jobsite") + ":");
        positiveButton.setTypeface(FontCache.getLightFont(getActivity()));
        // Unlike the label above, the title and button texts are fixed English strings.
        positiveButton.setText("Ok");
        negativeButton.setTypeface(FontCache.getLightFont(getActivity()));
        // onClick compares against positiveButton and negativeButton, so both fields are assigned
        // above, before any listener can fire.
        negativeButton.setOnClickListener(clickListener);
        positiveButton.setOnClickListener(clickListener);
        // A fresh row list is built on each view creation, so the rows read the site's values as
        // they are at that moment.
        detailsList.setAdapter(new DetailRowAdapter(getActivity(), R.layout.single_map_item_dialog_detail_object, buildRows()));
        return view;
    }
}

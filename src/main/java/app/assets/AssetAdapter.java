/*
 * Feeds a list of assets into a list view as single text rows. Each row shows the asset's name in
 * the light font and carries the asset id as its tag.
 */
package app.assets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import app.common.FontCache;

import java.util.List;

public class AssetAdapter extends ArrayAdapter<Asset> {

    private List<Asset> assets;

    public AssetAdapter(Context context, int textViewResourceId, List<Asset> objects) {
        super(context, textViewResourceId, objects);

        // Keeps its own reference so that getCount can answer for a null list.
        assets = objects;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        if (assets != null) {
            return assets.size();
        }

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView truckRowView;
        // Reuses a recycled row when one is passed in, and inflates a new row only when none is
        // given.
        if (convertView == null) {
            truckRowView = (TextView) View.inflate(getContext(), R.layout.single_group_row, null);
        } else {
            truckRowView = (TextView) convertView;
        }

        Asset asset = assets.get(position);
        truckRowView.setText(asset.getName());
        truckRowView.setTypeface(FontCache.getLightFont(getContext()));
        truckRowView.setTag(asset.getId());
        return truckRowView;
    }

}

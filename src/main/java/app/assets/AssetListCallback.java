/*
 * Receives the asset list once an AssetListTask finishes with success.
 */
package app.assets;

import java.util.List;

public interface AssetListCallback {

    public void onAssetsLoaded(List<Asset> assets);
}

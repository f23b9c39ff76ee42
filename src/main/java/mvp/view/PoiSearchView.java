package mvp.view;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * What PoiSearchPresenter reports to the shop position screen.
 */
public interface PoiSearchView {

    /**
     * The places found near the searched point or for the keyword.
     */
    void showPoiItems(List<PoiItem> poiItems);

    /**
     * The search found nothing.
     */
    void showSearchEmpty();

    /**
     * Saving failed: "INVALID_TOKEN", "NET_FAILE" or the transport's message.
     */
    void showError(String message);

    /**
     * The chosen place was saved as the shop's location.
     */
    void onSaveSuccess();
}

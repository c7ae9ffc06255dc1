/*
 * Contract pairing the map view model, which exposes the map and top bar models, loads the atlas
 * and saves settings, with a view that shows loading, draws FileData and supplies the atlas
 * subscriber.
 */
package com.meldavel.fetalmonitor.data.viewmodel;

import com.meldavel.fetalmonitor.data.model.FetalMonitorMapModel;
import com.meldavel.framework.entity.FileData;
import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.okhttp.HttpObservable;

public class FetalMonitorMapContract {
    public interface ViewModel {
        FetalMonitorMapModel getMapModel();

        TopBarModel getTopBarModel();

        void loadAtlas();

        int saveSetting();
    }

    public interface View {
        void showLoading();

        void drawAtlas(FileData fileData);

        HttpObservable<FileData> getAtlasData();
    }
}

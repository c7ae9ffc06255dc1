/*
 * Adds two input-panel actions to the peer-to-peer chat screen. GravidaDataAction opens
 * GravidaDataActivity for a result, copies the returned extras into a CustomMonitorDataMessage and
 * sends it in a GravidaDataAttachment. LocationAction asks the registered LocationProvider for a
 * place and sends it as a LocationDataMessage inside a LocationAttachment. Both build a custom
 * message for the current session's account and session type, then hand it to
 * BaseAction.sendMessage.
 */
package com.meldavel.module_nim.customization;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meldavel.gravidaedition.entity.CustomMonitorDataMessage;
import com.meldavel.module_nim.R;
import com.meldavel.module_nim.attachment.GravidaDataAttachment;
import com.meldavel.module_nim.attachment.LocationAttachment;
import com.meldavel.module_nim.bean.LocationDataMessage;
import com.meldavel.module_nim.helper.CustomAttachParser;
import com.meldavel.module_nim.ui.GravidaDataActivity;
import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.MessageBuilder;

import java.util.ArrayList;

/**
 * The P2P chat screen's extra buttons: send one of the gravida's monitor records, and send a
 * place.
 */
public class P2PSessionCustomization extends SessionCustomization {

    public P2PSessionCustomization() {
        // Replaces the actions field with a new list holding just these two actions, the record
        // picker first.
        actions = new ArrayList<>();
        actions.add(new GravidaDataAction());
        actions.add(new LocationAction());
    }

    /**
     * Opens the monitor-record picker; the chosen record comes back as the picker's event bundle
     * and is sent as a type-3 message.
     */
    public static class GravidaDataAction extends BaseAction {
        private static final int REQUEST_PICK = 1;

        public GravidaDataAction() {
            super(0, R.string.nimrn_action_gravida_data);
        }

        @Override
        public void onClick() {
            getActivity().startActivityForResult(new Intent(getActivity(), GravidaDataActivity.class), makeRequestCode(REQUEST_PICK));
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // A cancelled pick, a different request code or a result without extras returns early,
            // so no message is sent.
            if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            CustomMonitorDataMessage record = new CustomMonitorDataMessage();
            // The ids arrive as ints and are sent as strings. A missing int key reads as 0, giving
            // "0"; a missing string key gives null.
            record.setMonitorDataId(String.valueOf(bundle.getInt("monitorDataId")));
            record.setGravidaId(String.valueOf(bundle.getInt("gravidaId")));
            record.setGravidaName(bundle.getString("gravidaName"));
            record.setUploadTime(bundle.getString("uploadTime"));
            record.setFileName(bundle.getString("fileName"));
            // The attachment carries the record's type key from CustomAttachParser, so the
            // receiving side can parse it back as a monitor record.
            GravidaDataAttachment attachment = new GravidaDataAttachment(CustomAttachParser.KEY_DATA_GRAVIDA_DATA);
            attachment.setData(record);
            sendMessage(MessageBuilder.createCustomMessage(getAccount(), getSessionType(), attachment));
        }
    }

    /**
     * Asks the location provider for a place and sends it as a type-2 message.
     */
    public static class LocationAction extends BaseAction {

        public LocationAction() {
            super(0, R.string.nimrn_action_location);
        }

        @Override
        public void onClick() {
            LocationProvider provider = NimUIKitImpl.getLocationProvider();
            // With no location provider registered, a click does nothing.
            if (provider == null) {
                return;
            }
            // The callback hands longitude before latitude. Each value goes to its own setter, so
            // the stored place is not affected by that order. The title becomes the place title
            // and the address becomes the subtitle.
            provider.requestLocation(getActivity(), (longitude, latitude, title, address) -> {
                LocationDataMessage place = new LocationDataMessage();
                place.setTitle(title);
                place.setSubTitle(address);
                place.setLatitude(latitude);
                place.setLongitude(longitude);
                LocationAttachment attachment = new LocationAttachment(CustomAttachParser.KEY_DATA_Location);
                attachment.setData(place);
                sendMessage(MessageBuilder.createCustomMessage(getAccount(), getSessionType(), attachment));
            });
        }
    }
}

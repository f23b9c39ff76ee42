/*
 * Lists the names of the devices given to newInstance in a plain ListView and passes taps to
 * DeviceListCallback. A row tap sends its position, which equals the device's index because the
 * names are built in list order; a tap on the outside area asks the host to dismiss. The fragment
 * never closes itself.
 */
package com.dallalix.teldatro.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down panel with a shop's cameras by name over the video. A tap reports the camera's
 * index in the list; a tap below the list closes the panel.
 */
public class DeviceListFragment extends Fragment {

    private List<Device> devices = new ArrayList<>();
    private DeviceListCallback callback;

    public static DeviceListFragment newInstance(List<Device> devices, DeviceListCallback callback) {
        DeviceListFragment fragment = new DeviceListFragment();
        // A null list keeps the empty default, so the panel shows no rows.
        if (devices != null) {
            // The caller's list itself is kept and read when the view is created.
            fragment.devices = devices;
        }
        fragment.callback = callback;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_list_panel, container, false);
        ListView listView = (ListView) view.findViewById(R.id.device_list_panel_list);
        List<String> names = new ArrayList<>();
        // Names are added in device order, so a row position is the device index.
        for (Device device : devices) {
            names.add(device.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // With no callback, taps are ignored.
                if (callback != null) {
                    callback.onItemSelected(position);
                }
            }
        });
        view.findViewById(R.id.device_list_panel_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outside area only reports; the host decides how to close.
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
        return view;
    }

    public interface DeviceListCallback {
        void onItemSelected(int index);

        void onDismiss();
    }
}

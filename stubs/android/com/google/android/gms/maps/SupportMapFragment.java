// Stand-in for the Google Maps SDK's map fragment (declared in a layout with <fragment>): its view
// draws the GoogleMap that getMap() returns.
package com.google.android.gms.maps;

import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getActivity()) {
            @Override
            protected void onDraw(Canvas canvas) {
                map.draw(canvas, getWidth(), getHeight(), getResources().getDisplayMetrics().density);
            }
        };
        map = new GoogleMap(view);
        return view;
    }

    /**
     * The map drawn by this fragment's view, or null before the view is made.
     */
    public GoogleMap getMap() {
        return map;
    }
}

/*
 * Shows a list or grid of apps fetched from a server, with an ad item after every third app.
 * onCreate reads the column count and category from the arguments. onCreateView picks the layout
 * manager, shows a blocking progress dialog and calls loadApps with a callback. The response
 * listener fills apps and then calls back, and the callback either sets an ImageAdapter or shows
 * the no-related-app text; the error listener shows the connection text instead. The category sits
 * in a static field that getParams reads when the request is sent, so every instance shares it.
 */
package com.draronor.livewallpaper.krishnalivewallpaper.godwallpaper;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draronor.livewallpaper.krishnalivewallpaper.gallery.dummy.AppController;
import com.draronor.livewallpaper.krishnalivewallpaper.gallery.dummy.ImageAdapter;
import com.draronor.livewallpaper.krishnalivewallpaper.gallery.dummy.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListFragment extends Fragment {

    /**
     * Stays 2 only when there are no arguments; with arguments that lack "column-count", getInt
     * returns 0 and the fragment shows a single-column list.
     */
    private int columnCount = 2;
    /** This fragment's own apps, filled by its request's answer. */
    private List<Item> apps;

    private ProgressDialog progressDialog;
    /**
     * Static, so the last onCreate of any instance sets the value that every pending request
     * sends; a load that finds apps resets it to an empty string.
     */
    private static String type;
    private RecyclerView recyclerView;

    public AppListFragment() {
        apps = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            columnCount = getArguments().getInt("column-count");

        type = getArguments().getString("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.item_layout, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // Values of 1 or less, including the 0 from a missing key, give a vertical list; 3 gives a
        // three-column grid.
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columnCount));
        }

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading Pl's Wait ...");
        // The dialog cannot be cancelled. Only onLoaded, the error listener or onDestroyView
        // dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        loadApps(new OnAppsLoadedListener() {
            @Override
            public void onLoaded() {
                // A list left before its answer arrives has no view, and the answer is dropped.
                if (getView() == null)
                    return;
                // Looked up in the view captured here, which is the same one getView returned just
                // above.
                TextView txtError = (TextView) view.findViewById(R.id.txtconnection);
                // Empty covers both a result array with no entries and a parse failure, which
                // clears the list before calling back.
                if (apps.size() == 0) {
                    txtError.setVisibility(View.VISIBLE);
                    txtError.setText(getString(R.string.no_releted_app));
                    progressDialog.dismiss();
                } else {
                    recyclerView.setAdapter(new ImageAdapter(apps, getActivity().getApplicationContext()));
                    AppListFragment.type = "";
                    progressDialog.dismiss();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog belongs to the activity window, so it is dismissed here when the view goes,
        // whether or not an answer has arrived.
        progressDialog.dismiss();
    }

    private void loadApps(final OnAppsLoadedListener listener) {
        // The answer must be a JSON object whose "result" array holds objects with "app_name",
        // "app_url" and "app_logo"; the logo value is a file name appended to the uploads base
        // address.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://apps.example/AndroidApps/getAppdata.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jobj = new JSONObject(response);
                            JSONArray jsonArray = jobj.getJSONArray("result");
                            // Counts apps added since the last ad item. With seven apps the list
                            // becomes A1 A2 A3 ad A4 A5 A6 ad A7; an ad goes in only before a
                            // following app, so three apps give no ad.
                            int appsSinceAd = 0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                String app_name = obj.getString("app_name");
                                String app_url = obj.getString("app_url");
                                String app_logo = "http://apps.example/AndroidApps/uploads/" + obj.getString("app_logo");
                                // After every three apps an ad item (view type 2) is inserted
                                if (appsSinceAd == 3) {
                                    Item item = new Item();
                                    item.setViewType(2);
                                    apps.add(item);
                                    appsSinceAd = 0;
                                }
                                Item item = new Item();
                                item.setImageUrl(app_logo);
                                item.setAppName(app_name);
                                item.setLinkUrl(app_url);
                                item.setViewType(1);
                                apps.add(item);
                                appsSinceAd++;
                            }
                            // Called after a successful parse, also when the array is empty.
                            listener.onLoaded();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An unreadable answer or a missing key drops the items read so far
                            // and shows the no-related-app text.
                            apps.clear();
                            listener.onLoaded();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // With no view there is no text to update, and the dialog is left for
                        // onDestroyView to dismiss.
                        if (AppListFragment.this.getView() != null) {
                            TextView txtError = (TextView) AppListFragment.this.getView().findViewById(R.id.txtconnection);
                            txtError.setText(AppListFragment.this.getString(R.string.check_your_connection));
                            txtError.setVisibility(View.VISIBLE);
                            progressDialog.dismiss();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("type", AppListFragment.type);
                params.put("apppackage", AppListFragment.this.getActivity().getPackageName());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Called once apps holds its final content for this request.
     */
    interface OnAppsLoadedListener {
        void onLoaded();
    }
}

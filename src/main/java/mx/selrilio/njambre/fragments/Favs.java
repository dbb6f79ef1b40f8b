/*
 * Lists the user's favourite properties, kept as a JSON array string under the "FAVS" key in
 * private shared preferences, and opens the Prop activity for a tapped entry. The list object
 * `data` is created once in onViewCreated and handed to the PropAdapter in initWidgets. Each
 * onResume clears it and refills it in place, then notifies the adapter. This order matters:
 * onResume needs the adapter and list that onViewCreated builds, and the adapter only sees new
 * entries because it keeps the same list.
 */
package mx.selrilio.njambre.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import mx.selrilio.njambre.R;
import mx.selrilio.njambre.activities.Prop;
import mx.selrilio.njambre.adapters.PropAdapter;
import mx.selrilio.njambre.util.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Favs extends Fragment implements
        AdapterView.OnItemClickListener {

    View mView;
    Context mContext;
    ListView list;
    SharedPreferences settings;
    PropAdapter adapter;

    ArrayList<JSONObject> data;

    RelativeLayout relNoFavs;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_favs, null);
        mContext = mView.getContext();
        settings = mContext.getSharedPreferences("C4tInm081L", Context.MODE_PRIVATE);

        return mView;
    }//onCreateView

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must exist before initWidgets, since the adapter is built over this exact list and later
        // refills change it in place rather than replacing it.
        data = new ArrayList<JSONObject>();

        initWidgets();
    }//onViewCreated

    @Override
    public void onResume () {
        super.onResume();

        // Clearing first keeps a second resume from doubling every favourite.
        data.clear();

        try {
            // A missing key reads as "[]", so no saved favourites gives an empty list. If an
            // element fails to parse, the exception is logged and the elements added before it
            // stay.
            JSONArray arrFavs = new JSONArray(settings.getString("FAVS", "[]"));

            for (int i = 0; i < arrFavs.length(); i++) {
                data.add(arrFavs.getJSONObject(i));
            }
        } catch (JSONException e) {
            AppLog.error(this, e.getMessage(), e);
        }

        adapter.notifyDataSetChanged();

        // The empty-state layout and the list are shown one at a time, decided by whether any
        // favourite was loaded.
        if (data.size() > 0) {
            relNoFavs.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }else {
            relNoFavs.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }
    }//onResume

    @Override
    public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, Prop.class);
        // The Prop activity receives the tapped item as its string form under the "Prop" extra.
        intent.putExtra("Prop", adapter.getItem(position).toString());
        startActivity(intent);
    }//onItemClick

    private void initWidgets () {

        // Configurar adapter del ListView
        adapter = new PropAdapter(data, mContext);

        // Referenciar Widgets
        relNoFavs = mView.findViewById(R.id.relative_no_favs);

        list = mView.findViewById(R.id.list_favs);
        list.setOnItemClickListener(Favs.this);
        list.setAdapter(adapter);
    }//initWidgets

}//class

/*
 * Lists the countries held as a JSON array in the raw resource countrycodes and returns the one
 * picked. Each row shows the name with its phone code, and a tap sends back the phone code, name,
 * alpha-2 and country code with RESULT_OK.
 */
package com.lordelin.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lordelin.R;
import com.lordelin.dialog.MyDialog;
import com.lordelin.other.ReadFiles;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class CountryCodesActivity extends ToolbarActivity implements AdapterView.OnItemClickListener {

    /**
     * Starts empty, so if the resource cannot be read the list is empty rather than the field
     * being null.
     */
    JSONArray countries = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_country_codes, "Country");
        ArrayList<String> names = new ArrayList<>();
        try {
            // Any read or parse error, including a country without name or phone-code, shows a
            // dialog; rows built before the error still appear.
            countries = new JSONArray(ReadFiles.readRawFileAsString(this, R.raw.countrycodes));
            for (int i = 0; i < countries.length(); i++) {
                JSONObject country = countries.getJSONObject(i);
                // A country named "X" with phone-code "44" shows as "X (+44)".
                names.add(country.getString("name") + " (+" + country.getString("phone-code") + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyDialog.dialog_(getString(R.string.something_wrong), this);
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows were added in array order, so the tapped position is also the index of that country
        // in the array.
        JSONObject country = countries.optJSONObject(position);
        Intent result = new Intent();
        result.putExtra("countryphcode", country.optString("phone-code"));
        result.putExtra("countryname", country.optString("name"));
        result.putExtra("countryalphacode", country.optString("alpha-2"));
        result.putExtra("countrycode", country.optString("country-code"));
        // The result is set only on a pick; leaving with Back gives the caller RESULT_CANCELED.
        setResult(RESULT_OK, result);
        finish();
    }
}

/*
 * Builds its list in code: the located city name from getStartIntent sits as an unclickable header
 * above the cities of CityCodeUtil.CITIES, in table order. A tap saves the city name and its code
 * to AppPrefs, which getCityName and getCityCode then prefer over the located city, and finishes
 * with RESULT_OK.
 */
package com.lormevio.funds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.data.city.CityEntity;
import com.lormevio.utils.AppPrefs;
import com.lormevio.utils.CityCodeUtil;

import java.util.ArrayList;

/**
 * Lists the cities under the located one; a pick is saved and returned as extra "entity".
 */
public class CityChooseActivity extends BaseActivity {

    public static Intent getStartIntent(Context context, String locatedCity) {
        return new Intent(context, CityChooseActivity.class).putExtra("locatedCity", locatedCity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ListView cityList = new ListView(this);
        final TextView locatedCity = new TextView(this);
        locatedCity.setText(getIntent().getStringExtra("locatedCity"));
        // The false argument makes the header unselectable, so taps on it never reach onItemClick.
        // The header is added before setAdapter, so the list wraps the adapter together with it.
        cityList.addHeaderView(locatedCity, null, false);
        cityList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                new ArrayList<>(CityCodeUtil.CITIES.keySet())));
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts the header, so the first city is at 1; getItemAtPosition on
                // the list maps it through the wrapped adapter.
                final String name = (String) parent.getItemAtPosition(position);
                final String code = CityCodeUtil.getCityCode(name);
                // Both keys are written together because AppPrefs.getCityCode returns
                // CHOSEN_CITYCODE whenever CHOSEN_CITY is non-empty.
                AppPrefs.put(CityChooseActivity.this, AppPrefs.CHOSEN_CITY, name);
                AppPrefs.put(CityChooseActivity.this, AppPrefs.CHOSEN_CITYCODE, code);
                // The entity carries the same name and code just saved, so the caller need not
                // read them back from AppPrefs.
                setResult(RESULT_OK, new Intent().putExtra("entity", new CityEntity(name, code)));
                finish();
            }
        });
        setContentView(cityList);
    }
}

/*
 * Binds CityListItem rows into item_menu_city views for the city drawer. Type 1 rows that carry a
 * city show its name and the weather text WeatherCityCache holds for its location; every other row
 * shows a fixed prompt and no weather. Edit mode only decides whether city rows show their delete
 * view, and each change to the data or the mode redraws all rows. Taps on delete go to the view
 * listener; a row tap starts a city search for type 2, asks for coarse location for type 3, and
 * otherwise goes to the item listener.
 */
package com.dorromex.weather.module.home.adapter;

import android.Manifest;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qiguan.qifwnl.R;
import com.shared.weather.module.city.store.SelectedCityStore;

import java.util.ArrayList;
import java.util.List;

import app.common.weather.module.forecast.cache.WeatherCityCache;
import app.common.weather.module.home.citylist.item.CityListItem;

/**
 * Rows of the city drawer. City rows show the cached weather and, in edit mode, a delete button;
 * the add-city row opens the city search and the permission row asks for the location.
 */
public class MenuCityAdapter extends RecyclerView.Adapter<MenuCityAdapter.CityHolder> {
    private List<CityListItem> items = new ArrayList<>();
    private boolean editMode;
    private OnViewClickListener viewClickListener;
    private OnItemClickListener itemClickListener;

    public interface OnViewClickListener {
        void onViewClick(View view, CityListItem data, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(CityListItem data, int position);
    }

    public void setData(List<CityListItem> items) {
        // A null list becomes an empty one so getItemCount and binding never see null; a non-null
        // list is kept as given, not copied.
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        viewClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void toggleEditMode() {
        editMode = !editMode;
        notifyDataSetChanged();
    }

    public void exitEditMode() {
        editMode = false;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    @NonNull
    @Override
    public CityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CityHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_city, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CityHolder holder, int position) {
        CityListItem item = items.get(position);
        // A type 1 row whose city is null falls to the prompt branch and, not being type 2, shows
        // the location prompt.
        boolean isCity = item.getType() == 1 && item.getCity() != null;
        if (isCity) {
            holder.nameText.setText(item.getCity().getName());
            holder.weatherText.setText(WeatherCityCache.getInstance().getWeather(item.getCity().getLocation()));
        } else {
            holder.nameText.setText(item.getType() == 2 ? "添加城市" : "开启定位，显示当前城市");
            holder.weatherText.setText("");
        }
        holder.deleteText.setVisibility(isCity && editMode ? View.VISIBLE : View.GONE);
        // Listeners are set on every bind because holders are recycled and must act on the row now
        // bound, not the previous one.
        holder.deleteText.setOnClickListener(v -> {
            if (viewClickListener != null) {
                viewClickListener.onViewClick(v, item, position);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (item.getType() == 2) {
                SelectedCityStore.getInstance().startSearch();
            } else if (item.getType() == 3) {
                // The view's context is cast to Activity, so the list must be inflated with an
                // Activity context; the result arrives in that activity's permission callback with
                // request code 0.
                ActivityCompat.requestPermissions((Activity) v.getContext(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
            } else if (itemClickListener != null) {
                itemClickListener.onItemClick(item, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class CityHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView weatherText;
        TextView deleteText;

        CityHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_city_name);
            weatherText = itemView.findViewById(R.id.tv_city_weather);
            deleteText = itemView.findViewById(R.id.tv_weather_delete);
        }
    }
}

/*
 * Fills a ListView with plain names and shows a check icon on the row whose text equals
 * selectedItem; updateData swaps both the list and the selection and redraws.
 */
package com.dornelor.days.countdown.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelor.days.countdown.R;

import java.util.List;

public class GroupingListAdapter extends BaseAdapter {
    List<String> items;
    String selectedItem;
    private final LayoutInflater inflater;

    public GroupingListAdapter(Context context, List<String> items, String selectedItem) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.selectedItem =selectedItem;
    }

    public void updateData(List<String> items, String selectedItem) {
        this.items = items;
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call inflates a new row.
        View item = inflater.inflate(R.layout.grouping_listview_item, parent, false);
        TextView name = (TextView) item.findViewById(R.id.grouping_name);
        ImageView select = (ImageView)item.findViewById(R.id.grouping_select_iv);
        name.setText(items.get(position));
        // selectedItem must not be null, since equals is called on it; only an exact,
        // case-sensitive match shows the check.
        if(selectedItem.equals(items.get(position))) {
            select.setVisibility(View.VISIBLE);
        }else {
            select.setVisibility(View.GONE);
        }
        return item;
    }

}

/*
 * Binds a list of DaysMatter entries to list rows, showing each entry's title, its target date
 * written with the month's name, and the number of days left until that date. Each row is inflated
 * once, and its three text views are kept in a holder stored as the view's tag. A recycled row
 * then reuses those views without looking them up again. The day count comes from
 * DateUtils.daysUntil, and SpanUtils shows the number larger than its unit.
 */
package com.dornelor.days.countdown.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornelor.days.countdown.R;
import com.dornelor.days.countdown.data.DaysMatter;
import com.dornelor.days.countdown.util.DateUtils;
import com.dornelor.days.countdown.util.SpanUtils;

import java.util.List;

public class CountdownAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference, not copied, so changes to it appear after
     * notifyDataSetChanged.
     */
    List<DaysMatter> items;
    private final LayoutInflater inflater;
    
    public CountdownAdapter(Context context, List<DaysMatter> days) {
        inflater = LayoutInflater.from(context);
        items = days;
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
        // The position is used as the id, so ids shift when items are inserted or removed.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_item, parent, false);
            holder = new ViewHolder();
            holder.groupingName = (TextView) convertView.findViewById(R.id.grouping_name);
            holder.targetTime = (TextView) convertView.findViewById(R.id.target_time);
            holder.itemTime = (TextView) convertView.findViewById(R.id.item_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        DaysMatter item = items.get(position);
        holder.groupingName.setText(item.getTitle());
        // The date reads as the month name, a space, the day, a comma, and the year with no space
        // after the comma.
        holder.targetTime.setText(DateUtils.monthName(item.getMonth()) + " " + item.getDay() + "," + item.getYear());
        // The count is negative for dates already passed and zero for today.
        int countdown = DateUtils.daysUntil(item.getYear(), item.getMonth(), item.getDay());
        int unitSize = 10;
        int countdownSize = 20;
        // The text must end in " Days" because SpanUtils splits the two sizes five characters from
        // the end; both sizes are in dip.
        SpanUtils.setTwoSizeText(holder.itemTime, countdown + " Days", countdownSize, unitSize);
        return convertView;
    }
    
    private class ViewHolder {
        TextView groupingName;
        TextView itemTime;
        TextView targetTime;
    }
}

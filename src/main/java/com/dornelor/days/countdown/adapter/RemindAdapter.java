/*
 * Lists reminders in a ListView with their text, an on/off icon and the time. Tapping a row flips
 * the on/off state kept for that position, redraws its icon and reports the new state to the
 * listener. getView resets that state from the reminder's isEnabled on each bind, so a flip shows
 * after a redraw only if the reminder itself is updated.
 */
package com.dornelor.days.countdown.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelor.days.countdown.R;
import com.dornelor.days.countdown.data.DaysMatter;

import java.util.List;

public class RemindAdapter extends BaseAdapter {
    List<DaysMatter.Reminder> items;
    private final LayoutInflater inflater;
    /**
     * toggledStates holds the state shown for each position, and holders the holder last bound to
     * it.
     */
    private boolean[] toggledStates;
    private RemindViewHolder[] holders;
    private Context context;
    private OnRemindToggleListener listener;

    public RemindAdapter(Context context, List<DaysMatter.Reminder> list) {
        this.inflater = LayoutInflater.from(context);
        items = list;
        this.context = context;
        // Both arrays are sized from the list; setItems sizes them again from the new one.
        holders = new RemindViewHolder[list.size()];
        toggledStates = new boolean[list.size()];
    }

    public void setItems(List<DaysMatter.Reminder> data) {
        items = data;
        holders = new RemindViewHolder[data.size()];
        toggledStates = new boolean[data.size()];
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        RemindViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.remind_item, parent, false);
            holder = new RemindViewHolder();
            holder.container = (FrameLayout) convertView.findViewById(R.id.remind_day_fl);
            holder.dayText = (TextView) convertView.findViewById(R.id.remind_day_tv);
            holder.icon = (ImageView) convertView.findViewById(R.id.remind_day_iv);
            holder.timeText = (TextView) convertView.findViewById(R.id.remind_time_tv);
            convertView.setTag(holder);
        } else {
            holder = (RemindViewHolder) convertView.getTag();
        }
        DaysMatter.Reminder item = items.get(position);
        holder.dayText.setText(item.getText());
        // Reloaded from the item on each bind, dropping any earlier tap.
        toggledStates[position] = item.isEnabled();
        holder.icon.setImageResource(toggledStates[position] ? R.mipmap.on : R.mipmap.off);
        // Hour is unpadded and minute padded to two digits: 9 and 5 give 9:05, 14 and 30 give
        // 14:30.
        holder.timeText.setText(item.getHour()+":"+(item.getMinute()>=10? item.getMinute(): "0"+item.getMinute()));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored state; the reminder object is left unchanged.
                if (toggledStates[position]) {
                    toggledStates[position] = false;
                } else {
                    toggledStates[position] = true;
                }
                // Redraws through the holder recorded for this position rather than one captured
                // by the listener.
                holders[position].icon.setImageResource(toggledStates[position] ? R.mipmap.on : R.mipmap.off);
                if (listener != null) {
                    listener.onToggle(position, toggledStates[position]);
                }
            }
        });
        // Recorded after the listener is set, and before any tap can happen.
        holders[position] = holder;
        return convertView;
    }

    public void setOnRemindToggleListener(OnRemindToggleListener l) {
        listener = l;
    }

    private class RemindViewHolder {
        FrameLayout container;
        TextView dayText;
        ImageView icon;
        TextView timeText;
    }

    /**
     * Gets the row position and the state after the flip.
     */
    public interface OnRemindToggleListener {
        public void onToggle(int position, boolean enabled);
    }

}

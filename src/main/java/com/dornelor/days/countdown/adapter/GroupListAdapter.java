/*
 * Fills a ListView with group names, each followed by its event count in parentheses. In edit mode
 * rows show delete and edit icons, except any row named by R.string.all; otherwise only the row
 * equal to selectedGroup shows a check icon. Taps on the delete and edit icons are passed to the
 * listener with the row position, which indexes groups.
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
import com.dornelor.days.countdown.data.DaysMatterDao;

import java.util.List;

public class GroupListAdapter extends BaseAdapter {
    List<String> groups;
    private String selectedGroup;
    private Context context;
    private OnGroupActionListener listener;
    private final LayoutInflater inflater;
    /**
     * Fixed at construction; no method here changes it.
     */
    private boolean editMode;

    public GroupListAdapter(Context context, List<String> groupingList,
            String selectedGroup, boolean editMode) {
        this.inflater = LayoutInflater.from(context);
        groups = groupingList;
        this.context = context;
        this.selectedGroup = selectedGroup;
        this.editMode = editMode;
    }

    public void setSelectedGroup(String groupName) {
        this.selectedGroup = groupName;
        notifyDataSetChanged();
    }

    public void setGroups(List<String> data) {
        groups = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Rows are recycled: a new view stores its holder as the tag, and a reused one reads it
        // back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_item, parent, false);
            holder = new GroupViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.group_name);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.group_delete);
            holder.editIcon = (ImageView) convertView.findViewById(R.id.group_edit);
            holder.selectIcon = (ImageView)convertView.findViewById(R.id.group_select);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The count is queried from DaysMatterDao on each bind, so a group Work holding 3 events
        // reads Work(3).
        holder.nameView.setText(groups.get(position) + "(" + DaysMatterDao.countInGroup(context,groups.get(position)) + ")");
        if (editMode) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.editIcon.setVisibility(View.VISIBLE);
            holder.selectIcon.setVisibility(View.GONE);
        } else {
            // selectedGroup may be null, since equals is called on the list entry; a null
            // selection checks no row.
            if(groups.get(position).equals(this.selectedGroup)) {
                holder.deleteIcon.setVisibility(View.GONE);
                holder.editIcon.setVisibility(View.GONE);
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.deleteIcon.setVisibility(View.GONE);
                holder.editIcon.setVisibility(View.GONE);
                holder.selectIcon.setVisibility(View.GONE);
            }
        }
        // Runs after the mode branch so it overrides it: the all group never shows delete or edit,
        // even in edit mode, while its check icon keeps the state set above.
        if(groups.get(position).equals(context.getString(R.string.all))) {
            holder.deleteIcon.setVisibility(View.GONE);
            holder.editIcon.setVisibility(View.GONE);
        }
        // Listeners are set again on each bind so a recycled view reports its current position.
        // The listener field is read at tap time, so it may be set after the list is shown.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(position);
                }
            }
        });
        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditClick(position);
                }
            }
        });
        return convertView;
    }

    public void setOnGroupActionListener(OnGroupActionListener l) {
        listener = l;
    }

    private class GroupViewHolder {
        TextView nameView;
        ImageView deleteIcon;
        ImageView editIcon;
        ImageView selectIcon;
    }

    public interface OnGroupActionListener {
        public void onDeleteClick(int position);

        public void onEditClick(int position);
    }
}

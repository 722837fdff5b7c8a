/*
 * Feeds a RecyclerView grid of background choices laid out three to a row. Adapter position 0 is a
 * label tile that reports onFirstItemClick, and each later position p shows paths[p - 1] as a
 * blurred image, with a check icon when that path equals selectedPath. Tapping an image reports
 * the path index to the listener, stores the new selectedPath and shows the check at once. When
 * another tile was selected, it also asks that tile to rebind so its check is cleared. Spacing
 * comes from three LayoutParams objects, one per column, reused by every tile in that column.
 */
package com.dornelor.days.countdown.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelor.days.countdown.R;
import com.dornelor.days.countdown.util.DateUtils;
import com.dornelor.days.countdown.util.ImageLoader;

import java.util.ArrayList;

public class BackgroundGridAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<String> paths;
    private OnGridItemClickListener listener;
    /**
     * Adapter position of the selected tile, not an index into paths. It starts at the current
     * path's tile.
     */
    private int selectedPosition = 1;
    /**
     * Outer margin of the grid and top margin of every tile, in pixels from R.dimen.d12.
     * smallSpacing, from R.dimen.d6, goes on the sides where two tiles meet, so neighbours end up
     * twice that apart.
     */
    private final int itemSpacing;
    private final int smallSpacing;
    /**
     * Each tile in a column gets the same params object, and bindItem rewrites all four margins
     * before each use, so the values never depend on earlier binds.
     */
    private final FrameLayout.LayoutParams firstColumnParams;
    private final FrameLayout.LayoutParams middleColumnParams;
    private final FrameLayout.LayoutParams lastColumnParams;
    String selectedPath;
    private boolean hasCustomPicture;

    public BackgroundGridAdapter(Context context, ArrayList<String> data, String currentPath, boolean hasCustomPicture) {
        this.context = context;
        this.paths = data;
        itemSpacing = this.context.getResources().getDimensionPixelSize(R.dimen.d12);
        smallSpacing = this.context.getResources().getDimensionPixelSize(R.dimen.d6);
        firstColumnParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        middleColumnParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lastColumnParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        selectedPath = currentPath;
        // indexOf gives -1 when currentPath is not in data, so the selection then falls on the
        // label tile at 0. With data [a, b] and currentPath b it is 2.
        selectedPosition = data.indexOf(currentPath) + 1;
        this.hasCustomPicture = hasCustomPicture;
    }

    /**
     * Resets hasCustomPicture to true and the selection to position 1, whatever the constructor was
     * given.
     */
    public void setData(ArrayList<String> data, String currentPath) {
        paths = data;
        selectedPath = currentPath;
        hasCustomPicture = true;
        selectedPosition = 1;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((GridItemViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public int getItemCount() {
        // One slot more than paths for the label tile at position 0, so five paths give six items.
        return paths.size() + 1;
    }

    public void bindItem(final GridItemViewHolder holder, final int p) {
        // Column from position, three per row: p = 4 gives column 1, the middle one. Outer columns
        // get the full spacing on their outer side and the small spacing inside.
        int column = p % 3;
        if (0 == column) {
            firstColumnParams.leftMargin = itemSpacing;
            firstColumnParams.rightMargin = smallSpacing;
            firstColumnParams.topMargin = itemSpacing;
            firstColumnParams.bottomMargin = 0;
            holder.container.setLayoutParams(firstColumnParams);
        } else if (1 == column) {
            middleColumnParams.leftMargin = smallSpacing;
            middleColumnParams.rightMargin = smallSpacing;
            middleColumnParams.topMargin = itemSpacing;
            middleColumnParams.bottomMargin = 0;
            holder.container.setLayoutParams(middleColumnParams);
        } else {
            lastColumnParams.leftMargin = smallSpacing;
            lastColumnParams.rightMargin = itemSpacing;
            lastColumnParams.topMargin = itemSpacing;
            lastColumnParams.bottomMargin = 0;
            holder.container.setLayoutParams(lastColumnParams);
        }
        // The label tile loads no image and leaves the check icon as it was.
        if (0 == p) {
            holder.pictureLabel.setVisibility(View.VISIBLE);
        } else {
            holder.pictureLabel.setVisibility(View.GONE);
            // With hasCustomPicture, the first path is a file path loaded as a file. All others are
            // names resolved to resources.
            if (hasCustomPicture && (p - 1) == 0) {
                ImageLoader.loadBlurredFile(context, paths.get(p - 1), holder.image);
            } else {
                Log.e("chfq", "==" + holder.container.getWidth());
                ImageLoader.loadBlurredImage(context, DateUtils.getFieldValue(paths.get(p - 1)), holder.image);
            }
            // selectedPath must not be null here, since equals is called on it.
            if (selectedPath.equals(paths.get(p - 1))) {
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectIcon.setVisibility(View.GONE);
            }
        }
        // Attached on every tile, but the label is visible only on tile 0, so only that tile can
        // fire it.
        holder.pictureLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFirstItemClick();
                }
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(p - 1);
                }
                // selectedPath is set before the old tile is notified, so when that tile rebinds
                // its equals check fails and its icon is hidden. The new tile shows its icon
                // directly, without a rebind.
                selectedPath = paths.get(p - 1);
                holder.selectIcon.setVisibility(View.VISIBLE);
                if (p != selectedPosition) {
                    updateSelection(p);
                }
            }
        });
    }

    /**
     * Rebinds only the old selected position and records the new one. With selectedPosition 2 and
     * a tap on tile 5, tile 2 is rebound and selectedPosition becomes 5.
     */
    private void updateSelection(int position) {
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition);
        }
        selectedPosition = position;
    }

    /**
     * viewType is ignored: the label and image tiles share one layout.
     */
    public GridItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false);
        return new GridItemViewHolder(view);
    }

    class GridItemViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final ImageView selectIcon;
        private final FrameLayout container;
        private final TextView pictureLabel;

        public GridItemViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.bj_iv);
            selectIcon = (ImageView) itemView.findViewById(R.id.bj_select_iv);
            container = (FrameLayout) itemView.findViewById(R.id.bj_item);
            pictureLabel = (TextView) itemView.findViewById(R.id.local_picture);
        }
    }

    public void setOnItemClickListener(OnGridItemClickListener l) {
        this.listener = l;
    }

    /**
     * onItemClick gets an index into paths, which is the adapter position minus one.
     */
    public interface OnGridItemClickListener {
        public void onFirstItemClick();

        public void onItemClick(int position);
    }

}

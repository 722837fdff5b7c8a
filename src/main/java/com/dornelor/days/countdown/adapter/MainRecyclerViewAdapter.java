/*
 * Shows DaysMatter events in a RecyclerView, choosing one of three row layouts per event through
 * getItemViewType. Each bind writes the title, the target date and the days remaining, and loads a
 * background image for the two image layouts. It also attaches a click handler that opens
 * TargetDayActivity for result with the event and its position. Handlers read items when tapped,
 * so they see whatever list setItems or updateItem last stored.
 */
package com.dornelor.days.countdown.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dornelor.days.countdown.R;
import com.dornelor.days.countdown.data.DaysMatter;
import com.dornelor.days.countdown.util.DateUtils;
import com.dornelor.days.countdown.util.ImageLoader;
import com.dornelor.days.countdown.util.SpanUtils;
import com.dornelor.days.countdown.ui.TargetDayActivity;

import java.util.List;

/**
 * Recyclerview的适配器,分为三种类型的布局
 * 1   置顶带背景
 * 2   带背景
 * 3   不带背景
 */
public class MainRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be an Activity: each click handler casts it to call startActivityForResult.
     */
    private Context context;
    //存放所有条目的数据
    private List<DaysMatter> items;
    //置顶
    private int ToppingViewType = 0;
    //带背景
    private int HasBjViewType = 1;
    //不带背景
    private int NoBjViewType = 2;

    public MainRecyclerViewAdapter(Context context, List<DaysMatter> items) {
        this.context = context;
        // The list reference is kept as given, so the caller's later changes to it show on the
        // next bind.
        this.items = items;

    }

    /**
     * Replaces the list and rebinds every row.
     */
    public void setItems(List<DaysMatter> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    //局部刷新
    public void updateItem(List<DaysMatter> items, int p) {
        // Only row p is rebound; other rows keep their last bound content until bound again,
        // though their click handlers already read the new list.
        this.items = items;
        notifyItemChanged(p);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //先得到条目显示的类型(1:置顶带背景;2:带背景；3:不带背景;)
        final int type = getItemViewType(position);
        // The three branches below differ in layout, text sizes and how the image is loaded; the
        // date line and remaining-days text are built the same way in each.
        DaysMatter daysMatter = items.get(position);
        //得到自定义的背景 并且格式化时间
        if (type == ToppingViewType) {
            //置顶带背景
            ToppingViewHolder toppingViewHolder = (ToppingViewHolder) holder;
            //事件名称
            toppingViewHolder.item_title.setText(daysMatter.getTitle());
            //目标日
            toppingViewHolder.item_target_time.setText(DateUtils.monthName(daysMatter.getMonth()) +
                    " " + daysMatter.getDay() + "," + daysMatter.getYear());
            //剩余时间
            SpanUtils.setTwoSizeText(toppingViewHolder.item_time, DateUtils.daysUntil(daysMatter.getYear(),
                    daysMatter.getMonth(), daysMatter.getDay()) + " Days", 40, 20);

            // An event with a null or empty background falls back to the resource named
            // default_background.
            String bj = daysMatter.getBackground();
            if (bj == null || bj.isEmpty()) {
                //没有背景
                String defaultImg = "default_background";
                ImageLoader.loadBorderedImage(context, DateUtils.getFieldValue(defaultImg),
                        toppingViewHolder.more_top_imageview);

            } else {
                // getFieldValue maps the string to a resource id. A result of 0 makes the string
                // load as a blurred image file path instead, while a found id is drawn with a
                // border.
                int imageID = DateUtils.getFieldValue(bj);
                if (imageID == 0) {
                    ImageLoader.loadBlurredFile(context, daysMatter.getBackground(), toppingViewHolder.more_top_imageview);
                } else {
                    ImageLoader.loadBorderedImage(context, imageID, toppingViewHolder.more_top_imageview);
                }
            }


            //点击条目到详情页
            openTargetFromTopImage(toppingViewHolder.more_top_imageview, position);

        } else if (type == HasBjViewType) {//带背景
            HasBjViewHolder hasBjViewHolder = (HasBjViewHolder) holder;

            hasBjViewHolder.item_title.setText(daysMatter.getTitle());

            // The date reads as the month name, a space, the day, a comma and the year, with no
            // space after the comma.
            hasBjViewHolder.item_target_time.setText(DateUtils.monthName(daysMatter.getMonth()) +
                    " " + daysMatter.getDay() + "," + daysMatter.getYear());
            //剩余时间
            SpanUtils.setTwoSizeText(hasBjViewHolder.item_time, DateUtils.daysUntil(daysMatter.getYear(),
                    daysMatter.getMonth(), daysMatter.getDay()) + " Days", 32, 16);
            // Resolved as in the topped branch but with no empty-string default, so the stored
            // background goes to getFieldValue as it is.
            int imageID = DateUtils.getFieldValue(daysMatter.getBackground());
            if (imageID == 0) {
                ImageLoader.loadBlurredFile(context, daysMatter.getBackground(), hasBjViewHolder.more_top_imageview);
            } else {
                ImageLoader.loadBorderedImage(context, imageID, hasBjViewHolder.more_top_imageview);
            }
            // Here and in the topped row the image takes the click; in the no-background row it is
            // the item_fl frame.
            openTargetFromBjImage(hasBjViewHolder.more_top_imageview, position);

        } else {//不带背景
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.item_title.setText(daysMatter.getTitle());//标题
            viewHolder.item_target_time.setText(DateUtils.monthName(daysMatter.getMonth()) +
                    " " + daysMatter.getDay() + "," + daysMatter.getYear());//目标日

            // Remaining days read like 12 Days, set in two sizes: 20 and 10 here, against 40 and
            // 20 for topped rows and 32 and 16 for background rows.
            SpanUtils.setTwoSizeText(viewHolder.item_time, DateUtils.daysUntil(daysMatter.getYear(),
                    daysMatter.getMonth(), daysMatter.getDay()) + " Days", 20, 10);//剩余时间
            //点击条目到详情页
            openTargetFromFrame(viewHolder.item_fl, position);

        }
    }

    /**
     * 点击条目到详情页
     */
    private void openTargetFromTopImage(ImageView imageView, final int position) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, TargetDayActivity.class);
                // The detail screen gets hasBackGroup, the item as "groupingdata" and its position
                // as "myposition". The result comes back under request code 7.
                i.putExtra("hasBackGroup", true);
                ////当前点击的条目以及position传到目标页面
                Bundle bundle = new Bundle();
                // Both items and position are read at tap time, so the list must still hold a row
                // at that position; the event travels as a Serializable.
                bundle.putSerializable("groupingdata", items.get(position));
                i.putExtras(bundle);
                i.putExtra("myposition", position);
                ((Activity) context).startActivityForResult(i, 7);
            }
        });
    }

    /**
     * 点击条目到详情页
     */
    private void openTargetFromBjImage(ImageView imageView, final int position) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same extras and request code as the topped row, with hasBackGroup also true.
                Intent i = new Intent(context, TargetDayActivity.class);
                i.putExtra("hasBackGroup", true);
                ////当前点击的条目以及position传到目标页面
                Bundle bundle = new Bundle();
                bundle.putSerializable("groupingdata", items.get(position));
                i.putExtras(bundle);
                i.putExtra("myposition", position);
                ((Activity) context).startActivityForResult(i, 7);
            }
        });
    }

    /**
     * 点击条目到详情页
     */
    private void openTargetFromFrame(FrameLayout frameLayout, final int position) {
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, TargetDayActivity.class);
                // Only this handler sends hasBackGroup false; the other extras are the same, added
                // in another order.
                i.putExtra("hasBackGroup", false);
                i.putExtra("myposition", position);
                ////当前点击的条目以及position传到目标页面
                Bundle bundle = new Bundle();
                bundle.putSerializable("groupingdata", items.get(position));
                i.putExtras(bundle);
                ((Activity) context).startActivityForResult(i, 7);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Topped is checked first, so a topped event without a background still gets the topping
        // layout, which then loads default_background.
        if (items.get(position).isTopped()) {
            return ToppingViewType;
        } else if (items.get(position).isHasBackground()) {
            return HasBjViewType;
        }
        return NoBjViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // View type 0 and 1 get their own layouts; any other value gets the no-background layout.
        RecyclerView.ViewHolder holder;
        if (viewType == this.ToppingViewType) {//置顶
            View toppingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_recyclerview_topping,
                    parent, false);
            holder = new ToppingViewHolder(toppingView);
        } else if (viewType == this.HasBjViewType) {//带背景
            View hasBjView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_recyclerview_hasbj,
                    parent, false);
            holder = new HasBjViewHolder(hasBjView);

        } else {//不带背景
            View noBjView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_recyclerview_nobj,
                    parent, false);
            holder = new ViewHolder(noBjView);
        }
        return holder;
    }


    //置顶带背景
    class ToppingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.more_top_imageview)
        ImageView more_top_imageview;//顶部带背景的ImageView
        @BindView(R.id.item_title)
        TextView item_title;//item标题
        @BindView(R.id.item_target_time)
        TextView item_target_time;//目标日时间
        @BindView(R.id.item_time)
        TextView item_time;//事件剩余时间

        public ToppingViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching _ViewBinding class, which throws if
            // the inflated layout lacks any of them.
            ButterKnife.bind(this, itemView);
        }
    }

    //带背景
    class HasBjViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.more_top_imageview)
        ImageView more_top_imageview;//带背景的ImageView
        @BindView(R.id.item_title)
        TextView item_title;//标题
        @BindView(R.id.item_target_time)
        TextView item_target_time;//目标日时间
        @BindView(R.id.item_time)
        TextView item_time;//事件剩余时间

        public HasBjViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    //不带背景
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_title)
        TextView item_title;//标题
        @BindView(R.id.item_target_time)
        TextView item_target_time;//目标日时间
        @BindView(R.id.item_time)
        TextView item_time;//事件剩余时间
        @BindView(R.id.item_fl)
        FrameLayout item_fl;//条目容器

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Renders one day's calendar as a list: each CalendarItem's numeric type picks a row layout, and
 * onBindView fills that layout from the item's payload. setData stores the items and the day
 * (parsed from a string) and redraws every row, and until it is called the list is empty. Each
 * branch of onBindView casts item.item to the entity its type implies, so the type and the payload
 * must agree or the cast fails. Clickable areas pass taps through ItemClickListener to the shared
 * onItemClickListener, often with the entity attached as the view's tag. Diary and food rows load
 * pictures through ImageLoader, and the two plan rows build their child views inline with shared
 * divider params.
 */
package com.valdeza.ehealth.ui.adapter;

import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.CalendarItem;
import com.valdeza.ehealth.model.entity.HealthDiary;
import com.valdeza.ehealth.model.entity.MedicineInfo;
import com.valdeza.ehealth.model.entity.MedicineLog;
import com.valdeza.ehealth.model.entity.document.BloodPressure;
import com.valdeza.ehealth.model.entity.document.BloodSugar;
import com.valdeza.ehealth.model.entity.document.Food;
import com.valdeza.ehealth.model.entity.document.MotionInfo;
import com.valdeza.ehealth.model.entity.document.PlanItemInfo;
import com.valdeza.ehealth.model.entity.document.Sport;
import com.valdeza.ehealth.model.entity.document.Weight;
import com.valdeza.ehealth.util.AgeUtil;
import com.valdeza.ehealth.util.DateUtil2;
import com.valdeza.ehealth.util.DensityUtil;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class CalendarAdapter extends BaseListAdapter {
    private LayoutInflater inflater;
    List<CalendarItem> items;
    Date date;
    /**
     * Shared one-decimal formatter for weight, BMI, fat rate and blood sugar values, e.g. 72.46
     * becomes "72.5".
     */
    DecimalFormat df = new DecimalFormat("0.0");
    /**
     * Large picture side: 82dp converted to pixels once, using the application context. It is used
     * for a single diary picture and for the tall side of the two- and three-picture layouts.
     */
    int w = DensityUtil.dip2px(ISATApplication.getInstance(),
            82);
    /**
     * Small tile side of 40dp in pixels, used once a diary shows more than one picture.
     */
    int w2 = DensityUtil.dip2px(ISATApplication.getInstance(),
            40);
    /**
     * One params object reused for every divider view added to the plan rows: full width, half a
     * dp high, inset 16dp on both sides.
     */
    LinearLayout.LayoutParams dividerParams;

    /**
     * Builds the inflater and the divider params from the application context rather than an
     * activity, so the constructor needs no arguments.
     */
    public CalendarAdapter() {
        int dSpanPadding = DensityUtil.dip2px(
                ISATApplication.getInstance(), 16f);
        inflater = LayoutInflater.from(ISATApplication
                .getInstance());
        dividerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(ISATApplication.getInstance(), 0.5f));
        dividerParams.leftMargin = dSpanPadding;
        dividerParams.rightMargin = dSpanPadding;
    }

    /**
     * The day must be set before any empty-day row (type 6) binds, because that branch compares it
     * with today. notifyDataSetChanged rebinds every visible row.
     */
    public void setData(List<CalendarItem> items, String date) {
        this.date = DateUtil2.parseDate(date);
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The type comes straight from CalendarItem.type, so the same number selects both the layout
     * in getLayoutId(int) and the branch in onBindView.
     */
    @Override
    public int getItemViewType(int position) {
        return getCalendarItem(position).type;
    }

    /**
     * Returns 0 because there is no single layout; layouts are chosen per view type below.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Maps types 1 to 15 to layouts. Types 14 and 15 share the plan layout and differ only in
        // the title and children set in onBindView. Other values go to the base class.
        switch (viewType) {
            case 1:
                return R.layout.layout_blank;
            case 2:
                return R.layout.layout_health_manager;

            case 3:
                return R.layout.layout_calendar_medical_item;
            case 4:
                return R.layout.layout_calendar_medical_log_item;

            case 5:
                return R.layout.layout_calendar_diary_item;
            case 6:
                return R.layout.layout_calendar_empty;

            case 7:
                return R.layout.layout_calendar_blood_pressure;
            case 8:
                return R.layout.layout_calendar_blood_sugar;
            case 9:
                return R.layout.layout_calendar_weight;
            case 10:
                return R.layout.layout_calendar_motion;
            case 11:
                return R.layout.layout_calendar_sport;
            case 12:
                return R.layout.layout_calendar_food;
            case 13:
                return R.layout.layout_calendar_record;
            case 14:
            case 15:
                return R.layout.layout_calendar_plan_item;
            default:
                return super.getLayoutId(viewType);
        }
    }

    @Override
    public void onBindView(final CommonViewHolder holder, final int position) {
        CalendarItem item = getCalendarItem(position);
        int type = getItemViewType(position);
        switch (type) {
            case 3: // medicine plan
                // The entry's time is shown by converting item.date to a Calendar and formatting
                // its milliseconds.
                holder.setText(R.id.tv_date, DateUtil2
                        .formatTime(DateUtil2.toCalendar(item.date).getTimeInMillis()));
                MedicineInfo log = (MedicineInfo) item.item;
                // unit codes: piece, ml, otherwise pack
                if (log.unit == 1019101101L) {
                    holder.setImageResource(R.id.img_unit, R.drawable.ic_slice);
                } else if (log.unit == 1019101102L) {
                    holder.setImageResource(R.id.img_unit, R.drawable.ic_ml);
                } else {
                    holder.setImageResource(R.id.img_unit, R.drawable.ic_pack);
                }
                holder.setText(R.id.tv_name, log.barName);
                // The pill count is turned into text by concatenating it with an empty string.
                holder.setText(R.id.tv_day_number, log.numPill + "");
                break;
            case 4: // medicine log
                holder.setText(R.id.tv_date, DateUtil2
                        .formatTime(DateUtil2.toCalendar(item.date).getTimeInMillis()));
                MedicineLog info = (MedicineLog) item.item;
                // The name and count are filled only when medicineObj is present. Otherwise these
                // two views keep whatever text they already had.
                if (info.medicineObj != null) {
                    holder.setText(R.id.tv_name, info.tempName);
                    holder.setText(R.id.tv_num, info.tempPill);
                }
                break;
            case 2: // health manager shortcuts
                // All eight shortcut areas share one kind of listener. Since the position passed
                // on is always 0, the handler can only tell them apart by the clicked view.
                holder.setOnClickListener(R.id.ll_mediacation,
                        new ItemClickListener(onItemClickListener));
                holder.setOnClickListener(R.id.ll_diary, new ItemClickListener(onItemClickListener));
                holder.setOnClickListener(R.id.ll_xy, new ItemClickListener(onItemClickListener));
                holder.setOnClickListener(R.id.ll_xt, new ItemClickListener(onItemClickListener));
                holder.setOnClickListener(R.id.ll_ss, new ItemClickListener(onItemClickListener));
                holder.setOnClickListener(R.id.ll_qx, new ItemClickListener(onItemClickListener));
                holder.setOnClickListener(R.id.ll_ys, new ItemClickListener(onItemClickListener));
                holder.setOnClickListener(R.id.ll_yd, new ItemClickListener(onItemClickListener));
                break;
            case 5: // health diary
                holder.setText(R.id.tv_date, DateUtil2
                        .formatTime(DateUtil2.toCalendar(item.date).getTimeInMillis()));
                HealthDiary diary = (HealthDiary) item.item;
                TextView content = (TextView) holder.getView(R.id.tv_content);
                holder.setText(R.id.tv_content, diary.content);
                RelativeLayout lin_img = (RelativeLayout) holder.getView(R.id.lin_img);
                // Pictures are shown only when the diary has at least one URL. At most four are
                // used.
                if (diary.recList != null && diary.recList.size() > 0) {
                    ImageView picOne = (ImageView) holder.getView(R.id.img_pic);
                    ImageView picTwo = (ImageView) holder.getView(R.id.img_pic1);
                    ImageView picThree = (ImageView) holder.getView(R.id.img_pic2);
                    ImageView picFour = (ImageView) holder.getView(R.id.img_pic3);
                    String urlOne = null;
                    String urlTwo = null;
                    String urlThree = null;
                    String urlFour = null;
                    int size = diary.recList.size();
                    if (size > 4) {
                        size = 4;
                    }
                    // URLs past the picture count stay null. loadImage turns them into an empty
                    // string.
                    switch (size) {
                        case 4:
                            urlOne = diary.recList.get(0);
                            urlTwo = diary.recList.get(1);
                            urlThree = diary.recList.get(2);
                            urlFour = diary.recList.get(3);
                            break;
                        case 3:
                            urlOne = diary.recList.get(0);
                            urlTwo = diary.recList.get(1);
                            urlThree = diary.recList.get(2);
                            break;
                        case 2:
                            urlOne = diary.recList.get(0);
                            urlTwo = diary.recList.get(1);
                            break;
                        case 1:
                            urlOne = diary.recList.get(0);
                            break;
                    }

                    // Sizes by count. With 1, picOne is a w by w square. With 2, picOne is w2 wide
                    // and w tall, and picTwo is w tall. With 3, picOne is w2 wide and w tall, and
                    // picTwo is w2 tall. With 4, all sized tiles are w2. picTwo shows for 2 or
                    // more pictures, picFour for 3 or more, and picThree only for 4.
                    picOne.getLayoutParams().width = size == 1 ? w : w2;
                    picOne.getLayoutParams().height = size <= 3 ? w : w2;
                    picTwo.getLayoutParams().height = size == 2 ? w : w2;
                    picTwo.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
                    picThree.setVisibility(size > 3 ? View.VISIBLE : View.GONE);
                    picFour.setVisibility(size > 2 ? View.VISIBLE : View.GONE);
                    loadImage(picOne, urlOne);
                    loadImage(picTwo, urlTwo);
                    loadImage(picThree, urlThree);
                    // With three pictures, picThree is hidden and picFour is the visible third
                    // slot, so picFour gets the third URL.
                    if (size == 3)
                        loadImage(picFour, urlThree);
                    else
                        loadImage(picFour, urlFour);
                    // With pictures the card is white and the text is limited to three lines.
                    // Without pictures it uses the common background and two lines.
                    lin_img.setVisibility(View.VISIBLE);
                    holder.getView(R.id.lin_diary).setBackgroundResource(R.color.white);
                    content.setMaxLines(3);
                } else {
                    lin_img.setVisibility(View.GONE);
                    holder.getView(R.id.lin_diary).setBackgroundResource(R.color.common_bg);
                    content.setMaxLines(2);
                }
                // The diary is attached as the tag so the click handler can read which entry was
                // tapped.
                holder.getView(R.id.lin_diary).setTag(diary);
                holder.setOnClickListener(R.id.lin_diary, new ItemClickListener(onItemClickListener));
                break;
            case 6: // empty day, go record or go setting
                holder.setOnClickListener(R.id.tv_go, new ItemClickListener(onItemClickListener));
                // The result is 0 when the shown day is today, positive for a later day and
                // negative for an earlier one. An earlier day hides the button. Today shows "go
                // record" and hides the image. A later day shows "go setting" together with the
                // image.
                int flag = date.compareTo(DateUtil2.getToday());
                holder.setVisible(R.id.tv_go, flag >= 0 ? true
                        : false);
                holder.setVisible(R.id.iv_img, flag == 0 ? false : true);
                holder.setTextRes(R.id.tv_go, flag == 0 ? R.string.go_record : R.string.go_setting);
                break;
            case 7: // blood pressure
                BloodPressure pressure = (BloodPressure) item.item;
                holder.setText(R.id.tv_date, DateUtil2
                        .formatTime(DateUtil2.toCalendar(item.date).getTimeInMillis()));
                // High, low and pulse values are shown unformatted through String.valueOf.
                holder.setText(R.id.tv_pre_high, String.valueOf(pressure.preHigh));
                holder.setText(R.id.tv_pre_low, String.valueOf(pressure.preLow));
                holder.setText(R.id.tv_pre_pulse, String.valueOf(pressure.prePulse));
                holder.setOnClickListener(R.id.lin_blood_press, new ItemClickListener(onItemClickListener));
                break;
            case 8: // blood sugar
                // For type 8 the payload is a list of readings for the day. Each of the seven
                // slots looks up its own code through formatBloodSugar and shows "-" when there is
                // no reading with that code.
                List<BloodSugar> sugars = (List<BloodSugar>) item.item;
                holder.setText(R.id.tv_date, DateUtil2
                        .formatTime(DateUtil2.toCalendar(item.date).getTimeInMillis()));
                holder.setText(R.id.tv_breakfast_before, formatBloodSugar(sugars,
                        1025102L));
                holder.setText(R.id.tv_breakfast_after, formatBloodSugar(sugars,
                        1025103L));
                holder.setText(R.id.tv_lunch_before, formatBloodSugar(sugars,
                        1025104L));
                holder.setText(R.id.tv_lunch_after, formatBloodSugar(sugars,
                        1025105L));
                holder.setText(R.id.tv_dinner_before, formatBloodSugar(sugars,
                        1025106L));
                holder.setText(R.id.tv_dinner_after, formatBloodSugar(sugars,
                        1025107L));
                holder.setText(R.id.tv_dawn, formatBloodSugar(sugars,
                        1025101L));
                holder.setOnClickListener(R.id.lin_blood_sugar, new ItemClickListener(onItemClickListener));
                break;
            case 9: // weight
                Weight weight = (Weight) item.item;
                holder.setText(R.id.tv_date, DateUtil2
                        .formatTime(DateUtil2.toCalendar(item.date).getTimeInMillis()));
                holder.setText(R.id.tv_weight, df.format(weight.weight));
                holder.setText(R.id.tv_bmi, df.format(weight.bmi));
                // Fat rate gets a "%" appended after the same one-decimal formatting, e.g. 23.0
                // becomes "23.0%".
                holder.setText(R.id.tv_fat_rate, df.format(weight.fatRate) + "%");
                break;
            case 10: // motion
                MotionInfo motion = (MotionInfo) item.item;
                holder.setText(R.id.tv_date, DateUtil2
                        .formatTime(DateUtil2.toCalendar(item.date).getTimeInMillis()));
                holder.setText(R.id.tv_motions, motion.tempName);
                break;
            case 11: // sport
                Sport sport = (Sport) item.item;
                holder.setText(R.id.tv_date, DateUtil2
                        .formatTime(DateUtil2.toCalendar(item.date).getTimeInMillis()));
                holder.setText(R.id.tv_sport_type, AgeUtil.getSportName(sport.sportType));
                // The distance from the sport entity is followed by the unit string from
                // resources.
                holder.setText(R.id.tv_distance, sport.getDistance() + ISATApplication.getInstance().getString(R.string.distance_unit));
                holder.getView(R.id.lin_sport).setTag(sport);
                holder.setOnClickListener(R.id.lin_sport, new ItemClickListener(onItemClickListener));
                break;
            case 12: // food
                Food food = (Food) item.item;
                holder.setText(R.id.tv_date, DateUtil2
                        .formatTime(DateUtil2.toCalendar(item.date).getTimeInMillis()));

                List<String> url = food.imgList;
                // A missing or empty image list gives an empty string, so Uri.parse never receives
                // null.
                String imgUrl = url != null && url.size() > 0 ? url.get(0) : "";
                ImageView imageView = (ImageView) holder
                        .getView(R.id.iv_food_img);
                ImageLoader.getInstance().load(
                        ISATApplication
                                .getInstance(), imageView, Uri.parse(imgUrl),
                        true,
                        R.drawable.ic_food_default, R.drawable.ic_food_default);
                holder.setText(R.id.tv_food_content, food.content);
                holder.getView(R.id.lin_food).setTag(food);
                holder.setOnClickListener(R.id.lin_food, new ItemClickListener(onItemClickListener));
                break;
            case 13: // treatment record
                // Type 13 reuses HealthDiary as its payload and shows only the title, department
                // and consult type. No click listener is set for this row.
                HealthDiary record = (HealthDiary) item.item;
                holder.setText(R.id.tv_hospital_name, record.title);
                holder.setText(R.id.tv_depart_name, record.deptName);
                holder.setText(R.id.tv_record_type, record.consultTypeName);

                break;
            case 14: // today's health plan
                holder.setTextRes(R.id.tv_title, R.string.today_health_plan);
                // The empty placeholder shows only when there is no plan list.
                holder.setVisible(R.id.lin_empty, item.item == null);
                LinearLayout itemLayout = (LinearLayout) holder.getView(R.id.lin_items);
                // Children are cleared before rebuilding. The holder can be bound again for
                // another item, and without this step the old plan rows and dividers would pile
                // up.
                itemLayout.removeAllViews();
                if (item.item != null) {
                    List<PlanItemInfo> planItems = (List<PlanItemInfo>) item.item;
                    for (int i = 0; i < planItems.size(); i++) {
                        PlanItemInfo planItem = planItems.get(i);
                        View root = inflater.inflate(R.layout.layout_calendar_plan_item_item, itemLayout, false);
                        root.setTag(planItem);
                        root.setOnClickListener(new ItemClickListener(onItemClickListener));
                        TextView nameView = (TextView) root.findViewById(R.id.tv_title);
                        nameView.setText(planItem.planName);
                        TextView titleView = (TextView) root.findViewById(R.id.tv_item_title);
                        titleView.setText(planItem.itemTitle);
                        TextView statusView = (TextView) root.findViewById(R.id.tv_status);
                        // Status 1 counts as done: the label is gray and unselected. Any other
                        // status shows "go complete" in the primary color and is selected. Both
                        // cases use the same selector background, so the selected state drives how
                        // the label looks.
                        if (planItem.status == 1L) {
                            statusView.setText(R.string.complete);
                            statusView.setTextColor(ContextCompat.getColor(ISATApplication.getInstance(), R.color.gray));
                            statusView.setBackgroundResource(R.drawable.bg_general_frame_blue_gray_selector);
                            statusView.setSelected(false);
                        } else {
                            statusView.setText(R.string.go_complete);
                            statusView.setTextColor(ContextCompat.getColor(ISATApplication.getInstance(), R.color.colorPrimary));
                            statusView.setBackgroundResource(R.drawable.bg_general_frame_blue_gray_selector);
                            statusView.setSelected(true);
                        }
                        itemLayout.addView(root);
                        // Dividers go only between rows, so n plans add 2n−1 children. For
                        // example, 3 plans give 3 rows and 2 dividers.
                        if (i != planItems.size() - 1) {
                            View view = new View(itemLayout.getContext());
                            view.setBackgroundResource(R.color.line);
                            view.setLayoutParams(dividerParams);
                            itemLayout.addView(view);
                        }
                    }
                }
                holder.setOnClickListener(R.id.tv_more, new ItemClickListener(onItemClickListener));
                TextView button = (TextView) holder.getView(R.id.tv_go);
                button.setSelected(true);
                // The go button forwards to tv_more by simulating a click on it. The handler
                // therefore receives the tv_more view, exactly as if "more" had been tapped.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.getView(R.id.tv_more).performClick();
                    }
                });
                break;
            case 15: // recommended plans
                holder.setTextRes(R.id.tv_title, R.string.plan_recommend);
                // The payload here must be a non-null list, because its size is read directly.
                List plans = (List) item.item;
                LinearLayout layout = (LinearLayout) holder.getView(R.id.lin_items);
                layout.removeAllViews();
                holder.setOnClickListener(R.id.tv_more, new ItemClickListener(onItemClickListener));
                // A fresh PlanAdapter binds each plan into a standalone holder inflated into this
                // layout. The resulting view is tagged with its plan, so a click passes the plan
                // on in the tag.
                PlanAdapter planAdapter = new PlanAdapter();
                planAdapter.setPlans(plans);
                for (int i = 0; i < plans.size(); i++) {
                    final CommonViewHolder holder1 = CommonViewHolder.get(
                            layout.getContext(), null, layout, planAdapter.getLayoutId(), -1);
                    planAdapter.onBindView(holder1, i);
                    View view = holder1.getItemView();
                    view.setTag(plans.get(i));
                    view.setOnClickListener(new ItemClickListener(onItemClickListener));
                    layout.addView(view);
                    if (i != plans.size() - 1) {
                        view = new View(layout.getContext());
                        view.setBackgroundResource(R.color.line);
                        view.setLayoutParams(dividerParams);
                        layout.addView(view);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero until setData has supplied a list.
        return items == null ? 0 : items.size();
    }

    public CalendarItem getCalendarItem(int position) {
        // Does no bounds check, so the position must lie within the current list.
        return items.get(position);
    }

    public void loadImage(ImageView imageView, String url) {
        // A null or empty URL becomes an empty string so Uri.parse always gets a string. The
        // common background color is passed to the loader for both of its drawable arguments.
        url = TextUtils.isEmpty(url) ? "" : url;
        ImageLoader.getInstance().loadImage(
                ISATApplication.getInstance(), imageView,
                Uri.parse(url), true, true, R.color.common_bg,
                R.color.common_bg);
    }

    /**
     * A linear search that returns the first reading whose bsType equals the code, formatted to
     * one decimal. If two readings share a code, only the earlier one shows. A null or empty list,
     * or no match, gives "-".
     */
    public String formatBloodSugar(List<BloodSugar> list, long code) {
        if (list != null && list.size() > 0) {
            for (BloodSugar item : list) {
                if (item.bsType == code) {
                    return df.format(item.bsValue);
                }
            }
        }
        return "-";
    }

    /**
     * Each instance captures the adapter's listener at bind time. A listener set afterwards
     * reaches rows only after they are bound again.
     */
    class ItemClickListener implements View.OnClickListener {
        BaseListAdapter.OnItemClickListener listener;

        public ItemClickListener(BaseListAdapter.OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The parent is always null and the position always 0, so receivers identify the
                // source only through the view's id or tag.
                listener.onItemClick(null, view, 0);
            }
        }
    }
}

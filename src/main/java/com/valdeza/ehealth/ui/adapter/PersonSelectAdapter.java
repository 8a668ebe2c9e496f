/*
 * Shows each Person as a checkbox in a grid, enabled when that person's age ranges and gender
 * codes match the age and gender given to the constructor. The first eligible person to be bound
 * is checked automatically, once per adapter. Checked states are kept per position in
 * checkedStates, and each checkbox change posts PersonListEvent(1) to the default EventBus for
 * listeners that read getCheckedPersons.
 */
package com.valdeza.ehealth.ui.adapter;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.PersonListEvent;
import com.valdeza.ehealth.model.entity.sign.Person;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class PersonSelectAdapter extends BaseRecyclerAdapter {
    List<Person> persons;
    /**
     * "1" for the male label and "0" for the female label, otherwise empty; isEligible compares it
     * with the split genders entries.
     */
    String gender = "";
    int age;
    /**
     * Becomes true after the first eligible bind and is never reset, not even by setPersons, so
     * only one automatic check happens per adapter.
     */
    boolean initialized = false;

    /**
     * gender must be non-null because equals is called on it.
     */
    public PersonSelectAdapter(int age, String gender) {
        this.age = age;
        if (gender.equals(ISATApplication.getInstance().getString(R.string.male))) {
            this.gender = String.valueOf(1);
        } else if (gender.equals(ISATApplication.getInstance().getString(R.string.female))) {
            this.gender = String.valueOf(0);
        }
    }

    public void setPersons(List<Person> persons) {
        this.persons = persons;
        notifyDataSetChanged();
    }

    /**
     * Position to checked state, in insertion order; the auto-checked position is usually the
     * first entry.
     */
    HashMap<Integer, Boolean> checkedStates = new LinkedHashMap<>();

    @Override
    public void onBindView(final AdapterViewHolder holder, final int position) {
        final Person person = getPerson(position);
        CheckBox checkbox = (CheckBox) holder.getView(R.id.checkbox);
        // Set before setChecked, so a bind that flips a recycled checkbox records the new state
        // and posts an event.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedStates.put(position, isChecked);
                EventBus.getDefault().post(new PersonListEvent(1));
            }
        });
        checkbox.setText(person.ptName);
        boolean isEligible = isEligible(person.agesValue, person.genders);
        checkbox.setEnabled(isEligible);
        // the first eligible person is checked by default
        if (isEligible && !initialized) {
            initialized = true;
            checkedStates.put(position, true);
        }
        // Positions with no recorded state show the checkbox unchecked.
        if (checkedStates.containsKey(position)) {
            checkbox.setChecked(checkedStates.get(position));
        } else {
            checkbox.setChecked(false);
        }
    }

    /**
     * Both lists must be non-empty; the gender code must equal one comma-separated entry, and the
     * age must lie within at least one range.
     */
    private boolean isEligible(String agesValue, String genders) {
        if (TextUtils.isEmpty(genders)) {
            return false;
        }
        if (TextUtils.isEmpty(agesValue)) {
            return false;
        }
        boolean isMatchedGender = false;
        String[] gs = genders.split(",");
        for (String str : gs) {
            if (str.equals(gender)) {
                isMatchedGender = true;
                break;
            }
        }

        // each age range reads as lower<=...<upper
        boolean isMatchedAge = false;
        // e.g. "18<=x<60" with age 30: "<=" is at index 2 so the lower bound is "18", and the last
        // "<" is at index 5 so the upper bound is "60"; 30 matches.
        String[] ages = agesValue.split(",");
        for (String str : ages) {
            int sign = str.indexOf("<=");
            int sign2 = str.lastIndexOf("<");
            // Outside the try, an entry lacking "<=" throws here rather than continuing to the
            // next entry.
            String s_a = str.substring(0, sign);
            String b_a = str.substring(sign2 + 1, str.length());
            try {
                int ageStart = Integer.valueOf(s_a);
                int ageEnd = Integer.valueOf(b_a);
                // Lower bound inclusive, upper bound exclusive.
                if (age >= ageStart && age < ageEnd) {
                    isMatchedAge = true;
                    break;
                }
            } catch (Exception e) {
                // An entry whose bounds do not parse is skipped.
                continue;
            }
        }
        return isMatchedGender && isMatchedAge;
    }

    @Override
    public int getItemCount() {
        return persons == null ? 0 : persons.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.grid_item_person;
    }

    public Person getPerson(int position) {
        return persons.get(position);
    }

    /**
     * Adds, in insertion order, each recorded position whose state is true.
     */
    public List<Person> getCheckedPersons() {
        List<Person> persons = new ArrayList<>();
        for (int key : checkedStates.keySet()) {
            if (checkedStates.get(key)) {
                persons.add(getPerson(key));
            }
        }
        return persons;
    }
}

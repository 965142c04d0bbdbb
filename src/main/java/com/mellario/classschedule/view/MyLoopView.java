/*
 * Supplies a LoopView wheel with one of six fixed item lists, chosen by the loopDataType XML
 * attribute. The constructors run init, which fills every list through loadData. It then turns the
 * chosen list into display strings, hands them to setItems, and sets the text size, seven visible
 * rows and non-looping scrolling. The wheel shows freshly built label lists, but getItemsByType
 * returns the raw lists, so a wheel position maps back to its value by index in the matching raw
 * list.
 */
package com.mellario.classschedule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.mellario.classschedule.GlobalConfigure;
import com.mellario.classschedule.R;
import com.mellario.classschedule.util.StringUtil;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Loop View Custom Components
 */
public class MyLoopView extends LoopView {
    private static final String className=MyLoopView.class.getName();
    /**
     * Which list the wheel shows, 0 to 5; it stays 0 when the view is built without attributes.
     */
    private int dataType;

    //星期数据
    private ArrayList<String> weekItems = new ArrayList<>();
    /**
     * Clock values as integers, turned into display strings by StringUtil.formatTime.
     */
    private ArrayList<Integer> clockItems = new ArrayList<>();
    private ArrayList<Integer> minuteItems = new ArrayList<>();
    private ArrayList<Integer> hourItems = new ArrayList<>();
    private ArrayList<Integer> durationItems = new ArrayList<>();
    private ArrayList<String> timeSlots = new ArrayList<>();

    public MyLoopView(Context context){
        super(context);
        init(context,null,0);
    }
    public MyLoopView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context,attrs,0);
    }
    public MyLoopView(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
        init(context,attrs,defStyle);
    }

    /**
     * Data is loaded before the attribute check so getItemsByType returns filled lists even
     * without attributes; in that case, or for a type outside 0 to 5, setItems is never called
     * here.
     */
    private void init(Context context, AttributeSet attrs, int defStyle){
        loadData();

        if(attrs!=null){
            TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.MyLoopView);
            dataType=a.getInt(R.styleable.MyLoopView_loopDataType,0);
            a.recycle();
            switch (dataType){
                case 0:
                    this.setItems(weekItems);
                    break;
                case 1:
                    this.setItems(formatItems(clockItems));
                    break;
                case 2:
                    this.setItems(toMinuteLabels(minuteItems));
                    break;
                case 3:
                    this.setItems(toHourLabels(hourItems));
                    break;
                case 4:
                    this.setItems(toDurationLabels(durationItems));
                    break;
                case 5:
                    this.setItems(timeSlots);
                    break;
            }
        }
        this.setTextSize(18);
        this.setItemsVisibleCount(7);
        this.setNotLoop();
    }

    private void loadData() {
        // Each list is filled only while empty, so a second call does not append duplicates. Week
        // and time-slot names come from one of two string arrays, picked by whether the current
        // table type is 0.
        if(weekItems.size()==0){
            String[] weekNames=this.getResources().getStringArray(GlobalConfigure.
                    getInstance().getCurrentTableType()==0
                    ? R.array.week_string_array1 :R.array.week_string_array);
            Collections.addAll(weekItems, weekNames);
        }

        if(timeSlots.size()==0){
            String[] slotNames=this.getResources().getStringArray(GlobalConfigure.
                    getInstance().getCurrentTableType()==0 ? R.array.time_array2 :R.array.time_array1);
            Collections.addAll(timeSlots, slotNames);
        }

        if(clockItems.size()==0){
            // Runs from 360 to 360 + 215 * 5 = 1435 in steps of 5, giving 216 values.
            int i=360;
            while (i<=360+215*5){
                clockItems.add(i);
                i+=5;
            }
        }

        if (minuteItems.size()==0){
            // Runs from 0 to 96 * 5 = 480 in steps of 5, giving 97 values.
            int i=0;
            while (i<=96*5){
                minuteItems.add(i);
                i+=5;
            }
        }

        if(hourItems.size()==0){
            // Gives the 9 values 0 to 8.
            int i=0;
            while (i<9){
                hourItems.add(i);
                i++;
            }
        }

        if(durationItems.size()==0){
            // The bound is exclusive, so this yields 0 to 55 in steps of 5, 12 values; 60 is not
            // included.
            int i=0;
            while (i<12*5){
                durationItems.add(i);
                i+=5;
            }
        }

    }

    private ArrayList<String> formatItems(ArrayList<Integer> items){
        ArrayList<String> tempItems=new ArrayList<>();
        for (int i:items) {
            tempItems.add(StringUtil.formatTime(i));
        }
        return tempItems;
    }

    private ArrayList<String> toMinuteLabels(ArrayList<Integer> items){
        ArrayList<String> tempItems=new ArrayList<>();
        for (int i:items) {
            // Each value becomes a label such as "15 min"; duration labels use the same suffix.
            tempItems.add(i + " min");
        }
        return tempItems;
    }

    private ArrayList<String> toHourLabels(ArrayList<Integer> items){
        ArrayList<String> tempItems=new ArrayList<>();
        for (int i:items) {
            tempItems.add(i + " h");
        }
        return tempItems;
    }

    private ArrayList<String> toDurationLabels(ArrayList<Integer> items){
        ArrayList<String> tempItems=new ArrayList<>();
        for (int i:items) {
            tempItems.add(i + " min");
        }
        return tempItems;
    }

    @SuppressWarnings("unused")
    public ArrayList getArrayList(){
        // Uses the type read from attributes, so a view built without attributes returns the week
        // list.
        return getItemsByType(this.dataType);
    }

    public ArrayList getItemsByType(int dataType){
        // Returns the stored list itself, not a copy. Types 1 to 4 give integers rather than the
        // shown labels, and any type outside 0 to 5 yields null.
        ArrayList dataList=null;
        switch (dataType){
            case 0:
                dataList= weekItems;
                break;
            case 1:
                dataList=clockItems;
                break;
            case 2:
                dataList=minuteItems;
                break;
            case 3:
                dataList=hourItems;
                break;
            case 4:
                dataList=durationItems;
                break;
            case 5:
                dataList=timeSlots;
                break;
        }
        return dataList;
    }
}

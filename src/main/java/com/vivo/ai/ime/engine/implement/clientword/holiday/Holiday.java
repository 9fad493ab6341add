/*
 * Answers holiday names with the string that ChineseLunar stored for them in a map built for the
 * current month. onPrepare keeps the context, builds the map, then prepares the next link. process
 * normalizes the name, rebuilds the map if the month has changed, and either inserts the hit or
 * defers to the next link. The pattern, the map and the month key are shared state and are always
 * rebuilt together.
 */
package com.vivo.ai.ime.engine.implement.clientword.holiday;

import android.content.Context;
import android.util.MonthDisplayHelper;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.implement.clientword.ClientWord;
import com.vivo.ai.ime.engine.implement.clientword.date.ChineseLunar;
import com.vivo.ai.ime.engine.implement.clientword.date.VivoTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.regex.Pattern;

public class Holiday extends ClientWord {
    public Map<String, String> mCache;
    public Pattern mPattern;
    /**
     * -1 marks that no month has been built yet.
     */
    private int mMonthKey = -1;
    private Context mContext;

    @Override
    public void onPrepare(Context mContext) {
        // The context is kept because prepareCache, which process also calls, needs it to create a
        // ChineseLunar.
        this.mContext = mContext;
        prepareCache();
        if (null != next) {
            next.onPrepare(mContext);
        }
    }

    /**
     * Rebuilds the cache while it is missing or was built for another month than the current one.
     */
    private void prepareCache() {
        Date todayDate = Calendar.getInstance().getTime();
        VivoTime vivoTime = new VivoTime();
        vivoTime.set(todayDate.getTime());
        // Year times twelve plus month gives one number per calendar month. Going from a year's
        // last month to the next year's first raises it by one, like any other month step, so
        // every month change triggers a rebuild.
        int monthKey = vivoTime.getYear() * 12 + vivoTime.getMonth();
        if (null == mPattern || null == mCache || monthKey != mMonthKey) {
            mPattern = Pattern.compile("(春节|情人节|元宵节|母亲节|父亲节|植树节|清明节|愚人节|端午节|中元节|中秋节|教师节|重阳节|圣诞节|除夕)");
            ChineseLunar chineseLunar = new ChineseLunar(mContext);
            int mWeekStart = chineseLunar.getDefaultWeekStart();

            MonthDisplayHelper helper = new MonthDisplayHelper(vivoTime.getYear(), vivoTime.getMonth(), mWeekStart);
            // A new empty grid is made on each rebuild, and only the map returned from the call is
            // kept.
            String[][] days = new String[53][7];
            mCache = chineseLunar.getMonthLunarDays(helper, days, mPattern);
            // The key is set last, so it advances only after the new map exists.
            mMonthKey = monthKey;
        }
    }

    @Override
    public boolean process(String param, ArrayList<WordInfo> info) {
        String holiday = "";
        // Input variants are rewritten to the keys the map uses: 清明节 becomes 清明, 端午 becomes 端午节,
        // 中秋 becomes 中秋节, and anything else is looked up as typed.
        if ("清明节".equals(param)) {
            holiday = "清明";
        } else if ("端午".equals(param)) {
            holiday = "端午节";
        } else if ("中秋".equals(param)) {
            holiday = "中秋节";
        } else {
            holiday = param;
        }
        // The chain is prepared only once, so a month that has moved on is picked up here.
        if (null != mCache) {
            prepareCache();
        }
        // A hit needs a non-empty list because it goes in at index 1. A name missing from this
        // month's map falls through to the next link.
        if (null != mCache && null != info && info.size() > 0 && mCache.containsKey(holiday)) {
            WordInfo wordInfo = new WordInfo();
            wordInfo.setWord(mCache.get(holiday));
            wordInfo.source = 2004;
            info.add(1,wordInfo);
            return true;
        } else if (null != next) {
            return next.process(param, info);
        }
        return false;
    }
}

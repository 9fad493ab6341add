package com.vivo.ai.ime.engine.clientword.quickinput.holiday;

import android.content.Context;
import android.util.MonthDisplayHelper;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.clientword.quickinput.ClientWord;
import com.vivo.ai.ime.engine.clientword.quickinput.date.ChineseLunar;
import com.vivo.ai.ime.engine.clientword.quickinput.date.VivoTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Chain link that looks holiday keys up in a map built from the lunar days of the current month.
 */
public class Holiday extends ClientWord {

    private Pattern mPattern;
    private Map<String, String> mCache;
    private int mMonthKey = -1;
    private Context mContext;

    @Override
    public void onPrepare(Context context) {
        mContext = context;
        prepareCache();
        if (this.next != null) {
            this.next.onPrepare(context);
        }
    }

    /**
     * Rebuilds the map while either field is null or the current month differs from the one the
     * map was built for.
     */
    private void prepareCache() {
        Date date = Calendar.getInstance().getTime();
        VivoTime t = new VivoTime();
        t.set(date.getTime());
        int monthKey = t.getYear() * 12 + t.getMonth();
        if (mPattern == null || mCache == null || monthKey != mMonthKey) {
            mPattern = Pattern
                    .compile("(春节|情人节|元宵节|母亲节|父亲节|植树节|清明节|愚人节|端午节|中元节|中秋节|教师节|重阳节|圣诞节|除夕)");
            ChineseLunar lunar = new ChineseLunar(mContext);
            int firstDayOfWeek = lunar.getDefaultWeekStart();
            MonthDisplayHelper helper = new MonthDisplayHelper(t.getYear(), t.getMonth(),
                    firstDayOfWeek);
            String[][] days = new String[53][7];
            mCache = lunar.getMonthLunarDays(helper, days, mPattern);
            mMonthKey = monthKey;
        }
    }

    @Override
    public boolean process(String key, ArrayList<WordInfo> words) {
        String mmKey = key;
        // These aliases turn the typed key into the spelling the map is looked up by; every other
        // key is looked up as typed.
        if ("清明节".equals(key)) {
            mmKey = "清明";
        } else if ("端午".equals(key)) {
            mmKey = "端午节";
        } else if ("中秋".equals(key)) {
            mmKey = "中秋节";
        }
        // The chain is prepared only once, so a month that has moved on is picked up here.
        if (mCache != null) {
            prepareCache();
        }
        // The size check guards words.add(1, ...), which would throw on an empty list.
        if (mCache != null && words != null && words.size() > 0 && mCache.containsKey(mmKey)) {
            WordInfo calendarInfo = new WordInfo();
            calendarInfo.setWord(mCache.get(mmKey));
            calendarInfo.source = 2004;
            words.add(1, calendarInfo);
            return true;
        }
        if (this.next != null) {
            return this.next.process(key, words);
        }
        return false;
    }
}

/*
 * Holds one language pack's metadata, built either by LanguageInfoParser from language_info.json
 * or from a Parcel. Both paths end in initLayoutsList, which turns the layoutDetail JSON into
 * LayoutsInfo entries, so a malformed layoutDetail makes construction throw a RuntimeException.
 * Equality rests on name, id and locale; the other fields are carried along.
 */
package com.iflytek.depend.common.language;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.inputmethod.smartengine.BaseInfo;
import strings.StringUtils;

import java.util.List;
import java.util.Objects;

/**
 * 分包安装包信息
 * <p/>
 */
public class LanguageInfo extends BaseInfo implements Parcelable {
    public String name;
    /**
     * Used as the key in LanguageInstallManager.languageInfos, so two packs with the same id
     * replace each other there.
     */
    public int id = 0;
    public String locale;
    public String version;
    /**
     * Ends with a path separator when set by the install manager, which appends paths such as
     * assets/ and res/raw/ directly.
     */
    public String installDir;
    public int litSize;
    public String dictDetail;
    public String layoutDetail;
    public String description;
    public String curLayoutDetail; //当前语言布局列表
    /**
     * Rebuilt from layoutDetail rather than parcelled; the no-argument constructor leaves it null.
     */
    public List<LayoutsInfo> layoutsInfos; //布局列表信息

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof LanguageInfo)) {
            return false;
        }
        LanguageInfo other = (LanguageInfo) obj;
        // version, installDir and the layout fields are ignored, so the same pack at two versions
        // compares equal.
        return StringUtils.equals(name, other.name) &&
                id == other.getId()
                && StringUtils.equals(locale, other.getLocale());
    }

    public LanguageInfo(String name, int id, String locale, String version, String installDir, int litSize, String
            dictDetail, String layoutDetail, String description) {
        this.name = name;
        this.id = id;
        this.locale = locale;
        this.version = version;
        this.installDir = installDir;
        this.litSize = litSize;
        this.dictDetail = dictDetail;
        this.layoutDetail = layoutDetail;
        this.description = description;
        // Must run after layoutDetail is assigned, since it parses that field.
        initLayoutsList();
    }

    public String getInstallDir() {
        return installDir;
    }

    public int getId() {
        return id;
    }

    public int getLitSize() {
        return litSize;
    }

    public LanguageInfo() {
    }

    public String getLocale() {
        return locale;
    }

    /**
     * Non-static inner class, so each entry is created through an outer LanguageInfo instance, as
     * the parser does with languageInfo.new LayoutsInfo().
     */
    public class LayoutsInfo {
        public int mKeyboard;
        public int mMethod;
        public int mLayout;
        public String mLayoutName;
        public String mAlias;
        public int mEngineParam;

        public LayoutsInfo() {
        }

        @Override
        public boolean equals(Object o) {
            // Equality and hash use keyboard, method and layout only; name, alias and engine
            // parameter do not affect them.
            if (o == null || getClass() != o.getClass()) return false;
            LayoutsInfo that = (LayoutsInfo) o;

            return mKeyboard == that.mKeyboard &&
                    mMethod == that.mMethod && mLayout == that.mLayout;
        }

        @Override
        public int hashCode() {
            return Objects.hash(mKeyboard, mMethod, mLayout);
        }

        public LayoutsInfo(int mKeyboard, int mMethod, int mLayout,
                           String mLayoutName, int mEngineParam) {
            this.mKeyboard = mKeyboard;
            this.mMethod = mMethod;
            this.mLayout = mLayout;
            this.mLayoutName = mLayoutName;
            this.mEngineParam = mEngineParam;
        }
    };

    /**
     * Replaces the list on every call; an empty or null layoutDetail yields an empty list rather
     * than null.
     */
    public void initLayoutsList() {
        layoutsInfos = LanguageInfoParser.getLayoutFromJson(this, layoutDetail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sbInfo = new StringBuilder();
        sbInfo.append("[ Name= ").append(name)
                .append(" Id ").append(id).append(" Locale=").append(locale).
                append(" Ver= ").append(version).append("\n Install= ")
                .append(installDir).append("\n curlaydetail=  ")
                .append(curLayoutDetail).append(" ] ");
        return sbInfo.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.id);
        dest.writeString(this.locale);
        dest.writeString(this.version);
        dest.writeString(this.installDir);
        dest.writeInt(this.litSize);
        dest.writeString(this.dictDetail);
        dest.writeString(this.layoutDetail);
        dest.writeString(this.curLayoutDetail);
        dest.writeString(this.description);
    }

    public LanguageInfo(Parcel in) {
        this.name = in.readString();
        this.id = in.readInt();
        this.locale = in.readString();
        this.version = in.readString();
        this.installDir = in.readString();
        this.litSize = in.readInt();
        this.dictDetail = in.readString();
        this.layoutDetail = in.readString();
        this.curLayoutDetail = in.readString();
        this.description = in.readString();
        // layoutsInfos is not in the parcel, so it is rebuilt from the layoutDetail just read.
        initLayoutsList();
    }

    public static final Creator<LanguageInfo> CREATOR = new Creator<LanguageInfo>() {
        @Override
        public LanguageInfo createFromParcel(Parcel source) {
            return new LanguageInfo(source);
        }

        @Override
        public LanguageInfo[] newArray(int size) {
            return new LanguageInfo[size];
        }
    };
}

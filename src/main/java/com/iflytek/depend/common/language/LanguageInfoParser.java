/*
 * Reads a language pack's language_info.json into a LanguageInfo and turns the pack's layouts JSON
 * array into LayoutsInfo entries. parse looks for the file under the pack's assets folder,
 * requires every listed key, and reports failure with code 30001 through the listener when one is
 * given; the version comes from the caller, not the file. The LanguageInfo constructor calls back
 * into getLayoutFromJson, so a bad layouts value surfaces from parse as a RuntimeException, not a
 * JSONException.
 */
package com.iflytek.depend.common.language;

import android.text.TextUtils;

import com.iflytek.depend.common.util.Files;
import com.iflytek.inputmethod.smartengine.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分包info文件内容解析器，Json文件字段如下：
 * id： 整型；分包id
 * name： 字符串；语言名称
 * locale：字符串
 * litsize：整型；lit文件的字节大小
 * dicts/layouts：字符串；词典与布局信息
 * des: 字符串，文件说明
 *
 */
public class LanguageInfoParser {
    /**
     * rootDir is expected to end with a separator, since this is appended straight onto it.
     */
    public final static String PKG_TERMINAL_PARENT = "assets" + File
            .separator;
    public final static String PKG_INDEX_NAME = "language_info.json";
    public final static String PKG_INFO_ID = "id";
    public final static String PKG_INFO_NAME = "name";
    public final static String PKG_INFO_SN = "locale";
    public final static String PKG_INFO_VER = "version";
    public final static String PKG_INFO_LISTSIZE = "litsize";
    public final static String PKG_INFO_DICT_DETAIL = "dicts";
    public final static String PKG_INFO_LAYOUT_DETAIL = "layouts";
    public final static String LAYOUT_TAG_KEYBOARD = "keyboard";
    public final static String LAYOUT_TAG_METHOD = "method";
    public final static String LAYOUT_TAG_LAYOUT = "layout";
    public final static String LAYOUT_TAG_LAYOUTNAME = "layoutName";
    public final static String LAYOUT_TAG_ALIAS = "alias";
    public final static String LAYOUT_TAG_ENGINEPARMS = "engineParam";

    public final static String PKG_INFO_DES = "des";


    /**
     * 解析language_info.json文件内容
     *
     * @param rootDir            终端安装的分包根目录
     * @param installResListener 安装结果监听器
     * @return 成功返回语言信息,失败返回null
     */
    public static LanguageInfo parse(String rootDir, String version, InstallResultListener installResListener) {
        // Example: rootDir /r/language/ja/2/ gives /r/language/ja/2/assets/language_info.json.
        String infoFilePath = rootDir + PKG_TERMINAL_PARENT + PKG_INDEX_NAME;
        if (!Files.Checker.exists(infoFilePath)) {
            if (installResListener != null) {
                installResListener.onResult(30001,
                        "language_info.json not found");
            }
            return null;
        }
        try {
            // getString and getInt throw JSONException when a key is missing or has the wrong
            // type, so every field, description included, is required.
            JSONObject jsonObject = JsonUtils.readJsonFile(infoFilePath);
            String name = jsonObject.getString(PKG_INFO_NAME);
            int id = jsonObject.getInt(PKG_INFO_ID);
            String locale = jsonObject.getString(PKG_INFO_SN);
            int litSize = jsonObject.getInt(PKG_INFO_LISTSIZE);
            String dictDetail = jsonObject.getString(PKG_INFO_DICT_DETAIL);
            String layoutDetail = jsonObject.getString(PKG_INFO_LAYOUT_DETAIL);
            String description = jsonObject.getString(PKG_INFO_DES);
            // rootDir becomes installDir, which later locates the res/raw files and is what
            // uninstall deletes.
            return new LanguageInfo(name, id, locale, version, rootDir, litSize, dictDetail,
                    layoutDetail, description);
        } catch (JSONException e) {
            if (installResListener != null) {
                installResListener.onResult(30001, e.toString());
            }
        }
        // Reached only after a JSONException; the listener, if any, has already been told.
        return null;
    }

    /**
     * 获取layout列表
     *
     * @param layoutJson 布局json
     */
    public static List<LanguageInfo.LayoutsInfo> getLayoutFromJson(LanguageInfo languageInfo, String layoutJson) {
        try {
            List<LanguageInfo.LayoutsInfo> layoutsInfos = new ArrayList<>(2);
            // A fresh list is returned for empty input, so callers never get null.
            if (TextUtils.isEmpty(layoutJson)) {
                return layoutsInfos;
            }
            JSONArray jsonArray = JsonUtils.toJsonArray(layoutJson);
            if (jsonArray == null) {
                return layoutsInfos;
            }
            // Missing keys in an entry default to 0 or an empty string through the opt getters.
            for (int index = 0; index < jsonArray.length(); index++) {
                LanguageInfo.LayoutsInfo layoutsInfo = languageInfo.new LayoutsInfo();
                // An element that is not an object gives null here, and the following optInt then
                // throws, which ends in the RuntimeException below.
                JSONObject curObj = jsonArray.optJSONObject(index);
                layoutsInfo.mKeyboard = curObj.optInt(LAYOUT_TAG_KEYBOARD);
                layoutsInfo.mMethod = curObj.optInt(LAYOUT_TAG_METHOD);
                layoutsInfo.mLayout = curObj.optInt(LAYOUT_TAG_LAYOUT);
                layoutsInfo.mLayoutName = curObj.optString(LAYOUT_TAG_LAYOUTNAME);
                layoutsInfo.mAlias = curObj.optString(LAYOUT_TAG_ALIAS);
                layoutsInfo.mEngineParam = curObj.optInt(LAYOUT_TAG_ENGINEPARMS);
                layoutsInfos.add(layoutsInfo);
            }
            return layoutsInfos;
        } catch (Throwable throwable) {
            // Every failure is rethrown unchecked, so callers that must not fail have to catch
            // RuntimeException, as the async install path does.
            throw new RuntimeException(" layout parse err " + throwable.toString());
        }
    }
}

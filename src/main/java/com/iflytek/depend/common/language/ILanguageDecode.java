package com.iflytek.depend.common.language;

import com.iflytek.depend.common.base.ISmartDecode;
import com.iflytek.inputmethod.smart.api.entity.GeneralProcessRet;

/**
 * 语言解码接口
 *
 */
public interface ILanguageDecode extends ISmartDecode {

    /**
     * 安装语言包
     *
     * @param zipFilePath        zip包路径,为空且安装目录已存在时直接安装
     * @param languageDir        语言包所在目录名
     * @param version            语言包版本，同时作为安装子目录名
     * @param installResListener 安装结果监听器
     */
    void installLanguage(String zipFilePath, String languageDir, String version, InstallResultListener
            installResListener);

    /**
     * 安装语言包，同步{@link #installLanguage}
     */
    int installLanguageSync(String zipFilePath, String languageDir, String version);

    /**
     * 卸载语言包
     *
     * @param lang               ID
     * @param installResListener 安装结果监听器
     */
    void uninstallLanguage(int lang, InstallResultListener installResListener);

    /**
     * @param lang ID
     */
    int uninstallLanguageSync(int lang);

    /**
     * 语言切换
     *
     * @param language ID
     */
    void switchLanguage(int language, int method);

    /**
     * 中日切换
     */
    GeneralProcessRet japanChange();

    /**
     * 日语方向键处理
     */
    GeneralProcessRet japanArrow(int keyCode);
}

/*
 * Defines the pinyin soft-keyboard model as an abstract BaseModel that takes on the char input,
 * candidate, compose-edit, pinyin, touch-area, memory and shuangpin interfaces. Subclasses supply
 * every engine-facing operation as an abstract method. The four concrete methods only forward
 * interface calls to those abstract methods, so each behavior is written once under its own name.
 * No fields are held here, so ordering and threading rules come from the subclass.
 */
package com.vivo.ai.ime.pinyinengine;

import com.vivo.ai.ime.engine.BaseModel;
import com.vivo.ai.ime.engine.ICandidateWord;
import com.vivo.ai.ime.engine.ICharInput;
import com.vivo.ai.ime.engine.IComposeEdit;
import com.vivo.ai.ime.engine.IPinyin;
import com.vivo.ai.ime.engine.IPinyinInterfaces;
import com.vivo.ai.ime.engine.bean.ComposingInfo;
import com.vivo.ai.ime.engine.bean.KeyInfo;
import com.vivo.ai.ime.engine.bean.WordInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * @Description : 软键盘-拼音的系列方法抽象类(PinyinBaseModel)
 */
public abstract class PinyinBaseModel extends BaseModel implements ICharInput, ICandidateWord, IComposeEdit,
        IPinyin, IPinyinInterfaces.Basic, IPinyinInterfaces.TouchArea, IPinyinInterfaces.Memory,
        IPinyinInterfaces.Shuangpin {

  /**
   * Satisfies a supertype method by returning whatever the subclass's getComposing builds. Nothing
   * is cached or copied at this level.
   */
  @Override
  public ComposingInfo getComposingInfo() {
    return getComposing();
  }

  /**
   * Forwards to setEditModel, the abstract name that subclasses implement, passing the flag
   * unchanged.
   */
  @Override
  public void setEditMode(boolean isEditMode) {
    setEditModel(isEditMode);
  }

  /**
   * Passes the index straight to selectPinyin, whose parameter is named multId. No range check is
   * done here, so handling of out-of-range values rests with the subclass.
   */
  @Override
  public void selectPinyinIndex(int index) {
    selectPinyin(index);
  }

  /**
   * Bridges the interface spelling updatePinyinList to the abstract updatePinyingList. Subclasses
   * must implement the method under that exact name.
   */
  @Override
  public void updatePinyinList() {
    updatePinyingList();
  }

  /**
   * 【描述】重新查询候选词
   */
  public abstract void queryCandidateAgain();

  /**
   * 【描述】删除字符
   *
   * @param mode 删除模式
   */
  public abstract void deleteChar(int mode);

  /**
   * 【描述】设置是否为编辑模式
   */
  public abstract void setEditModel(boolean isEditModel);

  /**
   * 【描述】添加按键输入
   * 【参数】keyinfo-> 按键信息
   */
  public abstract void addChar(KeyInfo keyinfo, int index);

  /**
   * 【描述】选中拼音
   *
   * @param multId
   */
  public abstract void selectPinyin(int multId);

  /**
   * 【描述】候选区下一页信息
   */
  public abstract void queryMore();

  /**
   * 【描述】将云端词插入查询上下文
   */
  public abstract void insertCloudWordToQueryContext(String pinyin);

  /**
   * 【描述】合成预编辑区内容
   */
  public abstract void synthesisComposing();

  /**
   * 【描述】清除查询上下文
   */
  public abstract void clearQueryContext();

  /**
   * 【描述】清除查询上下文（不经过引擎）
   */
  public abstract void clearQueryContextNoCore();

  /**
   * 【描述】设置软键盘按键触摸区域
   * 【返回信息】是否设置成功
   */
  public abstract boolean addSoftKeyTouchArea(Map<Integer, ArrayList<Integer>> softKeyTouchArea);

  /**
   * 【描述】获取软键盘按键触摸区域
   */
  public abstract Map<Integer, ArrayList<Integer>> getSoftKeyTouchArea();

  /**
   * 【描述】抽取自造词
   */
  public abstract void extractSelfMadeWords();

  /**
   * 拼音回退
   *
   * @param multId
   */
  public abstract void rollBack(int multId);

  /**
   * 【描述】获取预编辑区显示内容
   * 【返回信息】预编辑区显示内容
   */
  public abstract ComposingInfo getComposing();

  /**
   * 【描述】获取剩余输入
   */
  public abstract String getRemainingInput();

  /**
   * 【描述】获取当前是否有下一页候选词
   * 【返回结果】true：可以获取下一页；false：无下一页
   */
  public abstract boolean haveNextPage();

  /**
   * 【描述】获取当前解析出来的所有拼音结果
   * 【返回结果】解析的内容列表
   */
  public abstract ArrayList<String> getPinyinList();

  /**
   * 【描述】更新客户端
   */
  @Override
  public abstract void updateClient();

  /**
   * 【描述】更新拼音列表
   */
  public abstract void updatePinyingList();

  /**
   * 【描述】添加自造词
   */
  public abstract void addExtractSelfMadeWords(String word, String pinyin);

  /**
   * 【描述】设置双拼方案
   */
  public abstract void setShuangpinScheme(int id);

  /**
   * 【描述】双拼模式下分号是否可用
   */
  public abstract boolean shuangpinSemicolonLegalState();

  /**
   * 【描述】是否启用双拼解码对齐
   */
  public abstract void enableShuangpinDecodedAlignment(boolean isEnabled);

  /**
   * 【描述】删除记忆词
   */
  public abstract void deleteMemoryWord(int index, int len, boolean isSelfMadeWord);


  /**
   * 【描述】清空记忆列表
   */
  public abstract void clearMemoryContextList();

  /**
   * 添加词条到内存列表
   *
   * @param userWordInfo 到内存列表
   */
  public abstract void addItemToMemoryList(WordInfo userWordInfo);
}

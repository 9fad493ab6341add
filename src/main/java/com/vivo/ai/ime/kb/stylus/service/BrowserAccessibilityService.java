/*
 * Watches accessibility events from apps other than the two launcher packages and, after a short
 * debounce, searches the active window's node tree on a background thread for a WebView. It
 * gathers that WebView's editable nodes and turns their screen bounds into padded rectangles. When
 * the set of rectangles differs from the last one stored, it hands the list to the
 * InputMethodManager through a method looked up by reflection. Content-change events set
 * needRefresh so the cached root is fetched again. All searching runs on the layout-tree thread
 * created in onCreate, and onDestroy drops pending work and stops that thread.
 */
package com.vivo.ai.ime.kb.stylus.service;

import util.path.MiscUtils;
import accessibility.NodeInfoUtils;

import android.accessibilityservice.AccessibilityService;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.vivo.ai.ime.ui.panel.view.stylus.StylusA11yUtils;


import app.util2.LogUtil2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import app.ime.support.RhythmAnimationListener;

import dimen.DimenUtils;

import appcontext.AppContextHolder;

public class BrowserAccessibilityService extends AccessibilityService {
    public HandlerThread layoutThread;
    public Handler workHandler;
    /**
     * Replaced by the result of collectEditableNodes on each search; only read and written on the
     * layout-tree thread.
     */
    public List<AccessibilityNodeInfo> nodeInfoList;
    public InputMethodManager inputMethodManager;
    /**
     * Computed once at class load from the app context; used with the horizontal value as a
     * negative inset, so each rectangle grows on every side.
     */
    public static final int verticalPadding = DimenUtils.dpToPx(AppContextHolder.appContext, 30);//edittext纵向外扩
    public static final int horizontalPadding = DimenUtils.dpToPx(AppContextHolder.appContext, 10);//edittext横向外扩
    /**
     * While true, the next getRootInActiveWindow call asks the system for a fresh root instead of
     * reusing rootNode.
     */
    public boolean needRefresh = true;
    public AccessibilityNodeInfo rootNode;
    /**
     * Rectangles from the last search that changed; each new search is compared against it to skip
     * sending an unchanged list.
     */
    public final ArrayList webViewRectList = new ArrayList();

    @Override
    public final void onServiceConnected() {
        super.onServiceConnected();
    }

    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event) {
        CharSequence packageName = event.getPackageName();
        if ("com.bbk.launcher2".equals(packageName) || "com.bbk.launcher".equals(packageName)) {
            return;
        }
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED ) {
            LogUtil2.logInfo("BrowserAccessibilityService", "onAccessibilityEvent TYPE_WINDOW_CONTENT_CHANGED");
            needRefresh = true;
            // Debounce: each content change cancels the pending search and schedules a new one 100
            // ms later. Events at 0, 50 and 120 ms give a single search at 220 ms.
            workHandler.removeCallbacksAndMessages(null);
            workHandler.sendEmptyMessageDelayed(1, 100);
        }
    }

    @Override
    public final void onInterrupt() {

    }

    /**
     * Reuses the cached root unless needRefresh is set or the cache is null, and returns the
     * result of NodeInfoUtils.copy on it rather than the cached node itself.
     */
    @Override
    public final AccessibilityNodeInfo getRootInActiveWindow() {
        LogUtil2.logInfo("BrowserAccessibilityService", "getRootInActiveWindow called");
        if (needRefresh || rootNode == null) {
            rootNode = super.getRootInActiveWindow();
            // Cleared even when the system returns null; the null cache still forces a new query
            // next time through the rootNode == null check.
            needRefresh = false;
        }
        AccessibilityNodeInfo rootInActiveWindow = rootNode;
        if (rootInActiveWindow == null) {
            return null;
        }
        MiscUtils.doNothing();
        return NodeInfoUtils.copy(rootInActiveWindow);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        inputMethodManager = AppContextHolder.appContext.getSystemService(InputMethodManager.class);
        nodeInfoList = new ArrayList<>();
        layoutThread = new HandlerThread("layout-tree");
        layoutThread.start();
        // Only message 1 does work; it runs on the layout-tree thread, not on the thread that
        // delivers events.
        workHandler = new Handler(layoutThread.getLooper()){        // 在layout-tree线程中检索WebView节点的Handler
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what != 1) {
                    return;
                }

                String model = app.util2.DeviceUtils.getModel();
                if (model != null) {
                    model.contains("DPD2106");
                }

                // A null root returns right after this, before the rectangle comparison, so
                // webViewRectList keeps its last value.
                nodeInfoList.clear();
                AccessibilityNodeInfo rootNode = getRootInActiveWindow();
                if (rootNode == null) {
                    return;
                }
                boolean webViewFound = false;
                // pendingNodes, focusedNode and tempRect are static fields of StylusA11yUtils, so
                // the whole search holds its class lock.
                synchronized (StylusA11yUtils.class) {                  // 跳过排除列表中的包
                    // For an excluded package no search runs and webViewFound stays false, which
                    // yields an empty rectangle list. If the stored list was non-empty, that
                    // counts as a change and an empty list is sent.
                    if (StylusA11yUtils.excludedPackages.contains(rootNode.getPackageName().toString())) {
                        Objects.toString(rootNode.getPackageName());
                    } else {
                        try {
                            StylusA11yUtils.pendingNodes.push(rootNode);
                            // Uses pendingNodes as a stack: pop, skip null nodes and ViewPager
                            // nodes (whose children are never pushed), and stop at the first
                            // WebView. Children are pushed in index order, so the last child is
                            // visited first.
                            while (!StylusA11yUtils.pendingNodes.isEmpty()) {            // 深度优先查找WebView，跳过ViewPager
                                AccessibilityNodeInfo node = StylusA11yUtils.pendingNodes.pop();
                                if (node == null || (node.getClassName() != null && "androidx.viewpager.widget.ViewPager".contentEquals(node.getClassName().toString()))) {
                                    continue;
                                }
                                // 优先找webview这个view type
                                CharSequence className = node.getClassName();
                                if (className != null && WebView.class.getName().contentEquals(className)) {
                                    // The WebView node is kept in focusedNode and is not recycled;
                                    // its screen bounds go into tempRect.
                                    StylusA11yUtils.focusedNode = node;
                                    StylusA11yUtils.focusedNode.getBoundsInScreen(StylusA11yUtils.tempRect);
                                    webViewFound = true;
                                    break;
                                }
                                if (node.getChildCount() > 0) {
                                    for (int i = 0; i < node.getChildCount(); i++) {
                                        AccessibilityNodeInfo childNode = node.getChild(i);
                                        if (childNode != null) StylusA11yUtils.pendingNodes.push(childNode);
                                    }
                                }
                                // Recycled only after its children have been fetched and pushed.
                                node.recycle();
                            }
                        } catch (Exception e) {
                            LogUtil2.logErrorWithThrowable("StylusA11Utils", "", e);
                        } finally {
                            // Clears any nodes left on the stack after the break or an exception,
                            // so they don't carry into the next search.
                            StylusA11yUtils.pendingNodes.clear();
                        }
                    }
                }

                // 未找到WebView时清空结果
                if (!webViewFound) {
                    if (nodeInfoList.size() > 0) {
                        nodeInfoList.clear();
                    }
                } else if (StylusA11yUtils.focusedNode != null) {
                    nodeInfoList = StylusA11yUtils.collectEditableNodes(StylusA11yUtils.focusedNode);
                } else {
                    nodeInfoList = StylusA11yUtils.collectEditableNodes(getRootInActiveWindow());
                }

                LogUtil2.logInfo("BrowserAccessibilityService", "isWebView nodeInfoList："+nodeInfoList);
                boolean isChanged = false;
                List<Rect> newRectList = new ArrayList<>();
                List<AccessibilityNodeInfo> tempNodeList = nodeInfoList;
                for (int i = 0; i < tempNodeList.size(); i++) {
                    if (tempNodeList.get(i) == null) {
                        continue;
                    }
                    Rect rect = new Rect();
                    tempNodeList.get(i).getBoundsInScreen(rect);
                    // With 10 px horizontal and 30 px vertical padding, bounds (100,200,500,260)
                    // become (90,170,510,290).
                    rect.inset(-horizontalPadding,-verticalPadding);
                    newRectList.add(rect);
                }
                // Changed when the sizes differ or a new rectangle is missing from the old set.
                // The same rectangles in another order count as unchanged, and so do old [A,A,B]
                // against new [A,B,B].
                if (webViewRectList.size() != newRectList.size() || !new HashSet<>(webViewRectList).containsAll(newRectList)) {
                    isChanged = true;
                    webViewRectList.clear();
                    webViewRectList.addAll(newRectList);
                }
                if (isChanged) {
                    if (inputMethodManager == null) {
                        LogUtil2.logError("InputMethodManagerUtils", "setWebViewEditRectInfo inputMethodManager is null return");
                        // webViewRectList has already been updated, so a later identical list
                        // won't trigger a send.
                        return;
                    }
                    try {
                        LogUtil2.logInfo("InputMethodManagerUtils", "setWebViewEditRectInfo rectList size:"+webViewRectList.size());
                        // Looked up once and kept in the static DimenUtils.webViewRectMethod. If
                        // the method is not declared on the runtime class, the exception is logged
                        // below.
                        if (DimenUtils.webViewRectMethod == null) {
                            DimenUtils.webViewRectMethod = inputMethodManager.getClass().getDeclaredMethod("setWebViewEditRectInfo", List.class);
                        }
                        DimenUtils.webViewRectMethod.setAccessible(true);
                        DimenUtils.webViewRectMethod.invoke(inputMethodManager, webViewRectList);
                    } catch (Exception e) {
                        RhythmAnimationListener.logException("setWebViewEditRectInfo has exception", e, "InputMethodManagerUtils");
                    }
                }
            }
        };
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pending searches are dropped first; quitSafely then stops the thread, letting a search
        // already running finish.
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
        }
        if (layoutThread != null && layoutThread.isAlive()) {
            layoutThread.quitSafely();
        }
    }
}

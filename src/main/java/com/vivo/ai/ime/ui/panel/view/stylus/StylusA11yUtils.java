/*
 * Helpers around accessibility: a depth-first search of a node tree for editable, enabled,
 * non-password nodes, and reading and rewriting the per-user Secure setting that lists enabled
 * accessibility services. Both enableService and isServiceEnabled read that list through
 * getEnabledServices, and enableService then writes the updated list back.
 */
package com.vivo.ai.ime.ui.panel.view.stylus;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;
import android.os.UserHandle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArraySet;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.Nullable;

import appcontext.AppContextHolder;
import app.util2.AppLogger;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class StylusA11yUtils {

    public static final List<String> excludedPackages = Arrays.asList("com.forever.browser");

    public static AccessibilityNodeInfo focusedNode = null;

    public static final ArrayDeque<AccessibilityNodeInfo> pendingNodes = new ArrayDeque<>();

    /**
     * Reused by every call to collectEditableNodes; that method is synchronized on the class and
     * clears this stack in finally, so each call starts from an empty stack.
     */
    public static final ArrayDeque<AccessibilityNodeInfo> nodeStack  = new ArrayDeque<>();

    public static final Rect tempRect = new Rect();

    /**
     * Walks the tree depth first with nodeStack; children are pushed in index order, so the last
     * child is visited first. Returns null for a null start, otherwise the nodes found so far,
     * even when an exception cuts the walk short.
     */
    public static synchronized ArrayList<AccessibilityNodeInfo> collectEditableNodes(@Nullable AccessibilityNodeInfo startNode) {
        if (startNode == null) {
            return null;
        }
        ArrayList<AccessibilityNodeInfo> editableNodes = new ArrayList<>();
        nodeStack.push(startNode);
        try {
            while (!nodeStack.isEmpty()) {
                AccessibilityNodeInfo pop = nodeStack.pop();
                if (pop == null) {
                    continue;
                }
                if (pop.getChildCount() == 0) {
                    if (pop.isEditable() && !pop.isPassword() && pop.isEnabled()) {
                        editableNodes.add(pop);
                        pop.getBoundsInScreen(new Rect());
                    }

                    continue;
                }
                for (int i = 0; i < pop.getChildCount(); i++) {
                    AccessibilityNodeInfo child = pop.getChild(i);
                    if (child != null) {
                        // The test is on the parent, not the child: a qualifying inner node is
                        // added once, at its first non-null child, and its subtree is not visited;
                        // any other node pushes all its non-null children.
                        if (pop.isEditable() && !pop.isPassword() && pop.isEnabled()) {
                            editableNodes.add(pop);
                            break;
                        } else {
                            nodeStack.push(child);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logErrorWithThrowable("StylusA11Utils", "", e);
        } finally {
            nodeStack.clear();
        }
        return editableNodes;
    }

    /**
     * Splits the setting on ':' and unflattens each entry, e.g. "p.a/.S1:p.b/.S2" gives two
     * components; entries that do not parse are dropped.
     */
    public static Set<ComponentName> getEnabledServices(int userId, Context context) {
        final String enabledServiceSetting = Settings.Secure.getStringForUser(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, userId);
        if (TextUtils.isEmpty(enabledServiceSetting)) {
            // This set is immutable, which is why enableService swaps in a fresh set before
            // adding.
            return Collections.emptySet();
        }
        Set<ComponentName> enabledServices = new HashSet<>();
        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
        colonSplitter.setString(enabledServiceSetting);
        for (String componentNameString : colonSplitter) {
            ComponentName enabledService = ComponentName.unflattenFromString(componentNameString);
            if (enabledService != null) {
                enabledServices.add(enabledService);
            }
        }
        return enabledServices;
    }

    public static boolean isServiceEnabled(ComponentName name, AppContextHolder context) {
        final Set<ComponentName> enabledServices = getEnabledServices(UserHandle.myUserId(), context);
        return enabledServices.contains(name);
    }

    /**
     * Returns at once when the System switch reads 0 (absent counts as 1); otherwise adds the
     * component to the current list and writes it back. Because the list is a set, a component
     * already present is not written twice.
     */
    public static void enableService(Context context, ComponentName componentName) {
        int status = Settings.System.getInt(context.getContentResolver(),"vivo_pen_handwriting_switch",1);
        if (status == 0) return;
        final int userId = UserHandle.myUserId();
        Set<ComponentName> enabledServices = getEnabledServices(userId, context);
        if (enabledServices.isEmpty()) {
            enabledServices = new ArraySet<>(1);
        }
        enabledServices.add(componentName);
        StringBuilder enabledServicesBuilder = new StringBuilder();
        for (ComponentName stylusService : enabledServices) {
            enabledServicesBuilder.append(stylusService.flattenToString());
            enabledServicesBuilder.append(':');
        }
        final int enabledServicesBuilderLength = enabledServicesBuilder.length();
        if (enabledServicesBuilderLength > 0) {
            // Drops the trailing separator, e.g. "A:B:" becomes "A:B".
            enabledServicesBuilder.deleteCharAt(enabledServicesBuilderLength - 1);
        }

        // 写回已启用的无障碍服务列表
        Settings.Secure.putStringForUser(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                enabledServicesBuilder.toString(), userId);
    }
}

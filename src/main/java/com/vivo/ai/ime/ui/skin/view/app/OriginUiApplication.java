package com.vivo.ai.ime.ui.skin.view.app;

import java.util.ArrayList;
import java.util.List;

/** The UI kit's application-wide state: the items that its activities share. */
public final class OriginUiApplication {
    public static final List<String> sharedItems = new ArrayList<>();

    private OriginUiApplication() {
    }
}

/*
 * Shows a settings row where the user picks one of eight Shuangpin schemes. It also shows a
 * preview image of the chosen scheme and a switch for key-mapping tips. onCreateView inflates the
 * layout and caches rootView and promptButton. onBindView looks up the other views through
 * rootView and fills them, so onCreateView must run first or rootView and promptButton are still
 * null. The current choice is the "shuangpinVersion" preference, matched to a scheme id by
 * getSelectedSchemeIndex. Selection, the prompt button and the switch are handled by listener
 * objects that each receive this preference.
 */
package com.vivo.ai.ime.setting.preference;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BbkMoveBoolButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ai.ime.setting.R;
import com.vivo.ai.ime.setting.adapter.SchemeRecyclerAdapter;
import com.vivo.ai.ime.setting.view.ShuangpinLayoutManager;

import shared.ime.core.base.util.DarkModeUtils;
import lib.ime.app.base.setting.preference.SchemeSelectListener;
import lib.ime.app.base.setting.preference.PromptAccessibilityDelegate;
import lib.ime.app.base.setting.preference.PromptClickListener;
import lib.ime.app.base.setting.preference.PreviewOutlineProvider;
import lib.ime.app.base.setting.preference.KeyMappingCheckListener;
import lib.ime.app.base.setting.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class ShuangpinRadioGroupPreference extends Preference {
    public View rootView;

    /**
     * Null until the first bind; getSelectedSchemeIndex walks this list, so it must be filled
     * before that method is called.
     */
    public ArrayList<SchemeRecyclerAdapter.SchemeItem> mSchemes;
    public RecyclerView mRecyclerView;
    public static final int DEFAULT_INDEX =0;
    public ImageView mImageView;
    public BbkMoveBoolButton mBbkButton;
    public ConstraintLayout mPreviewContainer;
    public  TextView promptButton;
    public LinearLayout mSplitLine;

    public ShuangpinRadioGroupPreference(Context context) {
        super(context);
    }

    public ShuangpinRadioGroupPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShuangpinRadioGroupPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShuangpinRadioGroupPreference(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        // The list is rebuilt from scratch on every bind, so binding the row again does not add
        // duplicate schemes.
        mSchemes = new ArrayList<>();
        Resources resources = getContext().getResources();
        // Ids 0 to 7 are the values compared with "shuangpinVersion"; here list position equals
        // id, but lookup matches by id, not by position.
        mSchemes.add(new ShuangpinScheme(0, resources.getString(R.string.shuangpin_version_microsoft), R.drawable.shuangpin_scheme_microsoft));
        mSchemes.add(new ShuangpinScheme(1, resources.getString(R.string.shuangpin_version_xiaohe), R.drawable.shuangpin_scheme_xiaohe));
        mSchemes.add(new ShuangpinScheme(2, resources.getString(R.string.shuangpin_version_pinyinjiajia), R.drawable.shuangpin_scheme_pinyinjiajia));
        mSchemes.add(new ShuangpinScheme(3, resources.getString(R.string.shuangpin_version_chinese_abc), R.drawable.shuangpin_scheme_zhineng));
        mSchemes.add(new ShuangpinScheme(4, resources.getString(R.string.shuangpin_version_unis), R.drawable.shuangpin_scheme_ziguang));
        mSchemes.add(new ShuangpinScheme(5, resources.getString(R.string.shuangpin_version_ziran), R.drawable.shuangpin_scheme_ziranma));
        mSchemes.add(new ShuangpinScheme(6, resources.getString(R.string.shuangpin_version_gb), R.drawable.shuangpin_scheme_guobiao));
        mSchemes.add(new ShuangpinScheme(7, resources.getString(R.string.shuangpin_version_sogou), R.drawable.shuangpin_scheme_sougou));

        mImageView = rootView.findViewById(R.id.shuangpin_scheme_image);
        mPreviewContainer = rootView.findViewById(R.id.previewContaniner);
        DarkModeUtils.setOverlay(mImageView, 0);

        // The stored version must equal one of the ids; if none matches, the index is -1 and get
        // throws IndexOutOfBoundsException.
        ShuangpinScheme selectedScheme = (ShuangpinScheme) mSchemes.get(getSelectedSchemeIndex());
        mImageView.setImageResource(selectedScheme.iconRes);
        mImageView.setOutlineProvider(new PreviewOutlineProvider(this));
        // The preview is clipped to the outline that PreviewOutlineProvider supplies for this
        // preference.
        mImageView.setClipToOutline(true);

        // The preview stays hidden while "hasSetShuangpinSchemeSetting" reads 0; for any other
        // value it keeps the visibility set in the layout.
        if (PrefsUtils.getInt("hasSetShuangpinSchemeSetting") == 0) {
            mImageView.setVisibility(View.GONE);
        }

        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new ShuangpinLayoutManager();
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter receives the full list and the currently selected item, and reports a new
        // choice through SchemeSelectListener.
        SchemeRecyclerAdapter adapter = new SchemeRecyclerAdapter(0, mSchemes, mSchemes.get(getSelectedSchemeIndex()), new SchemeSelectListener(this), null);
        mRecyclerView.setAdapter(adapter);
        // A change duration of 0 makes a changed item redraw at once, without the default change
        // animation.
        mRecyclerView.getItemAnimator().setChangeDuration(0);

        mBbkButton = rootView.findViewById(R.id.switch_key_mapping_tips);
        // Only a stored value of exactly 1 turns the switch on; 0 or any other value leaves it
        // off.
        boolean keyMappingTipsSwitch = PrefsUtils.getInt("keyMappingTipsSwitch") == 1;
        mBbkButton.setChecked(keyMappingTipsSwitch);
        mBbkButton.setOnBBKCheckedChangeListener(new KeyMappingCheckListener(this));
        promptButton.setOnClickListener(new PromptClickListener(this));
        PromptAccessibilityDelegate accessibilityDelegate = new PromptAccessibilityDelegate(this);
        promptButton.setAccessibilityDelegate(accessibilityDelegate);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent is passed only for layout params; attachToRoot is false because the
        // Preference framework adds the view itself.
        rootView = inflater.inflate(R.layout.layout_shuangpin_radiogroup_preference, parent, false);
        mSplitLine =  rootView.findViewById(R.id.activity_split_line);
        DarkModeUtils.setOverlay(mSplitLine, 0);
        if(DarkModeUtils.isDarkMode(getContext())){
            // In dark mode the split line gets a fixed grey background after its overlay has been
            // set.
            mSplitLine.setBackgroundColor(Color.parseColor("#333333"));
        }
        promptButton =rootView.findViewById(R.id.promptButton);
        return rootView;
    }

    /**
     * Returns the list position of the scheme whose id equals the stored version, or -1 if none
     * does. For example, a stored 5 returns position 5.
     */
    public final int getSelectedSchemeIndex() {
        int selectedVersion = PrefsUtils.getInt("shuangpinVersion");
        for (int i = 0; i < mSchemes.size(); i++) {
            SchemeRecyclerAdapter.SchemeItem scheme = mSchemes.get(i);
            if (scheme.getSchemeId() == selectedVersion) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A non-static inner class, so each item keeps a reference to its preference; it adds the
     * drawable id used for the preview image.
     */
    public class ShuangpinScheme extends SchemeRecyclerAdapter.SchemeItem {
        public int iconRes;

        public ShuangpinScheme(int id, String name, int iconRes) {
            super(id, name);
            this.iconRes = iconRes;
        }
    }
}

package lib.ime.common.base.settings.listener;

import android.view.View;

/**
 * Click on a phrase-group tab: tells the adapter's tab listener the tab's position and name view,
 * as they were when the tab was bound.
 */
public final class TabItemClickListener implements View.OnClickListener {
    private final Runnable click;

    public TabItemClickListener(com.vivo.ai.ime.setting.adapter.GamePhrasesTabAdapter adapter, int position,
            com.vivo.ai.ime.setting.adapter.GamePhrasesTabAdapter.ViewHolder holder) {
        click = () -> {
            if (adapter.getTabClickListener() != null) adapter.getTabClickListener().onTabClick(position, holder.getNameView());
        };
    }

    public TabItemClickListener(com.vivo.ai.ime.quickphrase.GamePhrasesTabAdapter adapter, int position,
            com.vivo.ai.ime.quickphrase.GamePhrasesTabAdapter.ViewHolder holder) {
        click = () -> {
            if (adapter.getTabClickListener() != null) adapter.getTabClickListener().onTabClick(position, holder.getNameView());
        };
    }

    @Override
    public void onClick(View v) {
        click.run();
    }
}

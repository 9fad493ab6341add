package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;

import java.util.HashMap;

import musicmesh.MusicMeshEffectNode;

/**
 * The ambient light of the music rhythm card: its mesh lights in groups by id. The group shown
 * last fades out through an alpha animation, whose end drops the group and moves the effect from
 * state 0 to 1.
 */
public class MusicRhythmCardAmbientEffect extends AmbientLightEffect {
    /** The mesh nodes of each group, by group id and node id. */
    public final HashMap<Integer, HashMap<Integer, MusicMeshEffectNode>> mGroupsOfMusicMeshEffectNodes = new HashMap<>();
    public int currentGroupId;
    public int animationState;

    public MusicRhythmCardAmbientEffect(Context context) {
        super(context);
    }

    /** Drops the node from every group and redraws; null drops nothing. */
    public void removeMeshNode(MusicMeshEffectNode node) {
        if (node == null) {
            return;
        }
        for (HashMap<Integer, MusicMeshEffectNode> group : mGroupsOfMusicMeshEffectNodes.values()) {
            group.values().remove(node);
        }
        invalidateEffect();
    }

    public void updateState(int state) {
        animationState = state;
        invalidateEffect();
    }

    /** A tick of the alpha animation: the current group's nodes fade out as progress goes to 1. */
    public static void handleProgress(MusicRhythmCardAmbientEffect effect, float progress) {
        HashMap<Integer, MusicMeshEffectNode> group = effect.mGroupsOfMusicMeshEffectNodes.get(effect.currentGroupId);
        if (group != null) {
            int alpha = (int) ((1.0f - progress) * 255.0f);
            for (MusicMeshEffectNode node : group.values()) {
                node.paint.setAlpha(alpha);
            }
        }
        effect.invalidateEffect();
    }
}

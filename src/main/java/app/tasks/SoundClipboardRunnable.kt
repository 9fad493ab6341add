/*
 * Runs one of two tasks chosen by the constructor used: playing a key sound through a
 * SoundManager, or applying a clipboard update to a ClipboardView. Both share the same four
 * fields, and each task reads first, second, flag and withSkin in its own way.
 */
package app.tasks

import com.vivo.ai.ime.setting.clipboard.ClipboardView
import com.vivo.ai.ime.clipboard.ClipboardEvent
import app.util2.LogUtil2
import fixpath.FixPathHolder
import com.vivo.ai.ime.module.api.skin.SkinSoundPaths

class SoundClipboardRunnable : Runnable {
    constructor(owner: SoundManager, flag: Boolean, entry: String?, shouldPlay: Boolean) {
        this.kind = 0
        this.first = owner
        this.flag = flag
        this.second = entry
        this.withSkin = shouldPlay
    }

    // Constructor for clipboard updates
    constructor(action: ClipboardEvent.Action?, view: ClipboardView?, lock: Boolean, refresh: Boolean, ignored: Boolean) {
        this.kind = 1
        this.first = action
        this.second = view
        this.flag = lock
        this.withSkin = refresh
    }

    /**
     * 0 for the sound constructor, 1 for the clipboard one; run() treats anything but 0 as the
     * clipboard task.
     */
    val kind: Int
    val first: Any?
    val second: Any?
    val flag: Boolean
    /**
     * In the sound task it allows a skin-specific path; in the clipboard task it chooses a full
     * view update over a content-changed notification.
     */
    val withSkin: Boolean

    override fun run() {
        when (kind) {
            0 -> {
                // Sound playing logic
                val owner = first as SoundManager
                val path = second as String?
                try {
                    val alexBean = owner.alexBean
                    // Skin sound counts as on only when the manager holds a bean whose isAlex flag
                    // is set; the flag is read inside a synchronized block.
                    val skinSoundOn = if (alexBean != null) {
                        synchronized("AlexBean") {
                            alexBean.isAlex
                        }
                    } else {
                        false
                    }
                    // Nothing plays unless skin sound is on or flag is set.
                    if (skinSoundOn || flag) {
                        val volume = owner.readSoundVolume()
                        val soundType = owner.getAlexType()
                        val fixHelper = FixPathHolder.fixPathHelper
                        // The first matching case wins: a required path fix overrides every sound
                        // type, and type 0 or -1 plays the given path unchanged. E.g. type 2 with
                        // skin sound off and flag set resolves the type's own sound and ignores
                        // path.
                        val resolvedPath = when {
                            // When a fix is required but flag is clear, resolvedPath is null and
                            // no sound plays.
                            fixHelper.needFixPath() -> {
                                if (flag) fixHelper.getFixSoundPath(SkinSoundPaths.getFixSoundName(
                                    SkinSoundPaths.getSoundName(path!!)), false)
                                else null
                            }
                            soundType == 0 || soundType == -1 -> path
                            (!skinSoundOn || !withSkin) && flag -> {
                                SkinSoundPaths.resolveTypeSoundPath(soundType)
                            }
                            skinSoundOn && withSkin && flag -> {
                                SkinSoundPaths.resolveSkinSoundPath(soundType, SkinSoundPaths.getSoundName(path!!))
                            }
                            skinSoundOn && withSkin -> {
                                SkinSoundPaths.resolveSkinOnlySoundPath(soundType, SkinSoundPaths.getSoundName(path!!))
                            }
                            else -> path
                        }
                        // A null result from any case skips playback; a null input path where a
                        // sound name is needed throws, and the exception is logged below.
                        if (resolvedPath != null) {
                            owner.playLoadedSound(resolvedPath, volume.toFloat())
                        }
                    }
                } catch (e: Exception) {
                    LogUtil2.logErrorWithThrowable("SoundManager", "playSound error path = $path", e)
                }
            }
            else -> {
                // Clipboard logic
                val action = first as ClipboardEvent.Action
                val clipboardView = second as ClipboardView
                val lock = flag
                val refresh = withSkin
                LogUtil2.logInfo("ClipboardView", "update action=" + action)
                // isUpdating is cleared before the adapter and view are touched, so it is reset
                // even when pagerAdapter is null.
                clipboardView.isUpdating = false
                // The second argument is true only for the UPDATE_LOCK action.
                clipboardView.pagerAdapter?.updateLock(lock, action == ClipboardEvent.Action.UPDATE_LOCK)
                if (refresh) clipboardView.updateView(false) else clipboardView.notifyContentChanged()
            }
        }
    }
}

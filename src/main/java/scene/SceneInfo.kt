package scene

/**
 * The input's current scene for the tool box tips: 0 none, 1 chat, 2 shop, 3 friends, 4 redbook,
 * 5 weibo (as ToolBoxSetting.getTipTextByType reads it).
 */
class SceneInfo {
    @Volatile
    var sceneType = 0

    companion object {
        @JvmField
        val instance = SceneInfo()
    }
}

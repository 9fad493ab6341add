/*
 * Checks that AiServiceConstraint(0).check gives 0 while VoiceModelManager's download status is
 * Default and -1 once it is FAILED.
 */
package ime.voice.update

import app.service.DownloadStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import voicemodel.VoiceModelManager

class AiServiceConstraintTest {
    @Test
    fun modelCheckPassesOnlyWhileNoDownloadRuns() {
        val manager = VoiceModelManager.instance
        try {
            assertEquals(0, AiServiceConstraint(0).check())
            manager.downLoadStatus = DownloadStatus.FAILED
            assertEquals(-1, AiServiceConstraint(0).check())
        } finally {
            manager.downLoadStatus = DownloadStatus.Default
        }
    }
}

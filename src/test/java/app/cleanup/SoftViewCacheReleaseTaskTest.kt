package app.cleanup

import android.os.Handler
import android.os.Looper
import android.text.InputType
import app.aiservice.AiPresentService
import candidate.CandidateService
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.main.ImeNavmpl
import com.vivo.ai.ime.main.ImeViewImpl
import com.xiaojinzi.component.impl.service.ServiceManager
import ime.present.Present
import launcher.Host
import launcher.ProgramRunner
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(ProgramRunner::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SoftViewCacheReleaseTaskTest {
    @Test
    fun releasesTheKeyboardViewsAndItsPresents() {
        // The AI panel's and the candidates' modules are other parts'; where none registers them
        // yet, empty ones stand in so that the release gets past them.
        if (ServiceManager.get(AiPresentService::class.java) == null) {
            ServiceManager.register(AiPresentService::class.java) { NoAiPresents() }
        }
        if (ServiceManager.get(CandidateService::class.java) == null) {
            ServiceManager.register(CandidateService::class.java) { NoCandidates() }
        }
        Host(InputType.TYPE_CLASS_TEXT)
        val shown = ImeNavmpl.Companion.Holder.instance.getCurrentPresent()

        // The keyboard's service arms this task when the window hides; it runs a minute later.
        SoftViewCacheReleaseTask(Handler(Looper.getMainLooper()), 60000).doTask()

        assertNull(ImeViewImpl.getInstance().inputView)
        assertTrue(shown.isDestroy)
    }

    private class NoAiPresents : AiPresentService {
        override fun clearPresents() {}
    }

    private class NoCandidates : CandidateService {
        override fun show() {}
        override fun update(loadWords: Boolean) {}
        override fun setCanRollbackInFindName(canRollback: Boolean) {}
        override val fullCandidatePresent: Present get() = throw UnsupportedOperationException()
        override fun getLastVisibleCandidatePosition(): Int = -1
        override fun clearPresents() {}
    }
}

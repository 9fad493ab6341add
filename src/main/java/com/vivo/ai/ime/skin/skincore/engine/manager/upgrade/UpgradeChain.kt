package com.vivo.ai.ime.skin.skincore.engine.manager.upgrade

import app.util2.LogUtil2
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.CombinationStyle
import com.vivo.ai.ime.skin.skincore.dataparse.ThemeParse

/**
 * The skin upgrade's chains: SkinUpgrader builds one chain per theme version and runs that
 * version's steps on it in order, each step on the theme's style map.
 */
open class UpgradeChain {
    fun runStep(step: UpgradeStep) {
        LogUtil2.logInfo("SkinVersionHelper", "run ${step.javaClass.simpleName}")
        step.run()
    }
}

/**
 * One step of a version's upgrade, on the style map of the theme. What each version's steps change
 * in the styles is not in the code; a step keeps the styles that it is handed as they are.
 */
open class UpgradeStep(val chain: UpgradeChain, val styles: MutableMap<String, CombinationStyle>?) : Runnable {
    override fun run() {
    }
}

/** Normalises the land letter keys (runs for every theme). */
class ReflectionCache : UpgradeChain()
class LandZimuStepA(chain: UpgradeChain, styles: MutableMap<String, CombinationStyle>?) : UpgradeStep(chain, styles)
class LandZimuStepB(chain: UpgradeChain, styles: MutableMap<String, CombinationStyle>?) : UpgradeStep(chain, styles)

/** Steps to version 5.0. */
class StepC(chain: UpgradeChain, styles: MutableMap<String, CombinationStyle>?) : UpgradeStep(chain, styles)
class StepD(chain: UpgradeChain, styles: MutableMap<String, CombinationStyle>?) : UpgradeStep(chain, styles)
class StepE(chain: UpgradeChain, styles: MutableMap<String, CombinationStyle>?) : UpgradeStep(chain, styles)
class StepF(chain: UpgradeChain, styles: MutableMap<String, CombinationStyle>?) : UpgradeStep(chain, styles)
class StepH(chain: UpgradeChain, styles: MutableMap<String, CombinationStyle>?) : UpgradeStep(chain, styles)
class StepJ(chain: UpgradeChain, styles: MutableMap<String, CombinationStyle>?) : UpgradeStep(chain, styles)

/** Version 5.5. */
class ChainV55 : UpgradeChain()
class StepN(chain: UpgradeChain, styles: MutableMap<String, CombinationStyle>?) : UpgradeStep(chain, styles)
class StepO(chain: UpgradeChain, styles: MutableMap<String, CombinationStyle>?) : UpgradeStep(chain, styles)
class StepP(chain: UpgradeChain, styles: MutableMap<String, CombinationStyle>?) : UpgradeStep(chain, styles)
class StepR(chain: UpgradeChain, styles: MutableMap<String, CombinationStyle>?) : UpgradeStep(chain, styles)
class StepS(chain: UpgradeChain, styles: MutableMap<String, CombinationStyle>?) : UpgradeStep(chain, styles)
class StepT(chain: UpgradeChain, styles: MutableMap<String, CombinationStyle>?) : UpgradeStep(chain, styles)
class StepU(chain: UpgradeChain, styles: MutableMap<String, CombinationStyle>?) : UpgradeStep(chain, styles)

/** Version 6.5. */
class ChainV65 : UpgradeChain()
class StepV(chain: UpgradeChain, styles: MutableMap<String, CombinationStyle>?) : UpgradeStep(chain, styles)
class StepW(chain: UpgradeChain, styles: MutableMap<String, CombinationStyle>?) : UpgradeStep(chain, styles)
class StepY(chain: UpgradeChain, styles: MutableMap<String, CombinationStyle>?) : UpgradeStep(chain, styles)
class StepZ(chain: UpgradeChain, styles: MutableMap<String, CombinationStyle>?) : UpgradeStep(chain, styles)
class UpgradeTo65SkinStep(chain: UpgradeChain, val themeName: String, styles: MutableMap<String, CombinationStyle>?,
                          val parse: ThemeParse) : UpgradeStep(chain, styles)
class UpgradeTo65LastStep(chain: UpgradeChain, styles: MutableMap<String, CombinationStyle>?) : UpgradeStep(chain, styles)

/** Version 7.0. */
class CandidateInterceptor : UpgradeChain()
class UpgradeTo70FirstStep(chain: UpgradeChain, styles: MutableMap<String, CombinationStyle>?) : UpgradeStep(chain, styles)
class UpgradeTo70SecondStep(chain: UpgradeChain, styles: MutableMap<String, CombinationStyle>?) : UpgradeStep(chain, styles)
class UpgradeTo70SkinStep(chain: UpgradeChain, styles: MutableMap<String, CombinationStyle>?, val themeName: String) :
    UpgradeStep(chain, styles)

/** Version 7.5. */
class ChainV75 : UpgradeChain()
class IndexAscComparator(chain: UpgradeChain, styles: MutableMap<String, CombinationStyle>?) : UpgradeStep(chain, styles)
class IndexKeyComparator(chain: UpgradeChain, styles: MutableMap<String, CombinationStyle>?) : UpgradeStep(chain, styles)
class CandidateMatchUtils(chain: UpgradeChain, styles: MutableMap<String, CombinationStyle>?) : UpgradeStep(chain, styles)

/** Version 8.0. */
class EmojiPairEntry : UpgradeChain()
class StepG0(chain: UpgradeChain, styles: MutableMap<String, CombinationStyle>?) : UpgradeStep(chain, styles)
class StepH0(chain: UpgradeChain, styles: MutableMap<String, CombinationStyle>?) : UpgradeStep(chain, styles)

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
typealias ReflectionCache = UpgradeChain
typealias LandZimuStepA = UpgradeStep
typealias LandZimuStepB = UpgradeStep

/** Steps to version 5.0. */
typealias StepC = UpgradeStep
typealias StepD = UpgradeStep
typealias StepE = UpgradeStep
typealias StepF = UpgradeStep
typealias StepH = UpgradeStep
typealias StepJ = UpgradeStep

/** Version 5.5. */
typealias ChainV55 = UpgradeChain
typealias StepN = UpgradeStep
typealias StepO = UpgradeStep
typealias StepP = UpgradeStep
typealias StepR = UpgradeStep
typealias StepS = UpgradeStep
typealias StepT = UpgradeStep
typealias StepU = UpgradeStep

/** Version 6.5. */
typealias ChainV65 = UpgradeChain
typealias StepV = UpgradeStep
typealias StepW = UpgradeStep
typealias StepY = UpgradeStep
typealias StepZ = UpgradeStep
class UpgradeTo65SkinStep(chain: UpgradeChain, val themeName: String, styles: MutableMap<String, CombinationStyle>?,
                          val parse: ThemeParse) : UpgradeStep(chain, styles)
typealias UpgradeTo65LastStep = UpgradeStep

/** Version 7.0. */
typealias CandidateInterceptor = UpgradeChain
typealias UpgradeTo70FirstStep = UpgradeStep
typealias UpgradeTo70SecondStep = UpgradeStep
class UpgradeTo70SkinStep(chain: UpgradeChain, styles: MutableMap<String, CombinationStyle>?, val themeName: String) :
    UpgradeStep(chain, styles)

/** Version 7.5. */
typealias ChainV75 = UpgradeChain
typealias IndexAscComparator = UpgradeStep
typealias IndexKeyComparator = UpgradeStep
typealias CandidateMatchUtils = UpgradeStep

/** Version 8.0. */
typealias EmojiPairEntry = UpgradeChain
typealias StepG0 = UpgradeStep
typealias StepH0 = UpgradeStep

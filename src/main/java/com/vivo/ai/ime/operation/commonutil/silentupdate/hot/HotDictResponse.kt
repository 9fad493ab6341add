/*
 * Finishes a hot-dictionary transfer: once the download ends, onTransferEnd extracts the archive
 * into its target directory, parses the extracted result and loads it through DictFileOps,
 * returning true when these calls complete. Both getters take their directory from HotDictPaths,
 * and the zip path is built from the target path.
 */
package com.vivo.ai.ime.operation.commonutil.silentupdate.hot

import android.os.Handler
import com.vivo.ai.ime.ais.core.AISResponse
import app.util2.LogUtil2
import util.path.MiscUtils
import dict.DictFileOps
import dict.DictHolder
import dict.HotDictPaths

/**
 * ClassName HotDictResponse
 */
class HotDictResponse(handler:Handler, tName:String): AISResponse(handler, tName) {

    companion object {
        const val TAG = "HotDictResponse"

    }

    override fun getMTargetPath(): String {
        HotDictPaths.baseDir
        return HotDictPaths.targetPath
    }

    override fun getMZipFile(): String {
        // The archive sits inside the same directory it is later extracted into.
        return MiscUtils.concatTwo(getMTargetPath(), "/hotDict.zip")
    }

    override fun onTransferEnd(): Boolean {
        //解压
        LogUtil2.logInfo(TAG, "HotDict onTransferEnd")

        val dictLazy = DictHolder.dictLazy

        var zipFile = getMZipFile()

        var targetPath = getMTargetPath()


        val paths: HotDictPaths = (DictHolder.hotPaths).value

        val extractResult = DictFileOps.extractDict(zipFile, targetPath)
        val dictData =DictFileOps.parseDict(extractResult)
        DictFileOps.loadDict(dictData)
    return true

    }


}

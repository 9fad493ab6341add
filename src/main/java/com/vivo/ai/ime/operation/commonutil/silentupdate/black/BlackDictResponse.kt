/*
 * Finishes a black-dictionary transfer: once the download ends, onTransferEnd extracts the archive
 * into its target directory, parses the extracted result and loads it through DictFileOps,
 * returning true when these calls complete. Both getters take their directory from BlackDictPaths,
 * and the zip path is built from the target path.
 */
package com.vivo.ai.ime.operation.commonutil.silentupdate.black

import android.os.Handler
import app.util2.LogUtil2
import com.vivo.ai.ime.ais.core.AISResponse
import util.path.MiscUtils
import dict.BlackDictPaths
import dict.DictFileOps
import dict.DictHolder

/**
 * ClassName BlackDictResponse
 */
class BlackDictResponse(handler:Handler, tName:String): AISResponse(handler,tName) {

    companion object {
        const val TAG = "BlackDictResponse"


    }

    override fun getMTargetPath(): String {
        BlackDictPaths.baseDir


        return BlackDictPaths.targetPath
    }

    override fun getMZipFile(): String {
        // The archive sits inside the same directory it is later extracted into.
        return MiscUtils.concatTwo(getMTargetPath(), "/blackDict.zip")
    }

    override fun onTransferEnd(): Boolean {
        //解压
        LogUtil2.logInfo(TAG, "BlackDict onTransferEnd")

        val dictLazy = DictHolder.dictLazy

        var zipFile = getMZipFile()

        var targetPath = getMTargetPath()


        val paths: BlackDictPaths = (DictHolder.blackPaths).value

        val extractResult = DictFileOps.extractDict(zipFile, targetPath)
        val dictData =DictFileOps.parseDict(extractResult)
        DictFileOps.loadDict(dictData)


        return true
    }


}

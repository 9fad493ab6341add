/*
 * Turns a JSON response into a PictureResult: header fields are copied first, then for a success
 * code each img_list entry becomes an Item, with the img value placed as a URL or as inline data
 * according to its type.
 */
package parser

import com.google.gson.l_2
import com.google.gson.m_2
import com.google.gson.n_2
import jsonadapter.TreeAdapter
import picture.PictureResult
import picture.ResultCode

class ResponseDeserializer : m_2<PictureResult> {
    override fun a(json: n_2, context: TreeAdapter.Context): PictureResult {
        val q = json.r()
        val result = PictureResult()

        // The code must match a ResultCode, otherwise first throws NoSuchElementException; code,
        // msg and version are read unconditionally while the next four keys are copied only when
        // present.
        result.code = ResultCode.values().first { it.code == q.u("code").c() }
        result.msg = q.u("msg").s()
        result.version = q.u("version").c()
        if (q.u("img_idx") != null) {
            result.imgIndex = q.u("img_idx").c()
        }
        if (q.u("img_total") != null) {
            result.imgTotal = q.u("img_total").c()
        }
        if (q.u("sid") != null) {
            result.sid = q.u("sid").s()
        }
        if (q.u("hawking_plan") != null) {
            result.hawking_plan = q.u("hawking_plan").c()
        }

        // img_list is read only on success; other codes leave result.result untouched.
        if (result.code == ResultCode.SUCCESS) {
            val imgList = q.a["img_list"] as l_2
            for (i in imgList.a.indices) {
                val element = imgList.t(i).r()
                val type = element.u("type").s()
                val imageType: PictureResult.Companion.ImageType =
                    PictureResult.parseImageType(type)
                // URL entries put img in the second Item argument and leave the third null;
                // IMAGE_DATA entries do the reverse, and other types are skipped.
                if (imageType == PictureResult.Companion.ImageType.URL) {
                    result.result.add(
                        PictureResult.Item(
                            element.u("fig_uuid")?.s(),
                            element.u("img").s(),
                            null,
                            PictureResult.parseImageType(element.u("type").s()),
                            PictureResult.parseFormat(element.u("fmt").s()),
                            false,
                            element.u("source")
                                ?.c()?.let { PictureResult.Companion.Source.values().first { enum -> enum.code == it } },
                            0
                        )
                    )
                } else if (imageType == PictureResult.Companion.ImageType.IMAGE_DATA) {
                    // A missing source gives null, while a present one must match a Source code or
                    // first throws.
                    result.result.add(
                        PictureResult.Item(
                            element.u("fig_uuid")?.s(),
                            null,
                            element.u("img").s(),
                            PictureResult.parseImageType(element.u("type").s()),
                            PictureResult.parseFormat(element.u("fmt").s()),
                            false,
                            element.u("source")
                                ?.c()?.let { PictureResult.Companion.Source.values().first { enum -> enum.code == it } },
                            0
                        )
                    )
                }
            }
        }

        return result
    }

}

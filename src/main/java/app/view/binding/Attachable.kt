package app.view.binding

import app.view.target.BindingTarget

/** 绑定接口：将数据绑定至目标 */
interface Attachable {

    /**
     * 执行绑定
     *
     * @param target 绑定目标
     */
    fun attach(target: BindingTarget)
}

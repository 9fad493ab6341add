package buildinfo

/** How this build of the keyboard is set up; the application fills it in at start. */
object BuildConstant {
    @JvmField
    var packageName = ""

    @JvmField
    var channel = ""

    @JvmField
    var openVcode = false

    @JvmField
    var openVcodeCollection = false

    @JvmField
    var targetPhone = false

    @JvmField
    var isSystem = false

    @JvmField
    var skinBuildIn = false
}

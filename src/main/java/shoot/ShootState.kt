package shoot

/** The last record of the current sentence, submitted to the pool when the text is committed. */
object ShootState {
    @JvmField
    var lastShoot: BaseShoot? = null
}

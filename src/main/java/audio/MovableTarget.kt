package audio

/** Something that animators move: its current place and the call that moves it there. */
interface MovableTarget {
    var currentX: Int
    var currentY: Int

    fun moveTo(x: Int, y: Int, mode: Int)
}

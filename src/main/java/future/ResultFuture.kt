package future

import com.bumptech.glide.request.RequestFutureTarget
import com.bumptech.glide.request.target.Target

/**
 * A Glide load waited on from a background thread: the load's target and its listener at once, at
 * the image's own size; get() blocks until the load ends.
 */
class ResultFuture<R> : RequestFutureTarget<R>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)

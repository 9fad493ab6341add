package memetag

import sink.TextSink

/** Receiver of the meme service's tag and tag-page replies (the text of the reply, or a failure's trace). */
interface MemeTagCallback : TextSink

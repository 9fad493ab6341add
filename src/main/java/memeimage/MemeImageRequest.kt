package memeimage

/** A meme image to fetch for sending: its address, its format (the file's extension) and whether it is AI-made. */
class MemeImageRequest(val url: String, val fmt: String, val isAiMeme: Boolean)

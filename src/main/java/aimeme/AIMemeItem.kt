package aimeme

/**
 * One finished AI meme: the task that made it, the text it was asked for, the subject and style it
 * was made in, and the addresses of the images made ([results]).
 */
class AIMemeItem(
    val taskId: String,
    val text: String,
    val subject: String,
    val style: String,
    val results: List<String>
)

package com.vivo.ai.ime.emoji.db

/** A saved AI meme: its id and the id of the style it was made in. */
class AIMemeData(var id: Long = 0, var subId: Long = 0)

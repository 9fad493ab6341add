/*
 * Stand-in for the engines' native log library (libvivolog), which the engine classes load
 * before their own library. The stand-in engines log nothing, so it holds no functions.
 */
#include <jni.h>

package com.iflytek.inputmethod.smartengine;

/** Stand-in for the input engine vendor's base of resource descriptions (no members are called). */
public class BaseInfo {
}

// Stand-in for the input engine vendor's SDK (outside code that can't be had): the header of a class dictionary
package com.iflytek.inputmethod.smart.api.entity;

public class ClassDictHeaderInfo {
}

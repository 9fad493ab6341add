// Stand-in for the input engine vendor's SDK (outside code that can't be had): a chosen decode result
package com.iflytek.inputmethod.smart.api.entity;

public class SmartResult {
}

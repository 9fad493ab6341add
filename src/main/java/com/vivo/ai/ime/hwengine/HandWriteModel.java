/*
 * Empty abstract base for handwriting models, adding nothing to BaseModel.
 */
package com.vivo.ai.ime.hwengine;

import com.vivo.ai.ime.engine.BaseModel;

public abstract class HandWriteModel extends BaseModel {
}

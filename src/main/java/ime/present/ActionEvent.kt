package ime.present

import com.vivo.ai.ime.module.api.panel.ActionInfoType

/** An action on the input view that presents hear of, such as the candidate bar closing. */
class ActionEvent @JvmOverloads constructor(val type: ActionInfoType, val selectedText: CharSequence? = null)

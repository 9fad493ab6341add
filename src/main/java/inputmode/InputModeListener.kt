package inputmode

import com.vivo.ai.ime.ui.panel.view.InputModeSelectDialog
import permission.PermissionManager2

/**
 * 输入模式选择弹窗中网络权限回调
 */
class InputModeListener(val dialog:InputModeSelectDialog):PermissionManager2.PermissionCallback{

  /**
   * With network permission the dialog logs state 2. Without it the mode is deselected.
   */
  override fun onNext() {
      if (PermissionManager2.Provider.Holder.instance.hasNetPermission()){
          dialog.logState(2)
      }else{
          dialog.setModeSelected(false)
      }
  }

}

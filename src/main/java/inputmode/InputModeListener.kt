/*
 * After the network permission step, logs state 2 on the dialog if permission is held, otherwise
 * clears its mode selection.
 */
package inputmode

import com.vivo.ai.ime.ui.panel.view.InputModeSelectDialog
import permission.PermissionApi

/**
 * 输入模式选择弹窗中网络权限回调
 */
class InputModeListener(val dialog:InputModeSelectDialog):PermissionApi.PermissionCallback{

  override fun onNext() {
      if (PermissionApi.Provider.Holder.instance.hasNetPermission()){
          dialog.logState(2)
      }else{
          dialog.setModeSelected(false)
      }
  }

}

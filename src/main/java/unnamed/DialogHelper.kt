package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.widget.EditText

object DialogHelper {
    /** A title, a message and two buttons: [left] runs action1, [right] runs action2. */
    fun showConfirmDialog(
        context: Context, title: String, content: String, left: String, right: String,
        action1: () -> Unit, action2: () -> Unit
    ): Dialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(content)
        .setNegativeButton(left) { _, _ -> action1() }
        .setPositiveButton(right) { _, _ -> action2() }
        .show()

    /** An input for an invite code; the dialog stays open until the callback dismisses it. */
    fun showInviteCodeDialog(activity: Activity, callback: (Dialog, String) -> Unit): Dialog {
        val input = EditText(activity).apply { hint = "请输入邀请码" }
        val dialog = AlertDialog.Builder(activity)
            .setTitle("填写邀请码")
            .setView(input)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定", null)
            .create()
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                callback(dialog, input.text.toString().trim())
            }
        }
        dialog.show()
        return dialog
    }
}

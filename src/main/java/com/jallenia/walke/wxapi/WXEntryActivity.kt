/*
 * Handles WeChat's callback intents. Incoming requests close the screen at once, and the code from
 * a successful auth response goes to the server. With a user logged in, the code binds WeChat;
 * otherwise it logs in. Success and failure both finish the activity, and a non-auth response or
 * an error code only finishes it.
 */
package com.jallenia.walke.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import unnamed.Api
import unnamed.UserInfoManager

/** Receives WeChat's answers: an auth code binds WeChat to the logged-in user, or logs in by it. */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, WechatLogin.APP_ID)
        // A false result means the intent was not a WeChat callback, so no answer would arrive and
        // the screen closes.
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) = finish()

    override fun onResp(resp: BaseResp) {
        val code = (resp as? SendAuth.Resp)?.takeIf { it.errCode == BaseResp.ErrCode.ERR_OK }?.code
        val params = mapOf("code" to (code ?: return finish()))
        if (UserInfoManager.isLoggedIn()) Api.post(this, "/user/bindWechat", params, onFail = ::finish) { finish() }
        else Api.login(this, "/user/wechatLogin", params, ::finish, ::finish)
    }
}

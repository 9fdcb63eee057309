package com.jallenia.walke.wxapi

import com.jallenia.base.data.bean.ShareData
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import unnamed.ToastUtils
import unnamed.Utils

/** WeChat login and sharing through the WeChat open SDK; WeChat's answers arrive in WXEntryActivity. */
class WechatLogin {
    private val api = WXAPIFactory.createWXAPI(Utils.app, APP_ID).apply { registerApp(APP_ID) }

    /** Asks WeChat for an auth code; [from] names the screen that asked. */
    fun login(from: String) {
        if (installed()) api.sendReq(SendAuth.Req().apply { scope = "snsapi_userinfo"; state = from })
    }

    /** The same auth request: WXEntryActivity binds WeChat when a user is logged in. */
    fun authorize(from: String) = login(from)

    /** Shares a web page to a chat ([sessionType] true) or the moments. */
    fun share(sessionType: Boolean, shareData: ShareData) {
        if (!installed()) return
        api.sendReq(SendMessageToWX.Req().apply {
            transaction = "share" + System.currentTimeMillis()
            message = WXMediaMessage(WXWebpageObject(shareData.url)).apply {
                title = shareData.title
                description = shareData.description
            }
            scene = if (sessionType) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
        })
    }

    private fun installed(): Boolean = api.isWXAppInstalled.also { if (!it) ToastUtils.show("请先安装微信") }

    companion object {
        const val APP_ID = "wx5d1a3c8e2f7b9a04"
    }
}

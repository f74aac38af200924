/*
 * Declares the callbacks that SDK code reports through, held in ZKCallBack.m_callBackListener:
 * engine messages, consume and charge results, CSJ reward-video ad events, and register and login
 * results.
 */
package com.zk.zksdk;

public interface ZKCallBackListener {
     void ToUnityMsg(String msg);

     void OnConsume(int conId, int consumeCur);
     //同步支付信息到引擎
     void OnSyncCharge(String strOrderId, int nCharge, boolean bOK);

     //CSJ
     void CSJ_OnRewardArrived(boolean isRewardVerify, int eCmd) ;
     void CSJ_OnVideoError();
     void CSJ_OnVideoSkip();
     void CSJ_OnInitedFailed();
     void CSJ_OnInitedSucceed();
     void CSJ_AdLoadListener_onError(int code, String message);
     void CSJ_AdLoadListener_onRewardVideoAdLoad() ;
     void CSJ_AdLoadListener_onRewardVideoCached() ;

     /**
      * Also carries the reward amount, which CSJ_OnRewardArrived lacks.
      */
     void CSJ_AdAgain_OnRewardArrived(boolean isRewardVerify, int rewardAmount,int eCmd);

     void onRegister(int code);

     //登录后的回调
     void onLogin(int code);

    void CSJ_OnAdClose();
}

/*
 * Runs the account registration screen. The button handler checks that both password fields match
 * and that MainActivity.CheckNamePwdValid returns 1, then sends the name and password through
 * ZKSDKJni.SendRegisterMsg. The reply comes back to the static OnRecvRegister, which posts a toast
 * through messageHandler and closes the screen on success. The static m_context is set in onCreate
 * and cleared by CloseActivity, so replies that arrive while the screen is not open are dropped.
 */
package com.zk.zksdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zk.jni.ZKSDKJni;

public class ZKRegisterActivity extends Activity {
    public static Activity m_context;
    /** The toasts outlive the screen: CloseActivity clears m_context before they show. */
    private static Context appContext;
    private static final int MSG_SHOW_TOAST = 1;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that initializes this class, and toasts run on that thread.
     */
    private static Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //根据定义的消息what来区分不同的消息
            if (msg.what == MSG_SHOW_TOAST) {
                String content = (String) msg.obj;
                Toast.makeText(appContext, content, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 在线程里面将展示信息的消息发送到主线程中
     */
    static void displayMessage(String content) {
        Message msg = new Message();
        msg.what = MSG_SHOW_TOAST;
        msg.obj = content;
        //通过sendMessage方法将定义好的消息设置到队列中
        messageHandler.sendMessage(msg);
    }

    /**
     * Code 0 toasts success and closes the screen, and code 1 toasts that the account exists. Any
     * other code is ignored, as is every code once m_context is null.
     */
    public static void OnRecvRegister(int code){
        if(m_context==null)
            return;
        if(code==0)//注册成功
        {
            displayMessage("注册成功");
            CloseActivity();
        }
        else if(code ==1)//帐号已存在
        {
            displayMessage("帐号已存在");
        }
    }

    public static void CloseActivity()
    {
        if(m_context!=null)
        {
            m_context.finish();
            m_context = null;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(MainActivity.ZKSDKTAG,"RegisteronCreate0");
        super.onCreate(savedInstanceState);
        Log.i(MainActivity.ZKSDKTAG,"RegisteronCreate1");
        setContentView(R.layout.activity_zkregister);
        // Published statically so that OnRecvRegister and CloseActivity can reach this screen.
        m_context = this;
        appContext = getApplicationContext();
        Log.i(MainActivity.ZKSDKTAG,"RegisteronCreate2");
        Button btn = (Button) this.findViewById(R.id.buttonRegisterMsg);
        if(btn!=null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText editName = (EditText) findViewById(R.id.editTextRegUsrName);
                    Editable feedBackContent = editName.getText();
                    String content = feedBackContent.toString();
                    if("".equals(content))
                        editName.setText("aaaaaa");
                    String usrName = feedBackContent.toString();

                    EditText editText = (EditText) findViewById(R.id.editTextRegPswd);
                    String strPswd = editText.getText().toString();

                    EditText editPassword2 = (EditText) findViewById(R.id.editRegCfmPswd);
                    String strPswd2 = editPassword2.getText().toString();
                    // A mismatch shows a toast and returns before validation, so no register
                    // message is sent.
                    if(!strPswd2.equals(strPswd))
                    {
                        Toast.makeText(getApplication(), "密码不匹配", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int ret = MainActivity.CheckNamePwdValid(m_context,usrName, strPswd);
                    // Any return value other than 1 sends nothing from here.
                    if(ret == 1)//帐号密码有效
                    {
                        ZKSDKJni.SendRegisterMsg(usrName,strPswd);
                    }
                }
            });
        }
    }
}

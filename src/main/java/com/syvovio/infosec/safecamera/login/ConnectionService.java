/*
 * Background service that holds the messaging SDK connection and handles its callbacks. onCreate
 * registers the service as connection and message listener, initialises the SDK, subscribes to two
 * message types, and registers a receiver. It then starts an automatic login when a user is stored
 * in the "Settings" preferences. Login calls run their work on new threads. Connection results are
 * rebroadcast with a result code, and picture messages start background tasks only after
 * useUserFolders has set the history path. Presence updates go into a static map shared across the
 * process.
 */
package com.syvovio.infosec.safecamera.login;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.os.StrictMode;
import android.util.Log;

import com.syvovio.infosec.safecamera.media.MediaFileUtil;
import com.yzx.api.UCSMessage;
import com.yzx.api.UCSService;
import com.yzx.listenerInterface.ConnectionListener;
import com.yzx.listenerInterface.MessageListener;
import com.yzx.listenerInterface.UcsReason;
import com.yzx.tcp.packet.UcsMessage;
import com.yzx.tcp.packet.UcsStatus;
import com.yzx.tools.CustomLog;

import java.util.ArrayList;
import java.util.HashMap;

public class ConnectionService extends Service
  implements ConnectionListener, MessageListener
{
  byte[] secretKey = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
    0, 0, 0, 0, 0, 0 };

  /**
   * Handles the login, start-time and SDK init-success actions; it is registered in onCreate.
   */
  private BroadcastReceiver statusReceiver = new ConnectionReceiver(this);

  private String clientIdentity;
  String appId;
  String token;
  String serverAddress;
  String password;
  String clientId;
  String cacheDir;
  /**
   * Null until useUserFolders runs; while it is null, both message callbacks ignore picture
   * messages.
   */
  String historyFilePath = null;

  /**
   * Keyed by UcsStatus uid, so a newer status for the same uid replaces the older one; cleared on
   * every onCreate.
   */
  public static HashMap userStatuses = new HashMap();

  /**
   * Returns at once; the connect work runs on a new thread so the caller's thread is not blocked.
   */
  public void login(String clientNumber, String clientPwd, String sid) {
    new Thread(new SimpleConnectRunnable(this, clientNumber, clientPwd, sid)).start();
  }

  public void loginWithCredentials(String appId, String encPwd, String clientNumber, String clientPwd, String token, String serverAddress)
  {
    new Thread(new ConnectRunnable(this, appId, encPwd, clientNumber, clientPwd, token, serverAddress)).start();
  }

  /**
   * Returning null means the service can be started but not bound.
   */
  public IBinder onBind(Intent intent)
  {
    return null;
  }

  public void onConnectionFailed(UcsReason reason)
  {
    CustomLog.i("TCP", "CONNECTION_FAILED:" + reason.getReason());
    // The detail message is logged only when non-empty; getMsg must not return null here, or
    // length() throws.
    if (reason.getMsg().length() > 0) {
      CustomLog.i("TCP", "CONNECTION_FAILED:" + reason.getMsg());
    }
    // Every failure is broadcast with result 1 plus the reason code; onConnectionSuccessful uses
    // result 0 on the same action.
    sendBroadcast(new Intent("com.yzx.tcp_login_client_response")
      .putExtra("result", 1).putExtra("reason", reason.getReason()));

    // Only these two reason codes force a logout; any other failure ends after the broadcast.
    if ((reason.getReason() != 300505) && (reason.getReason() != 300207)) {
      return;
    }

    sendBroadcast(new Intent("com.safecamera.logout").putExtra("reason", reason.getReason()));
    Intent intent = new Intent();
    intent.setClass(this, TerminalLoginDialogActivity.class);
    // NEW_TASK is required to start an activity from a service context, and CLEAR_TASK removes any
    // activities already in that task.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.putExtra("reason", reason.getReason());
    startActivity(intent);
  }

  public void onConnectionSuccessful()
  {
    sendBroadcast(new Intent("com.yzx.tcp_login_client_response").putExtra("result", 0));
    CustomLog.i("TCP", "CONNECTION_SUCCESS ... ");
    // The client id is stored only when one has been set and is non-empty.
    if ((this.clientId != null) && (this.clientId.length() > 0))
    {
      ClientIdStore.saveClientId(this, this.clientId);
    }
  }

  @SuppressLint("NewApi")
  public void onCreate() {
    super.onCreate();
    userStatuses.clear();
    CustomLog.i("TCP", "ConnectionService onCreate ... ");

    // On the thread, disk and network access are only logged; a leaked SQLite object kills the
    // process through penaltyDeath.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      StrictMode.setThreadPolicy(
        new StrictMode.ThreadPolicy.Builder()
        .detectDiskReads()
        .detectDiskWrites()
        .detectNetwork()
        .penaltyLog()
        .build());

      StrictMode.setVmPolicy(
        new StrictMode.VmPolicy.Builder()
        .detectLeakedSqlLiteObjects()
        .penaltyLog().penaltyDeath().build());
    }

    UCSService.addConnectionListener(this);
    UCSMessage.addMessageListener(this);
    UCSService.init(this, true);
    UCSMessage.addMessageType(10);
    UCSMessage.addMessageType(20);

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.safecamera.login");
    intentFilter.addAction("com.yzx.start_time");
    intentFilter.addAction(UCSService.ACTION_INIT_SUCCESS);
    registerReceiver(this.statusReceiver, intentFilter);
    UCSService.openSdkLog(true);
    String registeredUser = getSharedPreferences("Settings", MODE_PRIVATE).getString("user", null);
    // A stored user means an earlier sign-in, so folders are set up and an automatic login starts.
    if (registeredUser != null) {
      useUserFolders();

      SharedPreferences config = getSharedPreferences("yunzhixun_demo", MODE_PRIVATE);
      // The id held in memory wins; otherwise the saved one is used, which may itself be null.
      if (this.clientId == null) {
        this.clientIdentity = config.getString("yunzhixun_demo_CLIENT_ID", null);
      } else
        this.clientIdentity = this.clientId;
      new AutoLoginThread(this, registeredUser).start();
    }
  }

  /** The share history file and temporary folder of the user in Settings. */
  void useUserFolders() {
    // Setting this path is what enables picture handling in onReceiveUcsMessage and
    // onSendUcsMessage.
    this.historyFilePath = (MediaFileUtil.getFolderPath(this, 0) + "/share_history.txt");
    this.cacheDir = MediaFileUtil.getFolderPath(this, 3);
  }

  public void onDecryptMsg(byte[] arg0, byte[] arg1, int arg2, int[] arg3)
  {
  }

  public void onDestroy() {
    CustomLog.i("TCP", "onDestroy ... ");

    UCSService.uninit();
    Process.killProcess(Process.myPid());
    super.onDestroy();
  }

  public void onDownloadAttachedProgress(String fileName, String downloadPath, int size, int count)
  {
    CustomLog.d("TCP", "下载文件进度:" + size + "    " + count + "    " + fileName);
  }

  public void onEncryptMsg(byte[] arg0, byte[] arg1, int arg2, int[] arg3)
  {
  }

  public void onReceiveUcsMessage(UcsReason result, UcsMessage msg)
  {
    Log.e("zzzzzzzzzzzzzzzzz", "message_received");
    int reason = result.getReason();
    // A non-zero reason is logged as a failure. With reason 0, only picture messages (extra mime
    // 2) are passed to a ReceivedPicTask thread, and only once the history path is set.
    if (reason == 0) {
      if ((msg.getExtra_mime() == 2) && (this.historyFilePath != null))
      {
        new Thread(new ReceivedPicTask(this, msg)).start();
      }
    }
    else
      CustomLog.v("TCP", "下载文件失败:" + reason);
  }

  public void onSendFileProgress(int arg0)
  {
    CustomLog.d("TCP", "发送文件进度:" + arg0);
    sendBroadcast(new Intent("com.yzx.send_file").putExtra("result", arg0));
  }

  public void onSendUcsMessage(UcsReason result, UcsMessage msg)
  {
    Log.e("zzzzzzzzzzzzzzzzz", "message_send");
    if (msg != null) {
      // Cleanup runs only for picture messages whose send status is 1; other statuses are ignored.
      if ((msg.getExtra_mime() == 2) && (this.historyFilePath != null))
      {
        int ret = msg.getSendSuccess();
        if (ret == 1)
        {
          new Thread(new SentPicCleanupTask(this, msg)).start();
        }
      }
    } else if (result != null) {
      CustomLog.v("TCP", "消息发送:" + result.getReason());
    }
  }

  public void onUserState(ArrayList states) {
    for (int i = 0; i < states.size(); i++) {
      // The raw list is cast element by element; an element that is not a UcsStatus throws
      // ClassCastException.
      UcsStatus state = (UcsStatus)states.get(i);
      userStatuses.put(state.getUid(), state);
    }
  }
}

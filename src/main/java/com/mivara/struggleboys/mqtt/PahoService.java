/*
 * Keeps a single MQTT subscription alive inside a started Android service and turns pushed JSON
 * messages addressed to the signed-in user into stored chat records, EventBus posts, sounds,
 * notifications or a forced logout. Work arrives as intents carrying one of four action strings,
 * sent either by the static helpers or by AlarmManager PendingIntents aimed back at this service,
 * and onStartCommand dispatches on them. The MqttClient, the mPahoServiceStarted flag and two
 * preferences (started state and last retry interval) are shared by every path and survive in
 * preferences across process restarts. Paho invokes connectionLost and messageArrived, which feed
 * reconnect and handleMessage. A connectivity receiver is registered in start and removed in stop.
 */
package com.mivara.struggleboys.mqtt;

import com.mivara.struggleboys.net.C;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.NotificationActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.SplashActivity;
import com.mivara.struggleboys.db.DbOpenHelper;
import com.mivara.struggleboys.db.NewestRecordDao;
import com.mivara.struggleboys.db.RecordDao;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.tab_4.ChatActivity;
import com.mivara.struggleboys.util.Log;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Utils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

public class PahoService extends Service implements MqttCallback {
	public static final String TAG = "PahoService";

	private static final String ACTION_START = "android.start";
	private static final String ACTION_STOP = "android.stop";
	private static final String ACTION_ALIVE = "android.alive";
	private static final String ACTION_RECONNECT = "android.reconnect";

	private static final String SUBSCRIBED_TOPIC = "jiuyeban";

	/**
	 * PREF_STARTED lets a recreated service tell that stop never ran, and PREF_RETRY carries the
	 * last backoff interval from one reconnect attempt to the next.
	 */
	private static final String PREF_STARTED = "paho_started";
	private static final String PREF_RETRY = "reconnect_interval";

	/**
	 * 28 minutes, i.e. 1,680,000 ms, both the first delay and the period of the repeating
	 * keep-alive alarm.
	 */
	private static final long KEEP_ALIVE_INTERVAL = 1000 * 60 * 28;
	private static final String SERVER_URI = "tcp://" + C.MQTT_SERVER + ":1883";

	/**
	 * Set at creation and after each successful connect only; scheduleReconnect measures elapsed
	 * time from it to decide whether the backoff grows or resets.
	 */
	private long mStartTime;

	public static final int MESSAGE_PUSH_LISTENER = 1;

	/**
	 * Backoff runs between 10,000 ms and 1,800,000 ms (30 minutes).
	 */
	private static final long INITIAL_RETRY_INTERVAL = 1000 * 10;
	private static final long MAXIMUM_RETRY_INTERVAL = 1000 * 60 * 30;

	private SharedPreferences mSharedPreference;
	private MqttClient mMqttClient;
	private String mClientDeviceId;
	/**
	 * mPahoServiceStarted guards start and stop against double calls; mIsManual becomes true only
	 * through ACTION_STOP and keeps onDestroy from relaunching the service.
	 */
	private boolean mPahoServiceStarted = false;
	private boolean mIsManual = false;

	/**
	 * Holds the latest payload text; the one-argument getStringValue and getIntegerValue parse
	 * this field, so handleMessage must run right after it is set.
	 */
	private String mCurrentArrivedMessage;

	public static final String PAHO_MESSAGE_ARRIVE_ACTION = "com.employmentwith.paho.message";
	public static final String PAHO_EXTRA_KEY = "paho.message";

	/**
	 * Each helper goes through startService, so the work runs in onStartCommand on the service
	 * itself, even for stopping.
	 */
	public static void actionStart(Context ctx) {
		Intent i = new Intent(ctx, PahoService.class);
		i.setAction(ACTION_START);
		ctx.startService(i);
	}

	public static void actionStop(Context ctx) {
		Intent i = new Intent(ctx, PahoService.class);
		i.setAction(ACTION_STOP);
		ctx.startService(i);
	}

	public static void actionPing(Context ctx) {
		Intent i = new Intent(ctx, PahoService.class);
		i.setAction(ACTION_ALIVE);
		ctx.startService(i);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("Creating PahoService");

		// The device id serves as the MQTT client id and as the keep-alive payload.
		mClientDeviceId = DeviceHelper.getDeviceId(PahoService.this);
		mStartTime = System.currentTimeMillis();
		mSharedPreference = getSharedPreferences("app_id", Context.MODE_PRIVATE);
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Must run after the preferences field is assigned, since it reads the stored started
		// flag.
		handleCrashedService();
	}

	/**
	 * A true flag means the previous instance died without stop; the stale keep-alive alarm is
	 * cleared first and connect arms a fresh one.
	 */
	private void handleCrashedService() {
		if (getPreviousState() == true) {
			Log.i("Handling crashed service");

			stopKeepAlives();
			start();
		}
	}

	@Override
	public void onDestroy() {
		Log.i("Service destroyed (started=" + mPahoServiceStarted + ")");
		if (mPahoServiceStarted == true) {
			stop();
		}
		// Unless the user stopped it via ACTION_STOP, the service sends itself a start intent so
		// it comes back after being destroyed.
		if (!mIsManual) {
			actionStart(this);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A null intent carries no action and is skipped.
		if (intent != null) {
			Log.i("Start Command's intent = " + intent.getAction());
			if (intent.getAction().equals(ACTION_START)) {
				start();
			} else if (intent.getAction().equals(ACTION_RECONNECT)) {
				// Without a network the alarm-driven retry does nothing; the connectivity receiver
				// triggers reconnect once a network returns.
				if (isNetworkAvailable()) {
					reconnect();
				}
			} else if (intent.getAction().equals(ACTION_ALIVE)) {
				keepAlive();
			} else if (intent.getAction().equals(ACTION_STOP)) {
				// Set before stopSelf so the onDestroy that follows does not restart the service.
				mIsManual = true;
				stop();
				stopSelf();
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private boolean getPreviousState() {
		return mSharedPreference.getBoolean(PREF_STARTED, false);
	}

	/**
	 * The early return keeps the connectivity receiver from being registered twice; connect sets
	 * the started flag whether or not the connection succeeded.
	 */
	private synchronized void start() {
		Log.i("Starting service");

		if (mPahoServiceStarted) {
			Log.w("Attempt to start connection that is already active");
			return;
		}
		connect();
		mSharedPreference.edit().putBoolean(PREF_STARTED, true).commit();
		registerReceiver(mConnectivityChanged, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * Undoes start in reverse: clears the flag and preference, unregisters the receiver, cancels
	 * any pending reconnect alarm, then disconnects.
	 */
	private synchronized void stop() {

		if (!mPahoServiceStarted) {
			Log.w("Attempting to stop connection not active");
			return;
		}

		mPahoServiceStarted = false;
		mSharedPreference.edit().putBoolean(PREF_STARTED, false).commit();

		unregisterReceiver(mConnectivityChanged);
		cancelReconnect();

		if (mMqttClient != null) {
			disconnect();
		}
	}

	/**
	 * Closes any earlier client, builds a new one, connects and subscribes at QoS 1; on success it
	 * resets mStartTime, arms keep-alives, posts this service on EventBus and fires a MyAsyncTask
	 * request with C.PULL_MSG and the user's id.
	 */
	private synchronized void connect() {
		Log.i("Connecting to mqtt server");
		try {
			if (mMqttClient != null) {
				try {
					mMqttClient.close();
				} catch (MqttException e) {
					e.printStackTrace();
				}
			}
			mMqttClient = new MqttClient(SERVER_URI, mClientDeviceId, null);
			MqttConnectOptions conOptions = new MqttConnectOptions();

			// With a clean session the broker keeps no subscription between sessions, which is why
			// subscribe follows every connect.
			conOptions.setCleanSession(true);

			mMqttClient.setCallback(PahoService.this);
			mMqttClient.connect(conOptions);
			mMqttClient.subscribe(SUBSCRIBED_TOPIC, 1);
			Log.i("Connection established to " + SERVER_URI + " on topic "
					+ SUBSCRIBED_TOPIC);

			mStartTime = System.currentTimeMillis();

			startKeepAlives();
			EventBus.getDefault().post(PahoService.this);
			new MyAsyncTask(PahoService.this, C.PULL_MSG, false)
					.execute("?userId=" + UserInfoVo.getInstance(this).userPid);
		} catch (MqttException e) {
			e.printStackTrace();
			Log.e("reason " + e.getReasonCode() + "\r\n" + "msg "
					+ e.getMessage() + "\r\n" + "loc " + e.getLocalizedMessage()
					+ "\r\n" + "cause " + e.getCause() + "\r\n" + "excep " + e);

			// Reconnect is only scheduled when a network exists; otherwise the connectivity
			// receiver takes over.
			if (isNetworkAvailable()) {
				scheduleReconnect(mStartTime);
			}
		}

		mPahoServiceStarted = true;
	}

	private synchronized void reconnect() {
		Log.i("Reconnecting to mqtt server");
		connect();
	}

	/**
	 * Builds the same component, action and request code 0 as scheduleReconnect, so the
	 * PendingIntent matches and the pending alarm is cancelled.
	 */
	public void cancelReconnect() {
		Intent intent = new Intent(PahoService.this, PahoService.class);
		intent.setAction(ACTION_RECONNECT);

		PendingIntent pendingIntent = PendingIntent.getService(
				PahoService.this, 0, intent, 0);

		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);

	}

	/**
	 * Does nothing unless connected; keep-alive alarms are cancelled before the MQTT disconnect.
	 */
	public void disconnect() {
		if (mMqttClient != null && mMqttClient.isConnected()) {
			Log.i("Attempting to disconnect");
			try {
				stopKeepAlives();
				mMqttClient.disconnect();
			} catch (MqttException e) {
				e.printStackTrace();
				Log.i("MqttException "
						+ (e.getMessage() != null ? e.getMessage() : "NULL"));
			}
		}
	}

	/**
	 * Example: starting at 10,000 ms, a failure 2 s after mStartTime gives 2,000 < 10,000, so
	 * 40,000; a later failure 42 s after mStartTime gives 42,000 ≥ 40,000, so back to 10,000.
	 * Repeated quick failures go 10 s, 40 s, 160 s, 640 s, then cap at 1,800 s.
	 */
	public void scheduleReconnect(long startTime) {
		long interval = mSharedPreference.getLong(PREF_RETRY,
				INITIAL_RETRY_INTERVAL);

		long now = System.currentTimeMillis();
		long elapsed = now - startTime;

		if (elapsed < interval) {
			interval = Math.min(interval * 4, MAXIMUM_RETRY_INTERVAL);
		} else {
			interval = INITIAL_RETRY_INTERVAL;
		}

		Log.i("Rescheduling connection in " + interval + "ms");

		// The new interval is stored before the alarm is set, so the next call builds on it.
		mSharedPreference.edit().putLong(PREF_RETRY, interval).commit();

		Intent i = new Intent();
		i.setClass(this, PahoService.class);
		i.setAction(ACTION_RECONNECT);

		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		// RTC_WAKEUP wakes the device to deliver ACTION_RECONNECT to this service.
		alarmMgr.set(AlarmManager.RTC_WAKEUP, now + interval, pi);
	}

	/**
	 * On a failed publish the client is disconnected and any reconnect alarm cancelled.
	 */
	private synchronized void keepAlive() {

		try {
			if (mPahoServiceStarted && mMqttClient != null) {
				sendKeepAlive();
			}
		} catch (MqttException e) {
			e.printStackTrace();
			disconnect();
			cancelReconnect();
		}
	}

	/**
	 * Request code 0 with ACTION_ALIVE matches stopKeepAlives, which cancels this repeating alarm.
	 */
	private void startKeepAlives() {
		Intent i = new Intent();
		i.setClass(this, PahoService.class);
		i.setAction(ACTION_ALIVE);
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);

		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System
				.currentTimeMillis() + KEEP_ALIVE_INTERVAL,
				KEEP_ALIVE_INTERVAL, pi);
	}

	private void stopKeepAlives() {
		Intent i = new Intent();
		i.setClass(this, PahoService.class);
		i.setAction(ACTION_ALIVE);
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);

		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmMgr.cancel(pi);
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// No active network counts as unavailable.
		return (info == null) ? false : info.isConnected();
	}

	private NotificationManager mNotificationManager;

	private void showNotification(String text) {
		Notification n = new Notification();

		n.flags |= Notification.FLAG_SHOW_LIGHTS;
		n.flags |= Notification.FLAG_AUTO_CANCEL;

		n.defaults = Notification.DEFAULT_ALL;

		n.icon = R.drawable.ic_launcher;
		n.when = System.currentTimeMillis();

		PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(""), 0);

		n.setLatestEventInfo(this, "Push", text, pi);

		// The current time, truncated to int, is used as the id, so these notifications stack
		// rather than replace each other.
		mNotificationManager.notify((int) System.currentTimeMillis(), n);
	}

	@Override
	public void connectionLost(Throwable throwable) {
		Log.i("Loss of connection: connection down");
		// Keep-alives stop right away; if reconnect fails, connect's catch schedules the backoff
		// alarm.
		stopKeepAlives();
		if (isNetworkAvailable()) {
			reconnect();
		}
	}

	@Override
	public void messageArrived(String topic, MqttMessage mqttMessage)
			throws Exception {
		Log.d("Subscribed Topic: " + topic);

		if (mqttMessage != null) {
			byte[] bytes = mqttMessage.getPayload();
			if (bytes != null) {
				// Bytes are decoded with the platform default charset.
				mCurrentArrivedMessage = new String(bytes);
				Log.d("PushedMessage: " + mCurrentArrivedMessage);
				handleMessage();
			}
		}
	}
	
	/**
	 * Messages whose toUserId is missing or is another user's id return before any feedback is
	 * sent. Type 1 stores a chat record, type 3 signals a friend request, type 6 forces logout;
	 * every other type for this user only reaches the feedback request at the end.
	 */
	private void handleMessage(){
		// Missing or unparsable type yields 0, which matches no case.
		int type = getIntegerValue("type");
		String toUserId = getStringValue("toUserId");
		boolean isSelfMessage = toUserId != null && toUserId.equals(UserInfoVo.getInstance(this).userPid);
		if(!isSelfMessage) return;
		switch (type) {
		case 1:
			String fromUserId = getStringValue("fromUserId");
			String uuid = DbOpenHelper.getString();
			String userId = UserInfoVo.getInstance(this).userPid;
			String fromUserName = getStringValue("fromUserName");
			String messageBody = getStringValue("content");
			String fromHeadImg =  getStringValue("fromHeadImg");
			MyRow row = new MyRow();
			row.put("_id", uuid);
			row.put("uid", userId);
			row.put("contactId", fromUserId);
			row.put("contactName", fromUserName);
			row.put("contactImage", fromHeadImg);
			row.put("messageType", type);
			row.put("messageOut", false);
			row.put("messageBody",messageBody);
			row.put("messageTime", getCurrentTimeString());
			row.put("userType", getStringValue("userType"));
			RecordDao recordDao = new RecordDao(PahoService.this);
			recordDao.addRecord(row);
			NewestRecordDao newestRecordDao = new NewestRecordDao(PahoService.this);
			
			// The unread count is read before addRecord, so 2 unread from this contact becomes 3.
			row.put("messageUnread", newestRecordDao.getUnreadCount(fromUserId)+1);
			newestRecordDao.addRecord(row);
			MyData data = new MyData(){{
				add(row);
			}};
			EventBus.getDefault().post(data);
			
			// The sound plays in every case; the notification only appears when neither
			// MainActivity nor ChatActivity is on top.
			boolean showNotification = !Utils.isTopActivity(PahoService.this, MainActivity.class)&&!Utils.isTopActivity(this, ChatActivity.class);
			Utils.playSounds(this, R.raw.enhen);
			if(showNotification){
				String notificationMessage = fromUserName +":"+messageBody;
				MyRow extrasRow = new MyRow();
				extrasRow.put("contactId", fromUserId);
				extrasRow.put("contactName", fromUserName);
				extrasRow.put("contactImage", fromHeadImg);
				extrasRow.put("notification", "true");
				showNotification(notificationMessage,extrasRow,ChatActivity.class);
			}
			break;
		case 3:
			Utils.playSounds(this, R.raw.enhen);
			MyData daat = new MyData() {

				{
					add(new MyRow() {
						{
							put("friendRequest", true);
						}
					});
				}
			};

			EventBus.getDefault().post(daat);
			break;
		case 6:
			// A background app gets a notification that opens SplashActivity; a foreground one
			// gets NotificationActivity started directly, which needs FLAG_ACTIVITY_NEW_TASK from
			// a service context.
			if (Utils.isBackground(PahoService.this)) {
				Utils.playSounds(this, R.raw.enhen);
				showNotification("您的账号已在其他设备登录", new MyRow(),SplashActivity.class);
			} else {
				Intent notificationIntent = new Intent(PahoService.this,
						NotificationActivity.class);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(notificationIntent);
			}
			// Ids are read before clearUserInfo, which would otherwise empty them for the
			// exitLogin request.
			String userUuid = UserInfoVo.getInstance(PahoService.this).userPid;
			String clientUuid = UserInfoVo
					.getInstance(PahoService.this).deviceId;
			String postFixUrlPattern = "?userId="+userUuid+"&clientId=" + clientUuid;
			new MyAsyncTask(PahoService.this, "exitLogin", false)
					.execute(postFixUrlPattern);

			UserInfoVo.getInstance(PahoService.this).clearUserInfo();
			// actionStop reaches onStartCommand, which sets mIsManual, so this service stays
			// stopped after logout.
			actionStop(PahoService.this);
			UserInfoVo.getInstance(PahoService.this).isExit = true;
			break;
		}
		// A missing callBackId returns null, which concatenates as the text "null".
		String messageCallBackId = getStringValue("callBackId");
		String feedBackPostFixUrlPattern = "?callBackId="+messageCallBackId+"&status=1";
		new MyAsyncTask(PahoService.this, "messageFeedback", false)
				.execute(feedBackPostFixUrlPattern);
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
		try {
			MqttMessage message = iMqttDeliveryToken.getMessage();
			Log.e(new String(message.getPayload()));
		} catch (MqttException e) {
			e.printStackTrace();
		}
	}

	private void subscribeToTopic(String topicName) throws MqttException {

		if ((mMqttClient == null) || (mMqttClient.isConnected() == false)) {
			Log.i("Connection errorNo connection");
		} else {

			String[] topics = { topicName };
			// Unlike connect, which subscribes at QoS 1, this subscribes at QoS 0.
			int[] qos = { 0 };
			mMqttClient.subscribe(topics, qos);
		}
	}

	private void publishToTopic(String topicName, String message)
			throws MqttException {

		if ((mMqttClient == null) || (mMqttClient.isConnected() == false)) {
			Log.i("No connection to public to");
		} else {
			// Published at QoS 0 and not retained.
			mMqttClient.publish(topicName, message.getBytes(), 0, false);
		}
	}

	public void sendKeepAlive() throws MqttException {
		Log.i("Sending keep alive");
		publishToTopic("/keepalive", mClientDeviceId);
	}

	/**
	 * This overload parses the given text and returns an empty string on failure, while the
	 * one-argument overload returns null.
	 */
	public String getStringValue(String messageContent, String key) {
		String result = "";
		try {
			JSONObject jsonObject = new JSONObject(messageContent);
			result = jsonObject.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getStringValue(String key) {
		String result = null;
		try {
			JSONObject jsonObject = new JSONObject(mCurrentArrivedMessage);
			result = jsonObject.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public int getIntegerValue(String key) {
		int result = 0;
		try {
			JSONObject jsonObject = new JSONObject(mCurrentArrivedMessage);
			result = jsonObject.getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getCurrentTimeString() {
		// Formats local time as a 19-character date and time string stored as the record's
		// messageTime.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(new Date(System.currentTimeMillis()));
	}
	
	/**
	 * Uses fixed id 0, so each call replaces the previous notification; FLAG_UPDATE_CURRENT swaps
	 * the extras of the existing PendingIntent with request code 0.
	 */
	private void showNotification(String text, MyRow extras, Class cls) {
		Notification n = new Notification();

		n.flags |= Notification.FLAG_SHOW_LIGHTS;
		n.flags |= Notification.FLAG_AUTO_CANCEL;

		n.icon = R.drawable.ic_launcher;
		n.when = System.currentTimeMillis();

		Intent notifyIntent = new Intent(PahoService.this, cls);
		for (Map.Entry<String, Object> entry : extras.entrySet()) {
			// Every extra value is cast to String, so rows passed here must hold only strings.
			notifyIntent.putExtra(entry.getKey(), (String) entry.getValue());
		}
		PendingIntent pendingIntent = PendingIntent.getActivity(
				PahoService.this, 0, notifyIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		n.setLatestEventInfo(PahoService.this, "小奋青", text, pendingIntent);

		mNotificationManager.notify(0, n);
	}
	/**
	 * Gaining a network triggers reconnect if the client is down; losing it disconnects and
	 * cancels any pending reconnect alarm.
	 */
	private BroadcastReceiver mConnectivityChanged = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			NetworkInfo info = (NetworkInfo) intent
					.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			boolean hasConnectivity = (info != null && info.isConnected()) ? true
					: false;
			Log.i("Connectivity changed: network available = " + hasConnectivity);
			if (hasConnectivity) {
				if (!mMqttClient.isConnected()) {
					reconnect();
				}
			} else {
				if (mMqttClient != null) {
					disconnect();
					cancelReconnect();
				}
			}
		}
	};

}

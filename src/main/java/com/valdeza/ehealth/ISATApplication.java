/*
 * Application object that holds process-wide state. onCreate stores itself in a static field,
 * loads the latest user and initializes both settings stores. In the main process only, it also
 * sets up offline push notifications, a one-shot location client, the OCR token fetch and crash
 * reporting. The static getters read the user and fund kept on that instance, so they need
 * onCreate to have run. Location fixes arrive in onLocationChanged, which keeps the last fix,
 * posts it on the default EventBus and derives the city and a city-level code.
 */
package com.valdeza.ehealth;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.hyphenate.easeui.MyEaseSpUtils;
import com.valdeza.ehealth.config.AppConfig;
import com.valdeza.ehealth.model.cache.DataRepository;
import com.valdeza.ehealth.model.entity.doctor.DoctorDetail;
import com.valdeza.ehealth.model.entity.order.Fund;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.util.DoctorIconHelper;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.bugly.imsdk.crashreport.CrashReport;
import com.tencent.qalsdk.sdk.MsfSdkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

public class ISATApplication extends MultiDexApplication implements AMapLocationListener {

	private boolean started = false;
	private static ISATApplication instance;
	UserInfo userInfo;
	Fund fund;
	/**
	 * Set by the OCR token callback: true once a token arrives and false after an error. It stays
	 * false until either happens.
	 */
	public static boolean ocrReady;

	@Override
	public void onCreate() {
		super.onCreate();

		// Assigned first so that the static accessors already work during the init calls below.
		instance = this;
		x.Ext.init(this);
		x.Ext.setDebug(false);
		userInfo = new DataRepository().getLatestUser();
		MyEaseSpUtils.init(instance);
		SettingsStore.init(instance);

		// Push, location, OCR and crash reporting are set up only in the main process. Elsewhere
		// mLocationClient stays null, so startLocation must be called only from the main process.
		if (MsfSdkUtils.isMainProcess(this)) {
			TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
				@Override
				public void handleNotification(TIMOfflinePushNotification notification) {
					// Offline pushes are shown as system notifications using the icon resource
					// returned by DoctorIconHelper.
					notification.doNotify(getApplicationContext(), DoctorIconHelper.getDoctorIconResId());
				}
			});
			mLocationClient = new AMapLocationClient(getApplicationContext());
			//设置定位监听
			mLocationClient.setLocationListener(this);

			initLocation();
			initOcr();
			CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
		}
		AppContext.getInstance().init(instance);
		List<Long> ids = new ArrayList<>();

	}
	public void initOcr(){
		OCR.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
			@Override
			public void onResult(AccessToken result) {
				onTokenReceived(result);
			}
			public void onTokenReceived( AccessToken tokenData){
				ocrReady = true;
			}
			@Override
			public void onError(OCRError error) {
				ocrReady = false;
				error.printStackTrace();
			}
		}, getApplicationContext(), "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");
	}
	//声明AMapLocationClient类对象
	private AMapLocationClient mLocationClient;
	private AMapLocation location;
	public AMapLocation getLocation() {
		return location;
	}

	/**
	 * Requests one high-accuracy fix with address data. Nothing starts until startLocation, and
	 * the result comes back through onLocationChanged.
	 */
	private void initLocation() {
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		//设置为高精度定位模式
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//获取一次定位结果
		mOption.setOnceLocation(true);
		//地址信息
		mOption.setNeedAddress(true);
		//设置定位参数
		mLocationClient.setLocationOption(mOption);
	}

	/**
	 * 用于判断是否登录
	 *
	 * @return 是否非空
	 */
	public static boolean isLoggedIn() {
		// True only when a user is loaded and has a non-empty tid, since getTid returns an empty
		// string in both other cases.
		return !TextUtils.isEmpty(getTid());
	}
	public static String getTid() {
		return getUserInfo() == null || TextUtils.isEmpty(getUserInfo().tid) ? "" : getUserInfo().tid;
	}

	/**
	 * 获取登入用户的id
	 *
	 * @return 用户id
	 */
	public static long getLoginUserId() {
		// Returns 0 both when no user is loaded and when the stored id is zero or negative, so 0
		// means there is no usable id.
		return getUserInfo() == null || getUserInfo().userId <= 0 ? 0 : getUserInfo().userId;
	}

	public static long getFamilyId() {
		return getUserInfo() == null || getUserInfo().familyId <= 0 ?
				0 : getUserInfo().familyId;
	}

	public static UserInfo getUserInfo() {
		// Reads the instance field, so this fails with a NullPointerException if called before
		// onCreate has set instance.
		return instance.userInfo;
	}
	public static DoctorDetail getExpertDetail() {
		UserInfo info = getUserInfo();
		// Null when no user is loaded; otherwise whatever the user's expert object holds.
		return info == null ? null : info.getExpertObj();
	}
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public static Fund getFund() {
		return instance.fund;
	}

	public void setFund(Fund fund) {
		this.fund = fund;
	}

	public static ISATApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	public static void createDirectories() {
		File sdDir;
		sdDir = new File(AppConfig.ROOT_DIR);
		// Each AppConfig directory is created, with its parents, only if it does not exist yet.
		if (!sdDir.exists()) {
			sdDir.mkdirs();
		}
		sdDir = new File(AppConfig.CACHE_DIR);
		if (!sdDir.exists()) {
			sdDir.mkdirs();
		}
		sdDir = new File(AppConfig.IMAGE_DIR);
		if (!sdDir.exists()) {
			sdDir.mkdirs();
		}
		sdDir = new File(AppConfig.DOWNLOAD_DIR);
		if (!sdDir.exists()) {
			sdDir.mkdirs();
		}
		sdDir = new File(AppConfig.VOICE_DIR);
		if (!sdDir.exists()) {
			sdDir.mkdirs();
		}
	}

	public static String orEmpty(String value) {
		return TextUtils.isEmpty(value) ? "" : value;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex is installed here, before onCreate, so classes in secondary dex files can load
		// on runtimes without built-in multidex support.
		MultiDex.install(this);
	}

	public void startLocation() {
		mLocationClient.startLocation();
	}

	private String city;
	private String cityCode;

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Error code 0 means success. Any other code only logs the error info and leaves the
		// previous location, city and city code as they were.
		if (aMapLocation.getErrorCode() == 0) {
			location = aMapLocation;
			EventBus.getDefault().post(location);

			city = aMapLocation.getCity();
			String code = aMapLocation.getAdCode();
			if (!TextUtils.isEmpty(code) && code.length() > 2) {
				// The last two characters of the area code are replaced with 00 to give the
				// city-level code, for example 123456 becomes 123400. Codes of two characters or
				// fewer leave cityCode unchanged.
				cityCode = code.substring(0, code.length() - 2) + "00";
			}
			LogUtil.e("城市:" + city + "--" + cityCode + "---" + code);
		} else {
			LogUtil.e(aMapLocation.getErrorInfo() + "++");
		}
	}
}
